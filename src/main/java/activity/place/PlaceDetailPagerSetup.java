/*
 * Configures the detail fragment's image pager once its pager and adapter exist. It shows the
 * gallery and camera layouts and sizes the pager from the screen height. It then attaches the
 * adapter, a touch listener and the page indicator, and writes the picture count.
 */
package activity.place;

import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

class PlaceDetailPagerSetup implements Runnable {

	final PlaceDetailFragment fragment;
	
	PlaceDetailPagerSetup(PlaceDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		FragmentActivity activity = this.fragment.getActivity();
		
		// Returns before any view change when the pager, adapter or activity is missing.
		if (
				(this.fragment.pager == null) || 
				(this.fragment.pagerAdapter == null) || 
				(activity == null))
			return;
		
		this.fragment.galleryLayout.setVisibility(View.VISIBLE);
		this.fragment.cameraLayout.setVisibility(View.VISIBLE);
		this.fragment.pager.setPageMargin(0);
		DisplayMetrics display = new DisplayMetrics();
		
        activity.getWindowManager().getDefaultDisplay().getMetrics(
				display);
        int height = display.heightPixels;
        ViewGroup.LayoutParams params = this.fragment.pager.getLayoutParams();
        // Example: a display 1920 pixels high gives 1920 / 2.3 = 834.78, truncated to 834 pixels.
        params.height = (int) (Double.parseDouble(String.valueOf(height)) / 2.3);
        this.fragment.pager.setLayoutParams(params);
        this.fragment.pager.setAdapter(this.fragment.pagerAdapter);
        // The touch listener keeps the enclosing scroll view from intercepting drags on the pager.
        this.fragment.pager.setOnTouchListener(new PlaceDetailPagerTouchListener(this));
		this.fragment.pageIndicator.setViewPager(this.fragment.pager);
		this.fragment.pageIndicator.setOnPageChangeListener(new PlaceDetailPageChangeListener(this));
		
		// An empty adapter leaves the count text as it was.
		if ((this.fragment.pagerAdapter != null) && 
			(this.fragment.pagerAdapter.getCount() > 0)) {
			// With hasNoImages set, the count reads 0 even though the adapter has pages.
			if (this.fragment.hasNoImages) {
				this.fragment.picAmountText.setText(String.valueOf(0));
			} else {				
				this.fragment.picAmountText.setText(String.valueOf(this.fragment.pagerAdapter.getCount()));
			}
		}
	}
	
}
