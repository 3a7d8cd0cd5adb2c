/*
 * Answers modifier-key questions about a KeyEvent's meta state, and tracks and dispatches key
 * events, through one implementation picked by SDK level. Each public static method forwards to
 * the shared IMPL, which is set once in the static block. From Honeycomb on, the framework's
 * KeyEvent methods answer the meta-state queries and KeyEventEclairHelper handles tracking and
 * dispatch. Below it, BaseKeyEventImpl works the answers out from bit masks, tracking does
 * nothing, and dispatch ignores state and target.
 */
package app.util;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

public final class KeyEventCompat {
    static KeyEventImpl IMPL;

    static {
        // EclairKeyEventImpl is never picked here; it is used only as the superclass of
        // HoneycombKeyEventImpl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            IMPL = new HoneycombKeyEventImpl();
        } else {
            IMPL = new BaseKeyEventImpl();
        }
    }

    private KeyEventCompat() {
    }

    public static boolean hasNoModifiers(KeyEvent event) {
        return IMPL.metaStateHasNoModifiers(event.getMetaState());
    }

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return IMPL.metaStateHasModifiers(event.getMetaState(), modifiers);
    }

    public static int normalizeMetaState(int metaState) {
        return IMPL.normalizeMetaState(metaState);
    }

    public static boolean metaStateHasModifiers(int metaState, int modifiers) {
        return IMPL.metaStateHasModifiers(metaState, modifiers);
    }

    public static boolean metaStateHasNoModifiers(int metaState) {
        return IMPL.metaStateHasNoModifiers(metaState);
    }

    public static void startTracking(KeyEvent event) {
        IMPL.startTracking(event);
    }

    public static boolean isTracking(KeyEvent event) {
        return IMPL.isTracking(event);
    }

    /**
     * Below Honeycomb this returns null, which the base dispatchKeyEvent never reads.
     */
    public static Object getKeyDispatcherState(View view) throws Throwable {
        return IMPL.getKeyDispatcherState(view);
    }

    /**
     * From Honeycomb on, state is cast to KeyEvent.DispatcherState, so pass what
     * getKeyDispatcherState returned.
     */
    public static boolean dispatchKeyEvent(KeyEvent event, KeyEvent.Callback receiver, Object state, Object target) {
        return IMPL.dispatchKeyEvent(event, receiver, state, target);
    }

    static class HoneycombKeyEventImpl extends EclairKeyEventImpl {
        HoneycombKeyEventImpl() {
        }

        @Override
        public int normalizeMetaState(int metaState) {
            return KeyEvent.normalizeMetaState(metaState);
        }

        @Override
        public boolean metaStateHasModifiers(int metaState, int modifiers) {
            return KeyEvent.metaStateHasModifiers(metaState, modifiers);
        }

        @Override
        public boolean metaStateHasNoModifiers(int metaState) {
            return KeyEvent.metaStateHasNoModifiers(metaState);
        }
    }

    static class EclairKeyEventImpl extends BaseKeyEventImpl {
        EclairKeyEventImpl() {
        }

        @Override
        public void startTracking(KeyEvent event) {
            KeyEventEclairHelper.startTracking(event);
        }

        @Override
        public boolean isTracking(KeyEvent event) {
            return KeyEventEclairHelper.isTracking(event);
        }

        @Override
        public Object getKeyDispatcherState(View view) throws Throwable {
            return KeyEventEclairHelper.getKeyDispatcherState(view);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event, KeyEvent.Callback receiver, Object state, Object target) {
            return KeyEventEclairHelper.dispatchKeyEvent(event, receiver, state, target);
        }
    }

    static class BaseKeyEventImpl implements KeyEventImpl {
        private static final int KEYCODE_MASK_HIGH = 247;
        private static final int KEYCODE_MASK_LOW = 247;

        BaseKeyEventImpl() {
        }

        @Override
        public int normalizeMetaState(int state) {
            // A set bit 64 or 128 adds bit 1, and a set bit 16 or 32 adds bit 2, so a side bit
            // always implies its basic bit. Masking with 247 then clears bit 8 and every bit above
            // 255. State 64 becomes 65, and state 8 becomes 0.
            if ((state & 192) != 0) {
                state |= 1;
            }

            if ((48 & state) != 0) {
                state |= 2;
            }

            return state & 247;
        }

        @Override
        public boolean metaStateHasModifiers(int metaState, int modifiers) {
            // Both key groups are reduced to the form the caller asked for, and what remains must
            // equal modifiers exactly. With meta 64 and modifiers 1, the state normalizes to 65,
            // the side bits are cleared to give 1, and the result is true. With meta 66 and
            // modifiers 1, the state normalizes to 67 and reduces to 3, which is not 1, so the
            // result is false.
            return KeyEventCompat.BaseKeyEventImpl.applyModifierMask(KeyEventCompat.BaseKeyEventImpl.applyModifierMask(normalizeMetaState(metaState) & 247, modifiers, 1, 64, 128), modifiers, 2, 16, 32) == modifiers;
        }

        @Override
        public boolean metaStateHasNoModifiers(int metaState) {
            // State 16 normalizes to 18, so it counts as a modifier; state 8 normalizes to 0.
            return (normalizeMetaState(metaState) & 247) == 0;
        }

        @Override
        public void startTracking(KeyEvent event) {
        }

        @Override
        public boolean isTracking(KeyEvent event) {
            return false;
        }

        @Override
        public Object getKeyDispatcherState(View view) throws Throwable {
            return null;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event, KeyEvent.Callback receiver, Object state, Object target) {
            return event.dispatch(receiver);
        }

        /**
         * For one key group, asking for the basic bit clears the side bits, and asking for a side
         * bit clears the basic bit, so either form of the same key can match. Asking for neither
         * leaves metaState as it is.
         */
        private static int applyModifierMask(int metaState, int modifiers, int basic, int left, int right) {
            boolean wantBasic;
            if ((modifiers & basic) != 0) {
                wantBasic = true;
            } else {
                wantBasic = false;
            }

            int sides = left | right;
            int wantsSpecific;

            if ((modifiers & sides) != 0) {
                wantsSpecific = 1;
            } else {
                wantsSpecific = 0;
            }
            if (wantBasic) {
                if (wantsSpecific != 0) {
                    // Asking for a basic bit and a side bit of the same group, such as modifiers
                    // 65, is rejected.
                    throw new IllegalArgumentException("bad arguments");
                }
                return (metaState & (sides ^ -1));
            } else if (wantsSpecific != 0) {
                return (metaState & (basic ^ -1));
            } else {
                return metaState;
            }
        }
    }

    interface KeyEventImpl {
        int normalizeMetaState(int metaState);

        boolean metaStateHasModifiers(int metaState, int modifiers);

        boolean metaStateHasNoModifiers(int metaState);

        void startTracking(KeyEvent keyEvent);

        boolean isTracking(KeyEvent keyEvent);

        Object getKeyDispatcherState(View view) throws Throwable;

        boolean dispatchKeyEvent(KeyEvent keyEvent, KeyEvent.Callback callback, Object state, Object target);
    }
}
