/*
 * Registers the default colours for the seven highlighting preferences in the plug-in's preference
 * store, which the MMSPreferences constructor also does by calling this directly. Because these
 * are defaults, they apply only to keys the user has not set.
 */
package org.y42.vmseditor;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;

/**
 * Class used to initialize default preference values.
 */
public class MMSPreferenceInitializer extends AbstractPreferenceInitializer {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer #
	 * initializeDefaultPreferences()
	 */
	public void initializeDefaultPreferences() {

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		PreferenceConverter.setDefault(store, MMSPreferences.P_NUMBER, new RGB(200, 200, 0));
		PreferenceConverter.setDefault(store, MMSPreferences.P_COMMENT, new RGB(0, 0, 200));
		PreferenceConverter.setDefault(store, MMSPreferences.P_STRING, new RGB(0, 200, 0));
		PreferenceConverter.setDefault(store, MMSPreferences.P_DIRECTIVE, new RGB(200, 0, 0));
		PreferenceConverter.setDefault(store, MMSPreferences.P_MACRO, new RGB(150, 50, 0));
		// The target colour is used as a background: MMSRuleScanner draws target lines in the text
		// colour (50,50,50) on top of it.
		PreferenceConverter.setDefault(store, MMSPreferences.P_TARGET, new RGB(255, 205, 0));
		PreferenceConverter.setDefault(store, MMSPreferences.P_TEXT, new RGB(50, 50, 50));
	}
}
