/*
 * Opens TEXT as a .opt file in its registered editor and checks the shown styles, proposals from
 * the editor's own content assistant and colour changes through the preference store. The two rule
 * tests run through EditorFixture.match, where a null result also asserts that the rule gave back
 * every character it read.
 */
package org.y42.vmseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.y42.vmseditor.EditorFixture.HIT;
import static org.y42.vmseditor.EditorFixture.fg;
import static org.y42.vmseditor.EditorFixture.match;

import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.swt.graphics.RGB;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Linker options highlighting, content assist and colours, and their rules. */
public class OPTTest {

	/**
	 * Covers option names, plain and keyword values, a comment, numbers, a qualifier, a quoted '!'
	 * and an angle-bracket pair.
	 */
	private static final String TEXT = "SYMBOL_VECTOR=(foo=PROCEDURE) ! note\n"
			+ "gsmatch=lequal,1,%X10\n"
			+ "psect_attribute=lib$data,noshr,alloc_64bit\n"
			+ "/share \"s!\" p0bufs <x>\n";

	private OPTEditor editor;

	@Before
	public void open() throws Exception {
		editor = (OPTEditor) EditorFixture.open("t.opt", TEXT);
	}

	@After
	public void close() {
		EditorFixture.resetColors(OPTPreferences.P_OPTION, OPTPreferences.P_STRING);
		EditorFixture.page().closeAllEditors(false);
	}

	@Test
	public void highlighting() {
		assertEquals(new RGB(200, 0, 0), fg(editor.sv, "SYMBOL_VECTOR"));
		// Values that are not keywords, such as 'foo' and later 'lib$data', keep the plain text
		// colour.
		assertEquals(new RGB(50, 50, 50), fg(editor.sv, "foo"));
		assertEquals(new RGB(150, 50, 0), fg(editor.sv, "PROCEDURE"));
		assertEquals(new RGB(0, 0, 200), fg(editor.sv, "! note"));
		assertEquals(new RGB(200, 0, 0), fg(editor.sv, "gsmatch"));
		assertEquals(new RGB(150, 50, 0), fg(editor.sv, "lequal"));
		assertEquals(new RGB(200, 200, 0), fg(editor.sv, "1,"));
		assertEquals(new RGB(200, 200, 0), fg(editor.sv, "%X10"));
		assertEquals(new RGB(50, 50, 50), fg(editor.sv, "lib$data"));
		assertEquals(new RGB(150, 50, 0), fg(editor.sv, "noshr"));
		assertEquals(new RGB(150, 50, 0), fg(editor.sv, "alloc_64bit"));
		assertEquals(new RGB(0, 200, 200), fg(editor.sv, "/share"));
		// The '!' inside the quoted "s!" is string-coloured, not a comment.
		assertEquals(new RGB(0, 200, 0), fg(editor.sv, "!\""));
		assertEquals(new RGB(150, 50, 0), fg(editor.sv, "p0bufs"));
	}

	@Test
	public void contentAssist() throws Exception {
		ICompletionProposal[] p = EditorFixture.propose(editor, editor.sv, "GSM");
		assertEquals(1, p.length);
		// A matched option name completes to text beginning with the name and '='.
		assertTrue(EditorFixture.apply(editor.sv, p[0]).startsWith("GSMATCH="));

		p = EditorFixture.propose(editor, editor.sv, "psect_attribute=x,Nosh");
		assertEquals(1, p.length);
		// Only the rest 'r' is appended; the typed 'Nosh' keeps its case.
		assertEquals("psect_attribute=x,Noshr", EditorFixture.apply(editor.sv, p[0]));

		// An empty document yields 66 proposals and an unmatched 'xyz' yields null.
		assertEquals(66, EditorFixture.propose(editor, editor.sv, "").length);
		assertNull(EditorFixture.propose(editor, editor.sv, "xyz"));
	}

	@Test
	public void everyProposalShowsWhatItInserts() throws Exception {
		EditorFixture.assertEveryProposalShowsWhatItInserts(editor, editor.sv);
	}

	@Test
	public void colorsFollowThePreferences() throws Exception {
		EditorFixture.setColor(OPTPreferences.P_OPTION, new RGB(1, 2, 3));
		assertEquals(new RGB(1, 2, 3), fg(editor.sv, "gsmatch"));
		// The option colour leaves keyword values such as 'lequal' untouched.
		assertEquals(new RGB(150, 50, 0), fg(editor.sv, "lequal"));

		EditorFixture.setColor(OPTPreferences.P_STRING, new RGB(10, 11, 12));
		// The caret after '<' has the painter mark the angle pair; '[]' means nothing was logged
		// while painting.
		editor.sv.setSelectedRange(TEXT.indexOf('<') + 1, 0);
		assertEquals("[]", EditorFixture.paint(editor.sv).toString());
		assertEquals(new RGB(10, 11, 12), fg(editor.sv, "!\""));
	}

	@Test
	public void numberRule() {
		OPTNumberRule rule = new OPTNumberRule(HIT);
		// Digits stop at the first one outside the radix, as '%O78' gives '%O7'; a radix letter
		// without a valid digit declines.
		assertEquals("98189", match(rule, "98189,"));
		assertEquals("%D98798", match(rule, "%D98798x"));
		assertEquals("%O7", match(rule, "%O78"));
		assertEquals("%xFedc", match(rule, "%xFedcg"));
		assertNull(match(rule, "%X"));
		assertNull(match(rule, "%O8"));
		assertNull(match(rule, "%d,"));
		assertNull(match(rule, "%Q1"));
	}

	@Test
	public void qualifierRule() {
		OPTQualifierRule rule = new OPTQualifierRule(HIT);
		// Trailing blanks, line breaks included, join the qualifier; '=' ends it, a lone '/' still
		// matches and a leading non-'/' declines.
		assertEquals("/ SHARE\n  ", match(rule, "/ SHARE\n  x"));
		assertEquals("/lib$x_1", match(rule, "/lib$x_1=y"));
		assertEquals("/", match(rule, "/"));
		assertNull(match(rule, "x/share"));
	}
}
