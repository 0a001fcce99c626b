/*
 * Opens TEXT as a .com file in the editor the workbench registers for it, then checks the shown
 * styles, the editor's own proposals and how colours follow the preference store. The last four
 * tests run single rules through EditorFixture.match, whose null result also asserts that the rule
 * gave back every character it read. Expected colours are the defaults, since close() resets each
 * key a test changes.
 */
package org.y42.vmseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.y42.vmseditor.EditorFixture.HIT;
import static org.y42.vmseditor.EditorFixture.bg;
import static org.y42.vmseditor.EditorFixture.fg;
import static org.y42.vmseditor.EditorFixture.match;

import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** DCL highlighting, content assist and colours, and the rules they rest on. */
public class DCLTest {

	/**
	 * Each line carries highlighting cases: a comment, a label, an assignment that is no label, a
	 * mixed command line with a quoted '!' and a qualifier, and an '@' line with brackets for the
	 * painter.
	 */
	private static final String TEXT = "$! note\n"
			+ "$ start:\n"
			+ "$ x := 1\n"
			+ "$ if f$length(p1) .eqs. %X1F then write sys$output \"a!b\" /out=x\n"
			+ "$ @sub [a]\n";

	private DCLEditor editor;

	@Before
	public void open() throws Exception {
		editor = (DCLEditor) EditorFixture.open("t.com", TEXT);
	}

	@After
	public void close() {
		EditorFixture.resetColors(DCLPreferences.P_NUMBER, DCLPreferences.P_LABEL, DCLPreferences.P_TEXT,
				DCLPreferences.P_STRING);
		EditorFixture.page().closeAllEditors(false);
	}

	@Test
	public void highlighting() {
		assertEquals(new RGB(0, 0, 200), fg(editor.sv, "! note"));
		// A label gets the label colour as background but keeps the plain text colour as
		// foreground.
		assertEquals(new RGB(255, 205, 0), bg(editor.sv, "start:"));
		assertEquals(new RGB(50, 50, 50), fg(editor.sv, "start:"));
		// ':=' after a name makes no label, so there is no background.
		assertNull(bg(editor.sv, "x :="));
		assertEquals(new RGB(200, 0, 0), fg(editor.sv, "if "));
		assertEquals(new RGB(150, 50, 0), fg(editor.sv, "f$length"));
		assertEquals(new RGB(150, 0, 150), fg(editor.sv, ".eqs."));
		assertEquals(new RGB(200, 200, 0), fg(editor.sv, "%X1F"));
		assertEquals(new RGB(0, 100, 0), fg(editor.sv, "sys$output"));
		assertEquals(SWT.BOLD, EditorFixture.style(editor.sv, "sys$output").fontStyle);
		// The '!' inside the quoted "a!b" stays string-coloured rather than starting a comment.
		assertEquals(new RGB(0, 200, 0), fg(editor.sv, "!b\""));
		assertEquals(new RGB(0, 200, 200), fg(editor.sv, "/out"));
		assertEquals(new RGB(200, 0, 0), fg(editor.sv, "@"));
	}

	@Test
	public void contentAssist() throws Exception {
		ICompletionProposal[] p = EditorFixture.propose(editor, editor.sv, "$ x = F$LE");
		assertEquals(1, p.length);
		assertEquals("$ x = F$LENGTH(STRING)", EditorFixture.apply(editor.sv, p[0]));

		// Prefixes match ignoring case and applying a proposal appends only the rest, so the typed
		// 'Sys$o' keeps its capital and gains 'utput'.
		p = EditorFixture.propose(editor, editor.sv, "$ write Sys$o");
		assertEquals(1, p.length);
		assertEquals("$ write Sys$output", EditorFixture.apply(editor.sv, p[0]));

		p = EditorFixture.propose(editor, editor.sv, "$ if a .eq");
		assertEquals(".eq. : Operator - Arithmetic equal", p[0].getDisplayString());
		assertEquals(".eqs. : Operator - String equal", p[1].getDisplayString());
		assertEquals(2, p.length);

		// An empty prefix after '$ ' yields 101 proposals; an unmatched prefix yields null, not an
		// empty array.
		assertEquals(101, EditorFixture.propose(editor, editor.sv, "$ ").length);
		assertNull(EditorFixture.propose(editor, editor.sv, "$ xyz"));
	}

	@Test
	public void everyProposalShowsWhatItInserts() throws Exception {
		EditorFixture.assertEveryProposalShowsWhatItInserts(editor, editor.sv);
	}

	@Test
	public void colorsFollowThePreferences() throws Exception {
		EditorFixture.setColor(DCLPreferences.P_NUMBER, new RGB(1, 2, 3));
		assertEquals(new RGB(1, 2, 3), fg(editor.sv, "%X1F"));

		EditorFixture.setColor(DCLPreferences.P_LABEL, new RGB(4, 5, 6));
		assertEquals(new RGB(4, 5, 6), bg(editor.sv, "start:"));
		assertEquals(new RGB(50, 50, 50), fg(editor.sv, "start:"));

		// Each key recolours only its own tokens: the label background and number colour set
		// earlier survive this change.
		EditorFixture.setColor(DCLPreferences.P_TEXT, new RGB(7, 8, 9));
		assertEquals(new RGB(7, 8, 9), fg(editor.sv, "start:"));
		assertEquals(new RGB(4, 5, 6), bg(editor.sv, "start:"));
		assertEquals(new RGB(1, 2, 3), fg(editor.sv, "%X1F"));

		// the bracket painter draws in the string colour
		EditorFixture.setColor(DCLPreferences.P_STRING, new RGB(10, 11, 12));
		// The caret just after '[' lets the painter mark the pair; paint returns what Eclipse
		// logged meanwhile, so '[]' means nothing was logged.
		editor.sv.setSelectedRange(TEXT.indexOf('[') + 1, 0);
		assertEquals("[]", EditorFixture.paint(editor.sv).toString());
		assertEquals(new RGB(10, 11, 12), fg(editor.sv, "!b\""));
	}

	@Test
	public void labelRule() {
		DCLLabelRule rule = new DCLLabelRule(HIT);
		assertEquals("$ start:", match(rule, "$ start: x"));
		assertEquals("  $\tend_2:", match(rule, "  $\tend_2: x"));
		assertNull(match(rule, "$ x := 1"));
		assertNull(match(rule, "$ start"));
		assertNull(match(rule, "x start:"));
		// From offset 2, '$ start:' sits mid-line, and there the rule declines.
		assertNull(match(rule, "$ $ start:", 2));
	}

	@Test
	public void numberRule() {
		DCLNumberRule rule = new DCLNumberRule(HIT);
		// Digits stop at the first character outside the radix, so '%O178' gives '%O17'; a radix
		// with no valid digit, or an unknown letter such as 'Q', declines.
		assertEquals("12", match(rule, "12a"));
		assertEquals("%x1F", match(rule, "%x1Fg"));
		assertEquals("%O17", match(rule, "%O178"));
		assertEquals("%D9", match(rule, "%D9a"));
		assertNull(match(rule, "%XG"));
		assertNull(match(rule, "%O8"));
		assertNull(match(rule, "%D"));
		assertNull(match(rule, "%Q1"));
	}

	@Test
	public void operatorRule() {
		DCLOperatorRule rule = new DCLOperatorRule(HIT);
		// Operators match in any case but need both dots; near misses like '.eqx.' or '.o.'
		// decline.
		for (String op : new String[] { ".EQ.", ".eqs.", ".Ne.", ".nes.", ".lt.", ".les.", ".GT.", ".gts.", ".ge.",
				".not.", ".and.", ".or." }) {
			assertEquals(op, match(rule, op + "x"));
		}
		for (String no : new String[] { ".eq", ".eqx.", ".nes", ".no.", ".ltsx", ".an.", ".o.", ".x.", "x" }) {
			assertNull(no, match(rule, no));
		}
	}

	@Test
	public void qualifierRule() {
		DCLQualifierRule rule = new DCLQualifierRule(HIT);
		// Takes '/', blanks, word characters and trailing blanks up to '='; text not opening with
		// '/' declines.
		assertEquals("/out", match(rule, "/out=x"));
		assertEquals("/ no_log$1 ", match(rule, "/ no_log$1 x"));
		assertEquals("/", match(rule, "/=x"));
		assertNull(match(rule, "x/out"));
	}
}
