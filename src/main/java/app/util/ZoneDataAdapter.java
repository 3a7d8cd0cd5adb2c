/*
 * Adapts a ZoneDataSource to the ZoneBridge.Callback interface and turns source ZoneItems into the
 * raw values that unwrap returns. Actions are forwarded unchanged to handleAction. Lookups by id
 * or by text go to the source, and the results are unwrapped one item at a time.
 */
package app.util;

import android.os.Bundle;

import java.util.List;

class ZoneDataAdapter
  implements ZoneBridge.Callback
{
  final ZoneDataSource.Listener listener;
  final ZoneDataSource source;
  
  ZoneDataAdapter(ZoneDataSource.Listener listener, ZoneDataSource source)
  {
    this.listener = listener;
    this.source = source;
  }
  
  public boolean onTransact(int action, int id, Bundle arguments)
  {
    return this.source.handleAction(action, id, arguments);
  }
  
  public List<Object> getItemValues(String text, int id)
  {
    try
    {
      // Builds a new list in the same order as findItems, casting each element to ZoneItem. The
      // reflective List calls rethrow their underlying exceptions.
      List items = this.source.findItems(text, id);
      List values;
      try
      {
        values = (List)Class.forName("java.util.ArrayList").getDeclaredConstructor(null).newInstance(null);
      }
      catch (Throwable e)
      {
        throw e.getCause();
      }
      int size;
      int index;
      try
      {
        size = ((Integer)Class.forName("java.util.List").getMethod("size", null).invoke(items, null)).intValue();
        index = 0;
      }
      catch (Throwable e)
      {
        throw e.getCause();
      }
      // An empty result from the source gives an empty list. index advances only after a
      // successful add.
      while (index < size)
      {
        Object item;
        try
        {
          item = Class.forName("java.util.List").getMethod("get", new Class[] { Integer.TYPE }).invoke(items, new Object[] { Integer.valueOf(index) });
        }
        catch (Throwable e)
        {
          throw e.getCause();
        }
        Object value = ((ZoneItem)item).unwrap();
        try
        {
          ((Boolean)Class.forName("java.util.List").getMethod("add", new Class[] { Object.class }).invoke(values, new Object[] { value })).booleanValue();
          index++;
        }
        catch (Throwable e)
        {
          throw e.getCause();
        }
      }
      return values;
    }
    catch (Throwable thrown)
    {
      // sneakyThrow lets checked throwables from the source or from reflection escape a method
      // whose signature declares none.
      throw sneakyThrow(thrown);
    }
  }
  
  public Object getPrimaryValueAt(int id)
  {
    ZoneItem item = this.source.getPrimaryItem(id);
    // A missing item maps to null rather than an exception; the secondary lookup below does the
    // same.
    if (item == null) {
      return null;
    }
    return item.unwrap();
  }
  
  public Object getSecondaryValueAt(int id)
  {
    ZoneItem item = this.source.getSecondaryItem(id);
    if (item == null) {
      return null;
    }
    return item.unwrap();
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
}
