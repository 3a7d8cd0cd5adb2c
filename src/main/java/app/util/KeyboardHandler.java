/*
 * Moves a highlight through the activatable views of an activity's window using key codes and
 * passes the selected view to a listener. handleKeyEvent maps keys to the focus and activation
 * methods. Each of those methods first rebuilds the candidate list with getItems, so the list
 * always matches the current view tree. Focus state is held only by the items, through isSelected,
 * activate and deactivate. A single static instance is handed out by getInstance.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KeyboardHandler implements Serializable  {

    protected Activity activity;
    protected Context context;
    protected static KeyboardHandler instance;

    protected static final String TAG = "KeyboardHandler";

    protected SelectionListener2 listener;

    public KeyboardHandler(Context context) {
        super();
        this.context = context;
        this.activity = (Activity) context;

    }

    /**
     * The first call creates a handler for the context. Later calls replace the instance with the
     * activity's last non-configuration instance, and create a new handler when that is null.
     */
    public static KeyboardHandler getInstance(Context context) {
        if (instance == null) {
            instance = new KeyboardHandler(context);
        } else {
            instance = (KeyboardHandler) ((Activity) context)
                    .getLastNonConfigurationInstance();
            if (instance == null)
                instance = new KeyboardHandler(context);
        }
        return instance;
    }

    public void setListener(SelectionListener2 u) {
        listener = u;
    }

    /**
     * Returns true when the key is consumed (back, S, W, enter) and false otherwise, so the caller
     * can pass other keys on.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) throws Throwable {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBack();
                return true;
            case KeyEvent.KEYCODE_S:
                focusNext();
                return true;
            case KeyEvent.KEYCODE_W:
                focusPrevious();
                return true;
            case KeyEvent.KEYCODE_ENTER:
                activateSelected();
                return true;
        }
        return false;
    }


    /**
     * Empty hook for subclasses; back is still reported as consumed.
     */
    protected void onBack() {
    }

    /**
     * Only the first selected item moves. With no item selected the first item is activated, and
     * on an empty list get(0) throws.
     */
    protected void focusNext() throws Throwable {
        List<Highlightable> list = getItems(activity);
        for (Highlightable item : list) {
            if (item.isSelected()) {
                item.deactivate();
                int pos = list.lastIndexOf(item) + 1;
                try {
                    // With three items and index 2 selected, pos is 3, so get throws and the last
                    // item is reactivated.
                    list.get(pos).activate();
                    return;
                } catch (Exception ex) {
                    // past the end: stay on the last item
                }
                list.get(list.size() - 1).activate();
                return;
            }
        }
        list.get(0).activate();
    }

    /**
     * Mirrors focusNext. With no selection the last item is activated.
     */
    protected void focusPrevious() throws Throwable {
        List<Highlightable> list = getItems(activity);
        for (Highlightable item : list) {
            if (item.isSelected()) {
                item.deactivate();
                int pos = list.lastIndexOf(item) - 1;
                try {
                    list.get(pos).activate();
                    return;
                } catch (Exception ex) {
                    // before the start: stay on the first item
                }
                list.get(0).activate();
                return;
            }
        }
        list.get(list.size() - 1).activate();
    }

    /**
     * Only the first selected item is handled. The listener receives the item and its view id, and
     * the log line reads the view's tag.
     */
    protected void activateSelected() throws Throwable {
        List<Highlightable> list = getItems(activity);
        Log.e(TAG, "Enter");
        for (Highlightable item : list) {
            if (item.isSelected()) {
                Log.e(TAG,"Enter: " + ((View)item).getTag().toString());
                if (listener != null) {
                    listener.handle(item, ((View)item).getId());
                }
                break;
            }
        }
    }

    /**
     * Walks the views collected from the window's root view and keeps, in that order, those that
     * are Highlightable and report isActivatable.
     */
    public static List<Highlightable> getItems(Activity activity) throws Throwable  {
        List<Highlightable> items =  new ArrayList<Highlightable>();
        View contentView = activity.getWindow().getDecorView().getRootView();
        List<View> flattenedTree = TouchDispatcher.collectViews(contentView);
        for (View view : flattenedTree) {
            if (view instanceof Highlightable) {
                if (((Highlightable) view).isActivatable()) {
                    items.add((Highlightable) view);
                }
            }
        }
        return items;
    }

}
