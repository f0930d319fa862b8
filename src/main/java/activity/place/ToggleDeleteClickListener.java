/*
 * Turns delete mode on or off from the toggle button, using its drawable level as the current
 * mode: level 0 enters delete mode, level 1 leaves it, and any other level does nothing.
 */
package activity.place;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

class ToggleDeleteClickListener implements View.OnClickListener {
    final CheckinFragment owner;

    ToggleDeleteClickListener(CheckinFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // With no photo attached there is nothing to delete, so the tap is ignored and the mode
        // stays unchanged.
        if (owner.imageUri == null) return;
        if (!(v instanceof ImageButton)) return;
        ImageButton deleteButton = (ImageButton)v;
        Drawable d = deleteButton.getDrawable();
        switch (d.getLevel()) {
            case 0:
                owner.setAttachmentDeleteMode(true);
                break;
            case 1:
                owner.setAttachmentDeleteMode(false);
                break;
        }
    }
}
