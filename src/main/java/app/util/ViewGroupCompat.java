/*
 * Gives version-gated access to ViewGroup features: each public static method forwards to one
 * CompatImpl, which the static block picks once from the running SDK level. The implementations
 * form an inheritance chain in which each newer class overrides only the calls its helper supports
 * and inherits the older fallbacks. On an old release, unsupported setters therefore do nothing
 * and getters return false or 0.
 */
package app.util;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public final class ViewGroupCompat {
    public static final int FOCUS_AFTER_DESCENDANTS = 0;
    public static final int FOCUS_BEFORE_DESCENDANTS = 1;

    private ViewGroupCompat() {
		super();
    }

    public static boolean onRequestSendAccessibilityEvent(ViewGroup parent, View child, AccessibilityEvent event)
            throws Throwable {
        return impl.onRequestSendAccessibilityEvent(parent, child, event);
    }

    public static void setMotionEventSplittingEnabled(ViewGroup group, boolean split) throws Throwable {
        impl.setMotionEventSplittingEnabled(group, split);
    }

    public static int getChildFlags(ViewGroup group) throws Throwable {
        return impl.getChildFlags(group);
    }

    public static void setChildFlags(ViewGroup group, int childFlags) throws Throwable {
        impl.setChildFlags(group, childFlags);
    }

    public static void setTransitionGroup(ViewGroup group, boolean isTransitionGroup) {
        impl.setTransitionGroup(group, isTransitionGroup);
    }

    public static boolean isTransitionGroup(ViewGroup group) {
        return impl.isTransitionGroup(group);
    }

    public static int getLayoutMode(ViewGroup group) {
        return impl.getLayoutMode(group);
    }

    /**
     * Assigned only in the static block at class load; the public methods dereference it without a
     * null check, so they depend on that block having run.
     */
    static CompatImpl impl;

    interface CompatImpl {
        boolean onRequestSendAccessibilityEvent(ViewGroup parent, View child, AccessibilityEvent event) throws Throwable;

        void setMotionEventSplittingEnabled(ViewGroup group, boolean split) throws Throwable;

        int getChildFlags(ViewGroup group) throws Throwable;

        void setChildFlags(ViewGroup group, int childFlags) throws Throwable;

        void setTransitionGroup(ViewGroup group, boolean isTransitionGroup);

        boolean isTransitionGroup(ViewGroup group);

        int getLayoutMode(ViewGroup group);
    }

    /**
     * Fallback for releases below Honeycomb: setters do nothing, accessibility requests report
     * true, and child flags and transition status read as 0 and false.
     */
    static class BaseImpl implements CompatImpl {
        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup parent, View child, AccessibilityEvent event) throws Throwable {
            return true;
        }

        @Override
        public void setMotionEventSplittingEnabled(ViewGroup group, boolean split) throws Throwable {
        }

        @Override
        public int getChildFlags(ViewGroup group) throws Throwable {
            return 0;
        }

        @Override
        public void setChildFlags(ViewGroup group, int childFlags) throws Throwable {
        }

        @Override
        public void setTransitionGroup(ViewGroup group, boolean isTransitionGroup) {
        }

        @Override
        public boolean isTransitionGroup(ViewGroup group) {
            return false;
        }

        @Override
        public int getLayoutMode(ViewGroup group) {
            // Without platform support, the layout mode can only come from a group that is an
            // OrderedViewGroup; any other group reads as 0. Api18Impl and its parents inherit this
            // path, so on SDK 18 to 20 getLayoutMode still uses it, even though getChildFlags
            // there reads the layout mode through ViewGroupHelperV18.
            if (group instanceof OrderedViewGroup) {
                return ((OrderedViewGroup) group).getLayoutMode();
            }
            return 0;
        }
    }

    static class Api11Impl extends BaseImpl {
        @Override
        public void setMotionEventSplittingEnabled(ViewGroup group, boolean split) throws Throwable {
            ViewGroupHelperV11.setMotionEventSplittingEnabled(group, split);
        }
    }

    static class Api14Impl extends Api11Impl {
        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup parent, View child, AccessibilityEvent event)
                throws Throwable {
            return AccessibilityHelper.requestSendAccessibilityEvent(parent, child, event);
        }
    }

    /**
     * From this level up, getChildFlags and setChildFlags map to the layout-mode getter and setter
     * of ViewGroupHelperV18.
     */
    static class Api18Impl extends Api14Impl {
        @Override
        public int getChildFlags(ViewGroup group) throws Throwable {
            return ViewGroupHelperV18.getLayoutMode(group);
        }

        @Override
        public void setChildFlags(ViewGroup group, int childFlags) throws Throwable {
            ViewGroupHelperV18.setLayoutMode(group, childFlags);
        }
    }

    /**
     * Only from Lollipop on does getLayoutMode skip the OrderedViewGroup check, and only here do
     * the transition-group calls take effect.
     */
    static class Api21Impl extends Api18Impl {
        @Override
        public void setTransitionGroup(ViewGroup group, boolean isTransitionGroup) {
            ViewGroupHelper.setTransitionGroup(group, isTransitionGroup);
        }

        @Override
        public boolean isTransitionGroup(ViewGroup group) {
            return ViewGroupHelper.isTransitionGroup(group);
        }

        @Override
        public int getLayoutMode(ViewGroup group) {
            return ViewGroupHelper.getLayoutMode(group);
        }
    }

    static {
        // The branches are tested from newest to oldest, so the first match is the most capable
        // implementation. For example, SDK 19 fails the Lollipop test and passes JELLY_BEAN_MR2
        // (18), which gives Api18Impl: there setTransitionGroup does nothing and isTransitionGroup
        // returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            impl = new Api21Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            impl = new Api18Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new Api14Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new Api11Impl();
        } else {
            impl = new BaseImpl();
        }
    }
}
