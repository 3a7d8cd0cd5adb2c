/*
 * Builds a BaseReadingLayout that shows a loading message, filling its parent and centred. Each of
 * the three constructors passes text and a ViewState to the superclass. It then reflectively gives
 * the inherited contentLayout MATCH_PARENT layout params and centre gravity, and centres the
 * inherited textView. These steps need the superclass to have created both views first. Exceptions
 * from the framework calls are rethrown as their causes.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * A dialog that displays while loading
 */

public class LoadingDialog extends BaseReadingLayout implements Serializable {
    public LoadingDialog(Context context) throws Throwable {
        // Shows the LOADING_LAYOUT_TEXTVIEW string in both text arguments and reads stored
        // settings, so context must be an Activity or the cast fails.
        super(context, context.getString(R.string.LOADING_LAYOUT_TEXTVIEW), context.getString(R.string.LOADING_LAYOUT_TEXTVIEW), MercurySettingsStore.loadSettings((Activity) context), false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        try {
            Class<?> linearLayout = Class.forName("android.widget.LinearLayout");
            // contentLayout must be a LinearLayout, since the method is looked up on that class
            // and invoked on it.
            Method setLayoutParams = linearLayout.getMethod("setLayoutParams", ViewGroup.LayoutParams.class);
            Object[] args = new Object[]{
                    params,
            };
            setLayoutParams.invoke(contentLayout, args);
        } catch (Throwable throwable) {
            // invoke reports a failure inside setLayoutParams wrapped, so its cause is thrown
            // instead.
            throw throwable.getCause();
        }

        try {
            Class<?> linearLayout = Class.forName("android.widget.LinearLayout");
            // Gravity goes on contentLayout itself, so its children are centred in the full-size
            // area set just above.
            Method setGravity = linearLayout.getMethod("setGravity", int.class);
            Object[] arg = new Object[]{
                    Gravity.CENTER,
            };
            setGravity.invoke(contentLayout, arg);

        } catch (Throwable throwable) {
            throw throwable.getCause();
        }


        // The text inside the view is centred as well, not only the view within contentLayout.
        textView.setGravity(Gravity.CENTER);


    }

    public LoadingDialog(Context context, String title) throws Throwable {
        // Works like the first constructor, but shows the caller's title in place of the stock
        // loading string.
        super(context, title, title, MercurySettingsStore.loadSettings((Activity) context), false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        try {
            Class<?> linearLayout = Class.forName("android.widget.LinearLayout");
            Method setLayoutParams = linearLayout.getMethod("setLayoutParams", ViewGroup.LayoutParams.class);
            Object[] args = new Object[]{
                    params,
            };
            setLayoutParams.invoke(contentLayout, args);

        } catch (Throwable throwable) {
            throw throwable.getCause();
        }

        try {
            Class<?> linearLayout = Class.forName("android.widget.LinearLayout");
            Method setGravity = linearLayout.getMethod("setGravity", int.class);
            Object[] arg = new Object[]{
                    Gravity.CENTER,
            };
            setGravity.invoke(contentLayout, arg);

        } catch (Throwable throwable) {
            throw throwable.getCause();
        }
        textView.setGravity(Gravity.CENTER);

    }

    public LoadingDialog(Context context, String text, String sonficationText, ViewState state, boolean speak) throws Throwable {

        // Shows the stock loading string and uses the caller's ViewState rather than stored
        // settings, so no Activity cast happens here.
        super(context, context.getString(R.string.LOADING_LAYOUT_TEXTVIEW), context.getString(R.string.LOADING_LAYOUT_TEXTVIEW), state, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        try {
            Class<?> linearLayout = Class.forName("android.widget.LinearLayout");
            Method setLayoutParams = linearLayout.getMethod("setLayoutParams", ViewGroup.LayoutParams.class);
            Object[] args = new Object[]{
                    params,
            };
            setLayoutParams.invoke(contentLayout, args);

        } catch (Throwable throwable) {
            throw throwable.getCause();
        }

        try {
            Class<?> linearLayout = Class.forName("android.widget.LinearLayout");
            Method setGravity = linearLayout.getMethod("setGravity", int.class);
            Object[] arg = new Object[]{
                    Gravity.CENTER,
            };
            setGravity.invoke(contentLayout, arg);

        } catch (Throwable throwable) {
            throw throwable.getCause();
        }

        textView.setGravity(Gravity.CENTER);

    }
}
