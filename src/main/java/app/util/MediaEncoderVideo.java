/*
 * Encodes raw frames into an H.264 track inside an MP4 file. The constructor configures and starts
 * a MediaCodec encoder and opens a MediaMuxer on the output path. encodeFrame copies one frame
 * into an input buffer, stamps it for 30 frames per second, then drains any ready output into the
 * muxer. The muxer track is added and started on the first format change or output buffer. stop
 * queues end-of-stream, drains until the codec reports it, releases codec and muxer, and tells the
 * listener.
 */
package app.util;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Encodes camera frames (YUV 4:2:0) to an H.264 MP4 file with Android's MediaCodec and MediaMuxer. */
public class MediaEncoderVideo extends VideoEncoder {
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 30;

    private final MediaCodec codec;
    private final MediaMuxer muxer;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private int track = -1;
    private long frames;

    public MediaEncoderVideo(String outputPath, Listener listener, int width, int height) throws IOException {
        super(outputPath, listener);
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        // Bit rate scales with frame area: 640×480 gives 640 * 480 * 4 = 1,228,800 bits per
        // second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // One key frame each second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        listener.onPrepared(this);
    }

    /** Writes what the codec has encoded so far; true while the encoder takes frames. */
    public boolean prepareFrame() {
        drain(false);
        return true;
    }

    public void encodeFrame(ByteBuffer frame) {
        // Waits up to 10,000 microseconds for a free input buffer; if none frees up, the frame is
        // not queued and frames is not advanced.
        int index = codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            frame.rewind();
            int size = Math.min(frame.remaining(), input.remaining());
            // Moving frame's limit makes put copy no more than the input buffer can take.
            frame.limit(frame.position() + size);
            input.put(frame);
            // Presentation time in microseconds from the frame count: frame 45 is stamped 45 *
            // 1,000,000 / 30 = 1,500,000, and frames becomes 46.
            codec.queueInputBuffer(index, 0, size, frames++ * 1000000L / FRAME_RATE, 0);
        }
        drain(false);
    }

    /** Ends the stream, finishes the file and tells the listener. */
    public void stop() {
        int index = codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            // An empty end-of-stream buffer, stamped one frame after the last; drain(true) then
            // waits for the codec to pass that flag out.
            codec.queueInputBuffer(index, 0, 0, frames * 1000000L / FRAME_RATE, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        drain(true);
        codec.stop();
        codec.release();
        // The muxer was started only if a track was added, so only then is it stopped before
        // release.
        if (track >= 0) {
            muxer.stop();
        }
        muxer.release();
        listener.onStopped(this);
    }

    private void drain(boolean toEnd) {
        while (true) {
            // With toEnd each poll blocks up to 10 ms; otherwise it returns at once when no output
            // is ready.
            int index = codec.dequeueOutputBuffer(info, toEnd ? 10000 : 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                // Handles an output buffer that arrives before any format-change code, so the
                // muxer is started before the first write.
                if (track < 0) {
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                }
                // Codec-config buffers carry setup data already given to addTrack through the
                // output format, so only non-empty media samples are written.
                if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    muxer.writeSampleData(track, codec.getOutputBuffer(index), info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (index != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                return;
            }
        }
    }
}
