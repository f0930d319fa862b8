/*
 * Thread whose run prints a single fixed word and does nothing else.
 */
package activity.test;

class DummyResponseThread extends Thread {

	final TestCameraActivity cameraActivity;

	DummyResponseThread(TestCameraActivity cameraActivity) {
		this.cameraActivity = cameraActivity;
	}

	@Override
	public void run() {
		System.out.println("response");
	}

}
