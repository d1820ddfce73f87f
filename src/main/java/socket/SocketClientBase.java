/*
 * Wraps one OkHttp web socket at a time and acts as its own listener, so the callbacks below
 * update the open flag and the last message. connect() always closes the current socket before
 * opening a new one. The two failure callbacks ignore sockets that are no longer current. send()
 * succeeds only after onOpen has run for a connection.
 */
package socket;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A web socket client (OkHttp): connects to a ws:// or wss:// address, keeps the last message it
 * received and sends text while open.
 */
public class SocketClientBase extends WebSocketListener {

    /**
     * The 30-second ping keeps the link active and lets OkHttp notice a peer that stopped
     * answering.
     */
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build();
    private WebSocket webSocket;
    private volatile boolean open;
    private volatile String lastMessage;

    public synchronized void connect(String url) {
        // Closing first means a late callback from the old socket no longer matches
        // this.webSocket.
        close();
        webSocket = httpClient.newWebSocket(new Request.Builder().url(url).build(), this);
    }

    public boolean send(String text) {
        // Reads the field once, so a concurrent close() cannot null it between the check and the
        // send. The result is false when not open, and also when OkHttp refuses to queue the text.
        WebSocket socket = webSocket;
        return open && socket != null && socket.send(text);
    }

    public synchronized void close() {
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        open = true;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        lastMessage = text;
    }

    @Override
    public synchronized void onClosed(WebSocket webSocket, int code, String reason) {
        // Identity check: a close or failure reported for a socket already replaced by connect()
        // must not mark the new one closed.
        if (webSocket == this.webSocket) {
            open = false;
        }
    }

    @Override
    public synchronized void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (webSocket == this.webSocket) {
            open = false;
        }
    }
}
