package app.util;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter whose ViewGroup overloads forward to View overloads, so subclasses may override
 * either form.
 */
public abstract class PageAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    /**
     *  Return the number of views available.
     */
    public abstract int getCount();

    /**
     * Called to start updates.
     * @param container The containing View in which the pager will be.
     */
    public void startUpdate(ViewGroup container) {
    	// Forwards to the View overload so subclasses overriding only that one still receive the
    	// call.
    	startUpdate((View) container);
    }
    
    /**
     * Called to start updates.
     * @param container The containing View in which the pager will be.
     */
    public void startUpdate(View container) {
    }
    
    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View in which the page will be shown.
     * @param position The page position to be instantiated.
     */
    public Object instantiateItem(ViewGroup container, int position) {
    	return instantiateItem((View) container, position);
    }
    
    /**
     * Create the page for the given position. Subclasses must override this;
     * the default implementation throws.
     */
    public Object instantiateItem(View container, int position) {
        // Throws so a subclass that forgets to supply pages fails at first use instead of showing
        // nothing.
        throw new UnsupportedOperationException(
                "Required method instantiateItem was not overridden");
    }
    
    /**
     * Remove a page for the given position.  The adapter is responsible
     * for removing the view from its container, although it only must ensure
     * this is done by the time it returns from {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View from which the page will be removed.
     * @param position The page position to be removed.
     * @param object The same object that was returned by
     * {@link #instantiateItem(android.view.View, int)}.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
    	destroyItem((View) container, position, object);
    }
    
    /**
     * Remove a page for the given position. Subclasses must override this;
     * the default implementation throws.
     */   
    public void destroyItem(View container, int position, Object object) {
        // Throws for the same reason as instantiateItem: a pager cannot remove pages without this
        // override.
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /**
     * Called when the a change in the shown pages has been completed.  At this
     * point you must ensure that all of the pages have actually been added or
     * removed from the container as appropriate.
     * @param container The containing View which is displaying this adapter's
     * page views.
     */
    public void finishUpdate(ViewGroup container) {
    	finishUpdate((View) container);
    }
    
    /**
     * Called when the a change in the shown pages has been completed.  At this
     * point you must ensure that all of the pages have actually been added or
     * removed from the container as appropriate.
     */
    public void finishUpdate(View container) {
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by {@link #instantiateItem(ViewGroup, int)}. This method is
     * required for a PageAdapter to function properly.
     *
     * @param view Page View to check for association with <code>object</code>
     * @param object Object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>object</code>
     */
    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Save any instance state associated with this adapter and its pages that should be
     * restored if the current UI state needs to be reconstructed.
     *
     * @return Saved state for this adapter
     */
    public Parcelable saveState() {
        // Null means there is no adapter state to restore.
        return null;
    }

    /**
     * Restore any instance state associated with this adapter and its pages
     * that was previously saved by {@link #saveState()}.
     *
     * @param state State previously saved by a call to {@link #saveState()}
     * @param loader A ClassLoader that should be used to instantiate any restored objects
     */
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Return the relative width of a given page as a fraction of
     * the pager's width.
     *
     * @param position position in this adapter
     *
     * @return relative width; 1.0 by default.
     */
    public float getPageWidth(int position) {
        // 1.0 means each page spans the full pager width; smaller values let several pages show at
        // once.
        return 1.f;
    }

    /**
     * Special return value for {@link PageAdapter#getItemPosition(Object)}.
     * This indicates that the position of a particular item gave remained the same
     * and does not need to be updated in the pager view.
     */
    public static final int POSITION_UNCHANGED = -2;
    
    /**
     * Special return value for {@link PageAdapter#getItemPosition(Object)}.
     * This indicates that the pager item has been removed and should be destroyed.
     */
    public static final int POSITION_NONE = -1;
    
    /**
     * Return the position of the given item after a data change.
     *
     * @param object The item object that has changed.
     *
     * @return POSITION_UNCHANGED if no position needs to be changed, POSITION_NONE
     * if the item must be removed or a proper position between 0 and {@link #getCount()}-1 otherwise.
     * Returns POSITION_NONE by default.
     */
    public int getItemPosition(Object object) {
        // The default reports every item as removed, so each data change destroys and recreates
        // all pages.
        return POSITION_NONE;
    }

    /**
     * Notify the bound pager view observer and all registered observers
     * that the adapter's data has changed.
     */
    public void notifyDataSetChanged() {
        // The bound pager observer is notified first and under the lock, since setViewObserver may
        // swap it from another thread; registered observers follow.
        synchronized (this) {
            if (observer != null) {
                observer.onChanged();
            }
        }
        observable.notifyChanged();
    }

    /**
     * Register an observer to receive callbacks related to the adapter's data changing.
     *
     * @param observer The {@link android.database.DataSetObserver} which will receive callbacks.
     */
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    /**
     * Unregister an observer from callbacks related to the adapter's data changing.
     *
     * @param observer The {@link android.database.DataSetObserver} which will be unregistered.
     */
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
    
    /**
     * Single pager-side observer, kept apart from the public observable and set only within this
     * package.
     */
    private DataSetObserver observer;
    
    /**
     * Passing null detaches the pager so notifyDataSetChanged only reaches registered observers.
     */
    void setViewObserver(DataSetObserver observer) {
        synchronized (this) {
        	this.observer = observer;
        }
    }

    /**
     * Called to inform the adapter which item is currently the primary one shown.
     * Optional.
     */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    	setPrimaryItem((View) container, position, object);
    }
    
    /**
     * Called to inform the adapter which item is currently the primary one shown.
     * Optional.
     */
    
    public void setPrimaryItem(View container, int position, Object object) {
    }

    /**
     * Return a title representing the content in the given page.
     * This is null by default.
     */
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
