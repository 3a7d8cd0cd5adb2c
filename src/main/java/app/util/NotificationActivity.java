package app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Started from the back button's notification: stops the back button service. */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this extra stops the service; any other start just closes.
        if (getIntent().getBooleanExtra(AccessibilityHelper2.EXTRA_STOP_FROM_NOTIFICATION, false)) {
            stopService(new Intent(this, BackButtonService.class));
        }
        // Finishes in every case, so the activity never stays on screen.
        finish();
    }
}
