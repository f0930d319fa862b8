package activity.place;

import activity.place.PlaceListFragment4.PlaceListAdapter.ViewHolder;

/**
 * A runnable that displays the list of place categories in a list item in the list of places.
 * 
 */
class CategoryNamesSetter implements Runnable {
	/** A reference to the parent thread. */
	final CategoryNamesLoader loader;
	/** A {@link ViewHolder} instance whose {@code categoryText} field will have the category names displayed in it. */
	private final ViewHolder callback;
	/** A {@link StringBuilder} with the category names. */
	private final StringBuilder names;
	
	/**
	 * Constructs a new runnable.
	 * @param thread A reference to the parent thread.
	 * @param cb A {@link ViewHolder} instance whose {@code categoryText} field will have the category names displayed in it
	 * @param categoryNames A {@link StringBuilder} with the category names
	 */
	CategoryNamesSetter(final CategoryNamesLoader thread, final ViewHolder cb, final StringBuilder categoryNames) {
		loader = thread;
		callback = cb;
		names = categoryNames;
	}
	
	@Override
	public void run() {
		// Runs on the UI thread through runOnUiThread. It writes to the ViewHolder captured when
		// the loader was created, and the text keeps the loader's trailing spaces.
		callback.categoriesText.setText(names.toString());
	}
}
