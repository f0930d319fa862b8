package activity.place;

import activity.MainActivity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

// 분류명 클릭 리스너
class CategoryClickListener2 implements View.OnClickListener {
    // 분류명
    private final String categoryName;
    
    // 소속 장소 분류 선택 Fragment
    final SelectPlaceCategoryFragment fragment;
    
    // 생성자
    CategoryClickListener2(final SelectPlaceCategoryFragment fragment, final String categoryName) {
        // 멤버 초기화
        this.fragment = fragment;
        // Copied into the fragment only on the plain-selection branch and only if the fragment is
        // not finished. The three tab-rebuilding branches never use it; they take the name from
        // the clicked view's title text.
        this.categoryName = categoryName;
    }

    // 콜백
    @Override
    public void onClick(final View view) {
        // ‘더 보기’ 버튼이면
        if (view.findViewById(R.id.more).getVisibility() == View.VISIBLE) {
            // 장소 분류 선택 탭을 삭제
            this.fragment.categoryTabs.removeTabsAfterChecked();
            
            // 새로운 장소 분류 선택 탭 생성 & 추가
            this.fragment.addNavigationTab(Integer.parseInt((String) view.getTag()), ((TextView) view.findViewById(R.id.title)).getText().toString());
        } else if (this.fragment.hasNext) { // 다음에 다른 장소 분류를 선택할 예정이면
            // 다음 선택 예정을 취소
            this.fragment.hasNext = false;
            
            // 장소 분류 선택 탭을 삭제
            this.fragment.categoryTabs.removeTabsAfterChecked();
            
            // 새로운 장소 분류 선택 탭 생성 & 추가
            this.fragment.addNavigationTab(Integer.parseInt((String) view.getTag()), ((TextView) view.findViewById(R.id.title)).getText().toString());
        } else if (this.fragment.restoring) { // Fragment 가 중지되었다가 복원되었으면
            // 다음 선택 예정을 취소
            this.fragment.hasNext = false;
            
            // 장소 분류 선택 탭을 삭제
            this.fragment.categoryTabs.removeTabsAfterChecked();
            
            // 새로운 장소 분류 선택 탭 생성 & 추가
            this.fragment.addNavigationTab(Integer.parseInt((String) view.getTag()), ((TextView) view.findViewById(R.id.title)).getText().toString());
        } else {
            // 예외 처리
            try {
                // 장소 분류 번호
                final int category = Integer.parseInt((String) view.getTag());

                // 장소 분류가 없으면
                if (category == Integer.MIN_VALUE) {
                    // 예외를 던짐
                    throw new NumberFormatException("Invalid category! category: " + category);
                }
                
                // Fragment 가 종료되지 않았으면
                if (!fragment.finished) {
                    // 분류 이름을 설정
                    this.fragment.categoryName = this.categoryName;
                    
                    // 분류 번호를 설정
                    this.fragment.tabIndex = Integer.parseInt((String) view.getTag());

                    // 소속 Activity 가 결정되었으면
                    if (this.fragment.getActivity() != null) {
                        // Activity Intent 를 얻음
                        final Intent intent = this.fragment.getActivity().getIntent();
                        
                        // 사용자 지정 장소 분류 ID 와 명칭을 Intent 에 담음
                        intent.putExtra("userDefinedCategoryId", (String) view.getTag());
                        // Both extras come from the same tag that showCategory later receives
                        // parsed, so the Intent and the shown category agree. They go on the
                        // activity's Intent, so they remain after this fragment is removed below.
                        intent.putExtra("userDefinedCategoryName", this.fragment.categoryName);
                    }

                    // 소속 Activity 가 결정되었고 Resume 되었으면
                    if ((this.fragment.getActivity() != null) && this.fragment.isResumed()) {
                        // Fragment 를 삭제함
                        this.fragment.getFragmentManager().beginTransaction().remove(this.fragment).commit();

                        // Back Stack 에서 Select Category Fragment 를 삭제함
                        this.fragment.getFragmentManager().popBackStack("SelectPlaceCategoryFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        // Place List Fragment 변수를 선언
                        Fragment placeListFragment;

                        // Place List Fragment 를 가져옴
                        placeListFragment = this.fragment.getFragmentManager().findFragmentByTag("PlaceListFragment");

                        // Fragment 가 주어졌으면
                        if (placeListFragment != null) {
                            // Fragment 삭제 트랜잭션을 실행
                            this.fragment.getFragmentManager().beginTransaction().remove(placeListFragment).commit();

                            // Fragment Back Stack 에서 Fragment 를 삭제
                            this.fragment.getFragmentManager().popBackStack("PlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }

                        // 선택한 분류를 표시
                        ((MainActivity) this.fragment.getActivity()).showCategory(category, this.fragment.categoryName);
                    }
                }
            } catch (final NumberFormatException ex) {
                // 예외 메시지가 주어졌으면
                if (ex.getMessage() != null) {
                    // Reached when the tag string is not a decimal int, or when it parses to
                    // Integer.MIN_VALUE, which is rejected above with its own message. The
                    // activity's class name is the log tag.
                    Log.d(this.fragment.getActivity().getLocalClassName(), ex.getMessage());
                } else {
                    // Only runs for a NumberFormatException that carries no message. It logs the
                    // raw tag instead.
                    Log.d(this.fragment.getActivity().getLocalClassName(), "Can't get category by parsing! category string: " + view.getTag());
                }

            }
        }
    }
}
