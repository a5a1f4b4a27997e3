/*
 * Holds six camera fields that are set once in the constructor and exposed through getters, and
 * splits the integer firmware version into major and minor parts. Equality and hashing both cover
 * all six fields, so two descriptors built from the same values compare equal and can serve as map
 * or set keys.
 */
package com.garmin.android.lib.camera;

/**
 * Basic camera information that's persisted, and does not change.
 */

public class CameraDescriptor {
	private final String mId;
	private final String mWifiSSID;
	private final String mName, mIp;
	/**
	 * Packs major and minor version as major*100+minor, so 1234 means major 12, minor 34.
	 */
	private final int mFirmwareVersion;
	private final String mPartNumber;
	
	public CameraDescriptor(final String id, final String wifiSSID, final String name, final String ip, final int firmwareVersion, final String partNumber)
	{
		mId = id;
		mWifiSSID = wifiSSID;
		mName = name;
		mIp = ip;
		mFirmwareVersion = firmwareVersion;
		mPartNumber = partNumber;
	}
	
	public String getName()
	{
		return mName;
	}
	
	public String getId() {
		return mId;
	}

	public String getIp() {
		return mIp;
	}

	public int getFirmwareVersion()
	{
		return mFirmwareVersion;
	}

	public int getMajorFirmwareVersion()
	{
		// Integer division drops the last two digits: 1234 / 100 = 12.
		return mFirmwareVersion / 100;
	}

	public int getMinorFirmwareVersion()
	{
		// Keeps only the last two digits: 1234 % 100 = 34, so a minor part above 99 cannot be
		// encoded.
		return mFirmwareVersion % 100;
	}

	public String getWifiSSID() {
		return mWifiSSID;
	}

	public String getPartNumber()
	{
		return mPartNumber;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Requires an exact class match, so a subclass instance never equals a base-class
		// instance.
		if (o == null || getClass() != o.getClass()) return false;

		CameraDescriptor that = (CameraDescriptor) o;

		if (mFirmwareVersion != that.mFirmwareVersion) return false;
		if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
		if (mId != null ? !mId.equals(that.mId) : that.mId != null) return false;
		if (mWifiSSID != null ? !mWifiSSID.equals(that.mWifiSSID) : that.mWifiSSID != null) return false;
		if (mIp != null ? !mIp.equals(that.mIp) : that.mIp != null) return false;
		return ! (mPartNumber != null ? !mPartNumber.equals(that.mPartNumber) : that.mPartNumber != null);
	}

	@Override
	public int hashCode() {
		int result = mName != null ? mName.hashCode() : 0;
		result = 31 * result + (mId != null ? mId.hashCode() : 0);
		result = 31 * result + (mWifiSSID != null ? mWifiSSID.hashCode() : 0);
		result = 31 * result + (mIp != null ? mIp.hashCode() : 0);
		result = 31 * result + mFirmwareVersion;
		result = 31 * result + (mPartNumber != null ? mPartNumber.hashCode() : 0);
		return result;
	}
}
