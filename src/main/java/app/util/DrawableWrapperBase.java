/*
 * Wraps another drawable, forwarding drawing, bounds, state, alpha and filters to it and passing
 * on its invalidation and scheduling requests as its own. A subclass supplies the
 * ConstantStateBase, which keeps the wrapped drawable's constant state and the tint so that copies
 * made by newDrawable rebuild the same wrapped drawable. Tint set through the legacy methods is
 * applied as a colour filter picked for the current state and recomputed on every state change.
 */
package app.util;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable that draws another one. It forwards drawing, bounds and state to the wrapped
 * drawable, and can tint it with a colour filter where the platform's own tint is not used.
 */
abstract class DrawableWrapperBase extends Drawable implements Drawable.Callback {
    /**
     * SRC_IN keeps the drawable's shape and alpha and replaces its colour with the tint.
     */
    static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

    Drawable wrappedDrawable;
    ConstantStateBase wrappedState;

    /** What a wrapper shares with its copies: the wrapped drawable's state and the tint. */
    abstract static class ConstantStateBase extends Drawable.ConstantState {
        Drawable.ConstantState drawableState;
        ColorStateList tint;
        PorterDuff.Mode tintMode = DEFAULT_TINT_MODE;

        /**
         * A null orig gives an empty state with the default tint mode; otherwise the wrapped state
         * and the tint objects are shared with orig, not copied.
         */
        ConstantStateBase(ConstantStateBase orig, Resources res) {
            if (orig != null) {
                drawableState = orig.drawableState;
                tint = orig.tint;
                tintMode = orig.tintMode;
            }
        }

        @Override
        public Drawable newDrawable() {
            return newDrawable(null);
        }

        @Override
        public abstract Drawable newDrawable(Resources res);

        @Override
        public int getChangingConfigurations() {
            return drawableState != null ? drawableState.getChangingConfigurations() : 0;
        }
    }

    /**
     * newConstantState must run first, because setWrappedDrawable stores the drawable's constant
     * state into wrappedState.
     */
    DrawableWrapperBase(Drawable drawable) {
        wrappedState = newConstantState();
        setWrappedDrawable(drawable);
    }

    /**
     * With no state, or no stored drawable state, no drawable is wrapped.
     */
    DrawableWrapperBase(ConstantStateBase state, Resources res) {
        wrappedState = state;
        if (state != null && state.drawableState != null) {
            setWrappedDrawable(state.drawableState.newDrawable(res));
        }
    }

    abstract ConstantStateBase newConstantState();

    /** True where the platform's tint does not work on this drawable and a colour filter is used. */
    protected boolean needsTintWorkaround() {
        return true;
    }

    final void setWrappedDrawable(Drawable drawable) {
        // Unhooking the old drawable stops it from invalidating this wrapper after it is replaced.
        if (wrappedDrawable != null) {
            wrappedDrawable.setCallback(null);
        }
        wrappedDrawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            // The new drawable takes over this wrapper's visibility, state, level and bounds so it
            // draws as the old one did.
            drawable.setVisible(isVisible(), true);
            drawable.setState(getState());
            drawable.setLevel(getLevel());
            drawable.setBounds(getBounds());
            if (wrappedState != null) {
                wrappedState.drawableState = drawable.getConstantState();
            }
        }
        invalidateSelf();
    }

    void applyTintListLegacy(ColorStateList tint) {
        wrappedState.tint = tint;
        updateTint(getState());
    }

    void applyTintLegacy(int tint) {
        applyTintListLegacy(ColorStateList.valueOf(tint));
    }

    void applyTintModeLegacy(PorterDuff.Mode tintMode) {
        wrappedState.tintMode = tintMode;
        updateTint(getState());
    }

    private boolean updateTint(int[] state) {
        // No colour filter is set when the workaround is off or when no tint or mode is stored;
        // the caller then counts it as no change.
        if (!needsTintWorkaround() || wrappedState.tint == null || wrappedState.tintMode == null) {
            return false;
        }
        // For example, a tint list with a pressed colour gives that colour while the state
        // includes pressed, and the default colour otherwise.
        wrappedDrawable.setColorFilter(wrappedState.tint.getColorForState(state, wrappedState.tint.getDefaultColor()),
                wrappedState.tintMode);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        wrappedDrawable.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (wrappedDrawable != null) {
            wrappedDrawable.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        wrappedDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        wrappedDrawable.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return wrappedDrawable.getOpacity();
    }

    /** TintDrawable's setState reaches the wrapped drawable and the tint through this. */
    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = wrappedDrawable.setState(state);
        // updateTint sits on the left of the or, so it always runs; a change in either one asks
        // for a redraw.
        return updateTint(state) || changed;
    }

    @Override
    public ConstantState getConstantState() {
        return wrappedState;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Requests from the wrapped drawable are passed on as this wrapper's own, to whatever
        // holds it.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
