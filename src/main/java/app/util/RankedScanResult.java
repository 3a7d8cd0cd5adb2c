package app.util;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

public class RankedScanResult
  implements Comparable
{
  private static final int OPEN_BONUS = 1000;
  private static final int TRUSTED_BONUS = 2000;
  public final ScanResult scanResult;
  private final boolean open;
  private final int signalLevel;
  private final boolean trusted;
  
  @Override
  public int compareTo(Object paramObject)
  {
    return compareScore((RankedScanResult)paramObject);
  }
  
  public RankedScanResult(WifiManager paramWifiManager, ScanResult paramScanResult)
    throws Throwable
  {
    this.scanResult = paramScanResult;
    this.signalLevel = paramScanResult.level;
    this.trusted = NetworkUtils.hasScanResult(paramWifiManager, paramScanResult);
    this.open = WifiSecurity.isOpen(paramScanResult);
  }
  
  public int compareScore(RankedScanResult paramRankedScanResult)
  {
    return score() - paramRankedScanResult.score();
  }
  
  /**
   * Signal levels are small negative dBm values, so being trusted outweighs being open, and being
   * open outweighs signal strength. For example, a trusted open network at -60 scores 2940, and an
   * open untrusted one at -40 scores 960.
   */
  private int score()
  {
    int i = this.signalLevel;
    if (this.open) {
      i += 1000;
    }
    if (this.trusted) {
      return i + 2000;
    }
    return i;
  }
}
