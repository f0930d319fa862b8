package ui.custom;

import android.view.ViewTreeObserver;

/**
 * Takes the refresh height from the header content after its first layout, then removes itself.
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;

	HeaderLayoutListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.refreshHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
