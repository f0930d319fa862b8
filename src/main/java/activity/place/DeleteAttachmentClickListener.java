/*
 * A tap on the delete icon, which is visible only in delete mode, removes the attachment and
 * leaves delete mode through clearAttachment.
 */
package activity.place;

import android.view.View;

class DeleteAttachmentClickListener implements View.OnClickListener {
    final CheckinFragment owner;

    DeleteAttachmentClickListener(CheckinFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.clearAttachment();
    }
}
