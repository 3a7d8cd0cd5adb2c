/*
 * Builds the list of Wi-Fi networks to offer. It reads WifiManager.getScanResults, keeps results
 * whose security type is recognized, keeps those at or above -75 dBm, then orders them by
 * RankedScanResult score. Each stage creates a fresh ArrayList and reaches List and WifiManager
 * methods through reflection. A reflective failure is rethrown as its underlying cause, so callers
 * see the original exception. The order is by ascending score, so the highest-scoring networks
 * come last. The constructor is private, so instances come only from loadSortedResults.
 */
package app.util;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ScanResultLoader
{
  /**
   * This floor is inclusive: a result at -75 is kept and one at -76 is dropped.
   */
  private static final int MIN_SIGNAL_LEVEL = -75;
  public final List<ScanResult> results;
  
  private ScanResultLoader(List<ScanResult> results)
  {
    this.results = results;
  }
  
  public static ScanResultLoader loadSortedResults(WifiManager wifiManager)
    throws Throwable
  {
    List scanResults;
    try
    {
      scanResults = (List)Class.forName("android.net.wifi.WifiManager").getMethod("getScanResults", null).invoke(wifiManager, null);
    }
    catch (Throwable e)
    {
      // invoke wraps any exception thrown by getScanResults in InvocationTargetException;
      // unwrapping it rethrows the original exception.
      throw e.getCause();
    }
    // Both filters are per-item tests, so their order doesn't change the outcome. Both run before
    // ranking, so RankedScanResult objects are built only for kept results.
    List ranked = rankResults(wifiManager, filterByLevel(filterSupported(scanResults)));
    return new ScanResultLoader(ranked);
  }
  
  /**
   * Keeps only results that WifiSecurity.isRecognized accepts, in their scan order.
   */
  private static List<ScanResult> filterSupported(List<ScanResult> scanResults)
    throws Throwable
  {
    List kept;
    try
    {
      kept = (List)Class.forName("java.util.ArrayList").getDeclaredConstructor(null).newInstance(null);
    }
    catch (Throwable e)
    {
      throw e.getCause();
    }
    Iterator iterator;
    try
    {
      iterator = (Iterator)Class.forName("java.util.List").getMethod("iterator", null).invoke(scanResults, null);
    }
    catch (Throwable e)
    {
      throw e.getCause();
    }
    while (iterator.hasNext())
    {
      ScanResult scanResult = (ScanResult)iterator.next();
      if (WifiSecurity.isRecognized(scanResult)) {
        try
        {
          ((Boolean)Class.forName("java.util.List").getMethod("add", new Class[] { Object.class }).invoke(kept, scanResult)).booleanValue();
        }
        catch (Throwable e)
        {
          throw e.getCause();
        }
      }
    }
    return kept;
  }
  
  /**
   * Uses the same copy-and-filter pattern as filterSupported, keyed on level, and preserves scan
   * order.
   */
  private static List<ScanResult> filterByLevel(List<ScanResult> scanResults)
    throws Throwable
  {
    List kept;
    try
    {
      kept = (List)Class.forName("java.util.ArrayList").getDeclaredConstructor(null).newInstance(null);
    }
    catch (Throwable e)
    {
      throw e.getCause();
    }
    Iterator iterator;
    try
    {
      iterator = (Iterator)Class.forName("java.util.List").getMethod("iterator", null).invoke(scanResults, null);
    }
    catch (Throwable e)
    {
      throw e.getCause();
    }
    while (iterator.hasNext())
    {
      ScanResult scanResult = (ScanResult)iterator.next();
      if (scanResult.level >= MIN_SIGNAL_LEVEL) {
        try
        {
          ((Boolean)Class.forName("java.util.List").getMethod("add", new Class[] { Object.class }).invoke(kept, scanResult)).booleanValue();
        }
        catch (Throwable e)
        {
          throw e.getCause();
        }
      }
    }
    return kept;
  }
  
  private static List<ScanResult> rankResults(WifiManager wifiManager, List<ScanResult> scanResults)
    throws Throwable
  {
    List ranked;
    try
    {
      ranked = (List)Class.forName("java.util.ArrayList").getDeclaredConstructor(null).newInstance(null);
    }
    catch (Throwable e)
    {
      throw e.getCause();
    }
    Iterator iterator;
    try
    {
      iterator = (Iterator)Class.forName("java.util.List").getMethod("iterator", null).invoke(scanResults, null);
    }
    catch (Throwable e)
    {
      throw e.getCause();
    }
    while (iterator.hasNext())
    {
      ScanResult scanResult = (ScanResult)iterator.next();
      RankedScanResult rankedScanResult = new RankedScanResult(wifiManager, scanResult);
      try
      {
        ((Boolean)Class.forName("java.util.List").getMethod("add", new Class[] { Object.class }).invoke(ranked, rankedScanResult)).booleanValue();
      }
      catch (Throwable e)
      {
        throw e.getCause();
      }
    }
    // Collections.sort is stable, so results with equal scores keep the order they had after
    // filtering. It relies on RankedScanResult's raw compareTo.
    Collections.sort(ranked);
    List sorted;
    try
    {
      sorted = (List)Class.forName("java.util.ArrayList").getDeclaredConstructor(null).newInstance(null);
    }
    catch (Throwable e)
    {
      throw e.getCause();
    }
    Iterator rankedIterator;
    try
    {
      rankedIterator = (Iterator)Class.forName("java.util.List").getMethod("iterator", null).invoke(ranked, null);
    }
    catch (Throwable e)
    {
      throw e.getCause();
    }
    while (rankedIterator.hasNext())
    {
      // Unwraps the entries back to plain ScanResult objects, so the returned list carries no
      // scores.
      ScanResult scanResult = ((RankedScanResult)rankedIterator.next()).scanResult;
      try
      {
        ((Boolean)Class.forName("java.util.List").getMethod("add", new Class[] { Object.class }).invoke(sorted, scanResult)).booleanValue();
      }
      catch (Throwable e)
      {
        throw e.getCause();
      }
    }
    return sorted;
  }
}
