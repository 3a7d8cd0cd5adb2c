package app.util;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * Helpers for activity features that depend on the platform version.
 */
public class ActivityCompatHelper extends ActivityCompatBase {

    /**
     * Request the Activity to be recreated.
     *
     * @param activity The activity.
     * @return true if the activity was asked to recreate. False if
     *         the minimum API level was not satisfied.
     */
    public static boolean recreate(Activity activity) {
        // Below Honeycomb (API 11) nothing is recreated, and the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            HoneycombCompat.recreate(activity);
            return true;
        }
        return false;
    }

    /**
     * Starts an activity with the given options where the platform supports them,
     * otherwise without them.
     *
     * @param activity The source activity.
     * @param intent The destination intent.
     * @param options Additional options for how the Activity should be started.
     */
    public static void startActivity(Activity activity, Intent intent,
            @LookupAnnotation Bundle options) {
        // Below Jelly Bean (API 16) the options bundle is dropped and the activity starts with the
        // intent alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            JellyBeanCompat.startActivity(activity, intent, options);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Starts an activity for a result with the given options where the platform supports them,
     * otherwise without them.
     *
     * @param activity The source activity.
     * @param intent The destination intent.
     * @param requestCode The request code.
     * @param options Additional options for how the Activity should be started.
     */
    public static void startActivityForResult(Activity activity, Intent intent,
            int requestCode, @LookupAnnotation Bundle options) {
        // Below API 16 the options are dropped, while the request code is still passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            JellyBeanCompat.startActivityForResult(activity, intent, requestCode, options);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Finishes this activity and the activities below it in the current task that have
     * the same affinity. On older platforms only this activity is finished.
     */
    public static void finishAffinity(Activity activity) {
        // Below API 16 only this activity finishes. The activities beneath it with the same
        // affinity stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            JellyBeanCompat.finishAffinity(activity);
        } else {
            activity.finish();
        }
    }

    /**
     * Finishes the activity after its transition. On older platforms the activity
     * is finished directly.
     */
    public static void finishAfterTransition(Activity activity) {
        // 21 is Lollipop. Below it the activity finishes at once, with no exit transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopCompat.finishAfterTransition(activity);
        } else {
            activity.finish();
        }
    }

    /**
     * Returns the referrer of the activity. On older platforms it is read from the
     * referrer extras of the activity's intent.
     *
     * @return the referrer, or null if none is known
     */
    public Uri getReferrer(Activity activity) {
        // 22 is Lollipop MR1. Older platforms read the intent extras instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return LollipopMr1Compat.getReferrer(activity);
        } else {
            Intent intent = activity.getIntent();
            // The Uri in EXTRA_REFERRER takes precedence. The name in EXTRA_REFERRER_NAME is
            // parsed into a Uri only when it is absent.
            Uri referrer = intent.getParcelableExtra(Intent.EXTRA_REFERRER);
            if (referrer != null) {
                return referrer;
            }
            final String referrerName = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME);
            if (referrerName != null) {
                return Uri.parse(referrerName);
            }
            return null;
        }
    }

    /**
     * Sets the shared element listener used when this Activity is entered.
     * Does nothing on older platforms.
     *
     * @param listener The listener, or null to reset it.
     */
    public static void setEnterSharedElementCallback(Activity activity,
                                                     SharedElementCallback listener) {
        // A null listener is passed on as a null callback, which resets the callback as the
        // Javadoc describes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopCompat.setEnterSharedElementCallback(activity, wrapSharedElementCallback(listener));
        }
    }

    /**
     * Sets the shared element listener used when this Activity is exited.
     * Does nothing on older platforms.
     *
     * @param listener The listener, or null to reset it.
     */
    public static void setExitSharedElementCallback(Activity activity,
                                                    SharedElementCallback listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopCompat.setExitSharedElementCallback(activity, wrapSharedElementCallback(listener));
        }
    }

    /**
     * A wrapper is created only for a non-null listener, so a SharedElementCallbackWrapper always
     * has a listener to call.
     */
    private static LollipopCompat.SharedElementCallback wrapSharedElementCallback(
            SharedElementCallback listener) {
        LollipopCompat.SharedElementCallback wrapped = null;
        if (listener != null) {
            wrapped = new SharedElementCallbackWrapper(listener);
        }
        return wrapped;
    }

    /**
     * Postpones the enter transition of the activity. Does nothing on older platforms.
     */
    public static void postponeEnterTransition(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopCompat.postponeEnterTransition(activity);
        }
    }

    /**
     * Starts the postponed enter transition of the activity. Does nothing on older platforms.
     */
    public static void startPostponedEnterTransition(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopCompat.startPostponedEnterTransition(activity);
        }
    }

    /**
     * Receives the result of a permission request.
     */
    public interface RequestPermissionsCallback {

        /**
         * Callback for the result of a permission request.
         *
         * @param requestCode The request code of the request.
         * @param grantPermissions The requested permissions.
         * @param grantResults The grant results for the requested permissions.
         */
        void onRequestPermissionsResult(int requestCode, @ConstantStateHint String[] grantPermissions,
                                        @ConstantStateHint int[] grantResults);
    }

    /**
     * Requests permissions for this application. On older platforms, if the activity
     * implements {@link RequestPermissionsCallback}, a {@link RequestPermissionsRunnable}
     * is posted to the main thread instead.
     *
     * @param activity The target activity.
     * @param permissions The requested permissions.
     * @param requestCode Request code to match with the result.
     */
    public static void requestPermissions(@ConstantStateHint final Activity activity,
                                          @ConstantStateHint final String[] permissions,
                                          final int requestCode) {
        // 23 is Marshmallow. On older platforms, an activity that does not implement
        // RequestPermissionsCallback gets no request and no result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MarshmallowCompat.requestPermissions(activity, permissions, requestCode);
        } else if (activity instanceof RequestPermissionsCallback) {
            // Posting to the main looper delivers the result after this method returns, as with a
            // platform request, rather than during the call.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new RequestPermissionsRunnable(permissions, activity, requestCode));
        }
    }

    /**
     * Checks whether a rationale should be shown before requesting a permission.
     *
     * @param activity The target activity.
     * @param permission A permission the app wants to request.
     * @return Whether a permission rationale can be shown; always false on older platforms.
     */
    public static boolean shouldShowRequestPermissionRationale(
            @ConstantStateHint Activity activity, @ConstantStateHint String permission) {
        // Without runtime permissions there is never a rationale to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return MarshmallowCompat.shouldShowRequestPermissionRationale(activity, permission);
        } else {
            return false;
        }
    }

    /**
     * Each callback is forwarded unchanged to the listener.
     */
    static class SharedElementCallbackWrapper extends LollipopCompat.SharedElementCallback {

        private SharedElementCallback callback;

        public SharedElementCallbackWrapper(SharedElementCallback listener) {
            callback = listener;
        }

        @Override
        public View onCreateSnapshotView(Context context, Parcelable snapshot) {
            return callback.onCreateSnapshotView(context, snapshot);
        }

        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            callback.onMapSharedElements(names,sharedElements);
        }

        @Override
        public Parcelable onCaptureSharedElementSnapshot(View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
            return callback.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
        }

        @Override
        public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
            callback.onSharedElementStart(sharedElementNames,sharedElements,sharedElementSnapshots);
        }

        @Override
        public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
            callback.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
        }

        @Override
        public void onRejectSharedElements(List<View> rejectedSharedElements) {
            callback.onRejectSharedElements(rejectedSharedElements);
        }
    }
}
