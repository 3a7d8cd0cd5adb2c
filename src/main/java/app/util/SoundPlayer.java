/*
 * Keeps one process-wide SoundPool with a single stream that plays each sample as soon as it
 * finishes loading. loadSound releases the previous sample and starts a new load. onLoadComplete
 * then plays the sample once and sets the loaded flag that isLoaded reads.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.Serializable;

public class SoundPlayer extends SoundPool implements SoundPool.OnLoadCompleteListener, Serializable {

	static SoundPlayer instance;
    static Context appContext;
    static final int STATE_IDLE = 0;
    static final int STATE_READY = STATE_IDLE + 1;
    static final int INVALID_ID = -1;
    public static final int TICKING_SOUND = R.raw.ticking;
	
	public int playingStreamId;
	private boolean loaded;
	private int loadedSoundId = INVALID_ID;

	private SoundPlayer(Context context, int maxStreams, int streamType, int srcQuality) {
		super(maxStreams, streamType, srcQuality);
		super.setOnLoadCompleteListener(this);
		appContext = context;
	}
	
	/**
	 * Only the first call creates the pool, so any context passed in later calls is ignored.
	 */
	public static SoundPlayer getInstance(Context context){
		if(instance == null){
			instance = new SoundPlayer(context, 1, AudioManager.STREAM_MUSIC, 0);
		}
		return instance;
	}
	/**
	 * Plays regardless of the status argument, at full volume, with no loop and at normal rate.
	 */
	@Override
	public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
		playingStreamId = play(soundId, 1, 1, 0, 0, 1);
		loaded = true;
	}


	/**
	 * Clears the loaded flag first so isLoaded stays false until the new sample's callback runs.
	 */
	public void loadSound(int soundId){
		loaded = false;
		// The pool keeps one sample: the one loaded before is let go.
		if (loadedSoundId != INVALID_ID) {
			unload(loadedSoundId);
		}
		loadedSoundId = load(appContext, soundId, 1);
	}
	
	public boolean isLoaded() {
		return loaded;
	}
}
