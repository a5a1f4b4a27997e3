/*
 * Mutable holder for one share-history row: key, upload time, image path, auto-share flag, account
 * type and upload result. ShareHistoryItemAdapter reads it through the getters to fill a list row.
 */
package com.garmin.android.apps.connectedcam.main;

public class ShareHistoryItem {
    private int mPrimaryKey;
    private long mUploadTime;
    private String mImgPath;
    private boolean mIsAutoshare;
    private int mAutoShareAccount;
    private boolean mIsUploadSuccess;

    public ShareHistoryItem() {
    }

    /**
     * The parameter order puts IsUploadSuccess before AutoShareAccount, the same order as
     * getInsertContentValue's isShareSuccess and accountType, even though the fields are assigned
     * in a different order.
     */
    public ShareHistoryItem( int PrimaryKey, long UploadTime, String ImgPath, boolean IsAutoshare, boolean IsUploadSuccess, int AutoShareAccount) {
        this.mPrimaryKey = PrimaryKey;
        this.mUploadTime = UploadTime;
        this.mImgPath = ImgPath;
        this.mIsAutoshare = IsAutoshare;
        this.mAutoShareAccount = AutoShareAccount;
        this.mIsUploadSuccess = IsUploadSuccess;
    }

    public int getPrimaryKey() {
        return mPrimaryKey;
    }

    public void setPrimaryKey(int PrimaryKey) {
        this.mPrimaryKey = PrimaryKey;
    }

    public long getUploadTime() {
        return mUploadTime;
    }

    public void setUploadTime(long UploadTime) {
        this.mUploadTime = UploadTime;
    }

    public String getImgPath() {
        return mImgPath;
    }

    public void setImgPath(String ImgPath) {
        this.mImgPath = ImgPath;
    }

    public boolean getIsAutoShare() {
        return mIsAutoshare;
    }

    public void setIsAutoShare(boolean IsAutoshare) {
        this.mIsAutoshare = IsAutoshare;
    }

    public int getAutoShareAccount() {
        return mAutoShareAccount;
    }

    public void setAutoShareAccount(int AutoShareAccount) {
        this.mAutoShareAccount = AutoShareAccount;
    }

    public boolean getIsUploadSuccess() {
        return mIsUploadSuccess;
    }

    /**
     * This overload of setUploadTime takes a boolean and sets the upload-success flag that
     * getIsUploadSuccess returns. The long overload sets the time.
     */
    public void setUploadTime(boolean IsUploadSuccess) {
        this.mIsUploadSuccess = IsUploadSuccess;
    }
}
