package co.com.ixdetro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.appinventor.components.runtime.Form;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.DatagramSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClientUDPTest {
    private ClientUDP udp;
    private int port;

    @Before
    public void setUp() throws Exception {
        udp = new ClientUDP(Robolectric.buildActivity(Form.class).setup().get());
        // Binding to any free port and closing at once leaves a port number that Send can use.
        try (DatagramSocket free = new DatagramSocket()) {
            port = free.getLocalPort();
        }
    }

    @Test
    public void sendRaisesReceivedWithTheReply() throws Exception {
        // The local port is the destination port, so on loopback the message is its own reply.
        assertEquals("received [hola]", send("127.0.0.1", false, "hola"));
    }

    @Test
    public void broadcastFlagDecidesWhetherABroadcastGoesOut() throws Exception {
        assertEquals("received [todos]", send("127.255.255.255", true, "todos"));
        // Refused without the flag: no event.
        assertNull(send("127.255.255.255", false, "nadie"));
    }

    /** Returns the event that Send raises, or null when none comes within five seconds. */
    private String send(String ip, boolean broadcast, String message) throws InterruptedException {
        // Entries logged before Send are skipped by counting them first.
        int before = ShadowLog.getLogsForTag("EventDispatcher").size();
        udp.Send(ip, port, broadcast, message);
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("EventDispatcher");
        // Up to 100 rounds of 50 ms, about five seconds; idling runs tasks posted to the main
        // looper, so events dispatched there get logged.
        for (int i = 0; i < 100 && events.size() == before; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
            events = ShadowLog.getLogsForTag("EventDispatcher");
        }
        // Returns the first new entry, formatted by dispatchEvent as name then bracketed
        // arguments, as in "received [hola]".
        return events.size() > before ? events.get(before).msg : null;
    }
}
