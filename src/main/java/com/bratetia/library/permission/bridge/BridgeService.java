/*
 * Bound service whose binder implements the IBridge stub and turns each remote request into a call
 * on a static BridgeActivity method. All eight methods pass the same ContextSource, built on this
 * service, together with the caller's suffix string, and requestPermission also forwards the
 * permission array. onBind returns that one binder whatever the intent.
 */
package com.bratetia.library.permission.bridge;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yanzhenjie.permission.bridge.IBridge;
import com.yanzhenjie.permission.source.Source;
import com.yanzhenjie.permission.source.ContextSource;

/**
 * Exposes IBridge to bound clients. Each call forwards to BridgeActivity with one shared
 * BridgeChannel.
 */
public class BridgeService extends Service {
    public IBridge.Stub binder = new IBridge.Stub() {

        // Created once per binder, so every request uses a source wrapping the service's own
        // context rather than anything from the caller.
        public Source source = new ContextSource(BridgeService.this);

        // Calls from other processes arrive on binder threads, not the main thread.
        @Override
        public void requestOverlay(String suffix) throws RemoteException {
            BridgeActivity.requestOverlay(source, suffix);
        }

        @Override
        public void requestWriteSetting(String suffix) throws RemoteException {
            BridgeActivity.requestWriteSetting(source, suffix);
        }

        @Override
        public void requestInstall(String suffix) throws RemoteException {
            BridgeActivity.requestInstall(source, suffix);
        }

        @Override
        public void requestAlertWindow(String suffix) throws RemoteException {
            BridgeActivity.requestAlertWindow(source, suffix);
        }

        @Override
        public void requestPermission(String suffix, String[] permissions) throws RemoteException {
            // The permissions array is forwarded unchanged alongside the suffix.
            BridgeActivity.requestPermission(source, suffix, permissions);
        }

        @Override
        public void requestNotify(String suffix) throws RemoteException {
            BridgeActivity.requestNotify(source, suffix);
        }

        @Override
        public void requestNotificationListener(String suffix) throws RemoteException {
            BridgeActivity.requestNotificationListener(source, suffix);
        }

        @Override
        public void requestAppDetails(String suffix) throws RemoteException {
            BridgeActivity.requestAppDetails(source, suffix);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The intent is ignored; every bind receives the same binder instance.
        return this.binder.asBinder();
    }
}
