/*
 * Turns key presses into commands for two optional listeners. A playback listener gets back,
 * volume, camera, menu and media keys, and a toolbar listener gets the A and B keys, Num Lock and
 * the numeric keypad. onKeyDown records the first key pressed. onKeyUp then uses the filled press
 * slots to decide whether to log a triple or double press or to dispatch a single press. The
 * doublePressFired and tripleFired flags make the release after a multi-press get swallowed, and
 * every down and up is reported as handled.
 */
package app.util;

import android.util.Log;
import android.view.KeyEvent;

public class KeyPressProcessor {

    private static final String TAG = "KeyProcessor";
    /**
     * Each slot holds a key code or -1 for empty; key codes are non-negative, so -1 cannot clash
     * with a real key.
     */
    int firstPressCode = -1;
    int secondPressCode = -1;
    int thirdPressCode = -1;
    /**
     * Set when a double press is reported and cleared by the next single-press release, which then
     * dispatches nothing.
     */
    boolean doublePressFired = false;
    /**
     * Set when a triple press is reported and cleared by the next double-press release, which then
     * skips its log.
     */
    private boolean tripleFired;
    PlaybackControls remoteKeyListener = null;
    ToolbarListener numericKeyListener = null;

    public KeyPressProcessor() {
    }

    public void setRemoteKeyListener(PlaybackControls remoteKeyListener) {
        this.remoteKeyListener = remoteKeyListener;
    }

    public void setNumericKeyListener(ToolbarListener numericKeyListener) {
        this.numericKeyListener = numericKeyListener;
    }

    /**
     * Only fills the first slot, and only while it is empty, so auto-repeat or a second key
     * pressed before release keeps the first recorded code. Returning true consumes the event.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean hasFirst = firstPressCode != -1;
        boolean hasSecond = secondPressCode != -1;
        boolean hasThird = thirdPressCode != -1;
        boolean equalsFirst = firstPressCode == keyCode;
        boolean equalsSecond = secondPressCode == keyCode;
        boolean equalsThird = thirdPressCode == keyCode;

        if (!hasFirst) {

            firstPressCode = keyCode;
        }

        return true;
    }

    /**
     * Branches are tried from the most presses down, and the first whose slots match runs and
     * empties the slot it used, so each release moves the state down one level.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean hasThird = thirdPressCode != -1;
        boolean hasSecond = secondPressCode != -1;
        boolean hasFirst = firstPressCode != -1;
        // The triple case needs both the second and third slots filled; it empties only the third,
        // leaving the first and second for later releases.
        if (hasThird && hasSecond) {
            Log.e(TAG, "Triple press");
            thirdPressCode = -1;
            tripleFired = true;
        } else if (hasSecond && hasFirst) {
            // After a triple press this clears tripleFired instead of logging, so a triple
            // sequence is not also reported as a double.
            if (tripleFired) {
                tripleFired = false;
            } else {
                Log.e(TAG, "Double press");
            }
            secondPressCode = -1;
            doublePressFired = true;

        } else if (!hasSecond && hasFirst) {

            // A release that follows a double press only clears the flag, and otherwise the key is
            // dispatched. Example: down then up on KEYCODE_VOLUME_UP with no other slot filled
            // finds doublePressFired false, so remoteKeyListener.stop() runs and firstPressCode
            // goes back to -1.
            if (doublePressFired) {
                doublePressFired = false;
            } else {
                if (remoteKeyListener != null) {
                    // Dispatch uses the released keyCode, not firstPressCode, so releasing a
                    // different key than the recorded one dispatches the released key; keys
                    // outside these cases do nothing.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK: {
                            remoteKeyListener.onBackKey();
                            break;
                        }
                        case KeyEvent.KEYCODE_VOLUME_UP: {
                            remoteKeyListener.stop();
                            break;
                        }
                        case KeyEvent.KEYCODE_VOLUME_DOWN: {
                            remoteKeyListener.pausePlayback();
                            break;
                        }
                        case KeyEvent.KEYCODE_CAMERA: {
                            remoteKeyListener.onCameraKey();
                            break;
                        }
                        case KeyEvent.KEYCODE_MENU: {
                            remoteKeyListener.onMenuKey();
                            break;
                        }
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                            remoteKeyListener.togglePlayPause();
                            break;
                        }
                        case KeyEvent.KEYCODE_MEDIA_NEXT: {
                            remoteKeyListener.skipNext();
                            break;
                        }
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                            remoteKeyListener.skipPrevious();
                            break;
                        }
                    }
                }

                // Checked independently of the playback listener, but the two key sets share no
                // codes, so a key reaches at most one of them; each is skipped while its listener
                // is null.
                if (numericKeyListener != null) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_A: {
                            numericKeyListener.onSettings();
                            break;
                        }
                        case KeyEvent.KEYCODE_B: {
                            numericKeyListener.onHelp();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUM_LOCK: {
                            numericKeyListener.onNumLock();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUMPAD_0: {
                            numericKeyListener.onNumpad0();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUMPAD_1: {
                            numericKeyListener.onNumpad1();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUMPAD_2: {
                            numericKeyListener.onNumpad2();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUMPAD_3: {
                            numericKeyListener.onNumpad3();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUMPAD_4: {
                            numericKeyListener.onNumpad4();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUMPAD_5: {
                            numericKeyListener.onNumpad5();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUMPAD_6: {
                            numericKeyListener.onNumpad6();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUMPAD_7: {
                            numericKeyListener.onNumpad7();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUMPAD_8: {
                            numericKeyListener.onNumpad8();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUMPAD_9: {
                            numericKeyListener.onNumpad9();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUMPAD_DIVIDE: {
                            numericKeyListener.onNumpadDivide();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUMPAD_MULTIPLY: {
                            numericKeyListener.onNumpadMultiply();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUMPAD_SUBTRACT: {
                            numericKeyListener.onNumpadSubtract();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUMPAD_ADD: {
                            numericKeyListener.onNumpadAdd();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUMPAD_DOT: {
                            numericKeyListener.onNumpadDot();
                            break;
                        }
                        case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                            numericKeyListener.onNumpadEnter();
                            break;
                        }
                    }
                }
            }
            // Emptying the first slot lets the next onKeyDown record a new key, and it happens
            // whether or not dispatch was swallowed.
            firstPressCode = -1;
        }
        return true;
    }


    /**
     * Returning false reports long presses as unhandled, leaving them to the platform's default
     * handling.
     */
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }
}
