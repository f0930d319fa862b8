// Stand-in for TwoWayView (org.lucasr.twowayview): an AdapterView that lays all its adapter's views out in one horizontal row.
package org.lucasr.twowayview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class TwoWayView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private int itemMargin;
	private OnScrollListener onScrollListener;
	private RecyclerListener recyclerListener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public TwoWayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemMargin(int margin) {
		itemMargin = margin;
		requestLayout();
	}

	/** Kept only: the row does not scroll. */
	public void setOnScrollListener(OnScrollListener listener) {
		onScrollListener = listener;
	}

	/** Kept only: views are not recycled. */
	public void setRecyclerListener(RecyclerListener listener) {
		recyclerListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter listAdapter) {
		if (adapter != null) adapter.unregisterDataSetObserver(observer);
		adapter = listAdapter;
		if (adapter != null) adapter.registerDataSetObserver(observer);
		fill();
	}

	/**
	 * There is no selection here: getSelectedView is always null and setSelection does nothing,
	 * whereas TwoWayView tracks and moves a selected item.
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Makes a new view for every item; a tap on one is an item click, a long press an item long click. */
	private void fill() {
		removeAllViewsInLayout();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			final View child = adapter.getView(i, null, this);
			final int position = i;
			child.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					performItemClick(child, position, adapter.getItemId(position));
				}
			});
			child.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
					return isLongClickable() && getOnItemLongClickListener() != null && getOnItemLongClickListener()
							.onItemLongClick(TwoWayView.this, child, position, adapter.getItemId(position));
				}
			});
			addViewInLayout(child, i, child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams(), true);
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Every child is measured at an unlimited width and the widths are summed, so the row can be
	 * wider than its parent; TwoWayView itself lays out only the children that fit and scrolls to
	 * the rest.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight(), height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
			width += child.getMeasuredWidth() + (i > 0 ? itemMargin : 0);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + itemMargin;
		}
	}

	public interface OnScrollListener {
		void onScrollStateChanged(TwoWayView view, int scrollState);

		void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public interface RecyclerListener {
		void onMovedToScrapHeap(View view);
	}
}
