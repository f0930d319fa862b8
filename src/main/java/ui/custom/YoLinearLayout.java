/*
 * LinearLayout that lets its context veto touches: if the context is a TouchInterceptor whose
 * intercept returns true, dispatchTouchEvent returns true and neither the layout nor its children
 * get the event.
 */
package ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class YoLinearLayout extends LinearLayout {

	public YoLinearLayout(Context context) {
		super(context);
	}
	
	public YoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public YoLinearLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent e){
		if(getContext() instanceof TouchInterceptor){
			if(((TouchInterceptor)getContext()).intercept(e)){
				return true;
			}else{
				return super.dispatchTouchEvent(e);
			}
		}else{
			return super.dispatchTouchEvent(e);
		}
	}
}
