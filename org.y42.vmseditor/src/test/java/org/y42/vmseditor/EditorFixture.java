package org.y42.vmseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/** Test helper: files opened as the workbench opens them, their colours, proposals and rules. */
final class EditorFixture {

	static final IToken HIT = new Token("hit");

	private EditorFixture() {
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** Writes the file into a workspace project and opens it with the editor registered for it. */
	static IEditorPart open(String name, String text) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("vms");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile file = project.getFile(name);
		ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(in, true, false, null);
		} else {
			file.create(in, true, null);
		}
		IEditorPart editor = IDE.openEditor(page(), file);
		flush();
		return editor;
	}

	static void flush() {
		Display display = Display.getCurrent();
		while (display.readAndDispatch()) {
		}
	}

	/** Paints the editor now; what Eclipse logs meanwhile, such as a painter's fault, is returned. */
	static List<IStatus> paint(ISourceViewer viewer) throws InterruptedException {
		List<IStatus> logged = new ArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			// a selection reaches the painters after the viewer's post-selection delay
			long end = System.currentTimeMillis() + 1000;
			while (System.currentTimeMillis() < end) {
				flush();
				Thread.sleep(10);
			}
			viewer.getTextWidget().redraw();
			viewer.getTextWidget().update();
			flush();
		} finally {
			Platform.removeLogListener(listener);
		}
		return logged;
	}

	/** The style the editor shows at the first occurrence of part. */
	static StyleRange style(ISourceViewer viewer, String part) {
		int offset = viewer.getDocument().get().indexOf(part);
		StyleRange range = viewer.getTextWidget().getStyleRangeAtOffset(offset);
		return range == null ? new StyleRange() : range;
	}

	static RGB fg(ISourceViewer viewer, String part) {
		StyleRange range = style(viewer, part);
		return range.foreground == null ? null : range.foreground.getRGB();
	}

	static RGB bg(ISourceViewer viewer, String part) {
		StyleRange range = style(viewer, part);
		return range.background == null ? null : range.background.getRGB();
	}

	static void setColor(String key, RGB rgb) {
		PreferenceConverter.setValue(Activator.getDefault().getPreferenceStore(), key, rgb);
		flush();
	}

	static void resetColors(String... keys) {
		for (String key : keys) {
			Activator.getDefault().getPreferenceStore().setToDefault(key);
		}
	}

	/** Asks the editor's own content assistant for proposals at the end of text. */
	static ICompletionProposal[] propose(AbstractTextEditor editor, ISourceViewer viewer, String text)
			throws Exception {
		Method method = AbstractTextEditor.class.getDeclaredMethod("getSourceViewerConfiguration");
		method.setAccessible(true);
		SourceViewerConfiguration config = (SourceViewerConfiguration) method.invoke(editor);
		viewer.getDocument().set(text);
		return config.getContentAssistant(viewer).getContentAssistProcessor(IDocument.DEFAULT_CONTENT_TYPE)
				.computeCompletionProposals(viewer, text.length());
	}

	/** The text after applying a proposal to the document it was made for. */
	static String apply(ISourceViewer viewer, ICompletionProposal proposal) {
		proposal.apply(viewer.getDocument());
		return viewer.getDocument().get();
	}

	/**
	 * The processors pair insert and display texts by index after sorting them apart, so each
	 * display text must begin with what its proposal inserts.
	 */
	static void assertEveryProposalShowsWhatItInserts(AbstractTextEditor editor, ISourceViewer viewer)
			throws Exception {
		for (ICompletionProposal p : propose(editor, viewer, "")) {
			String inserted = apply(viewer, p);
			viewer.getDocument().set("");
			assertTrue(p.getDisplayString(), p.getDisplayString().startsWith(inserted));
		}
	}

	static String match(IRule rule, String text) {
		return match(rule, text, 0);
	}

	/**
	 * What the rule takes of text from offset, or null where it declines; then it must have given
	 * back every character it read.
	 */
	static String match(IRule rule, String text, int offset) {
		RuleBasedScanner scanner = new RuleBasedScanner();
		scanner.setRules(new IRule[] { rule });
		scanner.setRange(new Document(text), offset, text.length() - offset);
		IToken token = scanner.nextToken();
		if (token == HIT) {
			return text.substring(offset, offset + scanner.getTokenLength());
		}
		assertEquals("characters left unread", 1, scanner.getTokenLength());
		return null;
	}
}
