/*
 * An App Inventor non-visible extension that sends one UDP datagram and waits for one reply. Send
 * records its arguments and hands off to sendMessage, which does the network work on a new
 * background thread. That thread binds a socket, sends the text, then waits up to
 * RECEIVE_TIMEOUT_MS for an answer on the same socket. Any reply is posted through a Handler back
 * to the thread that called Send, which raises the received event there.
 */
package co.com.ixdetro;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.ReplForm;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

@DesignerComponent(version = ClientUDP.VERSION,
        description = "",
        category = ComponentCategory.EXTENSION,
        nonVisible = true,
        iconName = "https://drive.google.com/uc?export=download&id=YOUR_ICON_FILE_ID")
@SimpleObject(external = true)
@UsesPermissions(
        permissionNames = "android.permission.INTERNET," +
                "android.permission.WAKE_LOCK," +
                "android.permission.INTERNET," +
                "android.permission.ACCESS_NETWORK_STATE")

public class ClientUDP extends AndroidNonvisibleComponent
        implements Component {
    public static final int VERSION = 1;
    private static final String LOG_TAG = "";
    /**
     * Passed to setSoTimeout, so receive gives up after 5000 ms by throwing a
     * SocketTimeoutException instead of blocking the worker thread forever.
     */
    private static final int RECEIVE_TIMEOUT_MS = 5000;

    private static Activity activity;
    private ComponentContainer container;
    private boolean isRepl = false;
    private Context context;

    public String Message;
    public String ipgeneral;
    public boolean broadcastgeneral;
    public int puerto;

    public String recivido;

    public DatagramSocket ds = null;
    /**
     * Holds the text of the most recent reply, written by whichever background send last got one.
     */
    public String stringData = "nada";
    public ClientUDP(ComponentContainer container) {
        super(container.$form());

        if (form instanceof ReplForm) {
            isRepl = true;
        }
        this.container = container;
        context = container.$context();

        Log.d(LOG_TAG, "ClientUDP");
        activity = (Activity) context;
    }
    public void Recivido(String recivido) {
        this.recivido = recivido;
    }
    /**
     * Returns straight away; the packet is sent later on a worker thread, and the result arrives
     * only through the received event.
     */
    @SimpleFunction(description = "")
    public void Send(String ip, int port, boolean broadcast, String message)  {
        this.Message = message;
        ipgeneral = ip;
        puerto = port;
        broadcastgeneral = broadcast;
        sendMessage(message, ip, port, broadcast);
    }

    /**
     * Called only from the Runnable posted by sendMessage, never directly from the worker thread.
     */
    @SimpleEvent
    public void received(String message){
        EventDispatcher.dispatchEvent(this, "received", message);
    }


    private void sendMessage(final String message, final String ip, final int port,
                             final boolean broadcast) {

        // Handler() binds to the Looper of the calling thread, so the calling thread must have
        // one; posting through it moves the event off the worker thread.
        final Handler handler = new Handler();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

               DatagramSocket udpSocket = null;
               String reply = null;

                try {

                    InetAddress.getLocalHost();
                    // The local port equals the destination port, so replies addressed to that
                    // port land here. If the port is already bound, for example by a Send still
                    // waiting for its reply, this throws, the outer catch handles it and no event
                    // is raised.
                    udpSocket = new DatagramSocket(port);

                    try {
                        InetAddress serverAddr =  InetAddress.getByName(ip);
                        byte[] buf = message.getBytes();
                        DatagramPacket packet = new DatagramPacket(buf, buf.length,
                                serverAddr, port);
                        // Without this, sending to a broadcast address fails.
                        udpSocket.setBroadcast(broadcast);
                        udpSocket.send(packet);

                        // Blocks until a reply arrives on the same socket
                        // or RECEIVE_TIMEOUT_MS have passed
                        byte[] replyBytes = new byte[1000];
                        // Replies longer than 1000 bytes are cut to 1000. getLength gives the
                        // bytes actually received, so a 12-byte reply becomes a 12-byte string.
                        DatagramPacket datagramPacket = new DatagramPacket(replyBytes,
                                replyBytes.length);

                        // A timeout is an IOException and lands in the inner catch, leaving reply
                        // null.
                        udpSocket.setSoTimeout(RECEIVE_TIMEOUT_MS);
                        udpSocket.receive(datagramPacket);
                        stringData = new String(replyBytes, 0, datagramPacket.getLength());
                        reply = stringData;

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, freeing the port for the next Send.
                    if (udpSocket != null) {
                        udpSocket.close();
                    }
                }
                // Raised only for this call's reply; a failure or timeout is printed above.
                if (reply == null) {
                    return;
                }
                final String event = reply;
                handler.post(new Runnable() {
                    public void run() {
                        received(event);
                    }
                });
            }
        });
        // Each call gets its own thread and socket; nothing is shared between calls except the
        // public fields.
        thread.start();
    }

}
