package activity.test;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;

class GetNewsFeedListThread extends Thread {
    final TestGetNewsFeedList owner;

    GetNewsFeedListThread(TestGetNewsFeedList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Bundle params = new Bundle();
            StreamManager.getInstance().addPagingParams(params, new Integer(0), new Integer(6));
            // getBody() is cast to String, and any other type throws a ClassCastException that no
            // catch block handles. The parsed stream is discarded.
            ApiResponse response = StreamManager.getInstance().fetchStream(this.owner, false, params);
            StreamManager.getInstance().parseStream(new JSONObject(response.getBody()));
            System.out.println("test");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
