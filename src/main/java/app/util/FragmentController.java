/*
 * Declares the abstract operations of a fragment manager: looking up, saving and restoring
 * fragments, querying and popping the back stack, running transactions and dumping state, plus
 * callback types for back-stack entries and changes. Only beginTransaction and setDebug carry code
 * here, and subclasses supply the rest.
 */
package app.util;

import android.app.Fragment;

import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

public abstract class FragmentController {

    public static final int MODE_DEFAULT = 1;

    public abstract Fragment findFragmentById(@IdRes int id) throws Throwable;

    public abstract Fragment findFragmentByTag(String tag) throws Throwable;

    public abstract Fragment.SavedState saveFragmentState(Fragment fragment) throws Throwable;

    public abstract void resetState();

    public abstract int getBackStackEntryCount() throws Throwable;

    public abstract void addBackStackListener(BackStackListener listener) throws Throwable;

    public abstract void removeBackStackListener(BackStackListener listener) throws Throwable;

    /**
     * Returns whatever createTransaction returns, so subclasses change transaction creation by
     * overriding createTransaction rather than this method.
     */
    @Deprecated
    public FragmentTransaction beginTransaction() {
        return createTransaction();
    }

    public abstract FragmentTransaction createTransaction();

    public abstract boolean isStateSaved();

    public abstract boolean tryPopBackStack(String name, int flags);

    public abstract void popBackStackByName(String name, int flags);

    public abstract List<Fragment> getFragments();

    public abstract boolean hasFragmentAt(int containerViewId, int index);

    public abstract boolean executePendingTransactions();

    public abstract boolean isDestroyed();

    public abstract void setTransition(int transit, int transitStyle);

    public abstract void putFragment(Bundle bundle, String key, Fragment fragment) throws Throwable;

    public abstract Fragment getFragment(Bundle bundle, String key) throws Throwable;

    public abstract void dumpState(
            String prefix,
            FileDescriptor fd,
            PrintWriter writer,
            String[] args)
            throws Throwable;

    public abstract FragmentInfo getBackStackEntry(int index) throws Throwable;

    /**
     * Read-only view of one back-stack entry, as returned by getBackStackEntry.
     */
    public interface FragmentInfo {
        String getName();

        @ValueBound
        int getTitleRes();

        @ValueBound
        int getSubtitleRes();

        CharSequence getBreadCrumbTitle();

        CharSequence getBreadCrumbShortTitle();

        int getId();
    }

    public interface BackStackListener {
        void onChanged();
    }

    /**
     * Writes a static flag on DebugConfig, so the setting applies to every controller at once
     * rather than to one instance.
     */
    public static void setDebug(boolean isDebug) {
        DebugConfig.enabled = isDebug;
    }
}
