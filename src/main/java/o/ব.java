/*
 * The app's licence-state class, under its hidden name (not decoded here). ᐝ gives the state from
 * the app's own licence check: 1 when licensed, 0 for the demo.
 */
package o;

import android.content.Context;

public class ব {
    public static int ᐝ(Context context) {
        // Returns what Outliner.get gives for this context, unchanged.
        return app.util.Outliner.get(context);
    }
}
