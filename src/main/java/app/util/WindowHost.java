package app.util;

/** Owns a remote client that lives while its view is attached to a window. */
public interface WindowHost {
    /**
     * Call createRemoteClient once the view is attached, and destroy when it leaves the window.
     */
    void createRemoteClient();

    void destroy();
}
