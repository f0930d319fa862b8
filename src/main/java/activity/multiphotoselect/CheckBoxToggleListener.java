/*
 * Click listener that flips a given CheckBox between checked and unchecked whenever the view it is
 * attached to is clicked.
 */
package activity.multiphotoselect;

import android.view.View;
import android.widget.CheckBox;

/**
 * CheckBox的OnClickListener
 */
class CheckBoxToggleListener implements View.OnClickListener {
	CheckBoxToggleListener(MultiPhotoSelectActivity.SelectAdapter p_SelectAdapter, CheckBox p_CheckBox) {
		m_SelectAdapter = p_SelectAdapter;
		m_CheckBox = p_CheckBox;
	}
	
	@Override
	public void onClick(View p_View) {
		boolean t_IsChecked = m_CheckBox.isChecked();
		// The state always changes here, so setChecked runs the box's OnCheckedChangeListener if
		// one is set.
		m_CheckBox.setChecked(!t_IsChecked);
	}
	
	final MultiPhotoSelectActivity.SelectAdapter	m_SelectAdapter;
	private final CheckBox		m_CheckBox;
}
