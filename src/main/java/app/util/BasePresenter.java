/*
 * Base type whose onAttach receives an Activity and does nothing by default.
 */
package app.util;

import android.app.Activity;

import java.io.Serializable;

public class BasePresenter implements Serializable {

    public void onAttach(Activity activity) throws Throwable {}
}
