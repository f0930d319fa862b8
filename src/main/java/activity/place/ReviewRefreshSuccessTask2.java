package activity.place;

// 리뷰 목록 데이터를 처리하는 Task
class ReviewRefreshSuccessTask2 implements Runnable {
    // 소유자
    final ReviewListRefreshThread refreshThread;
    
    // 생성자
    ReviewRefreshSuccessTask2(final ReviewListRefreshThread refreshThread) {
        // 멤버 초기화
        this.refreshThread = refreshThread;
    }
    
    /**
     * Runs on the UI thread. firstLoad is cleared last, so it is still true during refreshList and
     * onRefreshComplete of the first load.
     */
    @Override
    public void run() {
        // 리뷰 목록을 갱신
        this.refreshThread.fragment.refreshList(true, this.refreshThread.fragment.listFormat);
        
        // 로딩을 종료
        this.refreshThread.fragment.stopListLoading();
        
        // 새로고침 완료 처리
        this.refreshThread.fragment.hideProgress();
        
        // 첫 로딩 상태를 해제
        this.refreshThread.fragment.firstLoad = false;
    }
}
