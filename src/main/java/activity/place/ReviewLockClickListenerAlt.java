package activity.place;

import android.view.View;

// 리뷰 목록에 Lock 만 거는 클릭 리스너
class ReviewLockClickListenerAlt implements View.OnClickListener {
    // 소유자
    final SpecificReviewListFragment.GalleryAdapter holder;
    
    // 생성자
    ReviewLockClickListenerAlt(final SpecificReviewListFragment.GalleryAdapter holder) {
        // 멤버 초기화
        this.holder = holder;
    }
    
    // 콜백
    @Override
    public void onClick(final View view) {
        // 리뷰 목록에 Lock 을 걸었다가 바로 해제함
        synchronized (SpecificReviewListFragment.reviews) {
        }
    }
}
