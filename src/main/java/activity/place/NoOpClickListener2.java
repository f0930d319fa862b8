package activity.place;

import android.view.View;

// 아무 동작도 하지 않는 클릭 이벤트 Listener
class NoOpClickListener2 implements View.OnClickListener {
    // 소유자
    final SpecificReviewListFragment.ReviewListAdapter holder;
    
    // 생성자
    NoOpClickListener2(final SpecificReviewListFragment.ReviewListAdapter holder) {
        // 멤버 초기화
        this.holder = holder;
    }

    // 콜백
    @Override
    public void onClick(final View view) {
        // No Op
    }
}
