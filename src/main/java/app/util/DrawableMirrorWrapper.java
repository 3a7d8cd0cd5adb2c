/*
 * Wraps a Drawable and passes auto-mirroring reads and writes straight to it. newConstantState
 * builds a DrawableMirrorState from the wrapped state, and that state's newDrawable returns a new
 * DrawableMirrorWrapper, so drawables created from the constant state keep the same forwarding.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Drawable wrapper that forwards the auto-mirroring state to the wrapped Drawable.
 */
class DrawableMirrorWrapper extends DrawableWrapperBase {

    DrawableMirrorWrapper(Drawable dr) {
        super(dr);
    }

    DrawableMirrorWrapper(DrawableWrapperBase.ConstantStateBase state, Resources res) {
        super(state, res);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        wrappedDrawable.setAutoMirrored(mirrored);
    }

    @Override
    public boolean isAutoMirrored() {
        return wrappedDrawable.isAutoMirrored();
    }

    @Override
    @ConstantStateHint
    DrawableWrapperBase.ConstantStateBase newConstantState() {
        // Passing null resources leaves the choice of Resources to the later newDrawable call.
        return new DrawableMirrorState(wrappedState, null);
    }


    static class DrawableMirrorState extends DrawableWrapperBase.ConstantStateBase {
        DrawableMirrorState(@LookupAnnotation DrawableWrapperBase.ConstantStateBase orig, @LookupAnnotation Resources res) {
            super(orig, res);
        }

        @Override
        public Drawable newDrawable(@LookupAnnotation Resources res) {
            return new DrawableMirrorWrapper(this, res);
        }
    }

}
