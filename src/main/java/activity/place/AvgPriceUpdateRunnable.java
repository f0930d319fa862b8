/*
 * Copies a fetched place into a place summary, then shows or hides a price label using the place's
 * "avgPrice" property. The label is hidden when the place, its details or its props are null. The
 * owner thread supplies, through its outer fragment, the resources that hold the format string.
 */
package activity.place;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

import lib.api.model.Place;
import lib.api.model.PlaceSummary;

class AvgPriceUpdateRunnable implements Runnable
{
    final CheckinLookupThread owner;

    private final PlaceSummary placeHolder;

    private final TextView priceView;

    private final Place place;

    AvgPriceUpdateRunnable(final CheckinLookupThread owner, final PlaceSummary placeHolder, final Place place,
                           final TextView priceView)
    {
        this.owner = owner;
        this.placeHolder = placeHolder;
        this.place = place;
        this.priceView = priceView;
    }

    @SuppressLint("StringFormatMatches")
    public void run()
    {
        this.placeHolder.setPlace(this.place);
        if (this.placeHolder.getPlace() == null || this.placeHolder.getPlace().getDetails() == null ||
            this.placeHolder.getPlace().getDetails().getProps() == null)
        {
            this.priceView.setVisibility(View.GONE);
        }
        else
        {
            final Place.PlaceDetails.PlaceProperty avgPrice = (Place.PlaceDetails.PlaceProperty) this.placeHolder.getPlace().getDetails().getProps().get("avgPrice");
            // When the property is missing, the label's visibility is left as it was.
            if (avgPrice != null)
            {
                // Integer.parseInt throws NumberFormatException for a non-numeric value such as
                // "12.5", and the price view is then hidden.
                try
                {
                    // Example: a value of "120" is parsed to 120 and passed as the argument of
                    // str_avgprice, and then the label is made visible.
                    this.priceView.setText(String.format(this.owner.outer.fragment.getResources()
                            .getString(R.string.str_avgprice, Integer.parseInt(avgPrice.getValue())))
                    );
                    this.priceView.setVisibility(View.VISIBLE);
                }
                catch (final NumberFormatException e)
                {
                    this.priceView.setVisibility(View.GONE);
                }
            }
        }
    }
}
