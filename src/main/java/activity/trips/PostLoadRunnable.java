/*
 * Reports a failed trip load on the UI thread: it shows the error, refreshes data only when the
 * fragment is staying, and hides the loading indicator.
 */
package activity.trips;

class PostLoadRunnable implements Runnable
{
	final LoadTripThread parent;
	private final boolean popOnFail;
	PostLoadRunnable(LoadTripThread parent, boolean popOnFail)
	{
		this.parent = parent;
		this.popOnFail = popOnFail;
	}
	@Override
	public void run() {
		parent.fragment.showLoadError();
		if (!popOnFail){
			parent.fragment.onDataChanged();
		}
		parent.fragment.hideLoading();
	}

}
