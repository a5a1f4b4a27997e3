/*
 * Writes three five-byte samples through Muxer to a temp file and checks that the file holds
 * exactly their bytes. It then registers that file as one AVC track with Robolectric's
 * MediaExtractor and adds a decoder that copies input to output, so VideoSeekableSource and
 * VideoDemuxer can open the path. The source is checked for its trimmed end time and for clamped
 * seeks, and the demuxer for its mime type and a single sample.
 */
package com.garmin.android.lib.video.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/**
 * The codec helpers as far as Robolectric's MediaMuxer, MediaExtractor and MediaCodec go
 * (the GL surfaces need EGL, which it lacks): a clip written through Muxer is opened as a
 * VideoSeekableSource and its samples are read back through VideoDemuxer.
 */
@RunWith(RobolectricTestRunner.class)
public class CodecTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void clipWrittenByMuxerIsDemuxedAndSeekedWithinTheClip() throws Exception {
        File clip = tmp.newFile("clip.mp4");
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48);
        format.setLong(MediaFormat.KEY_DURATION, 3_000_000L);
        Muxer muxer = new Muxer(clip.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4, 0, 0, 0);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        muxer.writeVideoData(ByteBuffer.wrap(new byte[] {9, 9}), new MediaCodec.BufferInfo()); // dropped: no track yet
        muxer.setVideoTrack(format);
        for (int frame = 0; frame < 3; frame++) {
            byte[] sample = {0, 0, 0, 4, (byte) frame}; // an MP4 box too short to parse: MetaDataInsert gives up
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Presentation times 0, 1 and 2 s, given in microseconds.
            info.set(0, sample.length, frame * 1_000_000L, 0);
            muxer.writeVideoData(ByteBuffer.wrap(sample), info);
            written.write(sample);
        }
        muxer.finish();
        // Robolectric's muxer output is the plain concatenation of the samples, 15 bytes.
        assertArrayEquals(written.toByteArray(), Files.readAllBytes(clip.toPath()));

        // The whole file is registered as one sample, so the demuxer returns all 15 bytes at once.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()), format, Files.readAllBytes(clip.toPath()));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
        // A window from 0.5 s to 2.5 s gives end time 2.0 relative to its start; seeks clamp to
        // it, so 5 gives 2.0 and -1 gives 0.0.
        VideoSeekableSource source = new VideoSeekableSource(clip.getPath(), 0.5, 2.5, null, null);
        assertEquals(2.0, source.getEndTime(), 1e-9);
        assertEquals(0.0, source.getCurrentTime(), 1e-9);  // it opens at the clip's start
        source.seek(5);
        assertEquals(2.0, source.getCurrentTime(), 1e-9);
        source.seek(-1);
        assertEquals(0.0, source.getCurrentTime(), 1e-9);
        source.close();

        VideoDemuxer demuxer = new VideoDemuxer(clip.getPath());
        assertEquals(MediaFormat.MIMETYPE_VIDEO_AVC, demuxer.getVideoMimeType());
        ByteBuffer buffer = ByteBuffer.allocate(64);
        int size = demuxer.nextSample(buffer);
        assertEquals(15, size);
        assertArrayEquals(written.toByteArray(), java.util.Arrays.copyOf(buffer.array(), size));
        // After the single sample, -1 marks the end of the track.
        assertEquals(-1, demuxer.nextSample(buffer));
        demuxer.close();
    }
}
