package activity.place;

import android.support.v4.app.FragmentManager;

// 리뷰 목록 로딩 실패 Task
class ReviewRefreshFailureTask implements Runnable {
    // 소유자
    final ReviewListRefreshThread refreshThread;
    
    // 로딩 실패 시 Fragment 제거 여부
    private final boolean clearExisting;
    
    // 생성자
    ReviewRefreshFailureTask(final ReviewListRefreshThread refreshThread, final boolean clearExisting) {
        // 멤버 초기화
        this.refreshThread = refreshThread;
        // When true, stopListLoading is skipped and the fragment is removed with its back-stack
        // entry. hideProgress runs in both cases.
        this.clearExisting = clearExisting;
    }
    
    // 콜백
    @Override
    public void run() {
        // 로딩 실패를 표시
        this.refreshThread.fragment.showLoadError();
        
        // Fragment 를 제거하지 않을 때는
        if (!this.clearExisting) {
            // 로딩을 종료함
            this.refreshThread.fragment.stopListLoading();
        }
        
        // 새로고침 완료 처리
        this.refreshThread.fragment.hideProgress();
        // Fragment 를 제거해야 하면
        if (this.clearExisting) {
            this.refreshThread.fragment.getFragmentManager().beginTransaction().remove(this.refreshThread.fragment).commit();
            this.refreshThread.fragment.getFragmentManager().popBackStack("SpecificReviewListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
