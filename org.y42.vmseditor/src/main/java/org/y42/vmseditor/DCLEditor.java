/*
 * Text editor for DCL files that wires together a color cache, a source-viewer configuration and
 * bracket-match highlighting. A preference change rebuilds the affected color, reapplies the
 * bracket color, updates the scanner and refreshes the viewer. dispose releases the painter and
 * colors before the base editor.
 */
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

public class DCLEditor extends TextEditor {
	/**
	 * Owned by this editor and freed in dispose().
	 */
	public DCLColorManager colorManager;
    public DCLEditor e;
    public ISourceViewer sv;
    /**
     * This class never assigns it; it must be set before any preference change arrives, because
     * handlePreferenceStoreChanged calls adapt on it.
     */
    public DCLRuleScanner ruleScanner;
    private PaintManager dclPaintManager;
    private MatchingCharacterPainter dclBracketPainter;
    
	public DCLEditor() {
		// Defaults are stored before the color manager and configuration are built, so the first
		// color lookups read set values.
		new DCLPreferenceInitializer().initializeDefaultPreferences();
		colorManager = new DCLColorManager();
		setSourceViewerConfiguration(new DCLSourceViewerConfig(this));
		e = this;
	}
	
	@Override
	protected ISourceViewer createSourceViewer(Composite parent, IVerticalRuler ruler, int styles) {
		sv = super.createSourceViewer(parent, ruler, styles);
		// The guard keeps a single paint manager and painter even if the viewer is created more
		// than once.
		if (dclPaintManager == null) {
			// Round, angle and square brackets are matched and highlighted in the string color.
			char[] chars = {'(',')','<','>','[',']'};
			dclPaintManager = new PaintManager(sv);
			DefaultCharacterPairMatcher dcpm = new DefaultCharacterPairMatcher(chars);
			dclBracketPainter = new MatchingCharacterPainter(sv, dcpm);
			dclBracketPainter.setColor(colorManager.getColor(DCLColorManager.STRING));
			dclPaintManager.addPainter(dclBracketPainter);
		}
		IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();		
		setPreferenceStore(preferenceStore);
		return sv;
	}

	@Override
	protected void handlePreferenceStoreChanged(PropertyChangeEvent event) {
		String s = event.getProperty();
		// The color for the changed key is rebuilt from the new value before the scanner and
		// viewer use it.
		colorManager.putColor(s);
		// The bracket painter holds the string Color, which putColor may just have disposed.
		dclBracketPainter.setColor(colorManager.getColor(DCLColorManager.STRING));
		// The scanner updates its tokens for the key, and the refresh then redraws the text with
		// them.
		ruleScanner.adapt(s);
		((TextViewer) getSourceViewer()).refresh();
		super.handlePreferenceStoreChanged(event);
	}

	@Override
	public void dispose() {
		// The paint manager disposes the bracket painter too; there is none if the viewer was never
		// created.
		if (dclPaintManager != null) {
			dclPaintManager.dispose();
		}
		// Colors are freed only after the painter that uses one of them is gone.
		colorManager.dispose();
		super.dispose();
	}
	
}
