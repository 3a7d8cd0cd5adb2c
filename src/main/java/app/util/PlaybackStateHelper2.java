/*
 * Converts between plain Object references and the platform PlaybackState, reading its extras or
 * building one from individual fields.
 */
package app.util;

import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.List;

class PlaybackStateHelper2 {

    public static Bundle getPlaybackExtras(Object stateObject) {
        // Throws ClassCastException unless the argument is a PlaybackState.
        PlaybackState playbackState = (PlaybackState) stateObject;
        return playbackState.getExtras();
    }

    public static Object buildPlaybackState(int state, long position, long bufferedPosition, float speed, long actions, CharSequence errorMessage, long updateTime, List<Object> customActions, long activeItemId, Bundle extras) throws Throwable {
        PlaybackState.Builder builder = new PlaybackState.Builder();
        // Position, speed and update time go through setState together, while the buffered
        // position needs its own setter.
        builder.setState(state, position, speed, updateTime);
        builder.setBufferedPosition(bufferedPosition);
        builder.setActions(actions);
        builder.setErrorMessage(errorMessage);
        // Every element must be a PlaybackState.CustomAction, and a null list throws before
        // anything is built.
        for (Object next : customActions) {
            builder.addCustomAction((PlaybackState.CustomAction) next);
        }
        builder.setActiveQueueItemId(activeItemId);
        builder.setExtras(extras);
        return builder.build();
    }
}
