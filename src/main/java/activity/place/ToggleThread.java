/*
 * Flips a place's like state on the server and updates the row's views. It holds the listener's
 * lock for the whole run, so clicks are handled one at a time against the shared liked flag. liked
 * chooses between the unlike and like calls. Only a successful response changes liked and posts
 * LikeOffRunnable or LikeOnRunnable to the UI thread.
 */
package activity.place;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;
import android.widget.TextView;

class ToggleThread extends Thread {

  final ToggleClickListener owner;

  private final Boolean isLiked2;

  private final int position2;

  private final lib.api.model.PlaceSummary place2;

  private final TextView me3;

  private final ImageButton likes2;

  ToggleThread(ToggleClickListener owner, Boolean isLiked, int ordinal,
      lib.api.model.PlaceSummary bp, TextView me, ImageButton likes) {
    this.owner = owner;
    this.isLiked2 = isLiked;
    this.position2 = ordinal;
    this.place2 = bp;
    this.me3 = me;
    this.likes2 = likes;
  }

  @Override
  public void run() {
    // Each click creates a new thread, so the lock is taken on the listener and not on this
    // thread; that is what makes the threads a single button starts run in sequence.
    synchronized (owner) {
    try {
      if (owner.fragment.fragment.getActivity() != null) {
        // The first run seeds the listener's state from the constructor values: liked from isLiked
        // and likeCount from ordinal. A null isLiked throws a NullPointerException on unboxing,
        // which the catch-all below absorbs, and firstTime stays true.
        if (owner.firstTime) {
          owner.liked = isLiked2;
          owner.firstTime = false;
          owner.likeCount = position2;
        }
        if (owner.liked) {

          Bundle bundle1 = new Bundle();
          lib.util.ApiResponse response = lib.api.category.ApiClient.getInstance().unlikePlace(
              owner.fragment.fragment.getActivity(), this.place2.getId(), bundle1);

          if (response.isSuccess()) {
            // success

            owner.liked = false;

            final FragmentActivity activity = owner.fragment.fragment
                .getActivity();
            // Views are touched only while the fragment is resumed. Otherwise liked still changes,
            // but the views are left as they are.
            if (activity != null && owner.fragment.fragment.isResumed()) {
              activity.runOnUiThread(new LikeOffRunnable(this, this.me3, likes2));
            }

          } else if (201 == response.getStatusCode()) {
            // status 201: send the same request once more
            Bundle bundle2 = new Bundle();
            lib.util.ApiResponse response2 = lib.api.category.ApiClient.getInstance()
                .unlikePlace(owner.fragment.fragment.getActivity(), this.place2.getId(),
                    bundle2);
            if (response2.isSuccess()) {
              owner.liked = false;

              final FragmentActivity activity = owner.fragment.fragment
                  .getActivity();
              if (activity != null && owner.fragment.fragment.isResumed()) {
                activity.runOnUiThread(new LikeOffRunnable(this, this.me3, likes2));
              }
            }
          }

        } else {

          Bundle b = new Bundle();
          lib.util.ApiResponse response = lib.api.category.ApiClient.getInstance().likePlace(
              owner.fragment.fragment.getActivity(), this.place2.getId(), b);

          if (response.isSuccess()) {
            // success

            owner.liked = true;
            final FragmentActivity activity = owner.fragment.fragment
                .getActivity();
            if (activity != null && owner.fragment.fragment.isResumed()) {
              activity.runOnUiThread(new LikeOnRunnable(this, this.me3, likes2));
            }
          }
        }
      }
    } catch (lib.util.ApiException ex) {
    } catch (Exception ex) {
    }
    }
  }
}
