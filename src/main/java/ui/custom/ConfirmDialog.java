package ui.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.taiwanyo.places.android.R;

/**
 * One-button message dialog whose back key is handled by DialogKeyListener, which also tells the
 * host activity.
 */
public class ConfirmDialog extends DialogFragment {

    /* The host activity implements this interface to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it. */
    public interface DismissListener {
        void onBackPressed(DialogFragment dialog);
    }

    // Use this instance of the interface to deliver action events
    DismissListener listener;

    // Override the Fragment.onAttach() method to instantiate the DismissListener
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the DismissListener so we can send events to the host
            listener = (DismissListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface; no listener is set
        }
    }

    /**
     * Read only in onCreateDialog, so setMessage has to be called before the dialog is shown.
     */
    private String message = "";

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setPositiveButton(R.string.str_dialog_btn_ok, new DialogInterface.OnClickListener() {
                    // Nothing to do here; an AlertDialog closes itself when one of its buttons is
                    // clicked.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // Create the AlertDialog object and return it
        Dialog dialog = builder.create();
        // Outside taps do not close it, leaving OK and the back key as the only ways out.
        dialog.setCanceledOnTouchOutside(false);
        // Back goes through DialogKeyListener instead of the dialog's default cancel.
        dialog.setOnKeyListener(new DialogKeyListener(this));
        return dialog;
    }
}
