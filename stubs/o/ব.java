/*
 * Stand-in for the app's hidden licence-state class, which is not decoded here. Its answer is
 * always 0: unlicensed.
 */
package o;

import android.content.Context;

public class ব {
    public static int ᐝ(Context context) {
        return 0;
    }
}
