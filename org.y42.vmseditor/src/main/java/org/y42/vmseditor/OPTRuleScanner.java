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

/**
 * Rule based scanner for the <tt>.opt</tt> language.
 *
 * The constructor creates one token per highlighted element, colored by the
 * editor's color manager, and sets up the rules for qualifiers, numbers,
 * strings, comments, options and option values.
 *
 * @see IRule
 * @see RuleBasedScanner
 * @see OPTSourceViewerConfig
 */
public class OPTRuleScanner extends RuleBasedScanner {

	private OPTEditor e;

	private Token qualifierToken;
	private Token numberToken;
	private Token commentToken;
	private Token stringToken;
	private Token optionToken;
	private Token valueToken;
	private Token textToken;

	/* array holding all rules for OPTRuleScanner */
	private IRule[] rules = null;

	/**
	 * Class constructs the tokens with the current preference colors and
	 * sets up the scanner's rules.
	 *
	 * @param e
	 *                pointer to instance of current editor @link OPTEditor
	 *                (passed)
	 */
	public OPTRuleScanner(final OPTEditor e) {
		super();
		// Tokens are created once and later changed in place by adapt. The rules keep references
		// to them, so a color change needs no new rules. The keys passed to getColor equal the
		// OPTPreferences.P_* values that adapt compares against.
		this.e = e;

		/**
		 * Create tokens with the colors of the preferences
		 */
		qualifierToken = new Token(new TextAttribute(e.colorManager.getColor("qualifierPreference")));
		numberToken = new Token(new TextAttribute(e.colorManager.getColor("numberPreference")));
		commentToken = new Token(new TextAttribute(e.colorManager.getColor("commentPreference")));
		stringToken = new Token(new TextAttribute(e.colorManager.getColor("stringPreference")));
		optionToken = new Token(new TextAttribute(e.colorManager.getColor("optionPreference")));
		valueToken = new Token(new TextAttribute(e.colorManager.getColor("valuePreference")));
		textToken = new Token(new TextAttribute(e.colorManager.getColor("textPreference")));

		/**
		 * Create the rules. Options and option values are detected by a
		 * word rule, which is the last rule.
		 */
		final List<IRule> rulesList = new ArrayList<IRule>();
		// RuleBasedScanner tries rules in list order and takes the first token returned. A slash,
		// digit, '%', quote or '!' is therefore claimed before the word rule sees it.
		rulesList.add(new OPTQualifierRule(qualifierToken));
		rulesList.add(new OPTNumberRule(numberToken));
		// Strings end at the next quote on the same line, and there is no escape character.
		rulesList.add(new SingleLineRule("\"", "\"", stringToken));
		rulesList.add(new EndOfLineRule("!", commentToken));
		// other words get the text token, case is ignored
		final WordRule wordRule = new WordRule(new OPTWordDetector(), textToken, true);
		// Because matching ignores case, these lower-case entries also match text written as BASE
		// or Base.
		final String[] options = new String[] {
				"base",
				"case_sensitive",
				"cluster",
				"collect",
				"dzro_min",
				"gsmatch",
				"identification",
				"iosegment",
				"isd_max",
				"name",
				"protect",
				"psect_attribute",
				"rms_related_context",
				"stack",
				"symbol",
				"symbol_table",
				"symbol_vector",
				"universal" };
		for (final String option : options) {
			wordRule.addWord(option, optionToken);
		}
		// This list is kept apart from OPTCompletionProcessor.values. A word must be added here to
		// be colored as a value.
		final String[] values = new String[] {
				"abs", "alloc", "alloc_64bit", "always", "byte", "con", "data", "equal", "exe", "gbl",
				"globals", "hexa", "initialization_code", "lcl", "lequal", "long", "mod", "no", "noalloc",
				"noalloc_64bit", "noexe", "nop0bufs", "nopic", "nord", "noshr", "novec", "nowrt", "octa", "ovr",
				"p0bufs", "page", "pic", "private_data", "private_procedure", "procedure", "psect", "quad", "rd", "rel",
				"resident", "short", "shr", "solitary", "spare", "universals", "vec", "word", "wrt", "yes" };
		for (final String value : values) {
			wordRule.addWord(value, valueToken);
		}
		rulesList.add(wordRule);
		rules = new IRule[rulesList.size()];
		rulesList.toArray(rules);
		setRules(rules);
	}

	/**
	 * Updates the color of the token belonging to a changed color preference.
	 * Other preferences are ignored.
	 *
	 * @see OPTColorManager
	 *
	 * @param property name of the changed preference
	 */
	public void adapt(final String property) {
		Token token;
		// Called by OPTEditor after colorManager.putColor, so getColor(property) below returns the
		// new color. Keys of other preferences return without any change.
		if (property.equals(OPTPreferences.P_QUALIFIER)) {
			token = qualifierToken;
		} else if (property.equals(OPTPreferences.P_NUMBER)) {
			token = numberToken;
		} else if (property.equals(OPTPreferences.P_COMMENT)) {
			token = commentToken;
		} else if (property.equals(OPTPreferences.P_STRING)) {
			token = stringToken;
		} else if (property.equals(OPTPreferences.P_OPTION)) {
			token = optionToken;
		} else if (property.equals(OPTPreferences.P_VALUE)) {
			token = valueToken;
		} else if (property.equals(OPTPreferences.P_TEXT)) {
			token = textToken;
		} else {
			return;
		}
		/**
		 * Replace the token's text attribute, keeping background and style.
		 */
		final TextAttribute ta = (TextAttribute) token.getData();
		token.setData(new TextAttribute(
				e.colorManager.getColor(property),
				ta.getBackground(),
				ta.getStyle()));
	}

}
