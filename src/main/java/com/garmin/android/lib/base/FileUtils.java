/*
 * Static file helpers built on java.io, NIO channels and Apache Commons IO: copying streams and
 * files, a copy that backs up and restores the destination on failure, moving and deleting files
 * and directories, walking folders and the asset tree, mirroring an asset folder to disk and
 * pruning files no longer in it, unzipping with a containment check, and reading sizes and free
 * space. The helpers chain: copyFileSafe builds on moveFile, copyFile and removeFile, and
 * removeOldAssetData compares collectAssetPaths with collectFolderFilePaths before calling
 * deleteEmptyFolders. Many helpers report failure as a boolean or a log entry instead of throwing.
 */
package com.garmin.android.lib.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.garmin.android.lib.base.system.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    public static final String TAG = "FileUtils";

    public static boolean isExternalStorageReady() {
        // Check if external storage is available for Read/Write
        boolean isReady = false;
        String state = Environment.getExternalStorageState();

        // Only a read-write mount counts as ready; a read-only mount returns false because nothing
        // can be written.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            //can read or write
            isReady = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            //can't write
        } else {
            //can't read nor write
        }

        return isReady;
    }

    public static String getFileExtension(String filePath) {
        return getFileExtension(new File(filePath));
    }

    /**
     * The extension is taken from the file's URI string, so /sdcard/clip.mp4 gives "mp4" and a
     * name without a dot gives an empty string.
     */
    public static String getFileExtension(File file) {
        return MimeTypeMap.getFileExtensionFromUrl(file.toURI().toString());
    }

    /**
     * Copies until end of stream in 1 KiB blocks; neither stream is flushed or closed, so the
     * caller owns both.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static void copyFile(String sourcePath, String destPath) throws IOException {
        copyFile(new File(sourcePath), new File(destPath));
    }

    public static void copyFile(File sourceFile, File destFile) throws IOException {
        // The destination is created if missing; opening it below truncates any existing content.
        if(!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;
        FileInputStream sourceInput = null;
        FileOutputStream destOutput = null;
        try {
            sourceInput = new FileInputStream(sourceFile);
            source = sourceInput.getChannel();
            destOutput = new FileOutputStream(destFile);
            destination = destOutput.getChannel();
            long count = 0;
            long size = source.size();
            // transfer in chunks of 1 MiB
            while(count < size) {
                count += destination.transferFrom(source, count, 1048576L);
                // Keeps the source read position equal to the destination offset so the next chunk
                // continues where the last ended.
                source.position(count);
            }
        }
        finally {
            // Streams and channels are closed on both success and failure of the copy.
            if(sourceInput != null)
                sourceInput.close();
            if(source != null)
                source.close();
            if(destOutput != null)
                destOutput.close();
            if(destination != null)
                destination.close();
        }
    }

    public static boolean copyFileSafe(String sourcePath, String destPath) throws IOException {
        return copyFileSafe(new File(sourcePath), new File(destPath));
    }

    /**
     * Moves an existing destination aside to the same path plus ".bak", copies, and on an
     * IOException deletes the partial destination and moves the backup back, returning false; e.g.
     * settings.db sits as settings.db.bak for the duration of the copy.
     */
    public static boolean copyFileSafe(File sourceFile, File destFile) throws IOException {
        File backup = null;
        if(destFile.exists()) {
            String backupPath =destFile.getAbsolutePath() + ".bak";
            backup = new File(backupPath);

            // Commons IO moveFile refuses an existing destination, so a stale backup is deleted
            // first.
            if(backup.exists()) {
                backup.delete();
            }

            moveFile(destFile, backup);
        }

        try {
            copyFile(sourceFile, destFile);
        } catch (IOException e) {
            if(backup != null) {
                // The partial copy is removed for the same reason before the backup is moved back.
                if(destFile.exists()) {
                    destFile.delete();
                }

                moveFile(backup, destFile);
            }

            return false;
        } finally {
            // After a successful copy this deletes the backup; after a restore the backup path is
            // already gone, so removeFile does nothing.
            if (backup != null) {
                removeFile(backup);
            }
        }

        return true;
    }

    public static boolean fileExists(String filePath) {
        return fileExists(new File(filePath));
    }

    public static boolean fileExists(File file) {
        // Directories do not count as files.
        return file.exists() && !file.isDirectory();
    }

    public static boolean removeFile(String filePath) {
        return removeFile(new File(filePath));
    }

    public static boolean removeFile(File file) {
        // A missing file counts as removed, so this is true unless an existing file fails to
        // delete.
        return !file.exists() || file.delete();
    }

    public static boolean moveFile(String sourceFilePath, String destFilePath) {
        return moveFile(new File(sourceFilePath), new File(destFilePath));
    }

    public static boolean moveFile(File sourceFile, File destFile) {
        try {
            // An IOException, such as one for an already existing destination, is logged and
            // reported as false.
            org.apache.commons.io.FileUtils.moveFile(sourceFile, destFile);
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "Failed to move file: " + e);
        }

        return false;
    }

    public static boolean directoryExists(String filePath) {
        return directoryExists(new File(filePath));
    }

    /**
     * Renames the directory to its path with the current millisecond time appended and deletes
     * that renamed tree; the second delete covers the case where the rename failed and the tree
     * still sits under the original name. Errors are ignored and success is judged afterwards.
     */
    public static boolean removeDirectory(String filePath) {
        try {
            File path = new File(filePath);
            File to = new File(path.getAbsolutePath()+System.currentTimeMillis());
            path.renameTo(to);
            org.apache.commons.io.FileUtils.deleteDirectory(to);

            org.apache.commons.io.FileUtils.deleteDirectory(new File(filePath));
        } catch (IOException e) {
            //ignore
        }
        File dir = new File(filePath);
        // True when the path is gone or empty; list() returns null when the path is not a listable
        // directory.
        return !dir.exists() || dir.list() == null || dir.list().length == 0;
    }

    public static boolean directoryExists(File dirFile) {
        return dirFile.isDirectory() && dirFile.exists();
    }

    public static String[] enumerateSubFolders(String dirPath) {
        return enumerateSubFolders(new File(dirPath));
    }

    /**
     * Lists absolute paths of the immediate subdirectories only, not recursively; a non-directory
     * gives an empty array.
     */
    public static String[] enumerateSubFolders(File directory) {
        ArrayList<String> folders = new ArrayList<String>();

        if (directory.isDirectory()) {
            for (File file : directory.listFiles()) {
                if (file.isDirectory()){
                    folders.add(file.getAbsolutePath());
                }
            }
        }

        return folders.toArray(new String[folders.size()]);
    }

    public static boolean createDirectory(String dirPath) {
        return createDirectory(new File(dirPath));
    }

    private static boolean createDirectory(File dirFile) {
        // mkdirs returns false when the directory already exists, so isDirectory makes an existing
        // directory count as success.
        return dirFile.mkdirs() || dirFile.isDirectory();
    }

    /**
     * Works bottom-up: children are pruned first so that a parent left empty by that pass is
     * itself deleted, the starting directory included; for empty a/b/c, c, then b, then a are
     * removed.
     */
    public static void deleteEmptyFolders(File directory) {
        if(!directory.isDirectory()) {
            Logger.e(TAG, directory + " is not a directory");
            return;
        }

        // recurse first
        for(File file : directory.listFiles()){
            if(file.isDirectory()) {
                deleteEmptyFolders(file);
            }
        }

        // delete the directory
        if(directory.listFiles().length == 0) {
            directory.delete();
        }
    }

    /**
     * Adds only files, recursing into subdirectories. With rootDir each path is made relative to
     * it, so root /data/files and file /data/files/web/app.js give "web/app.js"; without it
     * absolute paths are stored.
     */
    public static void collectFolderFilePaths(File directory, Collection<String> filePaths, @Nullable File rootDir) {
        for(File file : directory.listFiles()){
            if(file.isDirectory()) {
                collectFolderFilePaths(file, filePaths, rootDir);
            } else if (rootDir != null) {
                filePaths.add(rootDir.toURI().relativize(file.toURI()).getPath());
            } else {
                filePaths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Treats an entry whose own listing is empty as a file and recurses otherwise, joining names
     * with the separator, e.g. "web" and "app.js" give "web/app.js". A failure on one entry is
     * logged and the rest are still visited.
     */
    public static void collectAssetPaths(Context context, String path, Collection<String> assetPaths) {
        try {
            AssetManager assets = context.getAssets();
            String[] filePaths = assets.list(path);

            for (String filePath : filePaths) {
                try {
                    String fullFilePath = path + File.separator + filePath;

                    if (assets.list(fullFilePath).length == 0) {
                        assetPaths.add(fullFilePath);
                    } else {
                        collectAssetPaths(context, fullFilePath, assetPaths);
                    }
                } catch (IOException e) {
                    Logger.e(TAG, "Failed to get asset file list." + e);
                }
            }

        } catch (IOException e) {
            Logger.e(TAG, "Failed to get asset file list." + e);
        }
    }

    /**
     * Mirrors the asset folder at path into dir, creating dir first and giving up with a log entry
     * if that fails; leaf entries are copied by copyAssetFile and folders recurse into a matching
     * subdirectory.
     */
    public static void copyAssetFolder(Context context, String path, File dir) {
        if (!dir.isDirectory()) {

            if (!dir.mkdirs()) {
                Logger.e(TAG, "Cant make dirs to: " + dir);
                return;
            }
        }

        try {
            AssetManager assets = context.getAssets();
            String[] filePaths = assets.list(path);

            for (String filePath : filePaths) {

                try {
                    String fullFilePath = path + File.separator + filePath;

                    if (assets.list(fullFilePath).length == 0) {
                        copyAssetFile(context, fullFilePath, dir + File.separator + filePath);
                    } else {
                        File subDir = new File(dir + File.separator + filePath);
                        subDir.mkdirs();
                        copyAssetFolder(context, fullFilePath, subDir);
                    }
                } catch (IOException e) {
                    Logger.e(TAG, "Failed to get asset file list." + e);
                }
            }

        } catch (IOException e) {
            Logger.e(TAG, "Failed to get asset file list." + e);
        }
    }

    /**
     * Errors are logged instead of thrown. In the finally block the output is flushed before both
     * streams are closed, each step ignoring its own IOException so the next still runs.
     */
    public static void copyAssetFile(Context context, String assetFilePath, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetFilePath);
            out = new FileOutputStream(destPath);
            copyFile(in, out);
        } catch(IOException e) {
            Logger.e(TAG, "Failed to copy asset file: " + e);
        } finally {
            if(out != null) {
                try {
                    out.flush();
                } catch (IOException e) {
                    // ignored
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Deletes files under dir that no longer exist in the asset folder. Both sides are reduced to
     * paths relative to dir's parent, so matching works only when dir's name equals assetPath:
     * with assetPath "web" and dir /data/files/web, a disk file web/old.js is absent from the
     * asset set and is deleted, while web/app.js is kept.
     */
    public static void removeOldAssetData(Context context, String assetPath, File dir) {
        if (!dir.isDirectory()) {
            Logger.e(TAG, dir + " is not a directory");
            return;
        }

        // ensure the asset and destination paths are both lists of relatively addressed paths. This will allow
        // for any difference in root paths between the folders.

        Set<String> fullAssetPaths = new HashSet<String>();
        collectAssetPaths(context, assetPath, fullAssetPaths);

        Set<String> fullFilePaths = new HashSet<String>();
        File rootDir = dir.getParentFile();
        collectFolderFilePaths(dir, fullFilePaths, rootDir);

        // compute the difference between the two lists and remove the relative paths. What is left over
        // will be the files not contained in the asset folder.
        fullFilePaths.removeAll(fullAssetPaths);

        for (String oldFilePath : fullFilePaths) {
            // Relative leftovers are turned back into absolute paths under the same parent used to
            // relativize them.
            String absoluteFilePath = rootDir.getAbsolutePath() + File.separator + oldFilePath;
            File f = new File(absoluteFilePath);
            if (f.exists()) {
                f.delete();
            }
        }

        // Folders emptied by the deletions are pruned, dir included if nothing is left.
        deleteEmptyFolders(dir);
    }

    /**
     * @param zipFilePath The compressed file.
     * @param destPath Where the content of the compressed file shall be placed.
     * @return whether the file could be unzipped
     */
    public static boolean unzipFile(File zipFilePath, File destPath) {
        boolean result = true;
        try {
            FileInputStream fis = new FileInputStream(zipFilePath);
            ZipInputStream is = new ZipInputStream(new BufferedInputStream(fis));
            try {
                ZipEntry ze;
                // Entries are extracted in stream order. Any IOException, including a rejected
                // entry, ends extraction and makes the method return false, with earlier entries
                // left on disk.
                while ((ze = is.getNextEntry()) != null) {
                    try {
                        String filename = ze.getName();
                        File entryFile = new File(destPath, filename);

                        // Rejects names that resolve outside destPath, such as "../x".
                        if (!isWithinDirectory(destPath, entryFile)) {
                            Log.d(TAG, "Erreur de zip");
                            throw new IOException("Zip entry outside of destination: " + filename);
                        }

                        // Need to create directories if not exists, or
                        // it will generate an Exception...
                        if (ze.isDirectory()) {
                            // Directory entries only create their folder; if mkdirs throws, the
                            // entry falls through to the file-writing path.
                            try {
                                entryFile.mkdirs();
                                continue;
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        int count;
                        byte[] buffer = new byte[1024];

                        File parentDir = entryFile.getParentFile();
                        // Parent folders are created because a file entry may arrive without a
                        // preceding directory entry.
                        if (parentDir != null && !parentDir.exists()) {
                            parentDir.mkdirs();
                        }

                        FileOutputStream fout = new FileOutputStream(entryFile);

                        try {
                            // Reads the current entry's data until the stream signals its end,
                            // writing each chunk to the file.
                            while ((count = is.read(buffer)) != -1) {
                                bos.write(buffer, 0, count);

                                fout.write(bos.toByteArray());

                                bos.reset();
                            }
                        } finally {
                            fout.close();
                        }

                    } finally {
                        // closeEntry runs even when writing fails, so the stream is positioned for
                        // the next entry.
                        is.closeEntry();
                    }

                }
            } finally {
                is.close();
            }
        } catch(IOException e) {
            result = false;
            Logger.e(TAG, "Failed to unzip file: " + e);
        }

        return result;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator-terminated
     * prefix stops a sibling such as /data/out2 from passing as inside /data/out.
     */
    private static boolean isWithinDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }

    /**
     * @param zipFilePath The compressed file.
     * @param destPath Where the content of the compressed file shall be placed.
     * @return false if an entry of the compressed file is missing in the destination
     */
    public static boolean verifyZipFile(File zipFilePath, File destPath) {
        // Only existence is checked, not size or content; the first missing entry stops the scan
        // with false, and an unreadable archive also gives false.
        boolean result = true;
        try {
            FileInputStream fis = new FileInputStream(zipFilePath);
            ZipInputStream is = new ZipInputStream(new BufferedInputStream(fis));

            try {
                ZipEntry ze;
                while ((ze = is.getNextEntry()) != null) {
                    String filename = ze.getName();
                    if (!new File(destPath,filename).exists()) {
                        result = false;
                        break;
                    }
                }
            } finally {
                is.close();
            }
        } catch(IOException e) {
            result = false;
            Logger.e(TAG, "Failed to unzip file: " + e);
        }

        return result;
    }

    public static long getFileSize(String path) {
        File file = new File(path);
        // File.length gives 0 for a missing file.
        return file.length();
    }

    public static long getAvailableStorageSpaceAtPath(String dirPath) {
        File file = new File(dirPath);
        // A missing path reports 0 bytes, as does a volume StatFs cannot read.
        if (!file.exists()) {
            return 0;
        }

        try {
            StatFs stat = new StatFs(dirPath);
            if (Build.VERSION.SDK_INT < 18) {
                // Before API 18 free space is block count times block size, widened to long first;
                // 3,000,000 blocks of 4096 bytes is 12,288,000,000, past the int range.
                return stat.getAvailableBlocks() * (long) stat.getBlockSize();
            } else {
                return stat.getAvailableBytes();
            }
        } catch (IllegalArgumentException e) {
            // This condition occurs when the volume doesn't exist
            return 0;
        }
    }

    @Keep
    public static boolean isAbsolute(String path) {
        return new File(path).isAbsolute();
    }
}
