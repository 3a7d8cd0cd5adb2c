/*
 * Classifies a network's security from its capabilities string with case-insensitive substring
 * tests, and uses that to answer whether the network is open or recognized.
 */
package app.util;

import android.net.wifi.ScanResult;

public class WifiSecurity
{
  public static final String OPEN_CAPABILITY = "OPEN";
  public static final String WEP_CAPABILITY = "WEP";
  public static final String WPA2_CAPABILITY = "WPA2";
  public static final String WPA_CAPABILITY = "WPA";
  
  public static SecurityType getSecurityType(ScanResult scanResult)
  {
    return getSecurityType(scanResult.capabilities);
  }
  
  public static SecurityType getSecurityType(String capabilities)
  {
    if (capabilities == null) {
      return SecurityType.OPEN;
    }
    // The order of checks matters: WEP comes first, and WPA2 comes before WPA because "WPA2"
    // contains "WPA". "[WPA-PSK][WPA2-PSK]" gives WPA2. A bare "[ESS]" gives UNKNOWN, which
    // isRecognized rejects.
    String upper = capabilities.toUpperCase();
    if (upper.contains("WEP")) {
      return SecurityType.WEP;
    }
    if (upper.contains("WPA2")) {
      return SecurityType.WPA2;
    }
    if (upper.contains("WPA")) {
      return SecurityType.WPA;
    }
    if (upper.contains("NETWORK_TYPE_OPEN")) {
      return SecurityType.OPEN;
    }
    return SecurityType.UNKNOWN;
  }
  
  public static boolean isOpen(ScanResult scanResult)
  {
    return getSecurityType(scanResult) == SecurityType.OPEN;
  }
  
  public static boolean isRecognized(ScanResult scanResult)
  {
    return getSecurityType(scanResult) != SecurityType.UNKNOWN;
  }
  
  private WifiSecurity() {}
  
  public static enum SecurityType
  {
    WEP,  WPA,  WPA2,  OPEN,  UNKNOWN;
  }
}
