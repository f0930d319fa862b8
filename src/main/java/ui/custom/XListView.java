/*
 * Adds pull-to-refresh and pull-to-load-more to a list: a header above the first row grows as the
 * user drags down, and a footer below the last row gains bottom margin as the user drags up.
 * onTouchEvent turns finger movement into updateHeader or updateFooter calls. On release it
 * decides whether to fire RefreshLoadListener.onRefresh or onLoadMore, then resetHeader or
 * resetFooter animate the view back through one shared Scroller that computeScroll reads each
 * frame. The refreshing and loadingMore flags stay set until the caller invokes stopRefresh or
 * stopLoadMore, and while set they keep drags from changing the header or footer hint state. The
 * list registers itself as its own scroll listener and forwards every callback to the listener
 * given to setOnScrollListener.
 */
package ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

public class XListView extends YoListView implements AbsListView.OnScrollListener {
	/**
	 * Values for scrollTarget, telling computeScroll whether the running Scroller animation drives
	 * the header's height or the footer's bottom margin.
	 */
	private final static int SCROLL_TARGET_HEADER = 0;
	private final static int SCROLL_TARGET_FOOTER = 1;

	/**
	 * total list items, used to detect is at the bottom of listview.
	 */	
	private int totalItemCount;
	/**
	 * -1 means no reference raw Y is held; onTouchEvent seeds it from the first event it sees and
	 * resets it to -1 on any action other than down or move.
	 */
	private float lastY = -1;
	private OnScrollListener scrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	private RefreshLoadListener listener;

	// -- header view
	private XListViewHeader header;
	// header view content, use it to calculate the Header's height. And hide it
	// when disable pull refresh.
	RelativeLayout headerContent;
	private boolean pullRefreshEnabled = true; // enable or disable refresh
	private boolean refreshing = false; // is refreshing.
	/**
	 * Guards setAdapter so the footer is added only once, however many adapters are set.
	 */
	private boolean footerAdded = false;
	// -- footer view
	private XListViewFooter footer;
	/**
	 * Defaults to false, so pull-up load more stays off until setPullLoadEnable(true).
	 */
	private boolean pullLoadEnabled;
	/**
	 * True from startLoadMore until stopLoadMore or a re-enable through setPullLoadEnable; while
	 * true, updateFooter leaves the footer state alone.
	 */
	private boolean loadingMore;

	/**
	 * Shared by resetHeader and resetFooter; starting one replaces the other's animation, and
	 * scrollTarget records which view the current values go to.
	 */
	private Scroller scroller;
	/**
	 * 0 for header, 1 for footer
	 */
	private int scrollTarget;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/* add header to the list */
	private void init(Context context) {
		// DecelerateInterpolator makes the snap-back animation slow down toward its end.
		scroller = new Scroller(context, new DecelerateInterpolator());

		// Registers the list as its own listener through super, because the overridden
		// setOnScrollListener only stores the caller's listener; onScroll is needed here to cache
		// totalItemCount for the bottom check.
		super.setOnScrollListener(this);

		// init header view
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header
				.findViewById(R.id.xlistview_header_content);
		// The header is added here, so it is list position 0 and getFirstVisiblePosition() == 0
		// means the header row is on screen; the footer is only created below, and setAdapter adds
		// it.
		addHeaderView(header);

		// init footer view
		footer = new XListViewFooter(context);

		// init header height
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderLayoutListener(this));
	}

	/* update header */
	private void updateHeader(float delta) {
		// Adds the drag delta to the current visible height; a negative delta shrinks it and
		// setVisiableHeight clamps the result at 0. E.g. height 40 plus delta 20 gives 60.
		header.setVisiableHeight((int) delta + header.getVisiableHeight());

		if (pullRefreshEnabled && !refreshing) { // is refreshing, just ignore

			// Strictly greater: at exactly refreshHeight the header stays NORMAL, matching the >
			// test on release that starts a refresh.
			if (header.getVisiableHeight() > refreshHeight) {
				// reach refresh height
				header.setState(XListViewHeader.STATE_READY);
			} else {
				header.setState(XListViewHeader.STATE_NORMAL);
			}
		}

		setSelection(0); // scroll to top each time
	}

	// header height that triggers a refresh
	int refreshHeight;

	// -- footer view
	/**
	 * enable or disable load more
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;

		// Disabling collapses the footer content to height 0 and drops its click listener;
		// enabling clears loadingMore, so a load still in progress is treated as done, and
		// installs a FooterClickListener bound to this list.
		if (!pullLoadEnabled) {
			footer.collapse();
			footer.setOnClickListener(null);
		} else {
			loadingMore = false;
			footer.expand();
			footer.setState(XListViewFooter.STATE_NORMAL);
			footer.setOnClickListener(new FooterClickListener(this));
		}
	}

	private void updateFooter(float delta) {
		// height is the footer's bottom margin after the drag; 50 is the same threshold
		// onTouchEvent uses on release to start loading. E.g. margin 30 plus delta 25 gives 55, so
		// the state becomes READY.
		int height = footer.getBottomMargin() + (int) delta;

		if (pullLoadEnabled && !loadingMore) {
			if (height > 50) {
				// reach refresh height
				footer.setState(XListViewFooter.STATE_READY);
			} else {
				footer.setState(XListViewFooter.STATE_NORMAL);
			}
		}

		// setBottomMargin ignores negative values, so a drag that would take the margin below zero
		// leaves it where it was.
		footer.setBottomMargin(height);
	}

	private void notifyScroll() {
		// Only an XScrollListener gets onAttached; a plain OnScrollListener is skipped.
		if (scrollListener instanceof XScrollListener) {
			((XScrollListener) scrollListener).onAttached(this);
		}
	}

	private void resetHeader() {
		int height = header.getVisiableHeight();

		// Nothing to animate when the header is hidden, or when a refresh runs and the header
		// already sits at or under refreshHeight; a refreshing header is only pulled back to
		// refreshHeight, never hidden.
		if (height == 0
				|| (refreshing && header.getVisiableHeight() <= refreshHeight)) {
			// not visible.
			return;
		}

		int finalHeight = 0; // default: scroll back to dismiss header.
		// if is refreshing, just scroll back to show all the header.

		if (refreshing && height > refreshHeight)
			finalHeight = refreshHeight;

		scrollTarget = SCROLL_TARGET_HEADER;
		// Runs the y value from height to finalHeight over 400 ms; e.g. height 150 with
		// refreshHeight 100 while refreshing gives a delta of -50.
		scroller.startScroll(0, height, 0, finalHeight - height, 400);

		// trigger computeScroll
		invalidate();
	}

	private void resetFooter() {
		int bottomMargin = footer.getBottomMargin();
		// Only a positive margin needs animating back to 0, using the same 400 ms Scroller as the
		// header.
		if (bottomMargin > 0) {
			scrollTarget = SCROLL_TARGET_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	final void startLoadMore() {
		// The flag is set before onLoadMore is called, so a listener that calls stopLoadMore
		// synchronously still ends with the footer in NORMAL.
		loadingMore = true;
		footer.setState(XListViewFooter.STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running; resetHeader then sees refreshing as false and
		// animates the header to height 0.
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		// Only restores the footer hint; the margin was already animated back by resetFooter on
		// release.
		if (loadingMore) {
			loadingMore = false;
			footer.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame writes its current y to the target view and
		// postInvalidate schedules the next frame; once it finishes nothing is written and the
		// chain stops.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == SCROLL_TARGET_HEADER) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScroll();
		}
		super.computeScroll();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent e){
		// When the hosting context implements TouchInterceptor and intercept returns true, the
		// event is consumed here and never reaches the list or its rows; otherwise dispatch
		// proceeds as usual.
		if(getContext() instanceof TouchInterceptor){
			if(((TouchInterceptor)getContext()).intercept(e)){
				return true;
			}else{
				return super.dispatchTouchEvent(e);
			}
		}else{
			return super.dispatchTouchEvent(e);
		}
	}

	/**
	 * swallows IllegalStateException thrown during layout
	 */
	@Override
	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (IllegalStateException e) {
		}
	}
	
	/**
	 * totalItemCount is cached before forwarding, because onTouchEvent compares
	 * getLastVisiblePosition() against totalItemCount - 1 to detect the bottom.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// send to user's listener
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds lastY when none is held, so the first MOVE after a reset yields a delta of 0
		// rather than a jump measured from -1.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive deltaY means the finger moved down. Movement is divided by 1.8, so a 90 px
			// drag changes the header height by 50 px; the footer branch negates it, so an upward
			// drag grows the margin.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeader(deltaY / 1.8f);
				notifyScroll();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooter(-deltaY / 1.8f);
			}
			break;
		default:
			// Any action other than DOWN or MOVE, such as UP or CANCEL, ends the gesture: a header
			// past refreshHeight starts a refresh, a footer margin over 50 starts a load, then the
			// view is animated back.
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled
						&& header.getVisiableHeight() > refreshHeight) {
					refreshing = true;
					header.setState(XListViewHeader.STATE_REFRESHING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				// Runs after refreshing is set, so a header that just started a refresh settles at
				// refreshHeight instead of collapsing.
				resetHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnabled && footer.getBottomMargin() > 50) {
					startLoadMore();
				}
				resetFooter();
			}
			break;
		}
		// Every event also goes to the list's own handling, so normal scrolling continues
		// alongside the pull.
		return super.onTouchEvent(ev);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter){
		// Adds the footer ahead of super.setAdapter so it is in place when the list takes the
		// adapter.
		if(!footerAdded){
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the listener instead of registering it, because the list already listens to
		// itself and forwards onScroll and onScrollStateChanged here.
		scrollListener = l;
	}

	/**
	 * enable or disable pull down refresh feature.
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			// Only the content is hidden; the header can still be dragged open, but it shows
			// nothing and release starts no refresh.
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Null is allowed; both refresh and load-more calls check for it.
	 */
	public void setXListViewListener(RefreshLoadListener l) {
		listener = l;
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onAttached when header/footer scrolls.
	 */
	public interface XScrollListener extends OnScrollListener {
		/**
		 * Called with this list after each header drag step and each animation frame of either the
		 * header or the footer.
		 */
		public void onAttached(View view);
	}

	/**
	 * onRefresh fires on release after a pull past refreshHeight, onLoadMore from startLoadMore;
	 * each stays in progress until stopRefresh or stopLoadMore.
	 */
	public interface RefreshLoadListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Footer row whose pull distance is stored as the bottom margin of its inner content view, not
	 * as a height; collapse and expand switch that content between height 0 and wrap content.
	 */
	public class XListViewFooter extends LinearLayout {
		public final static int STATE_NORMAL = 0;
		public final static int STATE_READY = 1;
		public final static int STATE_LOADING = 2;

		private Context context;

		private View contentView;
		private View progressView;
		private TextView hintView;

		public XListViewFooter(Context context) {
			super(context);
			init(context);
		}

		private void init(Context context) {
			this.context = context;
			LinearLayout moreView = (LinearLayout) LayoutInflater.from(
					this.context).inflate(R.layout.xlistview_footer, null);
			addView(moreView);
			moreView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			contentView = moreView.findViewById(R.id.xlistview_footer_content);
			progressView = moreView
					.findViewById(R.id.xlistview_footer_progressbar);
			hintView = (TextView) moreView
					.findViewById(R.id.xlistview_footer_hint_textview);
		}

		public void collapse() {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView
					.getLayoutParams();
			params.height = 0;
			contentView.setLayoutParams(params);
		}

		public void expand() {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView
					.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			contentView.setLayoutParams(params);
		}

		public int getBottomMargin() {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
					.getLayoutParams();
			return lp.bottomMargin;
		}

		public void setBottomMargin(int height) {
			if (height < 0)
				return;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
					.getLayoutParams();
			lp.bottomMargin = height;
			contentView.setLayoutParams(lp);
		}

		/**
		 * @param state
		 *            <ul>
		 *            <li>STATE_NORMAL</li>
		 *            <li>STATE_READY</li>
		 *            <li>STATE_LOADING</li>
		 *            </ul>
		 */
		public void setState(int state) {
			// Both views are hidden first, then LOADING shows the progress bar, READY shows the
			// ready hint and any other value shows the normal hint.
			hintView.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.INVISIBLE);
			hintView.setVisibility(View.INVISIBLE);
			if (state == STATE_READY) {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.xlistview_footer_hint_ready);
			} else if (state == STATE_LOADING) {
				progressView.setVisibility(View.VISIBLE);
			} else {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.xlistview_footer_hint_normal);
			}
		}
	}

	/**
	 * Header row whose visible height is the height of its inflated container; gravity BOTTOM
	 * keeps the content at the lower edge as it is revealed.
	 */
	public class XListViewHeader extends LinearLayout {
		private LinearLayout container;
		private ImageView arrow;
		private TextView hintView;
		private ProgressBar progressBar;

		private Animation rotateUpAnim;
		private Animation rotateDownAnim;

		private final int rotateDuration = 180;

		private int state = STATE_NORMAL;

		public static final int STATE_NORMAL = 0;
		public static final int STATE_READY = 1;
		public static final int STATE_REFRESHING = 2;

		public XListViewHeader(Context context) {
			super(context);
			init(context);
		}

		private void init(Context context) {
			// init the whole header
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
			container = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.xlistview_header, null);
			addView(container, lp);
			setGravity(Gravity.BOTTOM);

			// init container content
			arrow = (ImageView) findViewById(R.id.xlistview_header_arrow);
			hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
			progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

			// The arrow turns 180 degrees around its centre in 180 ms; fillAfter keeps the end
			// angle until the reverse animation or clearAnimation.
			rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateUpAnim.setDuration(rotateDuration);
			rotateUpAnim.setFillAfter(true);
			rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateDownAnim.setDuration(rotateDuration);
			rotateDownAnim.setFillAfter(true);
		}

		public int getVisiableHeight() {
			// Reports the laid-out height, which reflects setVisiableHeight only after the next
			// layout pass.
			return container.getHeight();
		}

		/**
		 * @param state
		 *            <ul>
		 *            <li>STATE_NORMAL</li>
		 *            <li>STATE_READY</li>
		 *            <li>STATE_REFRESHING</li>
		 *            </ul>
		 */
		public void setState(int state) {
			// Repeated calls with the current state return early, so dragging within the READY
			// range does not restart the arrow animation on each MOVE.
			if (state == this.state) {
				return;
			}

			if (state == STATE_REFRESHING) {
				arrow.clearAnimation();
				arrow.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
			} else {
				arrow.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
			}

			switch (state) {
			case STATE_NORMAL:
				// The arrow rotates back only when leaving READY; coming from REFRESHING it just
				// reappears without animation.
				if (this.state == STATE_READY) {
					arrow.startAnimation(rotateDownAnim);
				}
				if (this.state == STATE_REFRESHING) {
					arrow.clearAnimation();
				}
				hintView.setText(R.string.xlistview_header_hint_normal);
				break;
			case STATE_READY:
				if (this.state != STATE_READY) {
					arrow.clearAnimation();
					arrow.startAnimation(rotateUpAnim);
					hintView.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case STATE_REFRESHING:
				hintView.setText(R.string.xlistview_header_hint_loading);
				break;
			default:
			}

			this.state = state;
		}

		public void setVisiableHeight(int height) {
			// Negative heights become 0, so an upward drag closes the header fully without going
			// below zero.
			if (height < 0)
				height = 0;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
					.getLayoutParams();
			lp.height = height;
			container.setLayoutParams(lp);
		}
	}
}
