package activity.place;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.category.ApiClient.DistanceRange;
import lib.api.category.ApiClient.SortType;
import lib.api.stream.StreamManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.NavigationUtils;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

// 장소 추가 로딩을 위한 Thread
class AddNewPlaceLoadThread extends Thread {
    // 소유자
    final NewsFeedListFragment fragment;
    
    // 생성자
    AddNewPlaceLoadThread(final NewsFeedListFragment fragment) {
        // 초기화를 실행
        super();
        
        // 멤버 초기화
        this.fragment = fragment;
    }
    
    // 콜백
    @Override
    public void run() {
        // 실패 오류 플래그를 초기화
        boolean error = false;
        
        // 기본 정렬 타입을 설정
        SortType sortType = SortType.DISTANCE;

        // 정렬 방법이 지정되었으면
        if (this.fragment.sortMode != null) {
            // 분류별 정렬을 했으면
            if (this.fragment.sortMode.equals("category")) {
                // 기본 정렬을 설정
                sortType = SortType.DISTANCE;
                
                // 메뉴를 얻기 위한 변수를 선언
                int sortMenu;
                
                // Activity 가 살아 있으면
                if (this.fragment.getActivity() != null) {
                    // 정렬 메뉴를 얻음
                    sortMenu = NavigationUtils.getSortMenuId(this.fragment.getActivity());
                } else {
                    // 기본 정렬 메뉴를 설정
                    sortMenu = R.id.sortDistance;
                }
                
                // 정렬 메뉴에 따라
                switch (sortMenu) {
                    // Only used when sortMode is "category". The menu ID comes from
                    // NavigationUtils, or is R.id.sortDistance when there is no activity. An ID
                    // matching none of these cases keeps the DISTANCE set just above.
                    case R.id.sortDistance: // 거리 순
                        // 거리 순 정렬
                        sortType = SortType.DISTANCE;
                        
                        // Each break is needed; without it the next case would overwrite sortType.
                        break;
                        
                    // The "popular" sortMode branch below stores R.id.sortPopular, so a later
                    // "category" request with that stored menu also resolves to POPULAR.
                    case R.id.sortPopular: // 인기 순
                        // 인기 순 정렬
                        sortType = SortType.POPULAR;
                        
                        break;
                        
                    // Likewise paired with the "trending" branch, which stores R.id.sortTrending.
                    case R.id.sortTrending: // 실시간 급상승 순
                        // 실시간 급상승 정렬
                        sortType = SortType.TRENDINGPOPULARITY;
                        
                        break;
                        
                    // RECENT is reachable only through the stored menu ID; no sortMode string
                    // selects it directly.
                    case R.id.sortNew: // 최신 순
                        // 최신 순 정렬
                        sortType = SortType.RECENT;
                        
                        break;
                }
            } else if (this.fragment.sortMode.equals("popular")) {
                // 인기 정렬을 설정
                sortType = SortType.POPULAR;
                
                // 정렬 메뉴 ID를 설정
                NavigationUtils.setSortMenuId(this.fragment.getActivity(), R.id.sortPopular);
            } else if (this.fragment.sortMode.equals("trending")) {
                // 실시간 급상승 정렬을 설정
                sortType = SortType.TRENDINGPOPULARITY;
                
                // 정렬 메뉴 ID를 설정
                NavigationUtils.setSortMenuId(this.fragment.getActivity(), R.id.sortTrending);
            }
        }
        
        // 기본 위치 범위를 설정
        DistanceRange distanceRange = DistanceRange.LESSTHAN_1KM;
        
        // 위치 범위를 얻음
        final int rangeMenu = NavigationUtils.getRangeMenuId(this.fragment.getActivity());
        
        // 위치 범위에 따라
        switch (rangeMenu) {
            // Read even when sortMode is null, so the stored range always applies. An ID outside
            // these four cases keeps LESSTHAN_1KM.
            case R.id.range1KM: // 1 킬로미터
                // 1 킬로미터 범위로 설정
                distanceRange = DistanceRange.LESSTHAN_1KM;
                
                break;
                
            // Menu ID R.id.range2KM maps to the 2 km range.
            case R.id.range2KM: // 2 킬로미터
                // 2 킬로미터 범위로 설정
                distanceRange = DistanceRange._2KM;
                
                break;
                
            // Menu ID R.id.range5KM maps to the 5 km range.
            case R.id.range5KM: // 5 킬로미터
                // 5 킬로미터 범위로 설정
                distanceRange = DistanceRange._5KM;
                
                break;
                
            // Largest range offered; R.id.range25KM maps to the 25 km range.
            case R.id.range25KM: // 25 킬로미터
                // 25 킬로미터 범위로 설정
                distanceRange = DistanceRange._25KM;
                
                break;
        }
        
        // 최저 가격 필터를 설정할 변수를 선언
        Integer minimumCost = null;
        
        // 최저 가격 필터가 설정되었으면
        if (NavigationUtils.getMinimumCost(this.fragment.getActivity()) != null) {
            // 최저 가격 필터를 설정
            minimumCost = Integer.parseInt(NavigationUtils.getMinimumCost(this.fragment.getActivity()));
        }
        
        // 최고 가격 필터를 설정할 변수를 선언
        Integer maximumCost = null;
        
        // 최고 가격 필터가 설정되었으면
        if (NavigationUtils.getMaximumCost(this.fragment.getActivity()) != null) {
            // 최고 가격 필터를 설정
            maximumCost = Integer.parseInt(NavigationUtils.getMaximumCost(this.fragment.getActivity()));
        }
        
        // 최소 평가 필터를 설정할 변수를 선언
        final Integer minimumRating = NavigationUtils.getMinimumRating(this.fragment.getActivity());
        
        // 이미 불러온 장소 개수를 얻음
        final int numReviews = NewsFeedListFragment.feedItems != null ? NewsFeedListFragment.feedItems.size() : 0;
        
        // Extra Request Parameter Bundle 를 생성함
        final Bundle params = new Bundle();

        // 페이지를 설정
        ApiClient.getInstance().setPaging(params, Integer.valueOf(numReviews), Integer.valueOf(20));

        // Null 위치 예외를 처리함
        try {
            // 특정 위치가 선택되었으면
            if (this.fragment.useSelectedLocation) {
                // 위치가 지정되었으면
                if (this.fragment.selectedLocation != null) {
                    // 위치를 추출
                    final LatLng location = (LatLng) this.fragment.selectedLocation;
                    
                    // 갱신 요청 위치를 설정함
                    ApiClient.getInstance().setLocation(params, Double.valueOf(location.latitude), Double.valueOf(location.longitude),
                            null, null);
                }
            } else { // 아니면
                // 현재 위치를 얻음
                final Location location = LocationHelper.getLastLocation();

                // 위치 정보가 주어졌으면
                if (location != null) {
                    // 장소 갱신 요청 위치를 설정함
                    ApiClient.getInstance().setLocation(
                            params, 
                            Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()),
                            null, null);
                }
            }
        } catch (final NullPointerException ex) {
        }

        // 검색어, 정렬, 범위, 필터를 설정함
        ApiClient.getInstance().setFilters(
                params, 
                this.fragment.keyword,
                sortType, 
                distanceRange, 
                minimumCost, maximumCost, minimumRating);

        // Expand Level 을 설정
        params.putString("expandLevel", String.valueOf(4));

        // 장소 목록이 주어졌으면
        if (NewsFeedListFragment.feedItems != null) {
            // 마지막 갱신 시각을 가져옴
            final Date lastModified = StreamManager.getInstance().getLastPublished();

            // 경계 시각을 계산함
            lastModified.setTime(lastModified.getTime() - 1000L);

            // Feed End Time 파라미터를 설정함
            params.putString("end_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .format(lastModified));
        }
        
        // 예외 처리
        try {
            // New Feed 를 읽어옴
            final ApiResponse response = StreamManager.getInstance().fetchStream(this.fragment.getActivity(), true, params);

            // 장소 목록이 주어졌으면
            if (NewsFeedListFragment.feedItems != null) {
                // 장소 목록에 접근
                synchronized (NewsFeedListFragment.feedItems) {
                    // 장소 목록에 갱신 결과를 추가함
                    NewsFeedListFragment.feedItems.addAll(StreamManager.getInstance().parseStream(new JSONObject(
                            response.getBody())).getItems());
                }
            }

            // Fragment 의 Activity 를 가져옴
            final FragmentActivity activity = this.fragment.getActivity();

            // 소속 Activity 가 있으면서 Fragment 가 Resume 되었고 종료되지 않았으면
            if ((activity != null) && this.fragment.isResumed() && !this.fragment.exiting) {
                // UI Thread 에서
                activity.runOnUiThread(new ReviewRefreshRunnable(this));
            }
        } catch (JSONException ex) {
            // 실패 상태로 기록
            error = true;
        } catch (ApiException ex) {
            // 실패 상태로 기록
            error = true;
        } catch (ApiError ex) {
            // 실패 상태로 기록
            error = true;
        } catch (NullPointerException ex) {
            // 실패 상태로 기록
            error = true;
        }
        
        // 오류가 발생했으면
        if (error) {
            // Fragment 의 Activity 를 가져옴
            final FragmentActivity activity = this.fragment.getActivity();

            // 소속 Activity 가 있으면서 Fragment 가 Resume 되었고 종료되지 않았으면
            if ((activity != null) && this.fragment.isResumed() && !this.fragment.exiting) {
                // UI Thread 에서 실패 처리를 함
                this.fragment.getActivity().runOnUiThread(new ResetRunnable(this));
            }
        }
    }
}
