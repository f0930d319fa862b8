// Stand-in for ViewPagerIndicator's PageIndicator: a view that follows a ViewPager's pages.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	void setViewPager(ViewPager pager);

	/** The listener that gets the pager's page changes passed on. */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
