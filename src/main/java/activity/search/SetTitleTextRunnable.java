/*
 * Puts the saved address string on the location button when the action is "useKeywordsInAddress";
 * onActivityCreated posts it. For "useCurrentLocation" and any other action, the button is left as
 * it is.
 */
package activity.search;

class SetTitleTextRunnable implements Runnable {
	final SearchPoisFragment searchPage;
	SetTitleTextRunnable(SearchPoisFragment searchPage) {
		this.searchPage = searchPage;
	}
	@Override
	public void run() {
		if("useCurrentLocation".equals(searchPage.searchAction)) {
			// Nothing to show for the current location
		}else if("useKeywordsInAddress".equals(searchPage.searchAction)){
    		String title = searchPage.savedArguments.getString("searchPlacebyLocationResults");
			searchPage.setLocationButton.setText(title);
        }
	}
}
