/*
 * Puts saved keywords back into both the page's searchKeywords field and its search box, so the
 * two agree; onViewStateRestored posts it.
 */
package activity.search;

class KeywordsRestoreRunnable implements Runnable {
	private final String keywords;
	final SearchPoisFragment searchPage; 
	KeywordsRestoreRunnable(SearchPoisFragment searchPage,String keywords) {
		this.searchPage = searchPage; 
		this.keywords = keywords;
	}
	@Override
	public void run() {
		searchPage.searchKeywords = keywords;
		searchPage.searchText.setText(keywords);
	}
}
