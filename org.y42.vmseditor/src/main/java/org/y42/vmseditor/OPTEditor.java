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
 * Editor class for the <tt>.opt</tt> language.
 *
 * The editor uses {@link OPTSourceViewerConfig} as its source viewer
 * configuration and highlights matching brackets. Changes of the color
 * preferences are passed to the {@link OPTColorManager} and the
 * {@link OPTRuleScanner}, then the viewer is refreshed.
 *
 * @see ISourceViewer
 * @see OPTColorManager
 * @see OPTSourceViewerConfig
 * @see OPTRuleScanner
 */
public class OPTEditor extends TextEditor {
	/**
	 * Global color manager used to manage all the colors also presented in the
	 * preferences page.
	 */
	public OPTColorManager colorManager;

	/**
	 * Instance of this very editor, used as an instance pointer.
	 */
	public OPTEditor e;

	/**
	 * Instance of source viewer, set when the viewer is created.
	 *
	 * @see #createSourceViewer(Composite, IVerticalRuler, int)
	 */
	public ISourceViewer sv;

	/**
	 * Rule scanner whose tokens are adapted on preference changes.
	 */
	public OPTRuleScanner ruleScanner;

	/**
	 * Paint manager and painter highlighting matching brackets.
	 */
	private PaintManager optPaintManager;
	private MatchingCharacterPainter optBracketPainter;

	/**
	 * The class creates the global color manager {@link OPTColorManager}
	 * and sets the source viewer configuration {@link OPTSourceViewerConfig}
	 */
	public OPTEditor() {
		// set all preferences to default values if not previously set
		new OPTPreferenceInitializer().initializeDefaultPreferences();
		// init my instance of color manager
		colorManager = new OPTColorManager();
		// set source viewer configuration
		setSourceViewerConfiguration(new OPTSourceViewerConfig(this));
		// store pointer to this editor
		e = this;
	}

	/**
	 * Creates the source viewer, installs the matching bracket painter once
	 * and connects the editor with the plugin's preference store.
	 */
	@Override
	protected ISourceViewer createSourceViewer(final Composite parent, final IVerticalRuler ruler, final int styles) {
		sv = super.createSourceViewer(parent, ruler, styles);
		// createSourceViewer may run more than once. The null check installs the paint manager and
		// bracket painter only on the first call.
		if (optPaintManager == null) {

			// highlight matching brackets
			final char[] chars = {'(', ')', '<', '>', '[', ']'};
			optPaintManager = new PaintManager(sv);
			// The matcher reads the characters as open/close pairs, so each opening bracket must
			// directly precede its closing one.
			final DefaultCharacterPairMatcher dcpm = new DefaultCharacterPairMatcher(chars);
			optBracketPainter = new MatchingCharacterPainter(sv, dcpm);
			optBracketPainter.setColor(colorManager.getColor("stringPreference"));
			optPaintManager.addPainter(optBracketPainter);
		}

		// OPTPreferences uses this same store, so color edits made on that page arrive in
		// handlePreferenceStoreChanged.
		final IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
		setPreferenceStore(preferenceStore);

		return sv;
	}

	/**
	 * Adjust preferences for the rule scanner. @see #ruleScanner
	 * Call to adapt is needed to update token's TextAttribute according to the
	 * client's preference changes.
	 */
	@Override
	protected void handlePreferenceStoreChanged(final PropertyChangeEvent event) {
		// Order matters here. The color manager must hold the new color before adapt reads it
		// back. ruleScanner must be assigned before the first change arrives. Properties of the
		// base editor pass through here as well, and adapt ignores keys it does not know.
		final String property = event.getProperty();
		colorManager.putColor(property);
		// The bracket painter holds the string color, which putColor may just have disposed.
		optBracketPainter.setColor(colorManager.getColor("stringPreference"));
		ruleScanner.adapt(property);
		((TextViewer)getSourceViewer()).refresh();
		/* explicitly call base class method, never forget this! */
		super.handlePreferenceStoreChanged(event);
	}

	@Override
	public void dispose() {
		/* Dispose of all classes related with editor, eg. color manager. */
		// The paint manager disposes the bracket painter too; there is none if the viewer was never
		// created.
		if (optPaintManager != null) {
			optPaintManager.dispose();
		}
		colorManager.dispose();

		/* Explicitly call base class dispose() method! */
		super.dispose();
	}

}
