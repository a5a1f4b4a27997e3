/*
 * Immutable value describing one camera offered for export: its id, its name and whether it is
 * connected. Two descriptors are equal only when all three match, and the hash mixes the same
 * three fields.
 */
package com.garmin.android.apps.connectedcam.export;

public class ExportCameraDescriptor {

    private final String mId;
    private final String mName;
    private final boolean mIsConnected;

    public ExportCameraDescriptor(String id, String name, boolean isConnected) {
        mId = id;
        mName = name;
        mIsConnected = isConnected;
    }

    public String getName() {
        return mName;
    }

    public String getId() {
        return mId;
    }
    public boolean isConnected() {
        return mIsConnected;
    }

    @Override
    @SuppressWarnings("RedundantIfStatement")
    public boolean equals(Object o) {
        if (o instanceof ExportCameraDescriptor) {
            ExportCameraDescriptor other = (ExportCameraDescriptor) o;
            // Ids and names are compared by content, so two separately built descriptors for the
            // same camera are equal.
            if (this.getId().equals(other.getId())
                    && this.getName().equals(other.getName())
                    && this.isConnected() == other.isConnected()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = result + mName.hashCode();
        result = (31 * result) + mId.hashCode();
        // Boolean hash codes are 1231 for true and 1237 for false, so the same camera hashes
        // differently when connected and when disconnected.
        result = (13 * result) + Boolean.valueOf(mIsConnected).hashCode();

        return result;
    }
}
