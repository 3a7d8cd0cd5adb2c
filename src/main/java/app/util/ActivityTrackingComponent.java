/*
 * Keeps an Activity and a LoadingDialog built for it, and passes that dialog to
 * UiHelper.forActivity(activity).register both on construction and on each onAttach, which
 * replaces the stored activity and creates a fresh dialog.
 */
package app.util;

import android.app.Activity;

import java.io.Serializable;

public class ActivityTrackingComponent extends BasePresenter implements Serializable {

    protected Activity activity;

    LoadingDialog loadingDialog;

    public ActivityTrackingComponent(Activity activity) throws Throwable {
        this.activity = activity;
        loadingDialog = new LoadingDialog(activity);

        UiHelper.forActivity(activity).register(loadingDialog);
    }

    @Override
    public void onAttach(Activity activity) throws Throwable {
        super.onAttach(activity);
        this.activity = activity;
        loadingDialog = new LoadingDialog(activity);

        UiHelper.forActivity(activity).register(loadingDialog);
    }
}
