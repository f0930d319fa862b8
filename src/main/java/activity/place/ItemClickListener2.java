/*
 * Row click handler that keeps one Place and, when clicked, passes it with the adapter's context
 * to the fragment's openPlaceDetail.
 */
package activity.place;

import android.view.View;

import lib.api.model.Place;

class ItemClickListener2 implements View.OnClickListener
{
    private final Place item;
    final PlaceListFragment2.PlaceListAdapter owner;

    ItemClickListener2(PlaceListFragment2.PlaceListAdapter owner, Place item)
    {
        this.owner = owner;
        this.item = item;
    }

    public void onClick(View v)
    {
        owner.fragment.openPlaceDetail(owner.context, item);
    }
}
