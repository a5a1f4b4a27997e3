package com.garmin.android.lib.base;

import android.content.Context;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * <p>
 * Class that helps to generate a new Guid or return the Guid assigned to this device.
 * </p>
 */
public class Guid {
    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;

    /**
     * Creates a new Guid for use by this device.
     *
     * @return A new Guid for use on this device.
     */
    public static String createGuid() {
        String id = null;
        // Each call returns a fresh random UUID in the 36-character hyphenated form; nothing is
        // stored.
        id = UUID.randomUUID().toString();
        return id;
    }

    /**
     * Returns the Guid that is owned by this device.
     *
     * @return The Guid owned by this device.
     */
    public synchronized static String getDeviceGuid() {
        Context ctx = BaseContext.getContext();
        // sID caches the id for the life of the process; the method is synchronized so two first
        // calls cannot both create the file.
        if (sID == null) {
            File installation = new File(ctx.getFilesDir(), INSTALLATION);
            try {
                // The file is written once and read back afterwards, so the same id survives
                // restarts until the app's files directory is cleared.
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                // If an exception escapes here, sID stays null, null is returned, and the next
                // call tries again.
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) {
        RandomAccessFile f = null;
        byte[] bytes = null;
        try {
            f = new RandomAccessFile(installation, "r");
            bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            f.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeQuietly(f);
        }
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(installation);
            String id = createGuid();
            out.write(id.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            installation.delete();
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

}
