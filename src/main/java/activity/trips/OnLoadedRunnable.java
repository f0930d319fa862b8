package activity.trips;

class OnLoadedRunnable implements Runnable
{
	final LoadTripThread parent;
	OnLoadedRunnable(LoadTripThread parent)
	{
		this.parent = parent;
	}
	@Override
	public void run() {
		parent.fragment.setupPager();
		parent.fragment.populatePlaceList(true);
		parent.fragment.onDataChanged();
		parent.fragment.hideLoading();
		// After the first success, back and resume no longer remove the fragment.
		parent.fragment.popOnExit = false;
	}

}
