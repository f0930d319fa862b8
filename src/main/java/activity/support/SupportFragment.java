/*
 * Shows the support screen with feedback and review buttons, each wired to a listener that holds a
 * reference back to this fragment. On each resume it installs action-bar listeners that toggle or
 * show the sliding menu, which they do only when the host activity is a YoSlidingActivity. When no
 * activity is attached on resume, it pops the whole back stack instead.
 */
package activity.support;

import activity.BaseFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taiwanyo.places.android.R;

public class SupportFragment extends BaseFragment {
    // pre-defined ui elements
    Button feedbackButton;
    private Button reviewButton;

    // return to previous view
    public void goBack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack, not only
        // the top one.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    // create view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setup UI elements
        View view = inflater.inflate(R.layout.fragment_support, container, false);
        // Stores the action-bar title in the title field inherited from BaseFragment before the
        // view is returned.
        title = getActivity().getResources().getString(R.string.str_actionbar_menu_support);

        feedbackButton = (Button) view.findViewById(R.id.feedback);
        feedbackButton.setOnClickListener(new FeedbackClickListener(this));

        reviewButton = (Button) view.findViewById(R.id.review);
        reviewButton.setOnClickListener(new ReviewClickListener(this));

        return view;
    }

    // release resources
    @Override
    public void onDestroy() {
        super.onDestroy();

        // release resources
        System.gc();
    }

    // activity on resume
    @Override
    public void onResume() {
        super.onResume();

        if(getActivity() == null) {
            hideLoading();

            // return to previous view
            goBack();
        } else {
            // setup actionbar
            setLeftButtonListener(new ToggleMenuClickListener(this));
            setRightButtonListener(new ShowMenuClickListener(this));
        }
    }
}
