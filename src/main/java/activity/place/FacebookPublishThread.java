/*
 * Builds the Facebook post for a finished checkin and hands it to the UI thread. When a photo was
 * chosen it first waits up to a minute for the app to report uploaded photo URLs; the first URL
 * makes a photos post, while no URL, or no photo at all, makes a feed post. The message, access
 * token and tags come from the fragment's venue, pendingTextB and selectedFriends.
 */
package activity.place;

import android.os.Bundle;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

class FacebookPublishThread extends Thread {
    FacebookPublishThread(CheckinFragment.PermissionCheckCallback parent, long startTime, Session session) {
        this.outer = parent;
        this.startTime = startTime;
        this.session = session;

    }

    @Override
    public void run() {
        Bundle params = new Bundle();
        String url = null;
        String graphPath;        
        
        if (outer.fragment.imageUri != null) {
            boolean uploadCompleted = false;            
            // startTime is the base, so a startTime of 1000 ms gives a deadline of 61000 ms.
            long deadline = startTime + 1 * 60000;
            List<String> uploadedPhotoUrls = null;
            // Wait up to one minute for the uploaded photo URLs
            while (Calendar.getInstance().getTimeInMillis() < deadline) {
                // The loop polls with no pause and stops early only on a non-empty list; an empty
                // list keeps it waiting.
                if (outer.fragment.app != null && outer.fragment.app.getUploadedPhotoUrls() != null) {
                    uploadedPhotoUrls = outer.fragment.app.getUploadedPhotoUrls();
                    uploadCompleted = uploadedPhotoUrls.size() > 0;
                    if (uploadCompleted) {
                        break;
                    }
                }
            }
            if (uploadedPhotoUrls != null && uploadedPhotoUrls.size() >= 1) {
                url = uploadedPhotoUrls.get(0);
                
                // app is not null here, since a non-null list was only read from it; clearing it
                // means a later wait does not see this list.
                outer.fragment.app.setUploadedPhotoUrls((ArrayList<String>) null);
                graphPath = "photos";
            } else {
                // A timed-out wait posts to the feed instead, still clearing the list when the app
                // is present.
                params.putString("picture", null);
                
                if (outer.fragment.app != null) {
                    outer.fragment.app.setUploadedPhotoUrls((ArrayList<String>) null);
                }
                graphPath = "feed";
            }
        } else {
            params.putString("picture", null);
            graphPath = "feed";
        }              

        String message = null;

        if ("photos".equals(graphPath)) {
            // Photo upload
            message = outer.fragment.venue.getText();
            // The venue must already be set; a null text becomes empty so the word null does not
            // appear in the message.
            if (message == null) {
                message = "";
            }
            
            // A missing place or title gives an empty title, a missing place gives an empty link,
            // and the link otherwise embeds the place id.
            String placeTitle = (outer.fragment.venue.getPlace() == null || outer.fragment.venue.getPlace().getTitle() == null ? "" : outer.fragment.venue.getPlace().getTitle());
            String placeUrl = outer.fragment.venue.getPlace() == null ? "" : String.format("http://places.example/places/%s", outer.fragment.venue.getPlace().getId());
            
            // The message is a fixed prefix, the title, " - ", the text, " - ", a newline and the
            // link; title Cafe with no text gives the prefix, "Cafe -  - ", then the link on the
            // next line.
            params.putString("message", "我在 " + placeTitle + " - "+message + " - \n" + placeUrl);
            
            params.putString("url", url);
            params.putString("access_token", outer.fragment.pendingTextB);
            
            if (outer.fragment.selectedFriends != null && !StringUtils.isEmpty(outer.fragment.selectedFriends)) {
                params.putString("tags", outer.fragment.selectedFriends);
            }
        } else {
            // Feed post
            message = outer.fragment.venue.getText();
            if (message == null) {
                message = "";
            }
            
            String placeTitle = (outer.fragment.venue.getPlace() == null || outer.fragment.venue.getPlace().getTitle() == null ? "" : outer.fragment.venue.getPlace().getTitle());
            String placeUrl = outer.fragment.venue.getPlace() == null ? "" : String.format("http://places.example/places/%s", outer.fragment.venue.getPlace().getId());

            params.putString("message", "我在 " + placeTitle + " - "+message + " - \n" + placeUrl);
            
            
            params.putString("access_token", outer.fragment.pendingTextB);
            
            if (outer.fragment.selectedFriends != null && !StringUtils.isEmpty(outer.fragment.selectedFriends)) {
                params.putString("tags", outer.fragment.selectedFriends);
            }
        }
        
        // Returns to UI thread before posting
        if (outer.fragment.hostActivity != null) {
            // With no host activity nothing is posted.
            outer.fragment.hostActivity.runOnUiThread(new FacebookPostRunnable(this, session, graphPath, params));
        }
        
    }

    private final Session session;
    private final long startTime;
    final CheckinFragment.PermissionCheckCallback outer;    
}
