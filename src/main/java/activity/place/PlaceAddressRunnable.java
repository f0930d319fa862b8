/*
 * Fills the owner's address fields on the UI thread from a looked-up address; a null address
 * leaves every field unchanged. Country, administrative area level 2 and locality are copied as
 * they are. The route field is built from route and street number, with formatting that depends on
 * the language code.
 */
package activity.place;

import lib.api.model.Address;

import org.apache.commons.lang3.StringUtils;

class PlaceAddressRunnable implements Runnable {
      final AddressLookupThread fragment;
      private final Address address;
      private final String languageCode;

      PlaceAddressRunnable(AddressLookupThread fragment, Address address, String languageCode) {
        this.fragment=fragment;
        this.address=address;
        this.languageCode=languageCode;
      }

      @Override
      public void run() {
        if (address!=null) {
			fragment.owner.countryField.setText(address.getCountry());
			fragment.owner.adminAreaField.setText(address.getAdministrative_area_level_2());
			fragment.owner.localityField.setText(address.getLocality());
			StringUtils.isEmpty(address.getSublocality());
			// For zh_TW the street number gets the 號 suffix, so route R and number 5 give "R5號". A
			// number without a route gives "5號". With neither, the field is set to null, which
			// clears it.
			if ("zh_TW".equals(languageCode)) {
			        if (address.getRoute()!=null) {
			          if (address.getStreet_number()!=null)
						fragment.owner.routeField.setText(new StringBuilder(String.valueOf(address
								.getRoute())).append(address.getStreet_number()).append("號").toString());
			          else
			        	  fragment.owner.routeField.setText(address.getRoute());
			        } else
				fragment.owner.routeField.setText(address.getStreet_number()==null ? null : new StringBuilder(String.valueOf(address
						.getStreet_number())).append("號").toString());
			} else
		      	if (address.getRoute()!=null) {
		      	    // Other language codes join route and number with no separator or suffix, so
		      	    // "Main St" and "12" give "Main St12". Without a route, the number alone is
		      	    // shown, and it may be null.
		      	    if (address.getStreet_number()!=null)
		      	    	fragment.owner.routeField.setText(new StringBuilder(String.valueOf(address
								.getRoute())).append(address.getStreet_number()).toString());
		      	    else
		      	    	fragment.owner.routeField.setText(address.getRoute());
		      	} else
		      		fragment.owner.routeField.setText(address.getStreet_number());
        }
      }
    }
