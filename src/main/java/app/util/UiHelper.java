package app.util;

import android.app.Activity;
import android.view.View;

/** Shows a screen's layout as the activity's content. */
public class UiHelper {
    private final Activity activity;

    private UiHelper(Activity activity) {
        this.activity = activity;
    }

    public static UiHelper forActivity(Activity activity) {
        return new UiHelper(activity);
    }

    public void show(View view) {
        // Each call replaces the whole content view of the activity.
        activity.setContentView(view);
    }

    /** A screen's own view, such as its loading view, shown as the content. */
    public void register(View view) {
        // This does the same as show, so a registered view replaces any layout shown before it.
        show(view);
    }
}
