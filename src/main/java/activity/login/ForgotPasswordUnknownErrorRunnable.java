/*
 * UI-thread fallback for a failed reset request. It replaces the shared results list with one
 * entry holding an empty title and image and a fixed English message, then shows the result
 * dialog.
 */
package activity.login;

import java.util.HashMap;

class ForgotPasswordUnknownErrorRunnable implements Runnable {
	final ForgotPasswordRequestThread task;

	ForgotPasswordUnknownErrorRunnable( ForgotPasswordRequestThread task1 ){
		task = task1;
	}

	@Override
	public void run()
	{
		task.listener.dialog.loginFragment.results.clear();
		HashMap<String, String> item = new HashMap<>();
		item.put("title", "");
		item.put("message", "unknown error");
		item.put("image", "");
		task.listener.dialog.loginFragment.results.add(item);
		task.listener.dialog.loginFragment.showResultDialog(
				task.listener.dialog.loginFragment.results);
	}
}
