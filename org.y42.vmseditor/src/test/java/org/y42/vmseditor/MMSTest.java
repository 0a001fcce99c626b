/*
 * Opens TEXT as a .mms file in its registered editor and checks the shown styles, the editor's own
 * proposals and colour changes through the preference store. The remaining tests drive one rule
 * each through EditorFixture.match, where a null result also asserts that every character read was
 * given back. close() restores the four colour keys a test may change, so each test starts from
 * the defaults.
 */
package org.y42.vmseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.y42.vmseditor.EditorFixture.HIT;
import static org.y42.vmseditor.EditorFixture.bg;
import static org.y42.vmseditor.EditorFixture.fg;
import static org.y42.vmseditor.EditorFixture.match;

import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.swt.graphics.RGB;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** MMS highlighting, content assist and colours, and the rules they rest on. */
public class MMSTest {

	/**
	 * The lines hold two target forms, directives, a command line with a prefix, nested functions
	 * and macros, both comment signs, a number, a quoted '#' and a bracket pair.
	 */
	private static final String TEXT = "a b : c\n"
			+ "x depends_on y\n"
			+ ".ifdef FOO\n"
			+ "\t-@ cc $(subst a,b,$(x)) $@ $(mms$target) .and ! bang\n"
			+ "# hash\n"
			+ "n = 12 \"s#\" [z]\n"
			+ ".endif";

	private MMSEditor editor;

	@Before
	public void open() throws Exception {
		editor = (MMSEditor) EditorFixture.open("t.mms", TEXT);
	}

	@After
	public void close() {
		EditorFixture.resetColors(MMSPreferences.P_NUMBER, MMSPreferences.P_TARGET, MMSPreferences.P_TEXT,
				MMSPreferences.P_STRING);
		EditorFixture.page().closeAllEditors(false);
	}

	@Test
	public void highlighting() {
		// Target text gets a background; the rest of the line after 'depends_on' gets none.
		assertEquals(new RGB(255, 205, 0), bg(editor.sv, "a b :"));
		assertEquals(new RGB(255, 205, 0), bg(editor.sv, "depends_on"));
		assertNull(bg(editor.sv, " y\n"));
		assertEquals(new RGB(200, 0, 0), fg(editor.sv, ".ifdef"));
		assertEquals(new RGB(200, 0, 0), fg(editor.sv, "-@"));
		assertEquals(new RGB(150, 50, 0), fg(editor.sv, "$(subst"));
		// The argument '$(x)' inside '$(subst' shares the function colour.
		assertEquals(new RGB(150, 50, 0), fg(editor.sv, "$(x))"));
		assertEquals(new RGB(150, 50, 0), fg(editor.sv, "$@"));
		assertEquals(new RGB(150, 50, 0), fg(editor.sv, "$(mms$target)"));
		// '.and' is red although directiveRule shows MMSDirectiveRule declining it, so another
		// rule of the scanner colours it.
		assertEquals(new RGB(200, 0, 0), fg(editor.sv, ".and"));
		assertEquals(new RGB(0, 0, 200), fg(editor.sv, "! bang"));
		assertEquals(new RGB(0, 0, 200), fg(editor.sv, "# hash"));
		assertEquals(new RGB(200, 200, 0), fg(editor.sv, "12"));
		// The '#' inside the quoted "s#" is string-coloured, not a comment.
		assertEquals(new RGB(0, 200, 0), fg(editor.sv, "#\""));
		assertEquals(new RGB(200, 0, 0), fg(editor.sv, ".endif"));
	}

	@Test
	public void contentAssist() throws Exception {
		ICompletionProposal[] p = EditorFixture.propose(editor, editor.sv, ".IFD");
		assertEquals(1, p.length);
		assertEquals(".IFDEF MACRO", EditorFixture.apply(editor.sv, p[0]));

		// Case is ignored when matching and the typed 'Sub' is kept: applying appends only 'st
		// from,to,text'.
		p = EditorFixture.propose(editor, editor.sv, "x = $(Sub");
		assertEquals(1, p.length);
		assertEquals("x = $(Subst from,to,text)", EditorFixture.apply(editor.sv, p[0]));

		// Three proposals share the prefix 'mms$targ'; the full '$(mms$target)' entry comes first.
		p = EditorFixture.propose(editor, editor.sv, "\tcc $(mms$targ");
		assertEquals(3, p.length);
		assertTrue(p[0].getDisplayString().startsWith("$(mms$target) Macro"));

		assertEquals(26 + 27 + 21, EditorFixture.propose(editor, editor.sv, "").length);
		// An unmatched '.xyz' yields null rather than an empty array.
		assertNull(EditorFixture.propose(editor, editor.sv, ".xyz"));
	}

	@Test
	public void everyProposalShowsWhatItInserts() throws Exception {
		EditorFixture.assertEveryProposalShowsWhatItInserts(editor, editor.sv);
	}

	@Test
	public void colorsFollowThePreferences() throws Exception {
		EditorFixture.setColor(MMSPreferences.P_NUMBER, new RGB(1, 2, 3));
		assertEquals(new RGB(1, 2, 3), fg(editor.sv, "12"));

		EditorFixture.setColor(MMSPreferences.P_TARGET, new RGB(4, 5, 6));
		assertEquals(new RGB(4, 5, 6), bg(editor.sv, "a b :"));

		// Changing the text colour recolours target text but leaves the target background set just
		// before.
		EditorFixture.setColor(MMSPreferences.P_TEXT, new RGB(7, 8, 9));
		assertEquals(new RGB(7, 8, 9), fg(editor.sv, "a b :"));
		assertEquals(new RGB(4, 5, 6), bg(editor.sv, "a b :"));

		EditorFixture.setColor(MMSPreferences.P_STRING, new RGB(10, 11, 12));
		// With the caret after '[', painting must log nothing ('[]'), and strings then show the
		// new string colour.
		editor.sv.setSelectedRange(TEXT.indexOf('[') + 1, 0);
		assertEquals("[]", EditorFixture.paint(editor.sv).toString());
		assertEquals(new RGB(10, 11, 12), fg(editor.sv, "#\""));
	}

	@Test
	public void targetRule() {
		MMSTargetRule rule = new MMSTargetRule(HIT);
		// Targets may list names with commas and blanks before ' :' or 'depends_on'; the rule
		// declines 'a: b', a line with neither, a line break before one, and a line opened by a
		// tab.
		assertEquals("a b :", match(rule, "a b : c"));
		assertEquals("a.obj, b.obj :", match(rule, "a.obj, b.obj : c"));
		assertEquals("x depends_on", match(rule, "x depends_on y"));
		assertNull(match(rule, "a: b"));
		assertNull(match(rule, "a b c"));
		assertNull(match(rule, "a, \n"));
		assertNull(match(rule, "x dependson y"));
		assertNull(match(rule, "\ta : b"));
		assertNull(match(rule, "$ a b : c", 2));
	}

	@Test
	public void directiveRule() {
		MMSDirectiveRule rule = new MMSDirectiveRule(HIT);
		// Directives open with '.', match in any case and may hold '_'; '.and', a mid-line '.if'
		// and a dotless 'if' decline.
		assertEquals(".IfDef", match(rule, ".IfDef X"));
		assertEquals(".suffixes_after", match(rule, ".suffixes_after\n"));
		assertNull(match(rule, ".and x"));
		assertNull(match(rule, "x .if y", 2));
		assertNull(match(rule, "if"));
	}

	@Test
	public void prefixRule() {
		MMSPrefixRule rule = new MMSPrefixRule(HIT);
		// Leading blanks or tabs followed by '-', '?' or '@'; without either part the rule
		// declines.
		assertEquals("\t-", match(rule, "\t-cc"));
		assertEquals("  \t?", match(rule, "  \t?cc"));
		assertEquals(" @", match(rule, " @cc"));
		assertNull(match(rule, "-cc"));
		assertNull(match(rule, "\tcc"));
	}

	@Test
	public void functionRule() {
		MMSFunctionRule rule = new MMSFunctionRule(HIT);
		// Parentheses nest, so the inner '$(x)' stays inside the match; the name is matched
		// ignoring case, while an unknown name, a missing ')' or a line break of either kind
		// declines.
		assertEquals("$(subst a,b,$(x))", match(rule, "$(subst a,b,$(x)) y"));
		assertEquals("$(FILTER-out %.c,$(s))", match(rule, "$(FILTER-out %.c,$(s))"));
		assertNull(match(rule, "$(foo a)"));
		assertNull(match(rule, "$(subst a,b"));
		assertNull(match(rule, "$(subst a,\nb)"));
		assertNull(match(rule, "$(subst a,\rb)"));
		assertNull(match(rule, "$x"));
		assertNull(match(rule, "x"));
	}

	@Test
	public void numberRule() {
		MMSNumberRule rule = new MMSNumberRule(HIT);
		// Digits stop at the first one outside the radix; no digit after the radix letter, or an
		// unknown letter, declines.
		assertEquals("12", match(rule, "12a"));
		assertEquals("%d9", match(rule, "%d9x"));
		assertEquals("%o17", match(rule, "%o178"));
		assertEquals("%X1f", match(rule, "%X1fg"));
		assertNull(match(rule, "%O8"));
		assertNull(match(rule, "%xg"));
		assertNull(match(rule, "%D"));
		assertNull(match(rule, "%Q1"));
	}
}
