/*
 * Worker thread that calls the activity's postCheckin with fixed arguments and the text in
 * contentView at run time, and prints the result.
 */
package activity.test;

class PostCheckinRequestThread extends Thread {

	final PostCheckinClickListener listener;

	PostCheckinRequestThread(PostCheckinClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		System.out.println(this.listener.checkinActivity.postCheckin(this.listener.checkinActivity,
				3,
				this.listener.checkinActivity.contentView.getText().toString(),
				25.040833, 121.574722, 10, true));
	}

}
