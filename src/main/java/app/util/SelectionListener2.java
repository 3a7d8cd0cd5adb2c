/*
 * Callback that gets a newly chosen value with its index and may throw anything.
 */
package app.util;

public interface SelectionListener2
{
    public void handle(Object newVal, int idx) throws Throwable;
}
