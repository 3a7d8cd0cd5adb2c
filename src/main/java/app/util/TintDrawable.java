/*
 * Wraps a Drawable and forwards hotspot, outline, dirty-bounds and tint calls to it. On API 21
 * only, a GradientDrawable, DrawableContainer or InsetDrawable gets its tint through the inherited
 * legacy methods, while all other cases call the wrapped drawable's own tint methods.
 * newConstantState packs the wrapped state into a TintState, whose newDrawable builds a fresh
 * TintDrawable from that state.
 */
package app.util;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;

class TintDrawable extends DrawableMirrorWrapper
{
    TintDrawable(Drawable drawable) {
        super(drawable);
    }

    TintDrawable(DrawableWrapperBase.ConstantStateBase state, Resources resources) {
        super(state, resources);
    }

    public void applyHotspot(float x, float y) {
        wrappedDrawable.setHotspot(x, y);
    }

    public void applyHotspotBounds(int left, int top, int right, int bottom) {
        wrappedDrawable.setHotspotBounds(left, top, right, bottom);
    }

    public void applyOutline(Outline outline) {
        wrappedDrawable.getOutline(outline);
    }

    public Rect getWrappedDirtyBounds() {
        return wrappedDrawable.getDirtyBounds();
    }

    /**
     * Tint list, single tint and tint mode all choose their path with the same needsTintWorkaround
     * check.
     */
    public void applyTintList(ColorStateList tint) {
        if (needsTintWorkaround()) {
            applyTintListLegacy(tint);
        } else {
            wrappedDrawable.setTintList(tint);
        }
    }

    public void applyTint(int tint) {
        if (needsTintWorkaround()) {
            applyTintLegacy(tint);
        } else {
            wrappedDrawable.setTint(tint);
        }
    }

    public void applyTintMode(PorterDuff.Mode tintMode) {
        if (needsTintWorkaround()) {
            applyTintModeLegacy(tintMode);
        } else {
            wrappedDrawable.setTintMode(tintMode);
        }
    }

    @Override
    public boolean setState(int[] stateSet) {
        // Redraws only when the parent reports that the state change altered the appearance, and
        // passes that result on.
        if (super.setState(stateSet)) {
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    protected boolean needsTintWorkaround() {
        // Any API level other than 21 uses the wrapped drawable's own tint support directly.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        final Drawable wrapped = this.wrappedDrawable;
        return wrapped instanceof GradientDrawable
                || wrapped instanceof DrawableContainer
                || wrapped instanceof InsetDrawable;
    }

    @Override
    @ConstantStateHint
    DrawableWrapperBase.ConstantStateBase newConstantState() {
        // Passes null resources, so resources are only supplied later when newDrawable is given
        // them.
        return new TintState(wrappedState, null);
    }

    static class TintState extends DrawableWrapperBase.ConstantStateBase {

        TintState(@LookupAnnotation DrawableWrapperBase.ConstantStateBase orig, @LookupAnnotation Resources res) {
            super(orig, res);
        }

        @Override
        public Drawable newDrawable(@LookupAnnotation Resources res) {
            // Each copy shares this state object and gets its own new TintDrawable.
            return new TintDrawable(this, res);
        }
    }
}
