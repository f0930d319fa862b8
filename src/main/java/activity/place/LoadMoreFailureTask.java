package activity.place;

// 리뷰 목록 로딩 실패 Task
class LoadMoreFailureTask implements Runnable {
    // 소유자
    final ReviewListLoadMoreThread loadThread;
    
    // 생성자
    LoadMoreFailureTask(final ReviewListLoadMoreThread loadThread) {
        // 멤버 초기화
        this.loadThread = loadThread;
    }
    
    // 콜백
    @Override
    public void run() {
        // 로딩 실패를 표시
        this.loadThread.fragment.showLoadError();
        
        // 로딩을 종료함
        this.loadThread.fragment.stopListLoading();
    }
}
