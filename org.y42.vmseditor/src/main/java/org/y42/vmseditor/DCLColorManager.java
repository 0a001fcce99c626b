/*
 * Caches SWT colors for syntax highlighting, keyed by preference names such as the constants
 * below, and builds each one from the RGB value in the plug-in's preference store. getColor
 * creates a color on first request and reuses it afterwards. putColor replaces a color after its
 * preference changes, and dispose frees every cached color when the owner is done.
 */
package org.y42.vmseditor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class DCLColorManager {

	public static final String QUALIFIER = "qualifierPreference"; //$NON-NLS-1$
	public static final String NUMBER = "numberPreference"; //$NON-NLS-1$
	public static final String COMMENT = "commentPreference"; //$NON-NLS-1$
	public static final String STRING = "stringPreference"; //$NON-NLS-1$
	public static final String OPERATOR = "operatorPreference"; //$NON-NLS-1$
	public static final String KEYWORD = "keywordPreference"; //$NON-NLS-1$
	public static final String FUNCTION = "functionPreference"; //$NON-NLS-1$
	public static final String PPF = "ppfPreference"; //$NON-NLS-1$
	public static final String LABEL = "labelPreference"; //$NON-NLS-1$
	public static final String TEXT = "textPreference"; //$NON-NLS-1$


	/**
	 * Each Color here is an operating-system resource owned by this manager, so callers must not
	 * dispose what they receive.
	 */
	private Map<String, Color> fColorTable = new HashMap<String, Color>();
	public DCLColorManager() {
	}

	public void dispose() {
		for (Iterator<Color> e = fColorTable.values().iterator(); e.hasNext();)
			e.next().dispose();
	}

	public Color getColor(String c) {
		Color color = fColorTable.get(c);
		if (color == null) {
			// Display.getCurrent ties the new color to the calling thread's display, so this must
			// run on the UI thread.
			color = new Color(Display.getCurrent(), PreferenceConverter.getColor(Activator.getDefault().getPreferenceStore(), c));
			fColorTable.put(c, color);
		}
		return color;
	}
	
	public void putColor(String c) {
		Color color = fColorTable.get(c);
		// Disposing the old color invalidates any reference a caller still holds, so holders must
		// fetch the color again after this call.
		if (color != null)
			color.dispose();
		color = new Color(Display.getCurrent(), PreferenceConverter.getColor(Activator.getDefault().getPreferenceStore(), c));
		fColorTable.put(c,color);
	}
		
}
