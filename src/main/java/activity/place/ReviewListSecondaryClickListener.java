package activity.place;

import activity.YoSlidingActivity;

import android.view.View;

// 리뷰 목록 보조 메뉴 버튼 클릭 리스너
class ReviewListSecondaryClickListener implements View.OnClickListener {
    // 소유자
    final SpecificReviewListFragment fragment;
    
    // 생성자
    ReviewListSecondaryClickListener(final SpecificReviewListFragment fragment) {
        // 멤버 초기화
        this.fragment = fragment;
    }

    // 콜백
    @Override
    public void onClick(final View view) {
        // 소속 Activity 가 Yo Activity 면
        if (this.fragment.getActivity() instanceof YoSlidingActivity) {
            ((YoSlidingActivity) this.fragment.getActivity()).showSecondaryMenu();
        }
    }
}
