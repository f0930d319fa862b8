/*
 * Each finished edit of the check-in text makes CheckinFragment recount it through
 * updateWordCount; the other two callbacks do nothing.
 */
package activity.place;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the check-in text's length counter up to date.
 */
class ContentTextWatcher implements TextWatcher {
    /**
     * The fragment whose counter is refreshed, fixed at construction.
     */
    final CheckinFragment owner;

    ContentTextWatcher(CheckinFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.updateWordCount();
    }
}
