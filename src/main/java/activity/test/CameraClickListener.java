/*
 * Click handler for the camera test. When the device has a camera, it creates an image file,
 * stores it in the activity's photoFile and launches the system capture intent with that file as
 * output.
 */
package activity.test;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;

import lib.util.photo.PhotoUtils;

class CameraClickListener implements View.OnClickListener {

	final TestCameraActivity cameraActivity;

	CameraClickListener(TestCameraActivity cameraActivity) {
		this.cameraActivity = cameraActivity;
	}

	@Override
	public void onClick(View v) {
		if (PhotoUtils.hasCamera(this.cameraActivity)) {
			try {
				this.cameraActivity.photoFile = PhotoUtils.createImageFile(this.cameraActivity);
				// Request code 0 is the value the activity's onActivityResult receives for this
				// capture.
				this.cameraActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
						.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.cameraActivity.photoFile)), 0);
			} catch (IOException e) {
				// A failed file creation clears photoFile and returns, so no capture intent is
				// started.
				this.cameraActivity.photoFile = null;
				e.printStackTrace();
				return;
			}
			if (this.cameraActivity.photoFile == null) {
				System.out.println("No support camera!!!");
			}
		} else {
			System.out.println("No support camera!!!");
		}
	}

}
