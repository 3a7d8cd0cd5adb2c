package app.util;

import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A media browser service's subscribers, each with its option filters by media id. */
abstract class Broker {
    /** One subscriber's filters. */
    static class Subscription {
        /**
         * Keyed by media id. One id can hold several option bundles.
         */
        final Map<String, List<Bundle>> filters = new HashMap<>();
    }

    /**
     * One entry per subscriber, keyed by its binder.
     */
    final Map<IBinder, Subscription> subscriptions = new HashMap<>();

    /** Sends the children of a media id to a subscriber, for the options it asked with. */
    abstract void deliver(String mediaId, Subscription subscription, Bundle filter);
}
