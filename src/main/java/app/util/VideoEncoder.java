package app.util;

/** Encodes a video into a file and tells its listener when it is ready and when it has stopped. */
public abstract class VideoEncoder {
    public interface Listener {
        void onPrepared(VideoEncoder encoder);

        void onStopped(VideoEncoder encoder);
    }

    protected final String outputPath;
    protected final Listener listener;

    /**
     * Both are final, so the output path is known from construction and can be read while
     * recording is still under way.
     */
    protected VideoEncoder(String outputPath, Listener listener) {
        this.outputPath = outputPath;
        this.listener = listener;
    }

    public String getOutputPath() {
        return outputPath;
    }
}
