/*
 * Publishes a NetworkInfo snapshot when the system reports changes on a cellular or Wi-Fi network.
 * The single instance, built lazily from the application context, registers a network callback in
 * its constructor. Capability changes trigger a background rebuild of public IP, network type and
 * operator name, which is then posted to observers. A lost network posts an info without an IP
 * straight away.
 */
package app.livedata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.lifecycle.LiveData;

import app.init.AppContext;
import app.thread.AppExecutors;
import app.util.NetworkUtils;

public class NetworkLiveData extends LiveData<NetworkLiveData.NetworkInfo> {

    public ConnectivityManager connectivityManager;

    public NetworkLiveData(Context context) {
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The callback field is initialized before this constructor body runs, so it is non-null
        // when registered here.
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
    }

    public static NetworkLiveData getInstance() {
        return NetworkLiveDataHolder.getInstance();
    }

    public static final class NetworkLiveDataHolder {
        /**
         * The nested holder defers construction until getInstance is first called, relying on
         * class initialization to create the instance once.
         */
        public static final NetworkLiveData instance = new NetworkLiveData(AppContext.getInstance().getApplication());

        public static NetworkLiveData getInstance() {
            return instance;
        }
    }

    private void buildNetworkInfo() {
       // Runs on an executor thread, so postValue rather than setValue hands the result to the
       // main thread.
       String outNetIp= NetworkUtils.fetchPublicIp();
       String networkType=NetworkUtils.getNetworkTypeName();
       String providerType=NetworkUtils.getOperatorName(AppContext.getInstance().getApplication());
        postValue(new NetworkInfo(outNetIp, networkType, providerType));
    }
    public final void refreshNetworkInfo() {
        AppExecutors.executeCached(() -> buildNetworkInfo());
    }
    public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            refreshNetworkInfo();
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // Posted directly without the executor; outNetIp is left null, while type and operator
            // name are read again.
            postValue(new NetworkInfo(null, NetworkUtils.getNetworkTypeName(), NetworkUtils.getOperatorName(AppContext.getInstance().getApplication())));
        }
    };
    public  static class NetworkInfo {
        public String outNetIp;
        public String networkType;
        public String providerType;

        public NetworkInfo(String outNetIp, String networkType, String providerType) {
            this.outNetIp = outNetIp;
            this.networkType = networkType;
            this.providerType = providerType;
        }

        @Override
        public String toString() {
            return "NetworkInfo{outNetIp='" + this.outNetIp + '\'' + ", networkType='" + this.networkType + '\'' + ", providerType='" + this.providerType + '\'' + '}';
        }
    }
}
