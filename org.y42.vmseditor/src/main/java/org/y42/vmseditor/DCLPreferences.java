/*
 * Preference page with one color picker per DCL highlighting element, each bound by its key to the
 * plug-in's preference store. The constructor attaches the store and seeds its defaults before any
 * field editor exists. The editors then load and save colors under the P_ keys declared at the
 * end, the same keys DCLPreferenceInitializer and DCLRuleScanner use.
 */
package org.y42.vmseditor;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preferences for the DCL editor.
 * 
 */
public class DCLPreferences extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	private boolean initDone = false;

	public DCLPreferences() {
		super(GRID);
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		setPreferenceStore(store);
		if (!initDone) {
			setDescription("DCL Syntax Highlighting,\nElement:");
			// Seeds the defaults in this page's store before createFieldEditors runs, so each
			// color editor has a default value to load and to restore.
			new DCLPreferenceInitializer().initializeDefaultPreferences();
			initDone = true;
		}
	}

	/**
	 * Layout for the preferences page.
	 */
	@Override
	public void createFieldEditors() {
		addField(new ColorFieldEditor(P_QUALIFIER, "Qualifier", getFieldEditorParent()));
		addField(new ColorFieldEditor(P_NUMBER, "Number", getFieldEditorParent()));
		addField(new ColorFieldEditor(P_COMMENT, "Comment", getFieldEditorParent()));
		addField(new ColorFieldEditor(P_STRING, "String", getFieldEditorParent()));
		addField(new ColorFieldEditor(P_OPERATOR, "Operator", getFieldEditorParent()));
		// This color also applies to '@' redirects, because DCLRuleScanner gives DCLRedirectRule
		// the keyword token.
		addField(new ColorFieldEditor(P_KEYWORD, "Internal command", getFieldEditorParent()));
		addField(new ColorFieldEditor(P_FUNCTION, "Lexical function", getFieldEditorParent()));
		addField(new ColorFieldEditor(P_PPF, "Process permanent file", getFieldEditorParent()));
		addField(new ColorFieldEditor(P_LABEL, "Label", getFieldEditorParent()));
		addField(new ColorFieldEditor(P_TEXT, "Text", getFieldEditorParent()));
	}

	/**
	 * No workbench setup is needed; the store is already set in the constructor.
	 */
	@Override
	public void init(IWorkbench workbench) {
	}

	// Preference names
	public static final String P_QUALIFIER = "qualifierPreference";
	/**
	 * numberPreference, commentPreference, stringPreference and textPreference are the same
	 * strings as MMSColorManager's keys, and both classes read Activator's store, so those four
	 * colors are shared.
	 */
	public static final String P_NUMBER = "numberPreference";
	public static final String P_COMMENT = "commentPreference";
	public static final String P_STRING = "stringPreference";
	public static final String P_OPERATOR = "operatorPreference";
	public static final String P_KEYWORD = "keywordPreference";
	public static final String P_FUNCTION = "functionPreference";
	public static final String P_PPF = "ppfPreference";
	public static final String P_LABEL = "labelPreference";
	public static final String P_TEXT = "textPreference";
}
