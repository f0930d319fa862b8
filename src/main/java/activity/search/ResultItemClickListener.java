/*
 * Click handler for one category cell: it looks up the category at its fixed position in the
 * adapter's list and asks the fragment to search that category's id under the cell's title.
 */
package activity.search;

import android.view.View;

class ResultItemClickListener implements View.OnClickListener {

	final private SearchPoisFragment.CategoryAdapter owner;
	private final int position;
	private final String title;

	ResultItemClickListener(SearchPoisFragment.CategoryAdapter adapter,
			int index, String text) {
		this.owner = adapter;
		this.position = index;
		this.title = text;
	}

	@Override
	public void onClick(View v) {
		owner.fragment.searchCategory(owner.categories.get(position).getId(),
				title);
	}
}
