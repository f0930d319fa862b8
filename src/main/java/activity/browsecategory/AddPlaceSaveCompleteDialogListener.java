/*
 * Runs when the user acknowledges the save-complete message. It dismisses the dialog, removes the
 * add-place screens from the back stack, and then opens the detail view for the place parsed from
 * the fragment's jsonResult.
 */
package activity.browsecategory;

import lib.api.category.ApiClient;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

class AddPlaceSaveCompleteDialogListener implements DialogInterface.OnClickListener {

	final AddPlaceBrowseCategoryFragment.MessageDialog owner;
	
	AddPlaceSaveCompleteDialogListener(AddPlaceBrowseCategoryFragment.MessageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.getDialog().dismiss();

        FragmentActivity activity = owner.getActivity();
        // Back-stack changes happen only while the dialog is attached and the category fragment is
        // resumed. POP_BACK_STACK_INCLUSIVE also pops the named entry itself, first for the
        // category browser and then for AddNewPlaceFragment if it is still found.
        if (activity != null && owner.fragment.isResumed()){
			owner.getFragmentManager().beginTransaction()
        		.remove(owner.fragment)
        		.commit();
        	owner.getFragmentManager().popBackStack("AddPlaceBrowseCategoryFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        	
        	Fragment frag = owner.getFragmentManager().findFragmentByTag("AddNewPlaceFragment");
        	if (frag != null) {
        		owner.getFragmentManager().beginTransaction()
		    		.remove(frag)
		    		.commit();
        		owner.getFragmentManager().popBackStack("AddNewPlaceFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        	}
        }
        // SaveNewPlaceThread fills jsonResult from the response's place object; while it is null,
        // no detail screen is opened.
        if (owner.fragment.jsonResult != null) {
           owner.fragment.openPlaceDetail(activity, ApiClient.getInstance().parsePlace(owner.fragment.jsonResult));
        }
	}
	
	
}
