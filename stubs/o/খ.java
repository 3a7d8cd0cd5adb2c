/*
 * Stand-in for the app's hidden device-serial call, which is not decoded here. It gives a stable id
 * of this device: the platform's Android id, or the build serial where there is none.
 */
package o;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class খ {
    public static String ˋ(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : Build.SERIAL;
    }
}
