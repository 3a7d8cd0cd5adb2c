/*
 * Static helpers around Android's connectivity and wi-fi system services: they check connection
 * state, turn wi-fi on and wait for it, look up saved network configurations and scan results by
 * SSID, and log them. Some helpers take a Context and fetch the service themselves, while others
 * take a WifiManager from getWifiManager, so a caller can fetch the manager once and pass it to
 * several calls. Nothing is kept between calls apart from the log tag, and each lookup queries the
 * manager again.
 */
package app.util;

import android.app.Activity;
import android.os.SystemClock;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class NetworkUtils
{
    private static final String TAG = "RaltedexWifiUtilities";

    /**
     * True only when a connectivity service exists and reports an active network that is
     * connected; that network may use any transport, not only wi-fi.
     */
    public static boolean isOnline(Context caller)
    {
        ConnectivityManager cm =
                (ConnectivityManager) caller.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
        {
            return false;
        }

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null)
        {
            return false;
        }
        return netInfo.isConnected();
    }

    /**
     * Asks about the wi-fi network type only, so this can be false while isOnline is true over
     * another transport.
     */
    public static boolean isWifiConnected(Context ctxt)
    {
        ConnectivityManager connManager =
                (ConnectivityManager) ctxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo =
                connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return wifiNetworkInfo.isConnected();
    }

    /**
     * Returns null when wi-fi isn't connected or no wi-fi manager is available; otherwise the SSID
     * exactly as WifiInfo reports it, which may be wrapped in quotes, so findNetworkId's
     * quote-tolerant match suits it better than plain equality.
     */
    public static String getCurrentSsid(Activity host) throws Throwable
    {
        String ssid = null;

        if (NetworkUtils.isWifiConnected(host))
        {
            WifiManager wifiMgr = NetworkUtils.getWifiManager(host);
            if (wifiMgr == null)
            {
                return null;
            }

            WifiInfo info = wifiMgr.getConnectionInfo();
            ssid = info.getSSID();
        }

        return ssid;
    }

    public static WifiManager getWifiManager(Context ctxt)
    {
        return (WifiManager) ctxt.getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Activity host) throws Throwable
    {
        WifiManager wifiMgr = getWifiManager(host);
        return wifiMgr.isWifiEnabled();
    }

    public static void enableWifi(Context activity)
    {
        WifiManager wifiMgr = getWifiManager(activity);
        ensureWifiEnabled(wifiMgr);
    }

    /**
     * Returns at once if wi-fi is already on; otherwise it requests enabling and, only if that
     * request is accepted, blocks the calling thread while it polls, so a call on the UI thread
     * would freeze it for up to about ten seconds.
     */
    public static void ensureWifiEnabled(WifiManager wifiMgr)
    {
        boolean enabled = wifiMgr.isWifiEnabled();
        if (enabled)
        {
            return;
        }

        Log.i(TAG, "Enabling wi-fi...");
        enabled = wifiMgr.setWifiEnabled(true);

        if (!enabled)
        {
            Log.w(TAG, "Wi-fi could not be enabled!");
            return;
        }

        Log.i(TAG, "Wi-fi enabled");

        // Poll once a second until wi-fi reports enabled, giving up after
        // the maximum number of waits.
        int maxAttempts = 10;
        // The counter rises before each sleep, so a check runs at counts 0 through 10, with a
        // one-second sleep after each of the first ten failures; the eleventh failed check makes
        // attempts 11, which is above 10, and the method returns with wi-fi possibly still off.
        int attempts = 0;

        boolean isEnabled;

        while (true)
        {
            isEnabled = wifiMgr.isWifiEnabled();
            if (isEnabled)
            {
                return;
            }

            attempts++;
            if (attempts > maxAttempts)
            {
                Log.i(TAG, "Took too long to enable wi-fi, quitting");
                return;
            }

            Log.i(TAG, "Still waiting for wi-fi to enable...");
            SystemClock.sleep(1 * 1000);
        }
    }

    public static boolean disconnect(WifiManager wifiMgr) throws Throwable
    {
        if (!wifiMgr.disconnect())
        {
            return false;
        }

        return true;
    }

    /**
     * Keeps removing networks even if the disconnect fails; each saved configuration is removed by
     * its networkId, and a failed removal is logged without stopping the loop. A null
     * configured-network list ends the method quietly.
     */
    public static void forgetAllNetworks(WifiManager wifiMgr) throws Throwable
    {
        if (!wifiMgr.disconnect())
        {
            Log.e(TAG, "Error! Couldn't disconnect from network!");
        }

        List<WifiConfiguration> list = wifiMgr.getConfiguredNetworks();
        if (list == null)
        {
            return;
        }
        Log.e(TAG, "Found " + list.size() + " Wifi Connections");

        Iterator<WifiConfiguration> iter = list.iterator();
        while (iter.hasNext())
        {
            WifiConfiguration conf = iter.next();

            int netId = conf.networkId;
            if (!wifiMgr.removeNetwork(netId))
            {
                Log.e(TAG, "Error! Couldn't Remove Network: " + conf.toString());
            }
            else
            {
                Log.e(TAG, "Network Removed");
            }
        }
    }

    /**
     * Returns the networkId of the first saved configuration whose SSID matches
     * case-insensitively, bare or in quotes; for example, a search for Home matches a stored
     * "home". Returns null when nothing matches.
     */
    public static Integer findNetworkId(WifiManager wifiMgr, String ssid) throws Throwable
    {
        List<WifiConfiguration> list = wifiMgr.getConfiguredNetworks();
        Iterator<WifiConfiguration> iter = list.iterator();

        while (iter.hasNext())
        {
            WifiConfiguration conf = iter.next();
            // Configured networks keep their SSID in quotes; scan results don't.
            if (conf.SSID.equalsIgnoreCase(ssid) || conf.SSID.equalsIgnoreCase("\"" + ssid + "\""))
            {
                return conf.networkId;
            }
        }

        return null;
    }


    public static void logConfiguredNetworks(Activity activity) throws Throwable
    {
        WifiManager wifiMgr = getWifiManager(activity);
        logConfiguredNetworks(wifiMgr);
    }

    public static void logConfiguredNetworks(WifiManager wifiMgr) throws Throwable
    {
        List<WifiConfiguration> list = wifiMgr.getConfiguredNetworks();
        printNetworks(list);
    }

    public static void printNetworks(List<WifiConfiguration> list) throws Throwable
    {
        Log.e(TAG, "Found " + list.size() + " Wifi Connections");

        Iterator<WifiConfiguration> iter = list.iterator();
        while (iter.hasNext())
        {
            WifiConfiguration conf = iter.next();
            Log.e(TAG, "\t" + conf.toString());
        }
    }


    public static void logScanResults(Activity activity) throws Throwable
    {
        WifiManager wifiMgr = getWifiManager(activity);
        logScanResults(wifiMgr);
    }

    public static void logScanResults(WifiManager wifiMgr) throws Throwable
    {
        List<ScanResult> list = wifiMgr.getScanResults();
        printScanResults(list);
    }

    public static void printScanResults(List<ScanResult> results) throws Throwable
    {
        Log.e(TAG, "Found " + results.size() + " Scan Results");

        Iterator<ScanResult> iter = results.iterator();
        while (iter.hasNext())
        {
            ScanResult res = iter.next();
            Log.e(TAG, "\n");
            Log.e(TAG, "BSSID: " + res.BSSID);
            Log.e(TAG, "SSID: " + res.SSID);
            Log.e(TAG, "Capabilities: " + res.capabilities);
            Log.e(TAG, "Frequency: " + res.frequency);
            Log.e(TAG, "Level: " + res.level);
            Log.e(TAG, "\n");
        }
    }

    /**
     * Unlike findNetworkId, this match is exact and case-sensitive, with no quote handling, and
     * the first hit in scan order wins; null when nothing matches.
     */
    public static ScanResult findScanResult(WifiManager wifiMgr, String ssid) throws Throwable
    {
        List<ScanResult> list = wifiMgr.getScanResults();
        Iterator<ScanResult> iter = list.iterator();
        while (iter.hasNext())
        {
            ScanResult res = iter.next();
            if (res.SSID.equals(ssid))
            {
                return res;
            }
        }

        return null;
    }

    /**
     * Searches the saved configurations, not the scan list, for the SSID carried by the given scan
     * result.
     */
    public static boolean hasScanResult(WifiManager wifiMgr, ScanResult result) throws Throwable
    {
        return hasConfiguredNetwork(wifiMgr, result.SSID);
    }

    public static boolean hasConfiguredNetwork(WifiManager wifiMgr, String ssid) throws Throwable
    {
        Integer netId = findNetworkId(wifiMgr, ssid);
        return (netId != null);
    }

    /**
     * If wi-fi is off, this only requests enabling and doesn't wait, so the configured networks
     * and scan results logged next may still reflect the radio being off.
     */
    public static void dumpWifiState(Activity activity) throws Throwable
    {
        boolean isOnline = isOnline(activity);
        Log.e(TAG, "Is Online: " + isOnline);

        WifiManager wifiMgr = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr == null)
        {
            Log.e(TAG, "Error! Wifi Manager is null!");
            return;
        }

        boolean isWifiOn = wifiMgr.isWifiEnabled();
        if (!isWifiOn)
        {
            Log.e(TAG, "Error! Wifi Not Enabled!");
            wifiMgr.setWifiEnabled(true);
        }

        logConfiguredNetworks(wifiMgr);
        logScanResults(wifiMgr);
    }

    public static String getMacAddress(Context ctxt) throws Throwable
    {
        Object obj = ctxt.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = ((WifiManager) obj).getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

}
