package devicecamera;

import android.graphics.Bitmap;

/**
 * Stand-in for the phone's camera, which can't be had here. There is no camera until a picture is
 * put in front of it (placePicture); then open() gives a camera whose every frame is that
 * picture. Without one, open() returns null: the camera is unavailable.
 */
public class DeviceCamera {
	private static Bitmap picture;

	private DeviceCamera() {
	}

	public static void placePicture(Bitmap bitmap) {
		picture = bitmap;
	}

	public static DeviceCamera open() {
		return picture == null ? null : new DeviceCamera();
	}

	public Bitmap takeFrame() {
		return picture;
	}
}
