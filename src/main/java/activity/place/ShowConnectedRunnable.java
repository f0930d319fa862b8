/*
 * Success step of FbConnectThread, run on the UI thread: marks the fragment connected, shows level
 * 1 on the connect button, opens the friend picker if an add-friend tap was waiting, then hides
 * progress.
 */
package activity.place;

class ShowConnectedRunnable implements Runnable {

    final FbConnectThread worker;

    ShowConnectedRunnable(FbConnectThread worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        worker.callback.owner.fbConnected = true;
        worker.callback.owner.fbConnectButton.setImageLevel(1);
        if (worker.callback.owner.pickFriendsAfterConnect) {
            worker.callback.owner.pickFriendsAfterConnect = false;
            worker.callback.owner.openFriendPicker(PickerActivity.pickerUri, 15);
        }
        worker.callback.owner.hideProgress();
    }
}
