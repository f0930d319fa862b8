package activity.test;

import android.view.View;

import lib.util.camera.CameraHelper;

class CameraClickListener implements View.OnClickListener {

	final TestCameraActivity cameraActivity;

	CameraClickListener(TestCameraActivity cameraActivity) {
		this.cameraActivity = cameraActivity;
	}

	@Override
	public void onClick(View v) {
		// The camera is opened only when one exists. A null photoFile is reported with the same
		// message as no camera.
		if (CameraHelper.hasCamera(this.cameraActivity)) {
			this.cameraActivity.photoFile = CameraHelper.openCamera(
					this.cameraActivity, 0);
			if (this.cameraActivity.photoFile == null) {
				System.out.println("No support camera!!!");
			}
		} else {
			System.out.println("No support camera!!!");
		}
	}

}
