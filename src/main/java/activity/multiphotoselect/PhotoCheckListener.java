/*
 * Keeps the adapter's selection records in step with checkbox changes, using the button's Integer
 * tag as the photo position. checkedStates marks selected positions, while selectedPositions maps
 * pick order (keys 0 to size - 1) to the position as a string.
 */
package activity.multiphotoselect;

import android.widget.CompoundButton;

/**
 * Checkbox的OnCheckedChangeListener
 */
class PhotoCheckListener implements CompoundButton.OnCheckedChangeListener {
	PhotoCheckListener( MultiPhotoSelectActivity.SelectAdapter p_SelectAdapter) {
		m_SelectAdapter = p_SelectAdapter;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton p_CompoundButton, boolean p_IsChecked) {
		// A position already selected can only be removed, and one not selected can only be added,
		// so an event repeating the current state changes nothing.
		if (m_SelectAdapter.selectedPositions.containsValue(String.valueOf(p_CompoundButton.getTag()))) {
			if (!p_IsChecked) {
				m_SelectAdapter.checkedStates.delete((Integer)p_CompoundButton.getTag());
				// The later selections move down one key, so the keys stay 0 to size - 1.
				int last = m_SelectAdapter.selectedPositions.size() - 1;
				int key = 0;
				while (!String.valueOf(p_CompoundButton.getTag()).equals(m_SelectAdapter.selectedPositions.get(key))) {
					key++;
				}
				for (; key < last; key++) {
					m_SelectAdapter.selectedPositions.put(key, m_SelectAdapter.selectedPositions.get(key + 1));
				}
				m_SelectAdapter.selectedPositions.remove(last);
			}
		} else {
			if (p_IsChecked) {
				m_SelectAdapter.checkedStates.put((Integer)p_CompoundButton.getTag(), p_IsChecked);
				// The next free key is the size; with keys 0 and 1 taken, the new position goes
				// under key 2.
				m_SelectAdapter.selectedPositions.put(m_SelectAdapter.selectedPositions.size(), String.valueOf(p_CompoundButton.getTag()));
			}
		}
	}

	final MultiPhotoSelectActivity.SelectAdapter	m_SelectAdapter;
}
