package app.util;

import android.content.Context;
import android.widget.TextView;

/** A text the touch layouts speak but never recolour. */
public class LabelView extends TextView {
    /**
     * Only this constructor exists, so it cannot be inflated from XML, which needs (Context,
     * AttributeSet).
     */
    public LabelView(Context context) {
        super(context);
    }
}
