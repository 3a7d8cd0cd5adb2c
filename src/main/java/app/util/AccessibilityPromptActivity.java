package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Asks the user to turn on the app's accessibility service: with "show-dialog" it explains first,
 * otherwise it opens the accessibility settings at once.
 */
public class AccessibilityPromptActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("show-dialog", false)) {
            // Cancelling the dialog finishes without opening settings. Only OK goes on to the
            // settings.
            new AlertDialog.Builder(this)
                    .setMessage("Turn on the accessibility service for the back button.")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> openSettings())
                    .setOnCancelListener(dialog -> finish())
                    .show();
        } else {
            openSettings();
        }
    }

    private void openSettings() {
        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        // Finishing right after starting settings means back from settings does not return to this
        // prompt.
        finish();
    }
}
