/*
 * Copies the audio and video samples of a source file between two times into a new MP4, using
 * MediaExtractor and MediaMuxer. Tracks are registered with the muxer before it starts. The
 * extractor then seeks once and samples are copied in file order until one passes the end time,
 * with sample times shifted so the output starts at zero. The extractor and the muxer are released
 * in every outcome, and any failure returns false.
 */
package com.hd.patrolsdk.utils.camera;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频剪辑: copies the part of a video between two times (seconds) into a new mp4, without
 * re-encoding; the cut starts at the key frame at or before the start time.
 */
public class VideoUtils {

    /** @return true when the cut file was written */
    public static boolean cutVideo(String srcPath, String destPath, double startSeconds, double endSeconds) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            Map<Integer, Integer> trackMap = new HashMap<>();
            // The sample buffer starts at 1 MiB and grows to the largest max input size a chosen
            // track declares, so readSampleData has room for any sample.
            int maxSize = 1024 * 1024;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only audio and video tracks are selected and added; any other track is never
                // read.
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    // Maps the extractor's track index to the muxer's track index; every addTrack
                    // must come before muxer.start.
                    trackMap.put(i, muxer.addTrack(format));
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        maxSize = Math.max(maxSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            // With no audio or video track there is nothing to cut, so this returns false before
            // the muxer is started.
            if (trackMap.isEmpty()) return false;
            // Seconds become microseconds, truncated: 1.5 becomes 1,500,000.
            long startUs = (long) (startSeconds * 1000000);
            long endUs = (long) (endSeconds * 1000000);
            // Starts at the key frame at or before the start time, so the first video frame can be
            // decoded; the cut may therefore begin earlier than asked.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(maxSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) break;
                long time = extractor.getSampleTime();
                // Samples come interleaved across tracks, so the first sample of any track past
                // the end time ends the copy for all of them.
                if (time > endUs) break;
                if (firstUs < 0) firstUs = time;
                Integer track = trackMap.get(extractor.getSampleTrackIndex());
                if (track != null) {
                    info.offset = 0;
                    info.size = size;
                    // Example: asked to start at 12.5 s with the previous key frame at 10 s,
                    // firstUs is 10,000,000, and a sample at 12,500,000 is written at 2,500,000.
                    info.presentationTimeUs = time - firstUs;
                    // The key-frame mark is carried over from the source sample.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            // Any failure returns false, whether it is a bad source, an unwritable destination or
            // a muxer error.
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    // Any exception from release is ignored, so the result already chosen stands.
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
