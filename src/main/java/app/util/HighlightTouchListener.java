/*
 * Touch handler for the host service's back button view. Pressing speaks "Exit" and turns the
 * button blue; releasing turns it black and sends the back-button broadcast through the host.
 */
package app.util;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class HighlightTouchListener implements View.OnTouchListener {

    final BackButtonService host;

    HighlightTouchListener(BackButtonService host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                SpeechWrapper.getInstance(host.getApplicationContext()).speakWithFlush("Exit", "", true);
                ImageView downView = host.backButtonView;
                downView.setBackgroundColor(Color.BLUE);
                break;
            case MotionEvent.ACTION_UP:
                ImageView upView = host.backButtonView;
                upView.setBackgroundColor(Color.BLACK);
                host.sendBackButtonBroadcast();
                break;
            default:
                break;
        }
        // performClick runs for every action, not just ACTION_UP. Returning false leaves the event
        // unconsumed.
        v.performClick();
        return false;
    }
}
