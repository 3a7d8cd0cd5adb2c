/*
 * Walks a tree of SectionNode menu entries, showing the children of the current node in a
 * PageNavigator and turning selection codes into navigation. The navigator gets this object as
 * both its event and selection listener, so its codes come back through handle. Reserved codes
 * move up or page, and any other code picks the child whose content.quality equals it. Picking a
 * node with children descends and rebuilds the view, while picking a leaf, or moving up from the
 * root, passes the code to the command listener.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ShowToast")
public class MenuNavigator extends BasePresenter implements Serializable, SelectionListener, SelectionListener2 {
    
    private static final String TAG = null;
    protected Activity activity;
    protected SectionNode currentNode;
    IndexedItemListener itemClickListener;
    ResultListener itemSelectionListener;
    SelectionListener2 commandListener;
    PageNavigator menuView;
    SelectionListener selectionListener = null;
    ViewState settings;
    ItemSelectedListener updateListener;

    /**
     * Settings come from MercurySettingsStore for this activity, and rebuildMenu reloads them on
     * every call.
     */
    public MenuNavigator(Activity activity, ViewState settings) {
        this.activity = activity;
        this.settings = MercurySettingsStore.loadSettings(this.activity);
    }

    /**
     * Needs currentNode set first, as showNode does. A node whose children list is null is treated
     * as a command: its quality goes to commandListener and no view is built. Otherwise a new
     * PageNavigator is created on each call and loaded with the children's contents in list order.
     */
    public void rebuildMenu(Activity activity) {
        try {
            this.activity = activity;
            this.settings = MercurySettingsStore.loadSettings(this.activity);
            if (currentNode.children == null) {
                commandListener.handle(null, currentNode.content.quality);
                return;
            }
            List<OcrOptions> gridItems = new ArrayList<>();
            for (SectionNode menuNode : currentNode.children) {
                gridItems.add(menuNode.content);
            }
            menuView = new PageNavigator(this.activity);
            menuView.setEventListener(this);
            menuView.setSelectionListener(this);
            menuView.load(currentNode.content.sourcePath, gridItems, this.settings, true, true, true);
            if (updateListener != null) {
                updateListener.onRebuildFinished();
            }
        } catch (Throwable t) {
            // rethrow never returns; the throw keyword only tells the compiler that this path
            // ends, and the original throwable escapes undeclared.
            throw rethrow(t);
        }
    }

    public void setUpdateListener(ItemSelectedListener updateListener) {
        this.updateListener = updateListener;
    }

    public void showNode(SectionNode menuNode) {
        this.currentNode = menuNode;
        rebuildMenu(activity);
    }

    public void setItemSelectionListener(ResultListener itemSelectionListener) {
        this.itemSelectionListener = itemSelectionListener;
    }

    public void setItemClickListener(IndexedItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setCommandListener(SelectionListener2 commandListener) {
        this.commandListener = commandListener;
    }

    @Override
    public void handle(Object source, int code) throws Throwable {
        switch (code) {
            case 1212:
                navigateUp(code);
                return;
            case 1321:
                previousPage();
                return;
            case 1322:
                nextPage();
                return;
            default:
                selectItem(code);
                return;
        }
    }

    @Override
    public void selectionFinished(View view) throws Throwable {
        if (selectionListener != null)
            selectionListener.selectionFinished(view);
    }

    /**
     * At the root nothing moves, and the code is handed to commandListener if one is set.
     */
    public void navigateUp(int code) throws Throwable {
        if (currentNode.parent != null) {
            currentNode = currentNode.parent;
            rebuildMenu(activity);
            Log.e(TAG, "Traverse up");
        } else {
            if (commandListener != null) {
                commandListener.handle(null, code);
            }

            Log.e(TAG, "Do nothing");
        }
    }

    @SuppressLint("ShowToast")
    public void selectItem(int key) throws Throwable {
        // The list is read once when the loop starts, so descending mid-loop still finishes
        // checking the old node's children, and every child with a matching quality is handled,
        // not just the first.
        for (SectionNode menuNode : currentNode.children) {
            if (key == menuNode.content.quality) {
                // Listeners hear about the choice before navigation, receiving the chosen node and
                // the node it was chosen from.
                if (itemSelectionListener != null)
                    itemSelectionListener.onItemsChanged(menuNode, currentNode);

                if (menuNode.content.sourcePath.equals("Recently Viewed") && itemSelectionListener != null) {
                    itemSelectionListener.onItemChanged(menuNode);
                }

                // A node with children becomes current and is redrawn; a leaf goes to
                // commandListener and then to itemClickListener along with the key.
                if (menuNode.children.size() > 0) {
                    currentNode = menuNode;
                    rebuildMenu(activity);
                } else {
                    if (commandListener != null)
                        commandListener.handle(null, key);

                    if (itemClickListener != null)
                        itemClickListener.onIndexedItem(key, menuNode);
                }
            }
        }
    }

    /**
     * Does nothing until rebuildMenu has created a navigator.
     */
    public void nextPage() throws Throwable {
        if (menuView != null)
            menuView.nextPage();
    }

    public void previousPage() throws Throwable {
        if (menuView != null)
            menuView.previousPage();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call, and after erasure the cast is not
        // checked, so the original throwable, checked or not, propagates unchanged.
        throw (T) thrown;
    }
}
