package activity.place;

class ShowErrorRunnable implements Runnable {
    final LoadMoreThread loader;

    ShowErrorRunnable(LoadMoreThread loader) {
        this.loader = loader;
    }

    public void run() {
        // Reports the failure first, then ends the list loading state.
        loader.fragment.onLoadMoreFailed();
        loader.fragment.stopListLoading();
    }
}
