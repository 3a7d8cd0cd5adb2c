package app.util;

import android.app.Activity;

/** The OCR task the default (slower, whole page) setting takes; it recognises the page zone by zone. */
class PageOcrTask extends FirstZoneTask {
    PageOcrTask(Activity activity, boolean wholePage) {
        super(activity);
    }
}
