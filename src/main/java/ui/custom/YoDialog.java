/*
 * Dialog layout built from a Title row and a ButtonBar found by id inside it. setTitleBar writes
 * the icon and text into the Title, and setButtons has the ButtonBar rebuild up to two weighted
 * Button children, each inflated from one layout and filled with icon, text and click listener.
 * Title and Button look up their child views by id on each setter call.
 */
package ui.custom;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

public class YoDialog extends RelativeLayout {
	private Title titleBar = (Title) findViewById(R.id.titleBar);
	private ButtonBar buttonBar = (ButtonBar) findViewById(R.id.buttonBar);

	public YoDialog(Context context) {
		super(context);
	}
	
	public YoDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YoDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setButtons(int firstButtonIcon,String firstButtonText,OnClickListener firstButtonOnClickListener,
			int secondButtonIcon,String secondButtonText,OnClickListener secondButtonOnClickListener){
		// The bar is looked up again on each call; when the layout has none, the call does
		// nothing.
		buttonBar = (ButtonBar) this.findViewById(R.id.buttonBar);
		if(buttonBar != null){
			buttonBar.bindButtons(firstButtonIcon, firstButtonText, firstButtonOnClickListener, secondButtonIcon, secondButtonText, secondButtonOnClickListener);
		}
	}
	
	public void setTitleBar(int titleIcon,String titleText){
		// Unlike setButtons there is no null check, so the layout must contain a titleBar; the
		// nested Title's private setters are still reachable from the enclosing class.
		titleBar  = (Title) this.findViewById(R.id.titleBar);
		titleBar.setTitleText(titleText);
		titleBar.setTitleIcon(titleIcon);
	}

	/**
	 * Title row whose icon and text fields are refilled by the setters from the dialogIcon and
	 * dialogTitle children.
	 */
	public static class Title extends RelativeLayout {
		
		private ImageView titleIcon ;
		private TextView  titleText ;
		
		public Title(Context context) {
			super(context);
		}
		
		public Title(Context context, AttributeSet attrs) {
			super(context, attrs);
			titleIcon = (ImageView) this.findViewById(R.id.dialogIcon);
			titleText = (TextView) this.findViewById(R.id.dialogTitle);
		}
	
		public Title(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		
		private void setTitleIcon(int iconRes){
			titleIcon = (ImageView) this.findViewById(R.id.dialogIcon);
			titleIcon.setImageResource(iconRes);
		}
	
		private void setTitleText(String title){
			titleText = (TextView) this.findViewById(R.id.dialogTitle);
			titleText.setText(title);
		}
	}

	public static class ButtonBar extends LinearLayout {
		private Button firstButton;
		private Button secondButton;
		
		public ButtonBar(Context context) {
			super(context);
		}
		
		public ButtonBar(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	
		public ButtonBar(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		
		public void bindButtons(int firstButtonIcon,String firstButtonText,OnClickListener firstButtonOnClickListener,
								int secondButtonIcon,String secondButtonText,OnClickListener secondButtonOnClickListener){
			//inflate Button 2个进来
			this.removeAllViews();
			// Old buttons are removed and references cleared, so each call rebuilds the bar from
			// scratch.
			firstButton = null;
			secondButton = null;
			LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Counts the buttons actually added; it becomes the weight sum at the end.
			int buttonCntFinal = 0 ;
			//绑定Button数据
			if(firstButtonText != null){
				// A null text means no button is created; icon 0 and a null listener only skip
				// those settings.
				firstButton = (Button) inflater.inflate(R.layout.yodialogfragment_button, null, false);
				// Each button gets weight 1 and the weight sum equals the button count, so two
				// buttons split the bar equally and a single one fills it.
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				firstButton.setLayoutParams(params);
				if (firstButtonIcon != 0) {
					firstButton.setIcon(firstButtonIcon);
				}
				firstButton.setText(firstButtonText);
				if (firstButtonOnClickListener != null) {
					firstButton.setOnClickListener(firstButtonOnClickListener);
				}
			}
			
			if(secondButtonText != null){
				secondButton = (Button) inflater.inflate(R.layout.yodialogfragment_button, null, false);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				secondButton.setLayoutParams(params);
				if (secondButtonIcon != 0) {
					secondButton.setIcon(secondButtonIcon);
				}
				secondButton.setText(secondButtonText);
				if (secondButtonOnClickListener != null) {
					secondButton.setOnClickListener(secondButtonOnClickListener);
				}
			}

			// from Honeycomb on the second button is added first
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				// E.g. with both texts set, a Honeycomb or later device shows the second button
				// before the first; older devices keep the given order.
				if (secondButton != null) {
					this.addView(secondButton);
					buttonCntFinal++;
				}
				if (firstButton != null) {
					this.addView(firstButton);
					buttonCntFinal++;
				}
			}
			else
	        {
				if (firstButton != null) {
					this.addView(firstButton);
					buttonCntFinal++;
				}
				if (secondButton != null) {
					this.addView(secondButton);
					buttonCntFinal++;
				}
	        }
			
			// Ranges from 0 to 2, matching the number of children just added.
			this.setWeightSum(buttonCntFinal);
		}
		
	}

	/**
	 * This nested Button is a RelativeLayout, not the platform button, and is what ButtonBar
	 * inflates and casts; its layout must contain dialogBtnIcon and dialogBtnText.
	 */
	public static class Button extends RelativeLayout {
		private ImageView buttonIcon;
		private TextView buttonText;
		
		public Button(Context context) {
			super(context);
		}
		
		public Button(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	
		public Button(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		
		public void setIcon(int icon){
			buttonIcon = (ImageView) this.findViewById(R.id.dialogBtnIcon);
			buttonIcon.setImageResource(icon);
		}
		
		public void setText(String text){
			buttonText = (TextView)this.findViewById(R.id.dialogBtnText);
			buttonText.setText(text);
		}
		
	}
	
}
