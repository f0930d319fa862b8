package activity.place;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import lib.api.model.Review;

/**
 * Alternates the like display between two states fixed by the construction-time count and flag. No
 * server call happens here.
 */
class LikeToggleClickListener implements View.OnClickListener {
	NewsFeedListFragment.NewsFeedFragmentRef fragmentRef;
	private Integer baseCount;
	// 좋아요인지 좋아요 취소인지를 판단하는 플래그
	private final Boolean liked;
	private TextView placeFavCount;
	private ImageButton favButton;
	int displayCount = 0;
	boolean displayLiked = false;
	private int position;

	// 리뷰 목록 좋아요 버튼 클릭 리스너
	// 전체 좋아요 개수
	int likeCount;

	// 좋아요 상태
	boolean isLiked;

	// 좋아요 토글 여부
	boolean toggled;

	// 좋아요 현재 개수
	int currentCount;

	// 좋아요 새 개수
	int newCount;

	// 좋아요 개수를 보여줄 텍스트박스
	private TextView countView;

	// 좋아요 버튼
	private ImageButton likeButton;

	// 리뷰 아이템
	private Review review;

	// 소유자
	SpecificReviewListFragment.ReviewListAdapter holder;

	LikeToggleClickListener(
			NewsFeedListFragment.NewsFeedFragmentRef fragmentRef,
			Integer baseCount, Boolean liked, TextView placeFavCount,
			ImageButton favButton, int position) {
		this.fragmentRef = fragmentRef;
		this.baseCount = baseCount;
		this.liked = liked;
		this.placeFavCount = placeFavCount;
		this.favButton = favButton;
		this.position = position;
	}

	// 생성자
	LikeToggleClickListener(final SpecificReviewListFragment.ReviewListAdapter holder, final Review review, final Boolean liked,
			final TextView countView, final ImageButton likeButton) {
		// 멤버 초기화
		this.holder = holder;
		this.review = review;
		this.liked = liked;
		this.countView = countView;
		this.likeButton = likeButton;
		
		// Counts are recomputed from the review on every click; only toggled alternates between
		// clicks. With 5 likes and liked true, clicks show 6 and on, then 5 and off. With liked
		// false, they show 4 and off, then 5 and on.
		this.likeCount = 0;
		this.isLiked = false;
		this.toggled = false;
		this.currentCount = 0;
		this.newCount = 0;
	}

	// 콜백
	@Override
	public void onClick(final View view) {
		if (this.holder == null) {
			displayCount = baseCount;
			currentCount = baseCount;
			// When liked is false the count drops by one but not below zero. Base 5 gives 6 if liked
			// and 4 if not; base 0 unliked gives 0.
			if (!liked) {
				if (currentCount == 0) {
					newCount = 0;
				} else {
					newCount = currentCount - 1;
				}
			} else {
				newCount = currentCount + 1;
			}

			// Odd clicks show newCount and even clicks restore baseCount. With base 5 and liked true:
			// 6 on, then 5 off, then 6 on.
			if (toggled) {
				displayCount = currentCount;
				toggled = false;
				if (!liked) {
					displayLiked = true;
				} else {
					displayLiked = false;
				}
			} else {
				displayCount = newCount;
				toggled = true;
				if (!liked) {
					displayLiked = false;
				} else {
					displayLiked = true;
				}
			}

			FragmentActivity activity = fragmentRef.fragment.getActivity();
			// The row is redrawn only while resumed, but toggled has already flipped.
			if (activity != null && fragmentRef.fragment.isResumed()) {
				activity.runOnUiThread(new LikeUpdateRunnable(this, placeFavCount,
						favButton, position));
			}
			return;
		}
		// 좋아요 개수를 가져옴
		this.likeCount = this.review.getNumberOfLikes();

		// 좋아요 현재 개수를 가져옴
		this.currentCount = this.review.getNumberOfLikes();

		// 현재 좋아요를 눌렀으면
		if (this.liked) {
			// 좋아요 새 개수를 가져옴
			this.newCount = this.currentCount + 1;
		} else {
			// 좋아요 개수가 0이면
			if (this.currentCount == 0) {
				// Keeps the count from going below zero: an unlike at 0 likes shows 0.
				this.newCount = 0;
			} else {
				// 좋아요 개수를 설정
				this.newCount = this.currentCount - 1;
			}
		}

		// 좋아요 토글 여부를 판단
		if (this.toggled) { // 토글을 했으면
			// 좋아요 개수를 원래 개수로 되돌림
			this.likeCount = this.currentCount;

			// 좋아요 토글 여부를 되돌림
			this.toggled = false;

			// 현재 좋아요를 눌렀으면
			if (this.liked) {
				// 좋아요 상태를 설정
				this.isLiked = false;
			} else { // 아니면
				// 좋아요 상태를 설정함
				this.isLiked = true;
			}
		} else { // 토글되지 않았으면
			// 좋아요 개수를 지정
			this.likeCount = this.newCount;

			// 좋아요 토글 여부를 설정
			this.toggled = true;

			// 현재 좋아요를 눌렀으면
			if (this.liked) {
				// 좋아요 상태를 설정
				this.isLiked = true;
			} else { // 아니면
				// 좋아요 상태를 설정함
				this.isLiked = false;
			}
		}

		// 화면을 다시 그림
		final FragmentActivity activity = this.holder.fragment.getActivity();
		// When the fragment is not resumed, the fields have already changed but neither the view
		// nor the adapter is updated.
		if ((activity != null) && this.holder.fragment.isResumed()) {
			// onClick is already on the UI thread, so runOnUiThread runs the task immediately.
			activity.runOnUiThread(new LikeUiUpdateTask(this, this.countView, this.likeButton, this.review));
		}
	}
}
