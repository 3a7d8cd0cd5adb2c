package app.util;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ScanResultLoader
{
  private static final int MIN_SIGNAL_LEVEL = -75;
  public final List<ScanResult> results;
  
  private ScanResultLoader(List<ScanResult> paramList)
  {
    this.results = paramList;
  }
  
  /**
   * Returns the scan results kept by filterSupported and then by filterByLevel, ranked by
   * RankedScanResult score. Reflective calls wrap thrown exceptions, so getCause rethrows the
   * underlying one.
   */
  public static ScanResultLoader loadSortedResults(WifiManager paramWifiManager)
    throws Throwable
  {
    List localList1;
    try
    {
      localList1 = (List)Class.forName("android.net.wifi.WifiManager").getMethod("getScanResults", null).invoke(paramWifiManager, null);
    }
    catch (Throwable localThrowable)
    {
      throw localThrowable.getCause();
    }
    // Filtering runs before ranking, so RankedScanResult is only built for networks that will be
    // kept.
    List localList2 = rankResults(paramWifiManager, filterByLevel(filterSupported(localList1)));
    return new ScanResultLoader(localList2);
  }
  
  /**
   * Keeps only results that WifiSecurity.isRecognized accepts, in their scan order.
   */
  private static List<ScanResult> filterSupported(List<ScanResult> paramList)
    throws Throwable
  {
    List localList;
    try
    {
      localList = (List)Class.forName("java.util.ArrayList").getDeclaredConstructor(null).newInstance(null);
    }
    catch (Throwable localThrowable1)
    {
      throw localThrowable1.getCause();
    }
    Iterator localIterator;
    try
    {
      localIterator = (Iterator)Class.forName("java.util.List").getMethod("iterator", null).invoke(paramList, null);
    }
    catch (Throwable localThrowable2)
    {
      throw localThrowable2.getCause();
    }
    while (localIterator.hasNext())
    {
      ScanResult localScanResult = (ScanResult)localIterator.next();
      if (WifiSecurity.isRecognized(localScanResult)) {
        try
        {
          Object[] arrayOfObject = new Object[1];
          arrayOfObject[0] = localScanResult;
          ((Boolean)Class.forName("java.util.List").getMethod("add", new Class[] { Object.class }).invoke(localList, arrayOfObject)).booleanValue();
        }
        catch (Throwable localThrowable3)
        {
          throw localThrowable3.getCause();
        }
      }
    }
    return localList;
  }
  
  /**
   * Keeps results at or above MIN_SIGNAL_LEVEL. The bound is inclusive: -75 stays and -76 is
   * dropped.
   */
  private static List<ScanResult> filterByLevel(List<ScanResult> paramList)
    throws Throwable
  {
    List localList;
    try
    {
      localList = (List)Class.forName("java.util.ArrayList").getDeclaredConstructor(null).newInstance(null);
    }
    catch (Throwable localThrowable1)
    {
      throw localThrowable1.getCause();
    }
    Iterator localIterator;
    try
    {
      localIterator = (Iterator)Class.forName("java.util.List").getMethod("iterator", null).invoke(paramList, null);
    }
    catch (Throwable localThrowable2)
    {
      throw localThrowable2.getCause();
    }
    while (localIterator.hasNext())
    {
      ScanResult localScanResult = (ScanResult)localIterator.next();
      boolean bool;
      if (localScanResult.level >= -75) {
        bool = true;
      } else {
        bool = false;
      }
      if (bool) {
        try
        {
          Object[] arrayOfObject = new Object[1];
          arrayOfObject[0] = localScanResult;
          ((Boolean)Class.forName("java.util.List").getMethod("add", new Class[] { Object.class }).invoke(localList, arrayOfObject)).booleanValue();
        }
        catch (Throwable localThrowable3)
        {
          throw localThrowable3.getCause();
        }
      }
    }
    return localList;
  }
  
  /**
   * Sorts by score in ascending order, so the highest-scoring network comes last. For example,
   * scores 2940, -60 and 940 come out as -60, 940, 2940.
   */
  private static List<ScanResult> rankResults(WifiManager paramWifiManager, List<ScanResult> paramList)
    throws Throwable
  {
    List localList1;
    try
    {
      localList1 = (List)Class.forName("java.util.ArrayList").getDeclaredConstructor(null).newInstance(null);
    }
    catch (Throwable localThrowable1)
    {
      throw localThrowable1.getCause();
    }
    Iterator localIterator1;
    try
    {
      localIterator1 = (Iterator)Class.forName("java.util.List").getMethod("iterator", null).invoke(paramList, null);
    }
    catch (Throwable localThrowable2)
    {
      throw localThrowable2.getCause();
    }
    while (localIterator1.hasNext())
    {
      ScanResult localScanResult1 = (ScanResult)localIterator1.next();
      RankedScanResult localRankedScanResult = new RankedScanResult(paramWifiManager, localScanResult1);
      try
      {
        Object[] arrayOfObject1 = new Object[1];
        arrayOfObject1[0] = localRankedScanResult;
        ((Boolean)Class.forName("java.util.List").getMethod("add", new Class[] { Object.class }).invoke(localList1, arrayOfObject1)).booleanValue();
      }
      catch (Throwable localThrowable3)
      {
        throw localThrowable3.getCause();
      }
    }
    // RankedScanResult's compareTo orders by score. Collections.sort is stable, so equal scores
    // keep their filtered order.
    Collections.sort(localList1);
    List localList2;
    try
    {
      localList2 = (List)Class.forName("java.util.ArrayList").getDeclaredConstructor(null).newInstance(null);
    }
    catch (Throwable localThrowable4)
    {
      throw localThrowable4.getCause();
    }
    Iterator localIterator2;
    try
    {
      localIterator2 = (Iterator)Class.forName("java.util.List").getMethod("iterator", null).invoke(localList1, null);
    }
    catch (Throwable localThrowable5)
    {
      throw localThrowable5.getCause();
    }
    while (localIterator2.hasNext())
    {
      // Only the plain ScanResult is returned; the rank wrapper is discarded.
      ScanResult localScanResult2 = ((RankedScanResult)localIterator2.next()).scanResult;
      try
      {
        Object[] arrayOfObject2 = new Object[1];
        arrayOfObject2[0] = localScanResult2;
        ((Boolean)Class.forName("java.util.List").getMethod("add", new Class[] { Object.class }).invoke(localList2, arrayOfObject2)).booleanValue();
      }
      catch (Throwable localThrowable6)
      {
        throw localThrowable6.getCause();
      }
    }
    return localList2;
  }
}
