/*
 * UI-thread task that clears the stored share target id by writing null. It is skipped when the
 * fragment no longer has an activity.
 */
package activity.settings2;

import lib.util.ConnectedServicesHelper;

class ClearUserIdRunnable implements Runnable {
    final SettingsFragment.SessionStatusCallback owner;

    ClearUserIdRunnable(SettingsFragment.SessionStatusCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        if (owner.fragment.getActivity() != null) {
            ConnectedServicesHelper.setShareTargetId(owner.fragment.getActivity(), null);
        }
    }
}
