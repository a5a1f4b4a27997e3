package com.garmin.android.apps.connectedcam.testCamera;

import com.garmin.android.apps.connectedcam.setup.SetupSnapPictureActivity;

/**
 * Settings entry that tests the connected camera: the user snaps a picture on it, sees the preview
 * and can share it, as on the setup screen this extends.
 */
public class TestCameraActivity extends SetupSnapPictureActivity {
}
