/*
 * Menu row built from XML attributes: the two-argument constructor reads an icon and a label from
 * the MainMenuItem styleable and adds a 24 dp ImageView and a single-line white 18 sp TextView for
 * whichever of them is set. The other constructors add no children, so only an item declared with
 * attributes shows content.
 */
package ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taiwanyo.places.android.R;

public class YoMainMenuItem extends LinearLayout {
	private Drawable menuIcon;
	private String menuText;
	
	public YoMainMenuItem(Context context) {
        super(context);
    }
	
	public YoMainMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
       
        TypedArray a = context.getTheme().obtainStyledAttributes(
        		attrs,
                R.styleable.MainMenuItem,
                0, 0);
        
        try {
        	// Indexes 0 and 1 follow the attribute order in the MainMenuItem styleable; the array
        	// is recycled in finally even if a read throws.
        	menuIcon = a.getDrawable(0);
        	menuText = a.getString(1);
        } finally {
            a.recycle();
        }
        
        ImageView mainMenuItemIcon = new ImageView(context);
        if(mainMenuItemIcon != null && menuIcon != null){
        	mainMenuItemIcon.setId(R.id.mainMenuItemIcon);
        	mainMenuItemIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        	// 24 dp converted to pixels with the display density, e.g. 48 px at density 2.0.
        	int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getContext().getResources().getDisplayMetrics());
        	mainMenuItemIcon.setLayoutParams(new ViewGroup.LayoutParams (iconSize,iconSize));
        	mainMenuItemIcon.setImageDrawable(menuIcon);
        	this.addView(mainMenuItemIcon);
        }
        
        TextView mainMenuItemText = new TextView(context);
        if(mainMenuItemText != null && menuText != null){
        	mainMenuItemText.setId(R.id.mainMenuItemText);
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	// 10 dp gap to the left of the text; an item with only text still gets this margin.
        	params.leftMargin =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());;
        	mainMenuItemText.setLayoutParams(params);
        	mainMenuItemText.setText(menuText);
        	mainMenuItemText.setTextColor(Color.WHITE);
        	mainMenuItemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        	mainMenuItemText.setMaxLines(1);
        	// One line with horizontal scrolling enabled, so a long label is cut with an ellipsis
        	// at the end instead of wrapping.
        	mainMenuItemText.setHorizontallyScrolling(true);
        	mainMenuItemText.setEllipsize(TextUtils.TruncateAt.END);
        	this.addView(mainMenuItemText);
        }
    }
	
	public YoMainMenuItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
