/*
 * Passes the cellular-data allowance flag to native code through one static method.
 */
package com.garmin.android.lib.base.system;

public class CellularData
{
	public static native void setHasCellularData(boolean allowCellularData);
}
