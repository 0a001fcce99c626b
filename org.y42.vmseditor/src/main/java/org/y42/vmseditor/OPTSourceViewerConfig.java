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
 * Source viewer configuration for the <tt>.opt</tt> language: highlighting
 * by {@link OPTRuleScanner} and content assist by
 * {@link OPTCompletionProcessor}.
 *
 * @see OPTEditor
 */
public class OPTSourceViewerConfig extends SourceViewerConfiguration {
	private OPTRuleScanner scanner;
	private OPTEditor editor;

	/**
	 * Color of the characters no rule matches, shared by all instances.
	 */
	private static Color DEFAULT_TAG_COLOR = new Color(Display.getCurrent(), new RGB(50, 50, 50));

	public OPTSourceViewerConfig(final OPTEditor editor) {
		this.editor = editor;
	}

	/**
	 * Builds the scanner once and hands it to the editor, which adapts its
	 * tokens on preference changes.
	 */
	protected OPTRuleScanner getTagScanner() {
		if (scanner == null) {
			scanner = new OPTRuleScanner(editor);
			scanner.setDefaultReturnToken(new Token(new TextAttribute(DEFAULT_TAG_COLOR)));
			editor.ruleScanner = scanner;
		}
		return scanner;
	}

	@Override
	public IPresentationReconciler getPresentationReconciler(final ISourceViewer sourceViewer) {
		final PresentationReconciler reconciler = new PresentationReconciler();
		final DefaultDamagerRepairer dr = new DefaultDamagerRepairer(getTagScanner());
		reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
		reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);
		return reconciler;
	}

	@Override
	public IContentAssistant getContentAssistant(final ISourceViewer sourceViewer) {
		final ContentAssistant assistant = new ContentAssistant();
		assistant.setContentAssistProcessor(new OPTCompletionProcessor(), IDocument.DEFAULT_CONTENT_TYPE);
		assistant.enableAutoActivation(true);
		assistant.setAutoActivationDelay(500);
		assistant.setProposalPopupOrientation(ContentAssistant.PROPOSAL_OVERLAY);
		return assistant;
	}
}
