package app.util;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A reading screen on the accessible layout: a heading row with the up control (id 1212) and the
 * title (id 1211), then a content container. Sizes follow the stored text size: a row is textSize
 * pixels high, and the content takes the fraction width of the screen height (scale), the
 * navigation row the fraction height; a dialog takes height and scale in pixels instead.
 */
public class BaseReadingLayout extends AccessibleLayout {
    /**
     * Static, so a change applies to every layout.
     */
    protected static double width = 0.7;
    protected double height = 0.15;
    protected double scale;
    protected double density;
    protected double textScale = 0.5;
    protected int margin = 2;
    protected int textColor;
    protected int screenWidth;
    protected int screenHeight;
    protected int navButtonWidth;
    protected String title;
    protected LinearLayout container;
    protected LinearLayout contentLayout;
    protected TextView titleView;
    protected TextView textView;

    public BaseReadingLayout(Context context, String text, String title, ViewState state, boolean speak) throws Throwable {
        super(context, state);
        this.title = title;
        textColor = state.textColor;
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        scale = screenHeight;
        density = state.textSize;
        navButtonWidth = screenWidth;

        LinearLayout heading = new LinearLayout(context);
        // The heading takes 1 - 0.7 - 0.15 = 0.15 of the screen height, truncated. On a 1920 px
        // screen that is 288 px.
        heading.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) ((1 - width - height) * scale)));
        NavButton up = new NavButton(context);
        up.setId(1212);
        up.setTag("Up");
        up.setImageResource(R.drawable.raltedex_arrow_left);
        up.setBackgroundColor(backgroundColor);
        // The up control is a fifth of the screen width, e.g. 216 px on a 1080 px wide screen.
        up.setLayoutParams(new LayoutParams((int) (navButtonWidth * 0.2), LayoutParams.MATCH_PARENT));
        // titleView and textView are the same view.
        titleView = textView = new TextView(context);
        titleView.setId(1211);
        titleView.setText(title);
        titleView.setTag(title);
        titleView.setTextColor(textColor);
        // Title text is half the stored text size, in pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (density * textScale));
        heading.addView(up);
        heading.addView(titleView);
        addView(heading);

        // This runs after the heading is sized, so the heading keeps the screen-height fractions.
        // On a 1920 px screen a dialog's height becomes 1344.
        if (this instanceof DialogBase) {
            // A dialog sizes its list and controls rows from height in pixels (the content's
            // height), and its text as textScale of scale, a row of the stored text size.
            height = (int) (width * screenHeight);
            scale = density;
        }

        // container and contentLayout are the same layout.
        container = contentLayout = new LinearLayout(context);
        container.setOrientation(VERTICAL);
        addView(container);
        if (speak) {
            announceText(title);
        }
    }
}
