/*
 * Registers default colors for the ten DCL highlighting keys in the plug-in's preference store.
 * These are defaults rather than current values, so a color the user has saved still wins, and
 * restoring defaults falls back to these. DCLPreferences also calls this directly whenever one of
 * its pages is constructed.
 */
package org.y42.vmseditor;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;

/*
 * Class to initialize default preferences.
 * 
 */
public class DCLPreferenceInitializer extends AbstractPreferenceInitializer {

    @Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		PreferenceConverter.setDefault(store, DCLPreferences.P_QUALIFIER, new RGB(0, 200, 200));
		PreferenceConverter.setDefault(store, DCLPreferences.P_NUMBER, new RGB(200, 200, 0));
		PreferenceConverter.setDefault(store, DCLPreferences.P_COMMENT, new RGB(0, 0, 200));
		PreferenceConverter.setDefault(store, DCLPreferences.P_STRING, new RGB(0, 200, 0));
		PreferenceConverter.setDefault(store, DCLPreferences.P_OPERATOR, new RGB(150, 0, 150));
		PreferenceConverter.setDefault(store, DCLPreferences.P_KEYWORD, new RGB(200, 0, 0));
		PreferenceConverter.setDefault(store, DCLPreferences.P_FUNCTION, new RGB(150, 50, 0));
		PreferenceConverter.setDefault(store, DCLPreferences.P_PPF, new RGB(0, 100, 0));
		// DCLRuleScanner uses this color as the label background; the label foreground is the text
		// color.
		PreferenceConverter.setDefault(store, DCLPreferences.P_LABEL, new RGB(255, 205, 0));
		PreferenceConverter.setDefault(store, DCLPreferences.P_TEXT, new RGB(50, 50, 50));
	}
}
