/*
 * Handles a like button by starting a new ToggleThread for each click. It owns the like state
 * those threads share: each thread locks on this listener and reads and writes firstTime, liked
 * and likeCount.
 */
package activity.place;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

class ToggleClickListener implements View.OnClickListener {

  final NewsFeedListFragment.NewsFeedDialogFragment fragment;

  private final Boolean isLiked;

  private final int ordinal;

  private final lib.api.model.PlaceSummary bp;

  private final TextView me;

  private final ImageButton likes;

  /**
   * Stays true until the first thread copies the initial isLiked and ordinal values into liked and
   * likeCount.
   */
  boolean firstTime;

  boolean liked;

  int likeCount;

  ToggleClickListener(NewsFeedListFragment.NewsFeedDialogFragment fragment,
      Boolean isLiked, int ordinal, lib.api.model.PlaceSummary bp, TextView me,
      ImageButton likes) {
    this.fragment = fragment;
    this.isLiked = isLiked;
    this.ordinal = ordinal;
    this.bp = bp;
    this.me = me;
    this.likes = likes;
    this.firstTime = true;
    this.liked = false;
    this.likeCount = 0;
  }

  @Override
  public void onClick(View v) {
    new ToggleThread(this, isLiked, ordinal, bp, me, likes).start();
  }
}
