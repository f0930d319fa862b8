/*
 * Page change listener attached to the detail pager's page indicator; its three callbacks are
 * empty, so page selection and scrolling run no code here.
 */
package activity.place;

import android.support.v4.view.ViewPager;

class PlaceDetailPageChangeListener implements ViewPager.OnPageChangeListener {

	final PlaceDetailPagerSetup pagerSetup;
	
	PlaceDetailPageChangeListener(PlaceDetailPagerSetup pagerSetup) {
		this.pagerSetup = pagerSetup;
	}
	
	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
		
}
