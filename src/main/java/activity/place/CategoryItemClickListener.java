package activity.place;

import activity.MainActivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

// 장소 분류 클릭 리스너
class CategoryItemClickListener implements View.OnClickListener {
    // 장소 분류 명칭
    private final String categoryName;
    
    // Listener 소유자
    final SelectPlaceCategoryFragment.TabSelectionListener holder;
    
    // 생성자
    CategoryItemClickListener(final SelectPlaceCategoryFragment.TabSelectionListener holder, final String categoryName) {
        // 멤버 초기화
        this.holder = holder;
        // Shown only when the fragment has an activity and is resumed, and written into the
        // fragment just before showCategory. Otherwise tabIndex is updated but the fragment keeps
        // its previous categoryName. Unless it is "all", the view's tag must be a String holding an
        // integer, because it is parsed with Integer.parseInt. Tab index 0 is never logged to Flurry.
        // Once the fragment is finished, a click that is not tagged "all" does nothing. Removal
        // order matters: this fragment is removed and its back stack entry is popped inclusively,
        // and only then is any PlaceListFragment found by tag removed and popped. Only after that
        // does MainActivity show the category. If no PlaceListFragment exists, only the selection
        // fragment is cleared.
        this.categoryName = categoryName;
    }
    
    // 콜백
    @Override
    public void onClick(final View view) {
        // 태그가 전체 분류면
        if (view.getTag().equals("all")) {
            // 장소 분류 번호를 설정
            this.holder.fragment.tabIndex = 0;
            
            // 장소 분류 번호가 0 이 아니면
            if (this.holder.fragment.tabIndex != 0) {
                // Flurry 이벤트 파라미터 맵을 생성
                final Map<String, String> params = new HashMap<String, String>();

                // 분류 파라미터를 설정
                params.put("category", this.holder.fragment.tabIndex + "");

                // 장소 분류를 선택한 출처를 설정
                params.put("source", this.holder.fragment.getClass().getName());

                // Flurry 이벤트를 기록
                FlurryAgent.logEvent("SUB_CATEGORY", params);
            }
            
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

                // 분류명을 설정
                this.holder.fragment.categoryName = this.categoryName;
                
                // 선택한 분류를 표시
                ((MainActivity) this.holder.fragment.getActivity()).showCategory(this.holder.fragment.tabIndex, this.holder.fragment.categoryName);
            }
            
            // 전체 분류를 표시
            ((MainActivity) this.holder.fragment.getActivity()).showAllCategories();
        } else if (!this.holder.fragment.finished) { // Fragment 가 종료되지 않았으면
            // 장소 분류 번호를 설정
            this.holder.fragment.tabIndex = Integer.parseInt((String) view.getTag());
            
            // 장소 분류 번호가 0 이 아니면
            if (this.holder.fragment.tabIndex != 0) {
                // Flurry 이벤트 파라미터 맵을 생성
                final Map<String, String> params = new HashMap<String, String>();

                // 분류 파라미터를 설정
                params.put("category", this.holder.fragment.tabIndex + "");

                // 장소 분류를 선택한 출처를 설정
                params.put("source", this.holder.fragment.getClass().getName());

                // Flurry 이벤트를 기록
                FlurryAgent.logEvent("SUB_CATEGORY", params);
            }
            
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

                // 분류명을 설정
                this.holder.fragment.categoryName = this.categoryName;
                
                // 선택한 분류를 표시
                ((MainActivity) this.holder.fragment.getActivity()).showCategory(Integer.parseInt((String) view.getTag()), this.holder.fragment.categoryName);
            }
        }
    }
}
