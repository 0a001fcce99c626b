/*
 * Caches SWT colors by preference key, creating each one from the plug-in's preference store on
 * first request and owning it until disposed. getColor returns the cached color. putColor replaces
 * it with a color built from the current store value and disposes the old one, so a changed
 * preference takes effect. dispose releases every color the cache holds.
 */
package org.y42.vmseditor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Color Manager for the MMS Editor
 * 
 */
public class MMSColorManager {
	/**
	 * These keys are the same strings as DCLPreferences' number, comment, string and text keys, so
	 * the DCL and MMS editors share those colors.
	 */
	public static final String NUMBER    = "numberPreference";
	public static final String COMMENT   = "commentPreference";
	public static final String STRING    = "stringPreference";
	public static final String DIRECTIVE = "directivePreference";
	public static final String MACRO     = "macroPreference";
	public static final String TARGET    = "targetPreference";
	public static final String TEXT      = "textPreference";

	
	private Map<String, Color> fColorTable = new HashMap<>();
	
	/* Dispose all colors */

	public void dispose() {
		Iterator<Color> e = fColorTable.values().iterator();
		while (e.hasNext())
			e.next().dispose();
	}

	/*
	 * Lookup color for a preference name
	 */

	public Color getColor(String s) {
		// A key not seen before is read from the store and kept; later calls return the same Color
		// object until putColor replaces it.
		Color color = fColorTable.get(s);
		if (color == null) {
			color = new Color(Display.getCurrent(),
					PreferenceConverter.getColor(
							Activator.getDefault().getPreferenceStore(), s));
			fColorTable.put(s, color);
		}
		return color;
	}
	
	
	/*
	 * Put a new Color, disposing the old one.
	 */
	
	public void putColor(String s) {
		Color color = fColorTable.get(s);
		if (color != null) 
			color.dispose();
		
		color = new Color(Display.getCurrent(),
				PreferenceConverter.getColor(
						Activator.getDefault().getPreferenceStore(), s));
		fColorTable.put(s, color);
		return;
	}
}
