/*
 * UI-thread step after an empty or failed first load that swaps the list for the no-content image
 * and message.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.R;

class ShowNoDataRunnable implements Runnable
{
    final InitialLoadThread loader;

    ShowNoDataRunnable(InitialLoadThread loader)
    {
        this.loader = loader;
    }

    public void run()
    {
        // When noContentText is null, nothing changes, not even the list's visibility.
        if (loader.fragment.noContentText != null) {
            loader.fragment.noContentText.setText(loader.fragment.getActivity().getString(R.string.str_mymayorship_not_data_message));
            loader.fragment.listView.setVisibility(View.GONE);
            loader.fragment.noContentImage.setVisibility(View.VISIBLE);
            loader.fragment.noContentText.setVisibility(View.VISIBLE);
        }
    }
}
