/*
 * Keeps one SocketClientBase for as long as the service lives and hands the whole service to bound
 * callers through LocalBinder.getService. onDestroy closes the client.
 */
package cn.daldenix.daldenix.mvp.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import socket.SocketClientBase;

/**
 * Background service that owns the app's web socket client; MainActivity starts and binds it and
 * reads the client through the binder. The client is closed when the service stops.
 */
public class JWebSocketClientBGService extends Service {

    /**
     * Created together with the service, so a recreated service starts with a new client.
     */
    public final SocketClientBase client = new SocketClientBase();
    private final LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public JWebSocketClientBGService getService() {
            return JWebSocketClientBGService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed; the intent is not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        client.close();
        super.onDestroy();
    }
}
