/*
 * Registers a default RGB highlight color in the plugin's preference store for each of the seven
 * color keys named in OPTPreferences, so every key has a color before the user picks one.
 */
package org.y42.vmseditor;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.RGB;

public class OPTPreferenceInitializer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		// Only defaults are written, so the repeated calls from the editor and preference page
		// constructors leave colors the user chose untouched.
		final IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		PreferenceConverter.setDefault(
				store,
				OPTPreferences.P_QUALIFIER,
				new RGB(0, 200, 200));
		PreferenceConverter.setDefault(
				store,
				OPTPreferences.P_NUMBER,
				new RGB(200, 200, 0));
		PreferenceConverter.setDefault(
				store,
				OPTPreferences.P_COMMENT,
				new RGB(0, 0, 200));
		PreferenceConverter.setDefault(
				store,
				OPTPreferences.P_STRING,
				new RGB(0, 200, 0));
		PreferenceConverter.setDefault(
				store,
				OPTPreferences.P_OPTION,
				new RGB(200, 0, 0));
		PreferenceConverter.setDefault(
				store,
				OPTPreferences.P_VALUE,
				new RGB(150, 50, 0));
		PreferenceConverter.setDefault(
				store,
				OPTPreferences.P_TEXT,
				new RGB(50, 50, 50));
	}

}
