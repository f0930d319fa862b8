/*
 * Opens a mail composer when the support screen's feedback button is clicked, so users can send
 * feedback tagged with the installed app's version name. The listener reads the version from the
 * package manager of the hosting fragment's activity. It formats that version into the subject
 * string resource and hands the recipients, subject and chooser title to NetworkUtils.sendMail.
 */
package activity.support;

import android.content.pm.PackageManager;
import android.view.View;

import com.taiwanyo.places.android.R;

import lib.util.NetworkUtils;

class FeedbackClickListener implements View.OnClickListener {
    // access to parent fragment
    final SupportFragment fragment;

    // constructor
    FeedbackClickListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    // listener for feedback button clicked
    @Override
    public void onClick(View v) {
        // setup version code and name
        String versionName = "";
        // If the package lookup throws, versionName stays empty and the mail is still sent with an
        // empty version in its subject.
        try {
            int versionCode = fragment.getActivity().getPackageManager().getPackageInfo(fragment.getActivity().getPackageName(), 0).versionCode;
            versionName = fragment.getActivity().getPackageManager().getPackageInfo(fragment.getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no-op
        } catch (Exception e) {
            // no-op
        }

        // send mail
        NetworkUtils.sendMail(fragment.getActivity(), fragment.getResources().getStringArray(R.array.contact_mail_to), fragment.getString(R.string.contact_mail_subject, versionName), fragment.getResources().getString(R.string.contact_mail_chooser));
    }

}
