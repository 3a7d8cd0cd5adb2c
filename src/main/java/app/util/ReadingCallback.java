package app.util;

public interface ReadingCallback {
    int setOption(int id, TouchImageController.CompletionListener onChange);
    int getOption(int id);
    void setName(String name);
    void setEnabled(boolean enable);
    /**
     * attach, start and stop may throw any Throwable to the caller.
     */
    void attach(TextLayout layout) throws Throwable;
    void start() throws Throwable;
    void stop() throws Throwable;
}
