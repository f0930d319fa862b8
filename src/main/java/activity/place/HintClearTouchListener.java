/*
 * Clears the text box hint on any touch and returns false, so the touch still reaches the box for
 * focus and cursor handling.
 */
package activity.place;

import android.view.MotionEvent;
import android.view.View;

class HintClearTouchListener implements View.OnTouchListener {
    final CheckinFragment owner;

    HintClearTouchListener(CheckinFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        owner.contentEditText.setHint("");
        return false;
    }
}
