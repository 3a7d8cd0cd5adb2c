/*
 * Connects the reading screen's EditText to playback and display callbacks: it appends status
 * text, steps the text size, selects a region, and swaps the play/pause icon. The text size starts
 * from the saved settings and moves in 10 percent steps between 100 and 200 percent of
 * ResourceIds.textSizeUnit. Colour modes 0 to 10 each set a text and background colour pair, and
 * decodeScaled also speaks the mode's name through the shared SpeechWrapper. applyColors reloads
 * the saved highlight colour on every call and swaps it when it would match the new colours.
 * insertText is static and finds the text view through the activity on its own.
 */
package app.util;

import android.app.Activity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

public class ReadingModePresenter implements ReadingCallback {
    
    protected static final String TAG = "ReadingModelActivity";
    private static final int TEXT_SIZE_STEP = 10; // %
    private static final int MIN_TEXT_SIZE = 100; // %
    private static final int MAX_TEXT_SIZE = 200; // %

	EditText textView;
	Activity activity;

	/**
	 * Percent of ResourceIds.textSizeUnit; the zoom methods keep it between MIN_TEXT_SIZE and
	 * MAX_TEXT_SIZE.
	 */
	int textSize;
	int colorMode = 0;
	
	public ReadingModePresenter(Activity activity, EditText textView, int textMode) {
		this.activity = activity;
		this.textView = textView;
		this.textSize = MercurySettingsStore.loadSettings(this.activity).textSize;
		this.colorMode = textMode;
		
        // Mode 0 keeps the view's current colours when the presenter is built; other modes are
        // applied without being spoken.
        if (textMode != 0) {
            applyColorScheme(textMode, false);
        }
	}
	
	@Override
	public void onStatus(String text) {
		this.textView.append(text);
	}

	@Override
	public void zoomOut() {
        textSize -= TEXT_SIZE_STEP;
        // Clamps after the step, so 105 drops to 95 and is then raised back to 100.
        textSize = textSize < MIN_TEXT_SIZE ? MIN_TEXT_SIZE : textSize;
        // The pixel size is the percent times the unit; the changed size is not written back to
        // the settings.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * ResourceIds.textSizeUnit));
	}

	@Override
	public void zoomIn() {
        textSize += TEXT_SIZE_STEP;
		// From 195 a step reaches 205 and is capped at 200, so repeated zoomIn calls stop there.
		textSize = textSize > MAX_TEXT_SIZE ? MAX_TEXT_SIZE : textSize;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize * ResourceIds.textSizeUnit));
	}

	@Override
	public void showRegion(TextLayout layout) {
		if (this.textView == null) {
			Log.e(TAG, "highlightText: NULL");
			return;
		}
		try {
			// Selects padding characters starting at score; a range outside the text throws, and
			// the error is only logged.
			this.textView.setSelection(layout.score, layout.score + layout.padding);
		} catch (Exception e) {
			Log.e(TAG, "setSelection: FAILED");
		}
		// Runs even when the selection failed.
		this.textView.invalidate();
	}
	
	@Override
	public int decodeScaled(int colorMode) {
	    // Spoken path: the name of the chosen scheme is read aloud, and the mode actually used is
	    // returned.
	    return applyColorScheme(colorMode, true);
	}

    public int applyColorScheme(int colorMode, boolean announce) {
        // Any value above 10 falls back to mode 0, so 11 gives the stored colours. A negative
        // value matches no case: no colours change and an empty string is returned as the name.
        if (colorMode > 10) {
            colorMode = 0;
        }
        switch (colorMode) {
            case 0:
                // Mode 0 uses the stored text and background colours, loading the settings once
                // for each.
                applyColors(MercurySettingsStore.loadSettings(activity).textColor,
                                  MercurySettingsStore.loadSettings(activity).backgroundColor);
                break;
            case 1:
                applyColors(
                        -1,
                        -16777216
                );
                break;
            case 2:
                applyColors(
                        -16777216,
                        -1
                );
                break;
            case 3:
                applyColors(
                        -1,
                        -16777216
                );
                break;
            case 4:
                applyColors(
                        -16777216,
                        -256
                );
                break;
            case 5:
                applyColors(
                        -256,
                        -16777216
                );
                break;
            case 6:
                applyColors(
                        -16777216,
                        -16711936
                );
                break;
            case 7:
                applyColors(
                        -16711936,
                        -16777216
                );
                break;
            case 8:
                applyColors(
                        -16776961,
                        -256
                );
                break;
            case 9:
                applyColors(
                        -256,
                        -16776961
                );
                break;
            case 10:
                applyColors(
                        -7829368,
                        -1
                );
                break;
        }
        // A second switch on the same normalized mode picks the spoken name, so the two switches
        // must keep the same case numbers.
        String publishedColorScheme = "";
        switch (colorMode) {
            case 0:
                publishedColorScheme = activity.getResources().getString(R.string.original);
                break;
            case 1:
                publishedColorScheme = activity.getResources().getString(R.string.highContrast);
                break;
            case 2:
                publishedColorScheme = activity.getResources().getString(R.string.blackOnWhite);
                break;
            case 3:
                publishedColorScheme = activity.getResources().getString(R.string.whiteOnBlack);
                break;
            case 4:
                publishedColorScheme = activity.getResources().getString(R.string.blackOnYellow);
                break;
            case 5:
                publishedColorScheme = activity.getResources().getString(R.string.yellowOnBlack);
                break;
            case 6:
                publishedColorScheme = activity.getResources().getString(R.string.blackOnGreen);
                break;
            case 7:
                publishedColorScheme = activity.getResources().getString(R.string.greenOnBlack);
                break;
            case 8:
                publishedColorScheme = activity.getResources().getString(R.string.blueOnYellow);
                break;
            case 9:
                publishedColorScheme = activity.getResources().getString(R.string.yellowOnBlue);
                break;
            case 10:
                publishedColorScheme = activity.getResources().getString(R.string.Gray);
                break;
        }
        if (announce) {
        	final SpeechWrapper mySpeech = SpeechWrapper.getInstance(activity);
        	// Stops any speech in progress so the scheme name is heard now and not after the
        	// earlier speech.
        	if (mySpeech.isSpeaking()) {
        		mySpeech.stopSpeaking();
        	}
            mySpeech.speak(publishedColorScheme, "");
        }
        
        // Returns the mode after normalization so the caller can store the value that was applied.
        return colorMode;
    }

    void applyColors(int fgColor, int bgColor) {
        textView.setTextColor(fgColor);
        textView.setBackgroundColor(bgColor);
        // Read from settings on each call, so a changed highlight preference takes effect the next
        // time colours are applied.
        final int highlightColor = MercurySettingsStore.loadSettings(activity).highlightColor;
        // Fall back to light gray when the highlight would match the text or background
        final int correctColor = highlightColor == fgColor
                    || highlightColor == bgColor
                    ? -3355444
                    : highlightColor
        ;
        textView.setHighlightColor(correctColor);
    }
    
    /**
     * Updates the play state with the passed in boolean
     * 
     * @param isPlaying - Determines what state to be set
     */
	@Override
	public void onToggle(boolean isPlaying) {
		// Returns before looking up the media button when TouchUtils.hasCbrDataFile() is true, so
		// the icon is left alone.
		if (TouchUtils.hasCbrDataFile()) return;
		
		// Store play button from selectors
    	NavButton pauseButton = (NavButton) activity.findViewById(ResourceIds.mediaControlsId);
    	
    	if (isPlaying)
    	{
    		// Both the icon and the tag are changed together, so anything that reads the tag sees
    		// the same state as the image.
    		pauseButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.raltedex_pause1));
    		pauseButton.setTag(activity.getString(R.string.MEDIA_LAYOUT_CONTROLS_PAUSE));
    	}
    	else
    	{
			pauseButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.raltedex_play1));
			pauseButton.setTag(activity.getString(R.string.MEDIA_LAYOUT_CONTROLS_PLAY));
    	}
	}
	
	/**
	 * Not supported by this presenter; always returns 0.
	 */
	@Override
    public int captureAsync(int nextIndex, TouchImageController.CompletionListener listener) {
        return 0;
    }
	
    public static void insertText(Activity activityIn, int startIndex, String text)
    {
    	final View textViewHold = activityIn.findViewById(ResourceIds.textViewId);
    	// Returns quietly when the activity has no view with this id.
    	if (textViewHold == null) return;
    	final EditText textView = (EditText) textViewHold;
        
        // Get string from the textView
        String textStr = textView.getText().toString();
        
        // Get the length of the string
        float stringLength = textStr.length();
        
        // Get part before the startIndex
        String part1 = textStr.substring(0, startIndex);
        
        // Insert the text and set the textView
        textView.setText(part1 + text);
    }
}
