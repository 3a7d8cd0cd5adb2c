/*
 * Reads text aloud one sentence at a time and highlights the part being spoken. load or loadAt
 * stores the text and settings, then initView splits the readable text into sentences with
 * offsets, shows a new SearchInputDialog and may start speaking. readSentence hands one sentence
 * to the shared SpeechWrapper with this object as the callback, and the onResult, onProgress and
 * onError calls then update the middle button, select the spoken range, and move on or end.
 * position is the index of the current sentence.
 */
package app.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadAloudController extends BasePresenter implements Serializable, StatusListener {
	private static final String logTag = null;
	Activity activity;
	int position;
	String text;
	String sourceText;
	String readableText;
	boolean autoPlay;
	ViewState settings;
	ArrayList<Sentence> sentences;
	UiHelper uiHelper;
	public SearchInputDialog readingView;
	SelectionListener2 listener;
	
	public ReadAloudController(Activity inputActivity){
		activity = inputActivity;
		uiHelper = UiHelper.forActivity(activity);

	}

	/**
	 * Rebuilds the view for a new activity from the stored fields, so load or loadAt must have run
	 * first, because a null readableText fails in splitSentences.
	 */
	@Override
	public void onAttach(Activity inputActivity) throws Throwable{
		activity = inputActivity;
		uiHelper = UiHelper.forActivity(activity);
		initView();
	}

	public boolean load(String text, String readableText, ViewState settings, boolean autoPlay) throws Throwable{

		this.text = text;
		this.sourceText = text;
		this.readableText = readableText;
		this.settings = settings;
		this.autoPlay = autoPlay;
		this.position = 0;
		initView();
		return true;
	}
	public boolean loadAt(String text, String readableText, ViewState settings, int position, boolean autoPlay) throws Throwable{

		this.text = text;
		this.sourceText = text;
		this.readableText = readableText;
		this.settings = settings;
		this.autoPlay = autoPlay;
		this.position = position;
		initView();
		return true;
	}
	void initView() throws Throwable{
		sentences = splitSentences(readableText);

		readingView = new SearchInputDialog(activity, text,sourceText, readableText, settings, this.autoPlay);
		uiHelper.show(readingView);
		if (autoPlay)
			play();
	}

	/**
	 * position is left as it is, so a later play starts the current sentence again from its
	 * beginning.
	 */
	public void pause() {
		Log.e(logTag,"Pause");
	    ((SearchInputDialog)activity.findViewById(R.id.layout_input_view)).setMiddleButtonToPlay();
		SpeechWrapper.getInstance(activity).stopSpeaking();
	}

	public void play() throws Throwable{
		Log.e(logTag,"Play");
		readSentence(position);
	}

	public void next() throws Throwable{

		// At the last sentence position stays put, and the end-of-text message is spoken instead.
		if (position + 1 >= sentences.size()) {
			((SearchInputDialog) activity.findViewById(R.id.layout_input_view)).setMiddleButtonToPlay();
			SpeechWrapper.getInstance(activity).speak(activity.getString(
					R.string.READING_LAYOUT_READING_CONTROLS_EOF), "");
		} else {
			readSentence(++position);
		}
	}

	public void previous() throws Throwable{
		if (position - 1 < 0)
			readSentence(position);
		else
			readSentence(--position);
	}
	private  ArrayList<Sentence> splitSentences(String text) throws Throwable {
		// Splits on a period followed by a space, dropping that pair, and records where each piece
		// starts in the text. For "Hi. Hi. Bye" this gives "Hi" at 0, "Hi" at 4 and "Bye" at 8,
		// because the first match is masked to "^^. Hi. Bye" before the second search.
		String[] sentenceStrings = text.split("\\. ");
		ArrayList<Sentence> sentences = new ArrayList();
		String maskedText = text;
		for (String sentenceString : sentenceStrings) {
			Log.e(logTag,String.valueOf(maskedText.indexOf(sentenceString)));
			int start = maskedText.indexOf(sentenceString);
			Sentence sentence = new Sentence(sentenceString,  start);
			sentences.add(sentence);
			// Mask the matched sentence so a repeated sentence is found at its next occurrence
			for(int i = start;i < start+sentenceString.length();i++){
				maskedText = replaceCharAt(maskedText, i, '^');
			}
			
		}
		return sentences;

	}
	public String replaceCharAt(String s, int pos, char c) {
		if (s == null)
			return s;
		if (pos >= 0 && pos < s.length()) {
			char[] charArray = s.toCharArray();
			charArray[pos] = c;
			return String.valueOf(charArray);
		}
		return s;
	}
	@Override
	public void onResult(String text) {
	    ((SearchInputDialog)activity.findViewById(R.id.layout_input_view)).setMiddleButtonToPause();
	}

	@Override
	public void onError(String error) {
		try {
								// An error moves on to the next sentence just as a finished
								// sentence would. At the last sentence speech is stopped and the
								// callback is cleared before the end-of-text message is spoken.
								if (position + 1 >= sentences.size()) {
									((SearchInputDialog)activity.findViewById(R.id.layout_input_view)).setMiddleButtonToPlay();
									SpeechWrapper speechWrapper = SpeechWrapper.getInstance(activity);
									speechWrapper.stopSpeaking();
									
									speechWrapper.clearCallback();
									
									speechWrapper.speak(activity.getString(R.string.READING_LAYOUT_READING_CONTROLS_EOF), "");
								} else {
									readSentence(++position);
								}
							}  catch (Throwable e) {
								throw rethrowUnchecked(e);
							}
			}
	
	/**
	 * Passed to the next selectRange call and then reset to false, so a true value affects only
	 * one progress update.
	 */
	public static boolean active = false;
	@Override
	public void onProgress(int start, int end) {
		try {
								Sentence sentence = sentences.get(position);
			
								// The progress start counts from the beginning of the sentence,
								// and adding the sentence offset gives a position in the full
								// text: offset 4 with start 1 gives 5.
								start = sentence.offset+start;
								SearchInputDialog layout =
					         
								(SearchInputDialog) activity.findViewById(R.id.layout_input_view);
								layout.selectRange(start, end,active);
								layout.setVisibility(View.INVISIBLE);
								layout.setVisibility(View.VISIBLE);
								active = false;
							}  catch (Throwable e) {
								throw rethrowUnchecked(e);
							}
			}

	void readSentence(int position) throws Throwable {
		// A position out of range makes sentenceList.get throw IndexOutOfBoundsException.
		SpeechWrapper speechWrapper = SpeechWrapper.getInstance(activity);
		speechWrapper.stopSpeaking();
		speechWrapper.setCallback(this);
		
		ArrayList<Sentence> sentenceList = sentences;
		Sentence sentence = sentenceList.get(position);
		String text = sentence.text;
		speechWrapper.speak(text, "read_mode");
	}
	public void setListener(SelectionListener2 listener){
		this.listener = listener;
	}
	
	public int getPosition(){
		return position;
	}

	// Rethrows a checked exception from a method that does not declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
