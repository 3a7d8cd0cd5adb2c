/*
 * Reports either a result or an error; either handler may throw any Throwable.
 */
package app.util;

public interface ResultCallback {
    void onResult(Object result) throws Throwable;
    void onError(Object result) throws Throwable;
}
