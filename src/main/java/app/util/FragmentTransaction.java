package app.util;

import android.app.Fragment;

import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Abstract set of fragment operations that are committed together.
 */
public abstract class FragmentTransaction {

    /**
     * SOURCE retention means the annotation is discarded at compilation and is not visible at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TransitStyle {}

    /**
     * TRANSIT_UNSET (-1) is kept separate from TRANSIT_NONE (0).
     */
    public static final int TRANSIT_UNSET = -1;
    public static final int TRANSIT_NONE = 0;

    /** Bit mask that is set for all enter transitions. */
    public static final int TRANSIT_ENTER_MASK = 0x1000;
    /** Bit mask that is set for all exit transitions. */
    public static final int TRANSIT_EXIT_MASK  = 0x2000;

    /**
     * Each transition is a small number combined with a direction mask. OPEN is 1 | 0x1000 =
     * 0x1001 (4097), CLOSE is 2 | 0x2000 = 0x2002 (8194), and FADE is 3 | 0x1000 = 0x1003 (4099).
     * A test of transit & TRANSIT_ENTER_MASK is therefore non-zero for both OPEN and FADE.
     */
    public static final int TRANSIT_FRAGMENT_OPEN  = 1 | TRANSIT_ENTER_MASK;
    public static final int TRANSIT_FRAGMENT_CLOSE = 2 | TRANSIT_EXIT_MASK;
    public static final int TRANSIT_FRAGMENT_FADE  = 3 | TRANSIT_ENTER_MASK;

    /**
     * Sets the transition of this transaction.
     *
     * @return The same FragmentTransaction instance.
     */
    public abstract FragmentTransaction setTransition(int transit);

    /**
     * Sets the animations for the entering and exiting fragments.
     */
    public abstract FragmentTransaction setCustomAnimations(@AnimationRes int enter,
            @AnimationRes int exit);

    /**
     * Sets the animations for the entering and exiting fragments, and for popping the back stack.
     */
    public abstract FragmentTransaction setCustomAnimations(@AnimationRes int enter,
            @AnimationRes int exit, @AnimationRes int popEnter,
            @AnimationRes int popExit);

    /**
     * Sets the title of this transaction's back stack entry.
     */
    public abstract FragmentTransaction setBreadCrumbTitle(CharSequence text);

    /**
     * Adds a shared element mapping from a view to a transition name.
     *
     * @param sharedElement A view in a disappearing fragment.
     * @param name The transition name of the matching view.
     */
    public abstract FragmentTransaction addSharedElement(View sharedElement, String name) throws Throwable;

    /**
     * Sets the short title of this transaction's back stack entry.
     */
    public abstract FragmentTransaction setBreadCrumbShortTitle(CharSequence text);

    /**
     * Adds a fragment with a tag.
     */
    public abstract FragmentTransaction add(Fragment fragment, String tag);

    /**
     * Adds a fragment to a container.
     */
    public abstract FragmentTransaction add(@IdRes int containerViewId, Fragment fragment);

    /**
     * Adds a fragment to a container with a tag.
     *
     * @param containerViewId Identifier of the container the fragment is placed in.
     * @param fragment The fragment to be added.
     * @param tag Optional tag name for the fragment.
     *
     * @return Returns the same FragmentTransaction instance.
     */
    public abstract FragmentTransaction add(@IdRes int containerViewId, Fragment fragment,
            @LookupAnnotation String tag);

    public abstract FragmentTransaction replace(@SupportingAnnotation int styleRes);

    /**
     * Replaces the fragments of a container.
     */
    public abstract FragmentTransaction replace(@IdRes int containerViewId,
            Fragment fragment);

    /**
     * Replaces the fragments of a container, giving the new fragment a tag.
     */
    public abstract FragmentTransaction replace(@IdRes int containerViewId, Fragment fragment,
            @LookupAnnotation String tag);

    public abstract FragmentTransaction remove(@ValueBound int id);

    public abstract FragmentTransaction hide(@ValueBound int id);

    /**
     * Shows a fragment.
     *
     * @param fragment The fragment to be shown.
     *
     * @return Returns the same FragmentTransaction instance.
     */
    public abstract FragmentTransaction show(Fragment fragment);

    /**
     * Hides a fragment.
     *
     * @return Returns the same FragmentTransaction instance.
     */
    public abstract FragmentTransaction hide(Fragment fragment);

    /**
     * Detaches a fragment.
     *
     * @return Returns the same FragmentTransaction instance.
     */
    public abstract FragmentTransaction detach(Fragment fragment);

    /**
     * Re-attaches a fragment that was detached with {@link #detach(Fragment)}.
     *
     * @return Returns the same FragmentTransaction instance.
     */
    public abstract FragmentTransaction attach(Fragment fragment);

    /**
     * Removes a fragment.
     *
     * @return Returns the same FragmentTransaction instance.
     */
    public abstract FragmentTransaction remove(Fragment fragment);

    public abstract FragmentTransaction setReorderingAllowed();

    /**
     * Adds this transaction to the back stack.
     *
     * @param name An optional name for this back stack state, or null.
     */
    public abstract FragmentTransaction addToBackStack(@LookupAnnotation String name);

    public abstract boolean isAddToBackStack();

    public abstract boolean isEmpty();

    public abstract int getTransition();

    /**
     * Commits the transaction.
     */
    public abstract int commit();
}
