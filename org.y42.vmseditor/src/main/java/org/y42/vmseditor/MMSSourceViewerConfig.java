/*
 * Wires the MMS editor's source viewer to syntax colouring and content assist.
 * getPresentationReconciler routes the whole default content type through one MMSRuleScanner.
 * getTagScanner creates that scanner lazily and also stores it on the editor, so the editor and
 * the reconciler share the instance whose adapt method recolours tokens.
 */
package org.y42.vmseditor;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Configuration for SourceViewer
 */
public class MMSSourceViewerConfig extends SourceViewerConfiguration {

    private MMSRuleScanner scanner;
    private MMSEditor e;

    /**
     * Created once when the class loads, on the display current at that moment, and shared by all
     * instances; it is not a preference colour, so adapt never changes it.
     */
    private static Color DEFAULT_TAG_COLOR = new Color(Display.getCurrent(), new RGB(50, 50, 50));

    public MMSSourceViewerConfig(MMSEditor e) {

	this.e = e;
    }

    protected MMSRuleScanner getTagScanner() {
	if (scanner == null) {
	    scanner = new MMSRuleScanner(e);
	    // Text that no rule claims falls back to this token.
	    scanner.setDefaultReturnToken(new Token(new TextAttribute(DEFAULT_TAG_COLOR)));
	    e.ruleScanner = scanner;
	}
	return scanner;
    }

    public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {

	PresentationReconciler reconciler = new PresentationReconciler();

	DefaultDamagerRepairer dr = new DefaultDamagerRepairer(getTagScanner());
	reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
	reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);

	return reconciler;
    }

    public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {

	ContentAssistant assistant = new ContentAssistant();
	assistant.setContentAssistProcessor(new MMSCompletionProcessor(), IDocument.DEFAULT_CONTENT_TYPE);
	assistant.enableAutoActivation(true);
	// Proposals appear 500 ms after an activation character; MMSCompletionProcessor decides which
	// characters trigger it.
	assistant.setAutoActivationDelay(500);
	assistant.setProposalPopupOrientation(ContentAssistant.PROPOSAL_OVERLAY);
	return assistant;
    }
}
