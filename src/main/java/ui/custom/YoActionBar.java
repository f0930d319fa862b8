/*
 * Action bar layout whose setters find child views by id and change them: action buttons get text
 * and listeners, the main menu button gets a listener, and setTitle writes to the child with id
 * title. With only the two-argument constructor, it can be created only with attributes, as layout
 * inflation does.
 */
package ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

/**
 * A missing button id or a null listener is silently ignored by the setters. Setting an action
 * button's listener also shows the button.
 */
public class YoActionBar extends RelativeLayout {
	
	
	public YoActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setActionButtonOnClickListener(int buttonId,OnClickListener listener){
		Button actionBtn = (Button) findViewById(buttonId);
		if(actionBtn != null){
			if(listener != null){
				actionBtn.setOnClickListener(listener);
				actionBtn.setVisibility(VISIBLE);
			}
		}
	}
	
	public void setActionButtonText(int buttonId,int strRes){
		Button actionBtn = (Button) findViewById(buttonId);
		if(actionBtn != null){
			actionBtn.setText(strRes);
		}
	}
	
	public void setMainMenuButtonOnClickListener(int buttonId,OnClickListener listener){
		ImageButton mainMenuBtn = (ImageButton) findViewById(buttonId);
		if(mainMenuBtn != null){
			if(listener != null){
				mainMenuBtn.setOnClickListener(listener);
			}
		}
	}
	
	/**
	 * Unlike the button setters there is no null check, so the layout must contain a TextView with
	 * id title.
	 */
	public void setTitle(int strRes){
		((TextView)findViewById(R.id.title)).setText(strRes);
	}
	
	public void setTitle(String title){
		((TextView)findViewById(R.id.title)).setText(title);
	}
}
