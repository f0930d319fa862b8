/*
 * Page-change listener for the photo page indicator whose callbacks all do nothing; it only keeps
 * a reference to the pager setup runnable that registered it.
 */
package activity.trips;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener
{
	final PagerSetupRunnable pagerHolder;
	PagerPageChangeListener(PagerSetupRunnable pagerHolder)
	{
		this.pagerHolder = pagerHolder;
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {}

	@Override
	public void onPageScrollStateChanged(int state) {}

}
