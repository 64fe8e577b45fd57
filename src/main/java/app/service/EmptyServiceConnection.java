/*
 * A ServiceConnection whose connect and disconnect callbacks do nothing, for binding when the
 * caller needs neither the binder nor the disconnect notice.
 */
package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Service connection that ignores connection events.
 */
public final class EmptyServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
