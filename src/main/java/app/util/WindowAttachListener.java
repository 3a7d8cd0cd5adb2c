/*
 * Ties the owner to its view's window: attaching creates the owner's remote client, and detaching
 * destroys the owner.
 */
package app.util;

import android.view.ViewTreeObserver;

class WindowAttachListener implements ViewTreeObserver.OnWindowAttachListener {
    final WindowHost owner;

    WindowAttachListener(WindowHost owner) {
        this.owner = owner;
    }

    @Override
    public void onWindowAttached() {
        owner.createRemoteClient();
    }

    @Override
    public void onWindowDetached() {
        owner.destroy();
    }
}
