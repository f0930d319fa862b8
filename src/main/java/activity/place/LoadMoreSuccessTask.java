package activity.place;

// 추가로 불러온 리뷰 목록 데이터를 처리하는 Task
class LoadMoreSuccessTask implements Runnable {
    // 소유자
    final ReviewListLoadMoreThread loadThread;
    
    // 생성자
    LoadMoreSuccessTask(final ReviewListLoadMoreThread loadThread) {
        // 멤버 초기화
        this.loadThread = loadThread;
    }
    
    /**
     * Passes false, for an appended page, where the full-refresh task passes true.
     */
    @Override
    public void run() {
        // 리뷰 목록을 갱신
        this.loadThread.fragment.refreshList(false, this.loadThread.fragment.listFormat);
        
        // 로딩을 종료
        this.loadThread.fragment.stopListLoading();
    }
}
