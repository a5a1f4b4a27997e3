/*
 * Holds one mail address and whether it is selected, both changeable through setters; only code in
 * this package can construct one.
 */
package com.garmin.android.apps.connectedcam.socialmediaaccounts.email;

public class SendInfo {
	private String mAddr;
	private boolean mIsSelected;
	
	SendInfo(String addr, boolean isSelected){
		this.mAddr = addr;
		this.mIsSelected = isSelected;
	}
	public void setAddr(String addr){
		mAddr = addr;
	}
	public void setIsSelected( boolean isSelected){
		mIsSelected = isSelected;
	}
	public String getAddr(){
		return mAddr;
	}
	public boolean getIsSelected(){
		return mIsSelected;
	}
}
