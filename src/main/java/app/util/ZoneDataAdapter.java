package app.util;

import android.os.Bundle;

import java.util.List;

class ZoneDataAdapter
  implements ZoneBridge.Callback
{
  final ZoneDataSource.Listener listener;
  final ZoneDataSource source;
  
  ZoneDataAdapter(ZoneDataSource.Listener paramListener, ZoneDataSource paramZoneDataSource)
  {
    this.listener = paramListener;
    this.source = paramZoneDataSource;
  }
  
  public boolean onTransact(int paramInt1, int paramInt2, Bundle paramBundle)
  {
    return this.source.handleAction(paramInt1, paramInt2, paramBundle);
  }
  
  /**
   * Returns the unwrapped value of each item, in source order. Exceptions from the reflective
   * calls are rethrown unchecked.
   */
  public List<Object> getItemValues(String paramString, int paramInt)
  {
    try
    {
      List localList1 = this.source.findItems(paramString, paramInt);
      List localList2;
      try
      {
        localList2 = (List)Class.forName("java.util.ArrayList").getDeclaredConstructor(null).newInstance(null);
      }
      catch (Throwable localThrowable1)
      {
        throw localThrowable1.getCause();
      }
      int i;
      int j;
      try
      {
        i = ((Integer)Class.forName("java.util.List").getMethod("size", null).invoke(localList1, null)).intValue();
        j = 0;
      }
      catch (Throwable localThrowable2)
      {
        throw localThrowable2.getCause();
      }
      while (j < i)
      {
        Object localObject1;
        try
        {
          localObject1 = Class.forName("java.util.List").getMethod("get", new Class[] { Integer.TYPE }).invoke(localList1, new Object[] { Integer.valueOf(j) });
        }
        catch (Throwable localThrowable3)
        {
          throw localThrowable3.getCause();
        }
        Object localObject2 = ((ZoneItem)localObject1).unwrap();
        try
        {
          ((Boolean)Class.forName("java.util.List").getMethod("add", new Class[] { Object.class }).invoke(localList2, new Object[] { localObject2 })).booleanValue();
          j++;
        }
        catch (Throwable localThrowable4)
        {
          throw localThrowable4.getCause();
        }
      }
      return localList2;
    }
    catch (Throwable localThrowable)
    {
      throw sneakyThrow(localThrowable);
    }
  }
  
  /**
   * Returns null when the source has no item at this index.
   */
  public Object getPrimaryValueAt(int paramInt)
  {
    ZoneItem localZoneItem = this.source.getPrimaryItem(paramInt);
    if (localZoneItem == null) {
      return null;
    }
    return localZoneItem.unwrap();
  }
  
  /**
   * Returns null when the source has no item at this index.
   */
  public Object getSecondaryValueAt(int paramInt)
  {
    ZoneItem localZoneItem = this.source.getSecondaryItem(paramInt);
    if (localZoneItem == null) {
      return null;
    }
    return localZoneItem.unwrap();
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable)
    throws T
  {
    throw (T)paramThrowable;
  }
}
