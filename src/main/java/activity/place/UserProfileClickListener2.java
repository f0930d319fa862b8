package activity.place;

import activity.MainActivity;

import android.view.View;

import lib.api.model.User;

// 사용자 프로필 클릭 리스너
class UserProfileClickListener2 implements View.OnClickListener {
    // 리뷰 작성자
    private final User user;
    
    // 소유자
    final SpecificReviewListFragment.ReviewListAdapter holder;
    
    // 생성자
    UserProfileClickListener2(final SpecificReviewListFragment.ReviewListAdapter holder, final User user) {
        // 멤버 초기화
        this.holder = holder;
        // The user must be non-null and the activity must be a MainActivity. The username is read
        // at click time.
        this.user = user;
    }
    
    // 콜백
    @Override
    public void onClick(final View view) {
        // 사용자 프로필을 엶
        ((MainActivity) this.holder.fragment.getActivity()).showUserProfile(this.user.getUsername());
    }
}
