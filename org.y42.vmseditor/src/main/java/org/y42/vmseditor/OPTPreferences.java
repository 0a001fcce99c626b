package org.y42.vmseditor;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Class representing plugin preferences.
 */
public class OPTPreferences extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Guards the one-time setup done in the constructor.
	 */
	private boolean initDone = false;

	/**
	 * These keys also appear as string literals in OPTEditor and in OPTRuleScanner's color
	 * lookups, so they must stay identical. OPTRuleScanner.adapt matches changed properties
	 * against these constants.
	 */
	public static final String P_QUALIFIER = "qualifierPreference";
	public static final String P_NUMBER = "numberPreference";
	public static final String P_COMMENT = "commentPreference";
	public static final String P_STRING = "stringPreference";
	public static final String P_OPTION = "optionPreference";
	public static final String P_VALUE = "valuePreference";
	public static final String P_TEXT = "textPreference";

	/**
	 * Constructor of the preferences class. Sets the plugin's preference store,
	 * the page description and the default preference values.
	 */
	public OPTPreferences() {
		// GRID lays the field editors out in a grid. The store set here is the one OPTEditor
		// listens to, so edits on this page recolor open editors through
		// handlePreferenceStoreChanged.
		super(GRID);
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		setPreferenceStore(store);

		if (!initDone) {
			setDescription("Linker Options Syntax Highlighting,\nElement:");
			new OPTPreferenceInitializer().initializeDefaultPreferences();
			initDone = true;
		}
	}

	/**
	 * Adds a color field editor for each highlighted element.
	 */
	@Override
	public void createFieldEditors() {
		// Each key needs a branch in OPTRuleScanner.adapt. A field without one is still stored but
		// changes no token.
		addField(new ColorFieldEditor(
				OPTPreferences.P_QUALIFIER, "Qualifier",
				getFieldEditorParent()));
		addField(new ColorFieldEditor(
				OPTPreferences.P_NUMBER, "Number",
				getFieldEditorParent()));
		addField(new ColorFieldEditor(
				OPTPreferences.P_COMMENT, "Comment",
				getFieldEditorParent()));
		addField(new ColorFieldEditor(
				OPTPreferences.P_STRING, "String",
				getFieldEditorParent()));
		addField(new ColorFieldEditor(
				OPTPreferences.P_OPTION, "Option",
				getFieldEditorParent()));
		addField(new ColorFieldEditor(
				OPTPreferences.P_VALUE, "Option value",
				getFieldEditorParent()));
		addField(new ColorFieldEditor(
				OPTPreferences.P_TEXT, "Text",
				getFieldEditorParent()));
	}

	@Override
	public void init(final IWorkbench workbench) {
		// nothing to be done
	}

}
