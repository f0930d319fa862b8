// Stand-in for ViewPagerIndicator's IconPagerAdapter: a pager adapter with an icon per page.
package com.viewpagerindicator;

public interface IconPagerAdapter {
	int getIconResId(int index);

	int getCount();
}
