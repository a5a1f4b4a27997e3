package stubs.shadows;

import com.garmin.android.lib.video.RawMovie;
import com.garmin.android.lib.video.RawMovieIntf;
import com.garmin.android.lib.video.SerializeUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the native core's metadata files: a raw movie's record is written to its
 * metadata file and read back into a new raw movie.
 */
@Implements(SerializeUtils.class)
public class ShadowSerializeUtils {

    @Implementation
    protected static void writeRawMovieMetaData(long aRawMovieHandle, String aMovieFilePath) {
        write(NativeRecords.get(aRawMovieHandle), new File(aMovieFilePath));
    }

    @Implementation
    protected static RawMovieIntf readRawMovieMetaDataNative(String aFolderPath) {
        Map<String, Object> record = read(new File(aFolderPath));
        return record == null ? null : NativeRecords.wrap(RawMovie.class, record);
    }

    /** Writes the record's plain values (text and numbers) to the file. */
    public static void write(Map<String, Object> record, File file) {
        HashMap<String, Object> values = new HashMap<>();
        synchronized (record) {
            for (Map.Entry<String, Object> entry : record.entrySet()) {
                if (entry.getValue() instanceof Serializable) {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
        }
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The record written to the file, or null when it can't be read. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> read(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return java.util.Collections.synchronizedMap((Map<String, Object>) in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
