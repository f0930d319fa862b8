/*
 * Configures the trip photo pager on the UI thread once a load has built an adapter. It shows the
 * gallery and camera layouts, sizes the pager from the screen height, attaches the adapter, touch
 * listener and page indicator, and fills in the picture count.
 */
package activity.trips;

import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

class PagerSetupRunnable implements Runnable
{
	final TripDetailFragment fragment;
	PagerSetupRunnable(TripDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void run() {
		FragmentActivity v = fragment.getActivity();
		// Skipped entirely when setupPager found no pager, no adapter was built, or the fragment
		// is detached.
		if (fragment.viewPager != null && fragment.pagerAdapter != null && v!=null) {
			fragment.galleryLayout.setVisibility(View.VISIBLE);
			fragment.cameraLayout.setVisibility(View.VISIBLE);
			fragment.viewPager.setPageMargin(0);

			DisplayMetrics metrics = new DisplayMetrics();
		    v.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		    int height = metrics.heightPixels;

		    ViewGroup.LayoutParams params = fragment.viewPager.getLayoutParams();
		    // The pager height is the screen height divided by 2.3 and truncated: 1920 px gives
		    // 834 px.
		    params.height = (int)(Double.parseDouble(height+"")/2.3); 
		    fragment.viewPager.setLayoutParams(params);

			fragment.viewPager.setAdapter(fragment.pagerAdapter);

			fragment.viewPager.setOnTouchListener(new PagerTouchListener(this));
			fragment.pageIndicator.setViewPager(fragment.viewPager);
			fragment.pageIndicator.setOnPageChangeListener(new PagerPageChangeListener(this));

			// A zero page count leaves the text as it was; noPhotos shows 0 whatever page count
			// the placeholder adapter reports.
			if (fragment.pagerAdapter.getCount()>0) {
				if (fragment.noPhotos) {
					fragment.picAmountText.setText(String.valueOf(0));
				}else {
					fragment.picAmountText.setText(String.valueOf(fragment.pagerAdapter.getCount()));	
				}
			}					
		}
	}

}
