package co.com.ixdetro;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.google.appinventor.components.runtime.Form;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays App Inventor's part: creates ClientUDP on a screen, calls Send with -Dip, -Dport,
 * -Dbroadcast and -Dmessage, and prints the log, the received event among it. Not a test:
 * run it with mvn test -Dtest=SendExample and those properties.
 */
@RunWith(RobolectricTestRunner.class)
public class SendExample {
    @Test
    public void send() throws InterruptedException {
        ShadowLog.stream = System.out;
        ClientUDP udp = new ClientUDP(Robolectric.buildActivity(Form.class).setup().get());
        udp.Send(System.getProperty("ip"), Integer.getInteger("port"),
                Boolean.getBoolean("broadcast"), System.getProperty("message"));
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("EventDispatcher").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }
}
