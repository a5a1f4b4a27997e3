/*
 * Rewrites a finished MP4 in place and stamps it with metadata. writeMetadata() first runs
 * rewriteMp4Track(), which rebuilds the file keeping only tracks with a positive duration. It then
 * parses the result and moves or creates the udta box at the front of moov. Next it fills the ilst
 * entries for name, genre and album with the file name, the coordinates and a shifted creation
 * time, and sets the creation time in mvhd. When moov precedes mdat, the growth of udta shifts the
 * media data, so every chunk offset is raised by that growth before the tree is written to a
 * temporary file that replaces the original.
 */
package com.garmin.android.lib.video.codec;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.ChunkOffset64BitBox;
import com.coremedia.iso.boxes.ChunkOffsetBox;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.HandlerBox;
import com.coremedia.iso.boxes.MetaBox;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.StaticChunkOffsetBox;
import com.coremedia.iso.boxes.UserDataBox;
import com.coremedia.iso.boxes.apple.AppleItemListBox;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.boxes.apple.AppleAlbumBox;
import com.googlecode.mp4parser.boxes.apple.AppleGenreBox;
import com.googlecode.mp4parser.boxes.apple.AppleNameBox;
import com.googlecode.mp4parser.util.Path;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;

@SuppressWarnings ("FieldCanBeLocal")
public class MetaDataInsert
{
    // trak has no index, so the path matches the stco box of every track; the co64 path below
    // covers tracks that use 64-bit offsets.
    private static final String CHUNK_OFFSET_BOX = "/moov[0]/trak/mdia[0]/minf[0]/stbl[0]/stco[0]";
    private static final String CHUNK_OFFSET_BOX_64_BIT = "/moov[0]/trak/mdia[0]/minf[0]/stbl[0]/co64[0]";

    private static final String TEMP_FILE_EXTENSION = ".temp";

    /**
     * Check if offsets need correction. This is depending on where the mdat box is located.
     *
     * @param isoFile the file to check
     *
     * @return true if the moov box is in front of the mdat box, otherwise false
     */
    private static boolean needsOffsetCorrection(IsoFile isoFile)
    {
        if (Path.getPaths(isoFile, "mdat").size() > 1)
        {
            throw new RuntimeException("There might be the weird case that a file has two mdats. One before moov and one after moov. That would need special handling therefore I just throw an exception here. ");
        }
        if (Path.getPaths(isoFile, "moof").size() > 0)
        {
            throw new RuntimeException("Fragmented MP4 files need correction, too. (But I would need to look where)");
        }
        // Scans the top-level boxes in file order, and whichever of mdat or moov comes first
        // decides the result; a file with neither reaches the throw below.
        for (Box box : isoFile.getBoxes())
        {
            if ("mdat".equals(box.getType()))
            {
                return false;
            }
            if ("moov".equals(box.getType()))
            {
                return true;
            }
        }
        throw new RuntimeException("Hmmm - shouldn't happen");
    }

    // Builds a new movie from the tracks with a positive duration and writes it beside the
    // original with the .temp suffix. It then deletes the original and renames the copy over it.
    // Failures are printed and not rethrown, so writeMetadata carries on with whatever file is
    // then at the path.
    public void rewriteMp4Track(String filePath)
    {
        Movie movie = null;
        File file = new File(filePath);
        FileDataSourceImpl dataSource = null;
        FileOutputStream fos = null;
        try
        {
            dataSource = new FileDataSourceImpl(file);
            movie = MovieCreator.build(dataSource);

            Movie outMovie = new Movie();
            for (Track t : movie.getTracks())
            {
                if (t.getDuration() > 0)
                {
                    outMovie.addTrack(t);
                }
            }

            fos = new FileOutputStream(filePath + TEMP_FILE_EXTENSION);

            Container out = new DefaultMp4Builder().build(outMovie);

            WritableByteChannel fc = fos.getChannel();
            out.writeContainer(fc);

            file.delete();

            // move back to the original filename
            File tmpFile = new File(filePath + TEMP_FILE_EXTENSION);
            tmpFile.renameTo(new File(filePath));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            IOUtils.closeQuietly(fos);
            // Both are closed whether or not the rebuild succeeded; closeQuietly ignores nulls and
            // any errors from close.
            IOUtils.closeQuietly(dataSource);
        }

    }

    // creation_time is in seconds, and latitude and longitude are stored as text. Throws if the
    // rebuilt file is missing or cannot be written.
    public void writeMetadata(String path, double creation_time, double latitude, double longitude) throws IOException
    {
        rewriteMp4Track(path);
        File file = new File(path);
        if (!file.exists())
        {
            throw new FileNotFoundException("File " + path + " not exists");
        }
        if (!file.canWrite())
        {
            throw new IllegalStateException("No write permissions to file " + path);
        }
        IsoFile isoFile = new IsoFile(new FileDataSourceImpl(path));
        // If there is no moov box, get(0) throws IndexOutOfBoundsException.
        MovieBox movieBox = (MovieBox) isoFile.getBoxes(MovieBox.class).get(0);
        long moovSize = movieBox.getSize();
        long moovoffset = movieBox.getOffset();
        UserDataBox userDataBox = (UserDataBox) Path.getPath(isoFile, "/moov/udta");
        // Recorded so that the later size difference covers both cases: an existing udta that
        // grows, and a new one, which counts from 0.
        long udtaSizeBefore = 0;
        if (userDataBox != null)
        {
            udtaSizeBefore = userDataBox.getSize();
        }
        else
        {
            userDataBox = new UserDataBox();
        }
        // udta is placed as the first box inside the moov
        List<Box> moovBoxes = new ArrayList<Box>();
        moovBoxes.add(userDataBox);
        for (Box box : movieBox.getBoxes())
        {
            if (!(box instanceof UserDataBox))
            {
                moovBoxes.add(box);
            }
        }

        // setBoxes replaces moov's children, so a newly created udta joins the tree here, before
        // anything is added to it.
        movieBox.setBoxes(moovBoxes);

        MetaBox metaBox = (MetaBox) Path.getPath(userDataBox, "meta");
        if (metaBox == null)
        {
            metaBox = new MetaBox();
            HandlerBox hdlr = new HandlerBox();
            // The handler type mdir marks the meta box as holding an item list.
            hdlr.setHandlerType("mdir");
            metaBox.addBox(hdlr);
            userDataBox.addBox(metaBox);
        }

        AppleItemListBox ilst = (AppleItemListBox) Path.getPath(metaBox, "ilst");
        if (ilst == null)
        {
            ilst = new AppleItemListBox();
            metaBox.addBox(ilst);
        }

        // Each of the three entries is looked up and reused if present, otherwise created; it is
        // then given country and language 0 and a new value, and added to ilst.
        AppleNameBox name = (AppleNameBox) Path.getPath(ilst, "©nam");
        if (name == null)
        {
            name = new AppleNameBox();
        }
        name.setDataCountry(0);
        name.setDataLanguage(0);
        name.setValue(file.getName() + " Edited By ConnectedCam app");
        ilst.addBox(name);

        AppleGenreBox gen = (AppleGenreBox) Path.getPath(ilst, "©gen");
        if (gen == null)
        {
            gen = new AppleGenreBox();
        }
        gen.setDataCountry(0);
        gen.setDataLanguage(0);
        // Locale.US keeps a period as the decimal separator, and %f prints six decimals, so 47.5
        // and -122.25 become 47.500000,-122.250000.
        gen.setValue(String.format(Locale.US, "%f,%f", latitude, longitude));
        ilst.addBox(gen);

        // Seconds become milliseconds, with any fraction truncated. Then both the default zone's
        // raw offset and its DST savings are added. In a zone with a one-hour offset and one hour
        // of DST savings, 1000.7 gives 1,000,000 + 3,600,000 + 3,600,000 = 8,200,000 ms.
        Date creation_date = new Date(((long) creation_time) * 1000 + TimeZone.getDefault().getRawOffset() + TimeZone.getDefault().getDSTSavings());

        AppleAlbumBox alb = (AppleAlbumBox) Path.getPath(ilst, "©alb");
        if (alb == null)
        {
            alb = new AppleAlbumBox();
        }
        alb.setDataCountry(0);
        alb.setDataLanguage(0);
        // Stored as whole seconds of that shifted time, so the example above writes 8200.
        alb.setValue(String.format(Locale.US, "%d", creation_date.getTime() / 1000));
        ilst.addBox(alb);

        // mvhd receives the same shifted date.
        MovieHeaderBox mvhd = (MovieHeaderBox) Path.getPath(isoFile, "/moov/mvhd");
        if (mvhd != null)
        {
            mvhd.setCreationTime(creation_date);
        }

        long udtaSizeAfter = 0;
        if (userDataBox != null)
        {
            udtaSizeAfter = userDataBox.getSize();
        }

        // Growing udta moves the media data only when moov comes before mdat. Stored chunk offsets
        // are absolute positions in the file, so all of them are raised by the growth. For
        // example, a new udta of 120 bytes with none before gives a delta of 120.
        if (needsOffsetCorrection(isoFile))
        {
            long delta = udtaSizeAfter - udtaSizeBefore;
            correctChunkOffsets(isoFile, delta, CHUNK_OFFSET_BOX);
            correctChunkOffsets(isoFile, delta, CHUNK_OFFSET_BOX_64_BIT);
        }

        FileOutputStream fStream = null;
        try
        {
            fStream = new FileOutputStream(path + TEMP_FILE_EXTENSION);
            FileChannel fc = fStream.getChannel();
            // getBox writes the whole modified box tree to the temporary file.
            isoFile.getBox(fc);

        }
        finally
        {
            // The IsoFile is closed before the original is deleted and replaced below.
            closeQuietly(isoFile);
            IOUtils.closeQuietly(fStream);
        }

        file.delete();

        // move back to the original filename
        File tmpFile = new File(path + TEMP_FILE_EXTENSION);
        tmpFile.renameTo(new File(path));
    }

    // For each matched box, this replaces it in its parent with a new box of the same kind
    // carrying the offsets plus the correction. The new box is added last among the parent's
    // children, not at the original position.
    private static void correctChunkOffsets(IsoFile mp4File, final long correction, String boxToCorrect)
    {

        List<Box> chunkOffsetBoxes = Path.getPaths(mp4File, boxToCorrect);
        for (Box chunkOffsetBox1 : chunkOffsetBoxes)
        {
            Container co = chunkOffsetBox1.getParent();
            LinkedList<Box> boxes = new LinkedList<Box>(co.getBoxes());
            // drop the original box; a corrected copy is added below
            boxes.remove(chunkOffsetBox1);
            long[] chunkOffsets = null;
            if (boxToCorrect.equals(CHUNK_OFFSET_BOX))
            {
                StaticChunkOffsetBox chunkOffsetBox = (StaticChunkOffsetBox) chunkOffsetBox1;
                chunkOffsets = chunkOffsetBox.getChunkOffsets();
            }
            else
            {
                ChunkOffset64BitBox chunkOffsetBox = (ChunkOffset64BitBox) chunkOffsetBox1;
                chunkOffsets = chunkOffsetBox.getChunkOffsets();
            }
            for (int j = 0; j < chunkOffsets.length; j++)
            {
                chunkOffsets[j] += correction;
            }
            ChunkOffsetBox tmp = null;
            if (boxToCorrect.equals(CHUNK_OFFSET_BOX))
            {
                tmp = new StaticChunkOffsetBox();
            }
            else
            {
                tmp = new ChunkOffset64BitBox();
            }
            tmp.setChunkOffsets(chunkOffsets);
            boxes.add(tmp);
            chunkOffsetBox1.getParent().setBoxes(boxes);

        }
    }

    // Ignores a null argument and any IOException from close().
    public static void closeQuietly(IsoFile closeable)
    {
        try
        {
            if (closeable != null)
            {
                closeable.close();
            }
        }
        catch (IOException ioe)
        {
            // ignore
        }
    }
}
