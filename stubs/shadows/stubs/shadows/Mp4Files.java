package stubs.shadows;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleConsumer;

/**
 * Stands in for the native core's video engine on MP4 files, through isoparser: reads a movie's
 * length (from a file or from the bytes the camera sends) and writes the part of a movie between
 * two times to a new file.
 */
final class Mp4Files {

    private Mp4Files() {
    }

    /** The movie's length in seconds; 0 when the file is missing or no MP4. */
    static double duration(String path) {
        if (path == null || !new File(path).isFile()) {
            return 0;
        }
        try {
            return duration(new FileDataSourceImpl(path));
        } catch (IOException e) {
            return 0;
        }
    }

    /** The length in seconds of the movie the data holds; 0 when it is no MP4. */
    static double duration(DataSource data) {
        try (IsoFile file = new IsoFile(data)) {
            MovieHeaderBox header = file.getMovieBox().getMovieHeaderBox();
            return (double) header.getDuration() / header.getTimescale();
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /**
     * Writes the movie from start (moved back to the key frame before it) to end seconds into
     * target, telling progress from 0 to 1 as it writes. An interrupt stops it with an
     * IOException; an exception the progress consumer throws stops it too.
     */
    static void trim(String source, String target, double start, double end, DoubleConsumer progress) throws IOException {
        Movie movie = MovieCreator.build(source);
        List<Track> tracks = movie.getTracks();
        movie.setTracks(new ArrayList<>());
        for (Track track : tracks) {
            if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                start = keyFrameBefore(track, start);
            }
        }
        for (Track track : tracks) {
            long[] durations = track.getSampleDurations();
            double timescale = track.getTrackMetaData().getTimescale();
            int from = -1;
            int to = durations.length;
            double time = 0;
            for (int i = 0; i < durations.length; i++) {
                if (from < 0 && time >= start) {
                    from = i;
                }
                if (time >= end) {
                    to = i;
                    break;
                }
                time += durations[i] / timescale;
            }
            movie.addTrack(new CroppedTrack(track, Math.max(from, 0), to));
        }
        Container container = new DefaultMp4Builder().build(movie);
        long total = 0;
        for (Box box : container.getBoxes()) {
            total += box.getSize();
        }
        final long size = total;
        new File(target).getParentFile().mkdirs();
        try (FileChannel file = new FileOutputStream(target).getChannel()) {
            container.writeContainer(new WritableByteChannel() {
                @Override
                public int write(ByteBuffer src) throws IOException {
                    if (Thread.interrupted()) {
                        throw new IOException("export cancelled");
                    }
                    int written = file.write(src);
                    progress.accept((double) file.position() / size);
                    return written;
                }

                @Override
                public boolean isOpen() {
                    return file.isOpen();
                }

                @Override
                public void close() throws IOException {
                    file.close();
                }
            });
        }
    }

    private static double keyFrameBefore(Track track, double time) {
        long[] durations = track.getSampleDurations();
        long[] sync = track.getSyncSamples();
        double timescale = track.getTrackMetaData().getTimescale();
        double at = 0;
        double keyFrame = 0;
        for (int i = 0, s = 0; i < durations.length && at <= time; i++) {
            if (s < sync.length && sync[s] == i + 1) {
                keyFrame = at;
                s++;
            }
            at += durations[i] / timescale;
        }
        return keyFrame;
    }
}
