/*
 * Form for reporting a problem with one place. onCreateView wires six issue icons and six rows to
 * click listeners; the icon listeners and the shown row listeners share one selection rule,
 * turning off the icon of the code in reportType through resetIssueIcon before storing their own
 * code and lighting their icon. Submitting copies the notes into message and hands the request to
 * a background thread, which fills returnedMessages and then calls showReturnedMessages and, on
 * success, closeFragment on the UI thread. placeId comes from the constructor or, after
 * re-creation, from the arguments.
 */
package activity.report;

import activity.BaseFragment;
import activity.place.FeedbackDialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taiwanyo.places.android.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class ReportProblemFragment extends BaseFragment {

    ImageButton existedButton;
    ImageButton wrongNumberButton;
    ImageButton wrongCategoryButton;
    ImageButton wrongAddressButton;
    ImageButton placeGoneButton;
    ImageButton othersButton;
    EditText notesEditText;
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private RelativeLayout rl4;
    private RelativeLayout rl5;
    private RelativeLayout rl6;
    private LinearLayout rootcontainer;
    private Button submitButton;
    /**
     * Feedback entries for the dialog: SubmitClickListener clears the list before each submit and
     * SubmitRequestThread appends one map with message, title and image keys.
     */
    ArrayList<HashMap<String, String>> returnedMessages = new ArrayList<HashMap<String, String>>();
    /**
     * Code of the selected issue. It starts at "3", which is why onCreateView lights othersButton,
     * and resetIssueIcon reads it to turn the old icon off.
     */
    String reportType = "3";
    String message = "";
    /**
     * The place the report is sent for. The two-argument constructor sets it and keeps it in the
     * arguments, from which a fragment that the system re-creates takes it back.
     */
    int placeId;

    public ReportProblemFragment() {
    }

    /**
     * Puts placeId under the "placeId" argument key, the same key onCreateView reads back after
     * the system re-creates the fragment.
     */
    public ReportProblemFragment(String category, int placeId) {
        this.placeId = placeId;
        Bundle args = new Bundle();
        args.putInt("placeId", placeId);
        setArguments(args);
    }

    /**
     * Shows the list in a FeedbackDialog tagged "ReturnedMessageDialog"; SubmitRequestThread calls
     * it on the UI thread after adding its entry.
     */
    public void showReturnedMessages(ArrayList<HashMap<String, String>> messages) {
        new FeedbackDialog(messages).show(getFragmentManager(), "ReturnedMessageDialog");
    }

    /**
     * Turns off one icon by code: 4 existedButton, 6 wrongNumberButton, 2 placeGoneButton, 3
     * othersButton, 5 wrongCategoryButton, 7 wrongAddressButton. Null or an unmatched number such
     * as "1" changes nothing, and a non-numeric string makes parseInt throw NumberFormatException.
     */
    public void resetIssueIcon(String type) {
        if (type != null) {
            switch (Integer.parseInt(type)) {
                case 4:
                    existedButton.setImageLevel(0);
                    break;
                case 6:
                    wrongNumberButton.setImageLevel(0);
                    break;
                case 2:
                    placeGoneButton.setImageLevel(0);
                    break;
                case 3:
                    othersButton.setImageLevel(0);
                    break;
                case 5:
                    wrongCategoryButton.setImageLevel(0);
                    break;
                case 7:
                    wrongAddressButton.setImageLevel(0);
                    break;
            }
        }
    }

    /**
     * Pops back through the entry named "ReportProblemFragment", inclusive; if no back-stack entry
     * has that name, nothing is popped.
     */
    public void closeFragment() {
        getFragmentManager().popBackStack("ReportProblemFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_problem, container, false);
        // Restores placeId after re-creation, when the no-argument constructor left it at 0; with
        // no arguments it stays 0.
        if (getArguments() != null) {
            placeId = getArguments().getInt("placeId");
        }
        title = (String) getResources().getText(R.string.title_report_problem);
        existedButton = (ImageButton) rootView.findViewById(R.id.id_report_problem_existed);
        existedButton.setOnClickListener(new ExistedClickListener(this));
        wrongNumberButton = (ImageButton) rootView.findViewById(R.id.id_report_problem_wrong_number);
        wrongNumberButton.setOnClickListener(new WrongNumberButtonListener(this));
        wrongCategoryButton = (ImageButton) rootView.findViewById(R.id.id_report_problem_wrong_category);
        wrongCategoryButton.setOnClickListener(new WrongCategoryButtonListener(this));
        wrongAddressButton = (ImageButton) rootView.findViewById(R.id.id_report_problem_wrong_address);
        wrongAddressButton.setOnClickListener(new WrongAddressButtonListener(this));
        placeGoneButton = (ImageButton) rootView.findViewById(R.id.id_report_problem_place_gone);
        placeGoneButton.setOnClickListener(new PlaceGoneButtonListener(this));
        othersButton = (ImageButton) rootView.findViewById(R.id.id_report_problem_others);
        othersButton.setOnClickListener(new OthersButtonListener(this));
        notesEditText = (EditText) rootView.findViewById(R.id.id_report_problem_notes);
        notesEditText.setOnFocusChangeListener(new NotesFocusListener(this));

        rootcontainer = (LinearLayout) rootView.findViewById(R.id.rootcontainer);
        rootcontainer.setOnClickListener(new RootContainerClickListener(this));

        // find layout
        rl1 = (RelativeLayout) rootView.findViewById(R.id.report_problem_issue1_layout);
        rl1.setOnClickListener(new ExistedLayoutListener(this));

        rl2 = (RelativeLayout) rootView.findViewById(R.id.report_problem_issue2_layout);
        rl2.setOnClickListener(new WrongNumberLayoutListener(this));

        rl3 = (RelativeLayout) rootView.findViewById(R.id.report_problem_issue3_layout);
        rl3.setOnClickListener(new WrongCategoryLayoutListener(this));
        rl4 = (RelativeLayout) rootView.findViewById(R.id.report_problem_issue4_layout);
        rl4.setOnClickListener(new WrongAddressLayoutListener(this));
        rl5 = (RelativeLayout) rootView.findViewById(R.id.report_problem_issue5_layout);
        // Rows five and six use listeners that repeat the place-gone and others icon listeners
        // exactly, so tapping the row selects like tapping the icon.
        rl5.setOnClickListener(new PlaceGoneLayoutListener(this));

        rl6 = (RelativeLayout) rootView.findViewById(R.id.report_problem_issue6_layout);
        // Matches the default reportType "3"; otherwise no icon would show the initial choice, and
        // the first resetIssueIcon("3") would turn off an icon that was never lit.
        othersButton.setImageLevel(1);

        rl6.setOnClickListener(new OthersLayoutListener(this));
        submitButton = (Button) rootView.findViewById(R.id.report_problem_submit);

        submitButton.setOnClickListener(new SubmitClickListener(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onResume() {
        // Without an activity nothing can be shown, so the progress is hidden and the fragment
        // pops itself; otherwise the left header listener opens the sliding menu and the right one
        // shows the content.
        super.onResume();
        if (getActivity() == null) {
            hideProgress();
            closeFragment();
        } else {
            setLeftButtonListener(new OpenSlidingMenuListener(this));
            setRightButtonListener(new CloseSlidingMenuListener(this));
        }
    }
}
