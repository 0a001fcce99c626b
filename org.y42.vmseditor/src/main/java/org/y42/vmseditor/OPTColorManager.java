/*
 * Caches one SWT Color per preference key, reading the RGB value from the plug-in's preference
 * store on first request. getColor creates each colour lazily, putColor replaces an entry after
 * its preference changes, and dispose frees every cached colour. The key strings for number,
 * comment, string and text equal those in MMSPreferences, so they share stored values.
 */
package org.y42.vmseditor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Manager for color usage
 */
public class OPTColorManager {

    public static final String QUALIFIER = "qualifierPreference";
    public static final String NUMBER = "numberPreference";
    public static final String COMMENT = "commentPreference";
    public static final String STRING = "stringPreference";
    public static final String OPTION = "optionPreference";
    public static final String VALUE = "valuePreference";
    public static final String TEXT = "textPreference";

    private Map<String, Color> fColorTable = new HashMap<String, Color>();

    public void dispose() {
	Iterator<Color> e = fColorTable.values().iterator();
	while (e.hasNext())
	    e.next().dispose();
    }

    public Color getColor(String key) {

	Color color = fColorTable.get(key);
	if (color == null) {
	    color = new Color(Display.getCurrent(), PreferenceConverter.getColor(Activator.getDefault()
		    .getPreferenceStore(), key));
	    fColorTable.put(key, color);
	}

	return color;
    }

    public void putColor(String key) {

	Color color = fColorTable.get(key);
	if (color != null) {
	    color.dispose();
	}

	// The old Color has already been disposed at this point, so anyone still holding it must call
	// getColor again.
	color = new Color(Display.getCurrent(), PreferenceConverter.getColor(Activator.getDefault()
		.getPreferenceStore(), key));
	fColorTable.put(key, color);

    }
}
