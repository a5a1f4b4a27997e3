/*
 * Iterates over the files in one directory whose names match a wildcard pattern. open splits a
 * path at its last slash into directory and pattern and lists the matches; callers then read name,
 * size and dates while isValid holds, and advance with increment. The index mFile is -1 when
 * nothing is open or matched.
 */
package com.garmin.android.lib.base.file;

import java.io.File;
import java.io.FileFilter;
import java.security.InvalidParameterException;

import org.apache.commons.io.filefilter.WildcardFileFilter;

public class FoundFileImpl
{
    private int mFile;
    private File mFiles[];
    private final boolean mNotReady = false;
    
    public void Close()
    {
        if (mFile != -1)
        {
            mFile = -1;
        }
    }

    public void open(String filepath)
    {
        mFiles = null;
        mFile = -1;
        if (filepath.isEmpty())
        {
            return;
        }
        
        String fileName = filepath.substring(filepath.lastIndexOf("/") + 1, filepath.length());
        String directory = filepath.substring(0, filepath.lastIndexOf("/") + 1);
        File file = new File(directory);
        if (file.exists()) {
            File[] files = file.listFiles((FileFilter) new WildcardFileFilter(fileName));
            if (files != null && files.length > 0) {
                mFiles = files;
                mFile = 0;
            }
        }
    }

    public boolean isValid() {
        // mFiles is set whenever mFile is not -1, so the first check guards the array access.
        return (mFile != -1) && (mFile < mFiles.length);
    }

    public void increment() {
        // Stepping past the last file leaves mFile equal to the length, so isValid turns false; a
        // further call resets it to -1.
        if(!isValid() || mFile >= mFiles.length) {
            Close();
        } else {
            mFile++;
        }
    }
    
    public String name() {
        if (!isValid()) {
            throw new InvalidParameterException();
        }
        return mFiles[mFile].getName();
    }

    public boolean isDirectory() {
        if(isValid()) {
            return mFiles[mFile].isDirectory();
        }
        return false;
    }
    
    public long size() {
        if(isValid()) {
            return mFiles[mFile].length();
        }
        return 0;
    }

    public double creationDate() {
        // Unfortunately, apparently there is no way to get 
        // the creation date on the Android platform.
        // So we'll settle for modification instead.
        return modificationDate();
    }

    public double modificationDate() {
        if(isValid()) {
            return mFiles[mFile].lastModified();
        }
        return 0.0;
    }

    public boolean isReady() {
        return !mNotReady;
    }  
}
