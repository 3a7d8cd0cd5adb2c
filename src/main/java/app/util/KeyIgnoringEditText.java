/*
 * An EditText whose key-down, key-up and long-press handlers return false without calling super,
 * so the field neither handles nor consumes hardware key events.
 */
package app.util;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

public class KeyIgnoringEditText extends EditText {

    public KeyIgnoringEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

}
