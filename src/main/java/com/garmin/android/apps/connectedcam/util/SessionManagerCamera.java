package com.garmin.android.apps.connectedcam.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps camera id, password and SSID in the "CAMERA" preferences file.
 */
public class SessionManagerCamera {
	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = 0;

	// Shared preferences file name
	private static final String PREF_NAME = "CAMERA";

	// All Shared Preferences Keys
	private static final String KEY_IS_LOGGEDIN = "statutCamera";



	// Constructor
	public SessionManagerCamera(Context context){
		this._context = context;
		// Mode 0 equals Context.MODE_PRIVATE.
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
	}

	/**
	 * add Camera id

	 */
	public void storeCameraId(String id ){

		// Storing  iN pref
		editor = pref.edit();
		// Storing a new id also resets password and SSID to empty strings.
		editor.putString("cameraid", id);
		editor.putString("camerapwd", "");
		editor.putString("camerassid", "");
		editor.commit();
	}

	public  String  getCameraId(){
		// Missing values read as empty strings, which isLoggedIn treats as no id.
		return pref.getString("cameraid", "");
	}


	public  String  getCameraPwd(){
		return pref.getString("camerapwd", "");
	}

	public  String  getCameraSSID(){
		return pref.getString("camerassid", "");
	}


	/**
	 * add Camera id
	 */
	public void manageCameraID( String data ){

		// Storing  iN pref
		editor = pref.edit();
		editor.putString("cameraid", data);
		editor.commit();
	}

	public void manageCameraPwd( String pwd ){
		// Storing  iN pref
		editor = pref.edit();
		editor.putString("camerapwd", pwd);
		editor.commit();
	}

	public void manageCameraSSID( String ssid ){
		// Storing  iN pref
		editor = pref.edit();
		editor.putString("camerassid", ssid);
		editor.commit();
	}


	/**
	 * Set Camera logged in state
	 * **/
	public void setLoggedInCamera(boolean isLoggedIn){
		// Storing login value
		editor = pref.edit();

		editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);

		// commit changes
		editor.commit();

	}
	/**
	 * Clear session details
	 * */
	public void clearCameraId(){
		// Clearing all data from Shared Preferences
		editor = pref.edit();
		// Removes every key in the file, not only the id.
		editor.clear();
		editor.commit();
	}

	/**
	 * Get stored session data
	 * */
	public boolean isLoggedIn(){
		// When KEY_IS_LOGGEDIN is unset, the result is false without a stored id and true with
		// one.
		String id=getCameraId();
		boolean stat = pref.getBoolean(KEY_IS_LOGGEDIN, false);
		if(!id.equals("")){
			stat=pref.getBoolean(KEY_IS_LOGGEDIN, true);
		}
		return stat;
	}
}
