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

        // Created once, when the service instance is constructed. Every request from every client
        // uses this same helper.
        public Source bridgeImpl = new ContextSource(BridgeService.this);

        // Remote calls arrive on binder threads, not the main thread, before reaching
        // BridgeActivity.
        @Override
        public void requestOverlay(String param) throws RemoteException {
            BridgeActivity.requestOverlay(bridgeImpl, param);
        }

        @Override
        public void requestWriteSetting(String param) throws RemoteException {
            BridgeActivity.requestWriteSetting(bridgeImpl, param);
        }

        @Override
        public void requestInstall(String param) throws RemoteException {
            BridgeActivity.requestInstall(bridgeImpl, param);
        }

        @Override
        public void requestAlertWindow(String param) throws RemoteException {
            BridgeActivity.requestAlertWindow(bridgeImpl, param);
        }

        @Override
        public void requestPermission(String param1, String[] param2) throws RemoteException {
            BridgeActivity.requestPermission(bridgeImpl, param1, param2);
        }

        @Override
        public void requestNotify(String param) throws RemoteException {
            BridgeActivity.requestNotify(bridgeImpl, param);
        }

        @Override
        public void requestNotificationListener(String param) throws RemoteException {
            BridgeActivity.requestNotificationListener(bridgeImpl, param);
        }

        @Override
        public void requestAppDetails(String param) throws RemoteException {
            BridgeActivity.requestAppDetails(bridgeImpl, param);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // All binding clients receive this same binder instance.
        return this.binder.asBinder();
    }
}
