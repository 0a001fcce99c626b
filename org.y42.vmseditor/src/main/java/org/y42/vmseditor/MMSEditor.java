package org.y42.vmseditor;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.PaintManager;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.source.DefaultCharacterPairMatcher;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.MatchingCharacterPainter;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.editors.text.TextEditor;

/**
 * MMS source editor.
 * 
 * This editor provides a text editor for MMS source with
 * configurable colors and bracket matching.
 * 
 */

public class MMSEditor extends TextEditor {

    /** the color manager for this editor */
    public MMSColorManager colorManager;

    /** the source viewer */
    public ISourceViewer sv;

    /** the rule scanner */
    public MMSRuleScanner ruleScanner;

    /** paintmanager for bracket matching */
    private PaintManager mmsPaintManager;

    /** bracket painter for highlighting bracket matches */
    private MatchingCharacterPainter mmsBracketPainter;

    /** the editor itself */
    public MMSEditor e;

    /**
     * Default constructor for the MMS  editor.
     * Sets the default preferences, the color manager and the source viewer configuration.
     */
    public MMSEditor() {
        // Defaults are registered before anything reads the preference store. The color manager is
        // created before the viewer configuration is built from this editor, so it is already set
        // if the configuration reads it.
        super();
        // set default preferences
        new MMSPreferenceInitializer().initializeDefaultPreferences();

        // create mms color manager
        colorManager = new MMSColorManager();

        // set mms specific source viewer configuration
        setSourceViewerConfiguration(new MMSSourceViewerConfig(this));

        // save the editor
        e = this;
    }

    /**
     * Create the source viewer for this editor.
     * Initializes the bracket matching for this editor.
     * 
     * @param parent the parent for this source viewer
     * @param ruler the editor's ruler
     * @param styles the styles for this source viewer
     * @see org.eclipse.ui.texteditor.AbstractDecoratedTextEditor#createSourceViewer(org.eclipse.swt.widgets.Composite, org.eclipse.jface.text.source.IVerticalRuler, int)
     */

    protected ISourceViewer createSourceViewer(
        Composite parent, IVerticalRuler ruler, int styles) {
        // create source viewer
        sv =
            super.createSourceViewer(parent, ruler, styles);

        // initialize painter for character highlight matching
        if (mmsPaintManager == null) {
            // Characters are given as open/close pairs: (), <> and [].
            char[] chars = new char[] {'(', ')', '<', '>', '[', ']'};
            // This is built once per editor; the null check keeps a second call from adding
            // another painter.
            mmsPaintManager = new PaintManager(sv);
            DefaultCharacterPairMatcher dcpm =
                new DefaultCharacterPairMatcher(chars);
            mmsBracketPainter =
                new MatchingCharacterPainter(sv, dcpm);
            // Matched brackets take the color stored under the "stringPreference" key.
            mmsBracketPainter.setColor(colorManager.getColor("stringPreference"));
            mmsPaintManager.addPainter(mmsBracketPainter);
        }

        // this is needed when preferences change.
        IPreferenceStore preferenceStore =
            Activator.getDefault().getPreferenceStore();
        // Installing the plug-in's store is what routes its changes to
        // handlePreferenceStoreChanged.
        setPreferenceStore(preferenceStore);

        // return the new  source viewer
        return sv;
    }

    /**
     * Trigger a reconfiguration of the viewer that reflects new values
     * from the preference store.
     * 
     * @param event the property change event
     * @see org.eclipse.ui.texteditor.AbstractTextEditor#handlePreferenceStoreChanged(org.eclipse.jface.util.PropertyChangeEvent)
     */
    protected void handlePreferenceStoreChanged(PropertyChangeEvent event) {
        // adjust editor colors
        String propertyName = event.getProperty();
        // Every changed property name is passed on, not only color keys. Colors are updated first
        // and the scanner second, and the refresh comes last so the redraw sees both.
        colorManager.putColor(propertyName);
        // The bracket painter holds the string colour, which putColor may just have disposed.
        mmsBracketPainter.setColor(colorManager.getColor("stringPreference"));
        // change rule scanner color
        ruleScanner.adapt(propertyName);
        // refresh to trigger a reconfig of the editor
        ((TextViewer) getSourceViewer()).refresh();
        // call default behavior
        super.handlePreferenceStoreChanged(event);
    }

    /**
     * Cleanup. Called by Eclipse when the editor is disposed.
     * @see org.eclipse.ui.texteditor.AbstractTextEditor#dispose()
     */
    public void dispose() {
        // The paint manager disposes the bracket painter too; there is none if the viewer was never
        // created.
        if (mmsPaintManager != null) {
            mmsPaintManager.dispose();
        }
        // The color manager is created by this editor and owned by it, so it is disposed here
        // before the inherited cleanup.
        colorManager.dispose();
        super.dispose();
    }
}
