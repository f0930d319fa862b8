package activity.place;

import android.widget.ImageButton;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import lib.api.model.Review;

// 좋아요 버튼 UI 를 갱신함
class LikeUiUpdateTask implements Runnable {
    // 좋아요 개수를 보여줄 텍스트박스
    private final TextView countView;
    
    // 좋아요 버튼
    private final ImageButton likeButton;
    
    // 좋아요를 변경할 리뷰 객체
    private final Review review;
    
    // 소유자
    final LikeToggleClickListener listener;
    
    // 생성자
    LikeUiUpdateTask(final LikeToggleClickListener listener, final TextView countView, final ImageButton likeButton,
            final Review review) {
        // 멤버 초기화
        this.listener = listener;
        // The listener's fields are read when run, not here. The adapter's toggleLike runs after
        // the button and count are redrawn, with the listener's isLiked and the review's ID.
        this.countView = countView;
        this.likeButton = likeButton;
        this.review = review;
    }
    
    // 콜백
    @Override
    public void run() {
        // 좋아요 개수를 보여줄 텍스트 박스를 갱신함
        this.countView.setText(new StringBuilder(String.valueOf(this.listener.likeCount)).toString());

        // 좋아요 상태에 따라
        if (this.listener.isLiked) {
            // 켜진 버튼 모습으로 변경함
            this.likeButton.setBackgroundResource(R.drawable.ic_newsfeed_like_on);
        } else {
            // 꺼진 버튼 모습으로 변경함
            this.likeButton.setBackgroundResource(R.drawable.ic_newsfeed_like_off);
        }

        // Adapter 데이터를 갱신함
        this.listener.holder.toggleLike(this.listener.isLiked, this.review.getId());
    }
}
