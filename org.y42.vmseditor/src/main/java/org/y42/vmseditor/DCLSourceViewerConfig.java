/*
 * Wires the DCL rule scanner and a completion processor into the editor's source viewer. The
 * presentation reconciler repairs damaged regions with a single scanner, created lazily and also
 * stored on the editor. Content assist pops up proposals from DCLCompletionProcessor.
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

public class DCLSourceViewerConfig extends SourceViewerConfiguration {
	private DCLRuleScanner scanner;
	private DCLEditor editor;
	/**
	 * Shared by all instances; created when the class loads, using the current thread's display.
	 */
	private static Color DEFAULT_TAG_COLOR = new Color(Display.getCurrent(), new RGB(50, 50, 50));

	public DCLSourceViewerConfig(DCLEditor editor) {
		this.editor = editor;
	}

	protected DCLRuleScanner getTagScanner() {
		// Built once only, so the editor field and the reconciler refer to the same scanner
		// object.
		if (scanner == null) {
			scanner = new DCLRuleScanner(editor);
			// Characters that no rule claims get this dark grey, which is fixed and not tied to
			// any preference.
			scanner.setDefaultReturnToken(
				new Token(
					new TextAttribute(
						DEFAULT_TAG_COLOR)));
			editor.ruleScanner = scanner;
		}
		return scanner;
	}

	@Override
	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		PresentationReconciler reconciler = new PresentationReconciler();

		DefaultDamagerRepairer dr = new DefaultDamagerRepairer(this.getTagScanner());
		// Only the default content type is registered, so the whole document is highlighted as one
		// partition.
		reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
		reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);

		return reconciler;
	}

	@Override
	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {

		ContentAssistant assistant = new ContentAssistant();
		assistant.setContentAssistProcessor(new DCLCompletionProcessor(), IDocument.DEFAULT_CONTENT_TYPE);
		assistant.enableAutoActivation(true);
		// Proposals open automatically 500 ms after an activation trigger and overlay the text.
		assistant.setAutoActivationDelay(500);
		assistant.setProposalPopupOrientation(ContentAssistant.PROPOSAL_OVERLAY);

		return assistant;
	}
}
