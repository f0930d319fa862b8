package activity.place;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.category.ApiClient.DistanceRange;
import lib.api.category.ApiClient.SortOrder;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.NavigationUtils;
import lib.util.googlemap.LocationHelper;

/**
 * Background refresh of the news feed. It builds sort, range and location params from the
 * fragment's state and appends the fetched feed entries to the shared static list. It then posts a
 * finish or an error runnable to the UI thread.
 */
@SuppressLint({ "SimpleDateFormat", "UseValueOf" })
class NewsFeedRefreshThread extends Thread {
	final NewsFeedListFragment fragment;

	NewsFeedRefreshThread(NewsFeedListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// 현재 정렬 옵션 확인
		SortOrder selectedSort = SortOrder.DISTANCE;
		// A null filterType, or any value other than the three handled here, keeps the DISTANCE
		// default.
		if (fragment.filterType != null) {
			if (fragment.filterType.equals("category")) {
				selectedSort = SortOrder.DISTANCE;
				int sortId = R.id.sortDistance;
				// Without an attached activity the stored sort id cannot be read, so distance
				// stays.
				if (fragment.getActivity() != null) {
					sortId = NavigationUtils.getSortId(fragment.getActivity());
				}
				// A stored id that matches no case leaves DISTANCE.
				switch (sortId) {
				case R.id.sortDistance:
					selectedSort = SortOrder.DISTANCE;
					break;
				case R.id.sortPopular:
					selectedSort = SortOrder.POPULAR;
					break;
				case R.id.sortTrending:
					selectedSort = SortOrder.TRENDINGPOPULARITY;
					break;
				case R.id.sortNew:
					selectedSort = SortOrder.RECENT;
					break;
				}
			} else if (fragment.filterType.equals("popular")) {
				selectedSort = SortOrder.POPULAR;
				// Popular and trending also write their sort id back, so the stored choice matches
				// the request.
				NavigationUtils.setSortId(fragment.getActivity(),
						R.id.sortPopular);
			} else if (fragment.filterType.equals("trending")) {
				selectedSort = SortOrder.TRENDINGPOPULARITY;
				NavigationUtils.setSortId(fragment.getActivity(),
						R.id.sortTrending);
			}
		}

		DistanceRange selectedRange = DistanceRange.LESSTHAN_1KM;
		int filterId = NavigationUtils.getRangeId(fragment.getActivity());
		// An unknown range id falls back to LESSTHAN_1KM.
		switch (filterId) {
		case R.id.range1KM:
			selectedRange = DistanceRange.LESSTHAN_1KM;
			break;
		case R.id.range2KM:
			selectedRange = DistanceRange._2KM;
			break;
		case R.id.range5KM:
			selectedRange = DistanceRange._5KM;
			break;
		case R.id.range25KM:
			selectedRange = DistanceRange._25KM;
			break;
		}
		int placeSize = 0;
		if (NewsFeedListFragment.feedItems != null) {
			placeSize = NewsFeedListFragment.feedItems.size();
		}
		// 지도 위치 또는 현재 위치를 파라미터에 넣는다
		Bundle params = new Bundle();
		// If no location is found, no location params are added and the request goes out without
		// them. A NullPointerException while reading location ends the same way.
		try {
			if (fragment.useMapLocation) {
				if (fragment.mapLocation != null) {
					LatLng loc = (LatLng) fragment.mapLocation;
					ApiClient.getInstance().addLocation(params,
							loc.latitude, loc.longitude, null, null);
				}
			} else {
				Location loc = LocationHelper.getCurrentLocation();
				if (loc != null) {
					ApiClient.getInstance().addLocation(params,
							loc.getLatitude(), loc.getLongitude(), null, null);
				}
			}
		} catch (NullPointerException e) {

		}

		params.putString("expandLevel", String.valueOf(4));

		// end_time is sent only when the shared list exists.
		if (NewsFeedListFragment.feedItems != null) {
			// 가장 최근에 가져온 항목의 시각에서 1초를 뺀 시각을 end_time으로 지정한다
			Date updatedTime = StreamManager.getInstance().getLastPublished();
			// setTime changes the returned Date object itself. The formatter uses the default time
			// zone and drops milliseconds, so 10:15:30.250 is sent as 10:15:29.
			updatedTime.setTime(updatedTime.getTime() - 1000L);
			SimpleDateFormat localDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");
			String updateStr = localDateFormat.format(updatedTime);

			params.putString("end_time", updateStr);
		}
		params.putString("include_promoted", "1");
		// Starts true, so any path that never reaches the assignment below reports failure.
		boolean error = true;
		try {

			ApiResponse response = StreamManager.getInstance().fetchStream(
					fragment.getActivity(), true, params);

			// If feedItems is null the response is fetched but not parsed, and the run still counts
			// as success.
			if (NewsFeedListFragment.feedItems != null) {
				// Other code touching feedItems must lock the same list for this addAll to be atomic
				// to it.
				synchronized (NewsFeedListFragment.feedItems) {
					JSONObject json = new JSONObject(response.getBody());
					NewsFeedListFragment.feedItems.addAll(StreamManager
							.getInstance().parseStream(json).getEntries());
				}
			}
			error = false;
			// 여기서 UI 업데이트를 시도한다
			FragmentActivity currentActivity = fragment.getActivity();
			// The UI is touched only while attached, resumed and not paused. Otherwise the new
			// entries stay in the list without a redraw.
			if (currentActivity != null && fragment.isResumed()
					&& !fragment.paused) {
				currentActivity.runOnUiThread(new RefreshFinishRunnable(this));
			}
		} catch (JSONException e) {
			error = true;
		} catch (ApiException e) {
			error = true;
		} catch (ApiError e) {
			error = true;
		} catch (NullPointerException npe) {
			error = true;
		}
		if (error && fragment.getActivity() != null && fragment.isResumed()
				&& !fragment.paused) {

			fragment.getActivity().runOnUiThread(new ShowErrorRunnable(this));
		}
	}
}
