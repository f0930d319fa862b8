package activity.place;

import android.view.View;

class NoOpAddPlaceClickListener implements View.OnClickListener
{
    final AddNewPlaceFragment.AddPlaceDialogFragment fragment;

    NoOpAddPlaceClickListener(final AddNewPlaceFragment.AddPlaceDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Consumes the click with no action.
     */
    public void onClick(final View view)
    {

    }
}
