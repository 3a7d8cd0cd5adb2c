/*
 * Wraps the platform MediaBrowser behind static helpers that take and return plain Object and cast
 * each argument back to the framework type, so callers never touch MediaBrowser types directly. A
 * caller builds a connection callback from a ConnectionListener, passes it to createBrowser, then
 * calls connect; once connected, subscribe takes a callback made by createSubscriptionCallback.
 * The two wrapper classes receive framework callbacks and forward them to the listener interfaces,
 * and the subscription wrapper first turns each MediaItem into a Parcel.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Parcel;

import java.util.Iterator;
import java.util.List;

class MediaBrowserApi21 {
    /**
     * Media id that marks a placeholder item; a child list made of just one item with this id
     * reaches the listener as null rather than as a list.
     */
    static final String NULL_MEDIA_ITEM = "android.support.v4.media.MediaBrowserCompat.NULL_MEDIA_ITEM";

    public static Object createConnectionCallback(ConnectionListener listener) {
        return new ConnectionCallbackWrapper<ConnectionListener>(listener);
    }

    /**
     * connectionCallback must be the object createConnectionCallback returned; any other type
     * fails the cast with a ClassCastException.
     */
    public static Object createBrowser(Context context, ComponentName component, Object connectionCallback, Bundle rootHints) {
        return new MediaBrowser(context, component, (MediaBrowser.ConnectionCallback)connectionCallback, rootHints);
    }

    public static void connect(Object mediaBrowser) {
        ((MediaBrowser)mediaBrowser).connect();
    }

    public static void disconnect(Object mediaBrowser) {
        ((MediaBrowser)mediaBrowser).disconnect();
    }

    public static boolean isConnected(Object mediaBrowser) {
        return ((MediaBrowser)mediaBrowser).isConnected();
    }

    public static ComponentName getServiceComponent(Object mediaBrowser) {
        return ((MediaBrowser)mediaBrowser).getServiceComponent();
    }

    public static String getRoot(Object mediaBrowser) {
        return ((MediaBrowser)mediaBrowser).getRoot();
    }

    public static Bundle getExtras(Object mediaBrowser) {
        return ((MediaBrowser)mediaBrowser).getExtras();
    }

    public static Object getSessionToken(Object mediaBrowser) {
        return ((MediaBrowser)mediaBrowser).getSessionToken();
    }

    public static Object createSubscriptionCallback(SubscriptionListener listener) {
        return new SubscriptionCallbackWrapper<SubscriptionListener>(listener);
    }

    /**
     * subscriptionCallback must come from createSubscriptionCallback, or the cast fails with a
     * ClassCastException.
     */
    public static void subscribe(Object mediaBrowser, String parentId, Object subscriptionCallback) {
        ((MediaBrowser)mediaBrowser).subscribe(parentId, (MediaBrowser.SubscriptionCallback)subscriptionCallback);
    }

    public static void unsubscribe(Object mediaBrowser, String parentId) {
        ((MediaBrowser)mediaBrowser).unsubscribe(parentId);
    }

    interface SubscriptionListener {
        /**
         * children holds one Parcel per item, or is null when the framework list was null or held
         * only the placeholder item; an empty list arrives as an empty parcel list.
         */
        void onChildrenLoaded(@ConstantStateHint String parentId, List<Parcel> children) throws Throwable;

        void onError(@ConstantStateHint String parentId);
    }

    interface ConnectionListener {
        void onConnected();

        void onConnectionSuspended();

        void onConnectionFailed();
    }

    static class SubscriptionCallbackWrapper<T extends SubscriptionListener> extends MediaBrowser.SubscriptionCallback {
        protected final T callback;

        public SubscriptionCallbackWrapper(T listener) {
            this.callback = listener;
        }

        /**
         * The framework method cannot declare checked exceptions, so any Throwable from the
         * dispatch is wrapped in a RuntimeException and rethrown.
         */
        @Override
        public void onChildrenLoaded(@ConstantStateHint String parentId, List<MediaBrowser.MediaItem> children) {
            try {
                dispatchChildrenLoaded(parentId, children);
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        }

        // Converts the media items to parcels; a single placeholder item means no children.
        public void dispatchChildrenLoaded(@ConstantStateHint String parentId, List<MediaBrowser.MediaItem> children) throws Throwable {
            List<Parcel> parcelList = null;
            if (children != null) {
                int size;
                try {
                    // Each reflective call goes through Method.invoke, which wraps a failure in
                    // InvocationTargetException; rethrowing getCause passes the original exception
                    // on instead of the wrapper.
                    size = ((Integer)Class.forName("java.util.List").getMethod("size", new Class[0]).invoke(children, new Object[0])).intValue();
                }
                catch (Throwable throwable) {
                    throw throwable.getCause();
                }
                // Example: a list of one item with id NULL_MEDIA_ITEM sets children to null, while
                // a list of two items is fully converted even if one of them is the placeholder.
                if (size == 1) {
                    Object first;
                    try {
                        first = Class.forName("java.util.List").getMethod("get", Integer.TYPE).invoke(children, 0);
                    }
                    catch (Throwable throwable) {
                        throw throwable.getCause();
                    }
                    if (((MediaBrowser.MediaItem)first).getMediaId().equals(MediaBrowserApi21.NULL_MEDIA_ITEM)) {
                        children = null;
                    }
                }
            }
            if (children != null) {
                try {
                    parcelList = (List)Class.forName("java.util.ArrayList").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                }
                catch (Throwable throwable) {
                    throw throwable.getCause();
                }
                Iterator iterator;
                try {
                    iterator = (Iterator)Class.forName("java.util.List").getMethod("iterator", new Class[0]).invoke(children, new Object[0]);
                }
                catch (Throwable throwable) {
                    throw throwable.getCause();
                }
                while (iterator.hasNext()) {
                    MediaBrowser.MediaItem mediaItem = (MediaBrowser.MediaItem)iterator.next();
                    // Each item is written into its own fresh Parcel; the parcels are not recycled
                    // here and pass to the listener inside the list.
                    Parcel parcel = Parcel.obtain();
                    mediaItem.writeToParcel(parcel, 0);
                    try {
                        Class.forName("java.util.List").getMethod("add", Object.class).invoke(parcelList, parcel);
                    }
                    catch (Throwable throwable) {
                        throw throwable.getCause();
                    }
                }
            }
            // The listener is called for null, empty and non-empty input alike.
            this.callback.onChildrenLoaded(parentId, parcelList);
        }

        @Override
        public void onError(@ConstantStateHint String parentId) {
            this.callback.onError(parentId);
        }
    }

    /**
     * Forwards each of the three connection events unchanged to the stored listener.
     */
    static class ConnectionCallbackWrapper<T extends ConnectionListener> extends MediaBrowser.ConnectionCallback {
        protected final T callback;

        public ConnectionCallbackWrapper(T listener) {
            this.callback = listener;
        }

        @Override
        public void onConnected() {
            this.callback.onConnected();
        }

        @Override
        public void onConnectionSuspended() {
            this.callback.onConnectionSuspended();
        }

        @Override
        public void onConnectionFailed() {
            this.callback.onConnectionFailed();
        }
    }
}
