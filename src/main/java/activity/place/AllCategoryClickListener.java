package activity.place;

import activity.MainActivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

// 전체 장소 분류 클릭 리스너
class AllCategoryClickListener implements View.OnClickListener {
    // 분류 선택 Listener
    final SelectPlaceCategoryFragment.TabSelectionListener holder;
    
    // 생성자
    AllCategoryClickListener(final SelectPlaceCategoryFragment.TabSelectionListener holder) {
        // 멤버 초기화
        this.holder = holder;
    }
    
    // 콜백
    @Override
    public void onClick(final View view) {
        // 태그가 전체 분류면
        if (view.getTag().equals("all")) {
            // Flurry 이벤트 파라미터 맵을 생성
            final Map<String, String> params = new HashMap<String, String>();

            // 분류 파라미터를 설정
            params.put("category", "all_categories");

            // 기원을 설정
            params.put("source", this.holder.fragment.getClass().getName());

            // Flurry 이벤트를 기록
            FlurryAgent.logEvent("SUB_CATEGORY", params);

            // 소속 Activity 가 결정되었고 Resume 되었으면
            if ((this.holder.fragment.getActivity() != null) && this.holder.fragment.isResumed()) {
                // Fragment 를 삭제함
                this.holder.fragment.getFragmentManager().beginTransaction().remove(this.holder.fragment).commit();

                // Back Stack 에서 Select Category Fragment 를 삭제함
                this.holder.fragment.getFragmentManager().popBackStack("SelectPlaceCategoryFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                // Place List Fragment 변수를 선언
                Fragment placeListFragment;

                // Place List Fragment 를 가져옴
                placeListFragment = this.holder.fragment.getFragmentManager().findFragmentByTag("PlaceListFragment");

                // Fragment 가 주어졌으면
                if (placeListFragment != null) {
                    // Fragment 삭제 트랜잭션을 실행
                    this.holder.fragment.getFragmentManager().beginTransaction().remove(placeListFragment).commit();

                    // Fragment Back Stack 에서 Fragment 를 삭제
                    this.holder.fragment.getFragmentManager().popBackStack("PlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }

                // 전체 분류를 표시
                ((MainActivity) this.holder.fragment.getActivity()).showAllCategories();
            }
        }
    }
}
