/*
 * Broadcasts one action and its extras across a broker's subscriptions. For each subscriber it
 * looks up the filters registered under that action and delivers once, using the first filter that
 * BundleMatcher finds to match the extras. Subscribers with no filters for the action are skipped.
 */
package app.util;

import android.os.Bundle;
import android.os.IBinder;

import java.util.Iterator;
import java.util.List;

class BundleDispatchTask implements Runnable
{
	final Broker broker;
	final Bundle extras;
	final String action;
	
	BundleDispatchTask(final Broker broker, final String action,
		final Bundle extras)
	{
		this.broker = broker;
		this.action = action;
		this.extras = extras;
	}
	
	@Override
	public void run()
	{
		for (final Iterator< IBinder > tokenIterator = broker.subscriptions.keySet ()
				.iterator (); tokenIterator.hasNext ();)
		{
			final IBinder token = tokenIterator.next ();
			final Broker.Subscription subscription = broker.subscriptions.get (token);
			final List<Bundle> filters = subscription.filters.get (action);
			if (filters != null)
			{
				for (final Iterator< Bundle > filterIterator = filters.iterator (); filterIterator.hasNext ();)
				{
					final Bundle filter = filterIterator.next ();
					if (BundleMatcher.matches (extras, filter))
					{
						broker.deliver (action, subscription, filter);
						// Stops after the first match, so a subscriber gets at most one delivery
						// per dispatch even when several of its filters match.
						break;
					}
				}
			}
		}
	}
}
