package activity.place;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

import lib.api.ApiError;
import lib.api.category.ApiClient;
import lib.api.category.ApiClient.SortOrder;
import lib.api.stream.StreamManager;
import lib.api.search.SearchApi;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.NavigationUtils;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

// 리뷰 목록을 읽어오는 Thread
class ReviewListRefreshThread extends Thread {
    // 로딩 실패 시 Fragment 제거 여부
    private final boolean clearExisting;
    
    // 소유자
    final SpecificReviewListFragment fragment;
    
    // 생성자
    ReviewListRefreshThread(final SpecificReviewListFragment fragment, final boolean clearExisting) {
        // 초기화를 실행
        super();
        
        // 멤버 초기화
        this.fragment = fragment;
        // Only matters on failure, and only when the activity exists, the fragment is resumed and
        // it is not exiting. In that case the failure task skips stopListLoading, removes the
        // fragment and pops the "SpecificReviewListFragment" entry inclusively.
        // On success the flag has no effect. A refresh always asks for offset 0 with 10 items,
        // then replaces the shared list's contents under its lock. If the shared list is null, the
        // refresh creates it as a synchronized list instead. Load-more later pages from the
        // current size, for example offset 10 after a first refresh of 10.
        this.clearExisting = clearExisting;
    }
    
    // 콜백
    @Override
    public void run() {
        // 실패 오류 플래그를 초기화
        boolean error = false;
        
        // 기본 정렬 모드를 설정
        final SortOrder sortType = SortOrder.RECENT;
        
        // 최저 가격 필터를 설정할 변수를 선언
        Integer minimumCost = null;
        
        // 최저 가격 필터가 설정되었으면
        if (NavigationUtils.getMinPrice(this.fragment.getActivity()) != null) {
            // 최저 가격 필터를 설정
            minimumCost = Integer.parseInt(NavigationUtils.getMinPrice(this.fragment.getActivity()));
        }
        
        // 최고 가격 필터를 설정할 변수를 선언
        Integer maximumCost = null;
        
        // 최고 가격 필터가 설정되었으면
        if (NavigationUtils.getMaxPrice(this.fragment.getActivity()) != null) {
            // 최고 가격 필터를 설정
            maximumCost = Integer.parseInt(NavigationUtils.getMaxPrice(this.fragment.getActivity()));
        }
        
        // 최소 평가 필터를 설정할 변수를 선언
        final Integer minimumRating = NavigationUtils.getRating(this.fragment.getActivity());
        
        // Extra Request Parameter Bundle 를 생성함
        final Bundle params = new Bundle();
        
        // 리뷰 요청 페이지를 설정함
        StreamManager.getInstance().addPagingParams(params, Integer.valueOf(0), Integer.valueOf(10));
        
        // Null 위치 예외를 처리함
        try {
            // 지정된 위치를 사용하면
            if (this.fragment.refreshing) {
                // 설정된 위치가 있으면
                if (this.fragment.pendingTarget != null) {
                    // 새로 설정된 위치를 가져옴
                    final LatLng nextLocation = (LatLng) this.fragment.pendingTarget;
                    
                    // 리뷰 목록 요청 위치를 설정함
                    ApiClient.getInstance().addLocation(params, Double.valueOf(nextLocation.latitude), Double.valueOf(nextLocation.longitude),
                            null, null);
                }
            } else { // 아니면
                // 현재 위치를 얻음
                final Location location = LocationHelper.getCurrentLocation();

                // 위치 정보가 주어졌으면
                if (location != null) {
                    // 리뷰 목록 요청 위치를 설정함
                    ApiClient.getInstance().addLocation(params, Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()),
                            null, null);
                }
            }
        } catch (final NullPointerException ex) {
        }

        // 정렬과 필터를 설정함
        ApiClient.getInstance().addFilters(params, this.fragment.placeId, sortType, null,
                minimumCost, maximumCost, minimumRating);

        // Expand Level 을 설정
        params.putString("expandLevel", String.valueOf(2));
        
        // 검색어로 검색함을 설정했으면
        if ((this.fragment.placeId != null) && this.fragment.placeId.equals("keywords")) {
            //  API 요청 Instance 를 얻음
            final SearchApi instance = SearchApi.getInstance();
            
            // 검색어를 설정함
            instance.putKeywords(params, this.fragment.filter,
                    null, null,
                    null);
        }

        // 예외 처리
        try {
            // API 요청 Instance 를 얻음
            final ApiClient instance = ApiClient.getInstance();
            
            // 리뷰 목록을 읽어옴
            final ApiResponse response = instance.fetchReviews(
                    this.fragment.getActivity(),
                    this.fragment.reviewId, 
                    params, true);

            // 리뷰 목록이 설정되었으면
            if (SpecificReviewListFragment.reviews != null) {
                // 리뷰 목록에 Lock
                synchronized (SpecificReviewListFragment.reviews) {
                    // 기존 리뷰 목록을 비움
                    SpecificReviewListFragment.reviews.clear();
                    
                    // 리뷰 목록에 결과를 추가함
                    SpecificReviewListFragment.reviews.addAll(instance.parseReviews(new JSONObject(
                            response.getBody())).getItems());
                }
            } else { // 아니면
                // 리뷰 목록을 생성함
                SpecificReviewListFragment.reviews = Collections.synchronizedList(instance.parseReviews(
                        new JSONObject(response.getBody())).getItems());
            }

            // Fragment 의 Activity 를 가져옴
            final FragmentActivity activity = this.fragment.getActivity();

            // 소속 Activity 가 있으면서 Fragment 가 Resume 되었고 종료되지 않았으면
            if ((activity != null) && this.fragment.isResumed() && !this.fragment.exiting) {
                // 화면을 새로고침함
                activity.runOnUiThread(new ReviewRefreshSuccessTask2(this));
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
                activity.runOnUiThread(new ReviewRefreshFailureTask(this, this.clearExisting));
            }
        }
    }
}
