package stubs.shadows;

import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * Stands in for the phone's data partition (a device): the host has no /data, so
 * Environment.getDataDirectory() is a folder of Robolectric's temporary directory, with 4 GB free.
 */
@Implements(Environment.class)
public class ShadowPhoneStorage extends ShadowEnvironment {
    private static final int BLOCKS = 1 << 20; // of 4096 bytes

    @Implementation
    protected static File getDataDirectory() {
        File data = RuntimeEnvironment.getTempDirectory().createIfNotExists("data").toFile();
        ShadowStatFs.registerStats(data, BLOCKS, BLOCKS, BLOCKS);
        return data;
    }
}
