/*
 * Wraps a scan result with a score so that sorting ranks networks. The score is the signal level
 * in dBm, plus 1000 when the network is open and 2000 when NetworkUtils.hasScanResult reports it.
 * Comparison is ascending: a trusted secured network at -60 (score 1940) sorts after an open
 * untrusted one at -50 (score 950).
 */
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
  public int compareTo(Object other)
  {
    return compareScore((RankedScanResult)other);
  }
  
  public RankedScanResult(WifiManager wifiManager, ScanResult scanResult)
    throws Throwable
  {
    this.scanResult = scanResult;
    this.signalLevel = scanResult.level;
    this.trusted = NetworkUtils.hasScanResult(wifiManager, scanResult);
    this.open = WifiSecurity.isOpen(scanResult);
  }
  
  public int compareScore(RankedScanResult other)
  {
    return score() - other.score();
  }
  
  private int score()
  {
    int score = this.signalLevel;
    if (this.open) {
      score += OPEN_BONUS;
    }
    if (this.trusted) {
      return score + TRUSTED_BONUS;
    }
    return score;
  }
}
