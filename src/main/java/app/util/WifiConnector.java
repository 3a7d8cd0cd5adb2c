package app.util;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

/** Joins a Wi-Fi network, configuring it for its security type, or reusing its configuration. */
class WifiConnector {
    static void connect(WifiManager wifiManager, String ssid, String password, String capabilities) {
        WifiConfiguration config = new WifiConfiguration();
        // Quotes mark the SSID as a plain string, so Home becomes "Home" with the quotes included.
        config.SSID = "\"" + ssid + "\"";
        switch (WifiSecurity.getSecurityType(capabilities)) {
            case OPEN:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case WEP:
                // WEP puts the key in slot 0 and transmits with that same slot.
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case WPA:
            case WPA2:
                config.preSharedKey = "\"" + password + "\"";
                break;
            default:
                Log.e("WifiConnector", "Unknown security: " + capabilities);
                return;
        }
        // Any failure during the lookup counts as not found, so the configuration is then added as
        // new.
        Integer networkId;
        try {
            networkId = NetworkUtils.findNetworkId(wifiManager, ssid);
        } catch (Throwable t) {
            networkId = null;
        }
        // When an id is already known, it is reused and config goes unused.
        int id = networkId != null ? networkId : wifiManager.addNetwork(config);
        // Passing true disables the other configured networks so that this one is tried.
        wifiManager.enableNetwork(id, true);
        wifiManager.reconnect();
    }
}
