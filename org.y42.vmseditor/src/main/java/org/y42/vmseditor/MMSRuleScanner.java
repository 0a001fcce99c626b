/*
 * Assembles the rule-based scanner that colours MMS description files and lets the colours change
 * while the editor is open. The constructor builds one Token per highlighting preference from the
 * editor's colour manager. It then registers rules that the JFace RuleBasedScanner tries in list
 * order at each position, taking the first that does not return UNDEFINED. adapt later replaces
 * the TextAttribute inside the matching token, so every rule holding that token shows the new
 * colour without the rules being rebuilt.
 */
package org.y42.vmseditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.swt.SWT;

/**
 * MMS source scanner
 */
public class MMSRuleScanner extends RuleBasedScanner {

    private MMSEditor e;

    /**
     * The tokens are kept as fields so adapt can replace their data in place; the rules hold these
     * same instances.
     */
    private Token numberToken;
    private Token commentToken;
    private Token stringToken;
    private Token directiveToken;
    private Token macroToken;
    private Token targetToken;
    private Token textToken;

    private IRule[] rules = null;

    public MMSRuleScanner(MMSEditor e) {

	this.e = e;

	numberToken = new Token(new TextAttribute(e.colorManager.getColor(MMSPreferences.P_NUMBER)));
	commentToken = new Token(new TextAttribute(e.colorManager.getColor(MMSPreferences.P_COMMENT)));
	stringToken = new Token(new TextAttribute(e.colorManager.getColor(MMSPreferences.P_STRING)));
	directiveToken = new Token(new TextAttribute(e.colorManager.getColor(MMSPreferences.P_DIRECTIVE)));
	macroToken = new Token(new TextAttribute(e.colorManager.getColor(MMSPreferences.P_MACRO)));
	// Target lines use the text colour as foreground and the target colour as background, so two
	// preference keys feed this one token.
	targetToken = new Token(
		new TextAttribute(e.colorManager.getColor(MMSPreferences.P_TEXT), e.colorManager
			.getColor(MMSPreferences.P_TARGET), SWT.NORMAL));
	textToken = new Token(new TextAttribute(e.colorManager.getColor(MMSPreferences.P_TEXT)));

	List<IRule> l = new ArrayList<IRule>();
	// Numbers come first, so a digit or % at the current position is claimed before strings,
	// comments or words.
	l.add(new MMSNumberRule(numberToken));

	// strings
	l.add(new SingleLineRule("\"", "\"", stringToken));

	// comment
	l.add(new EndOfLineRule("!", commentToken));
	l.add(new EndOfLineRule("#", commentToken));

	// target:
	l.add(new MMSTargetRule(targetToken));

	// directive:
	l.add(new MMSDirectiveRule(directiveToken));

	// directive:
	WordRule directiveRule = new WordRule(new MMSDirectiveDetector(), textToken, true);
	// The third argument makes matching ignore case. A word the detector accepts that is not in
	// this list returns textToken rather than UNDEFINED, so later rules never see it.
	final String[] directives = { ".and", ".not", ".eq", ".ge", ".gt", ".le", ".lt", ".ne", ".or" };
	for (String s : directives) {
	    directiveRule.addWord(s, directiveToken);
	}
	l.add(directiveRule);

	// prefix
	l.add(new MMSPrefixRule(directiveToken));

	// functions:
	l.add(new MMSFunctionRule(macroToken));

	// macros:
	WordRule macroRule = new WordRule(new MMSMacroDetector(), textToken, true);
	// Macros follow the same arrangement: listed names get macroToken, other detected words get
	// textToken, and case is ignored.
	final String[] macros = { "$<", "$>", "$?", "$@", "$*", "$&", "$%", "$+", "$(mms)", "$(mmsalpha)",
		"$(mms$arch_name)", "$(mmsarch_name)", "$(mms$changed_list)", "$(mms$cms_element)",
		"$(mms$cms_gen)", "$(mms$cms_library)", "$(mmsdescription_file)", "$(mmsia64)", "$(mms$lib_element)",
		"$(mmsqualifiers)", "$(mms$source)", "$(mms$source_list)", "$(mms$target)", "$(mms$target_name)",
		"$(mmstargets)", "$(mms$target_spec)", "$(mmsvax)", };
	for (String s : macros) {
	    macroRule.addWord(s, macroToken);
	}
	l.add(macroRule);

	rules = new IRule[l.size()];
	l.toArray(rules);
	setRules(rules);
    }

    public void adapt(String key) {

	Token token;
	// Maps a preference key to its token; a key not listed here returns with nothing changed.
	if (key.equals(MMSPreferences.P_NUMBER)) {
	    token = numberToken;
	} else if (key.equals(MMSPreferences.P_COMMENT)) {
	    token = commentToken;
	} else if (key.equals(MMSPreferences.P_STRING)) {
	    token = stringToken;
	} else if (key.equals(MMSPreferences.P_DIRECTIVE)) {
	    token = directiveToken;
	} else if (key.equals(MMSPreferences.P_MACRO)) {
	    token = macroToken;
	} else if (key.equals(MMSPreferences.P_TARGET)) {
	    token = targetToken;
	} else if (key.equals(MMSPreferences.P_TEXT)) {
	    token = textToken;
	    // Targets are drawn in the text colour too, so their foreground follows this key.
	    TextAttribute target = (TextAttribute) targetToken.getData();
	    targetToken.setData(new TextAttribute(e.colorManager.getColor(key), target.getBackground(), target.getStyle()));
	} else {
	    return;
	}

	// The attribute is rebuilt rather than changed, keeping the other colour and the style; for
	// example, changing Comment replaces only commentToken's foreground.
	TextAttribute attr = (TextAttribute) token.getData();
	// For the target token only the background follows the key. Its foreground follows P_TEXT.
	if (token == targetToken) {
	    token.setData(new TextAttribute(attr.getForeground(), e.colorManager.getColor(key), attr.getStyle()));
	} else {
	    token.setData(new TextAttribute(e.colorManager.getColor(key), attr.getBackground(), attr.getStyle()));
	}
    }
}
