package org.y42.vmseditor;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that is contributed to the
 * Preferences dialog. By subclassing <samp>FieldEditorPreferencePage</samp>, we
 * can use the field support built into JFace that allows us to create a page
 * that is small and knows how to save, restore and apply itself.
 * <p>
 * This page is used to modify preferences only. They are stored in the
 * preference store that belongs to the main plug-in class. That way,
 * preferences can be accessed directly via the preference store.
 */
public class MMSPreferences extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	/**
	 * This is a per-instance field that starts false, so the block in the constructor runs for
	 * every new page.
	 */
	private boolean initDone = false;

	public MMSPreferences() {

		super(GRID);

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		setPreferenceStore(store);
		if (!initDone) {
			setDescription("MMS Syntax Highlighting,\nElement:");
			// Registers the default colours before the field editors load from the store, so every
			// key has a default to restore.
			new MMSPreferenceInitializer().initializeDefaultPreferences();
			initDone = true;
		}
	}

	/**
	 * Several of these strings equal the OPTColorManager keys for the same store, so those entries
	 * share one stored value.
	 */
	public static final String P_NUMBER = "numberPreference";
	public static final String P_COMMENT = "commentPreference";
	public static final String P_STRING = "stringPreference";
	public static final String P_DIRECTIVE = "directivePreference";
	public static final String P_MACRO = "macroPreference";
	public static final String P_TARGET = "targetPreference";
	public static final String P_TEXT = "textPreference";

	/**
	 * Creates the field editors. Field editors are abstractions of the common GUI
	 * blocks needed to manipulate various types of preferences. Each field editor
	 * knows how to save and restore itself.
	 */
	public void createFieldEditors() {

		// Each key needs a default in MMSPreferenceInitializer. MMSRuleScanner.adapt ignores any
		// key it does not list.
		addField(new ColorFieldEditor(P_NUMBER, "Number", getFieldEditorParent()));
		addField(new ColorFieldEditor(P_COMMENT, "Comment", getFieldEditorParent()));
		addField(new ColorFieldEditor(P_STRING, "String", getFieldEditorParent()));
		addField(new ColorFieldEditor(P_DIRECTIVE, "Directive", getFieldEditorParent()));
		addField(new ColorFieldEditor(P_MACRO, "Macro", getFieldEditorParent()));
		addField(new ColorFieldEditor(P_TARGET, "Target", getFieldEditorParent()));
		addField(new ColorFieldEditor(P_TEXT, "Text", getFieldEditorParent()));
	}

	public void init(IWorkbench workbench) {

	}
}
