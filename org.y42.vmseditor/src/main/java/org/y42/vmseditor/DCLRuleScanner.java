/*
 * Turns DCL text into colored tokens for the editor. The constructor builds one token per
 * preference key from the editor's color lookup, wraps the tokens in rules, and installs the rules
 * in a fixed order. RuleBasedScanner tries the rules in list order at each offset and takes the
 * first one that returns a defined token. adapt later replaces a token's TextAttribute when a
 * preference changes; because the rules hold the same token objects, the next repair picks up the
 * new color without rebuilding any rules.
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
 * Scanner for the source viewer.
 * 
 */
public class DCLRuleScanner extends RuleBasedScanner {

	/**
	 * Kept so adapt can look colors up again through editor.colorManager.
	 */
	private DCLEditor editor;

	/**
	 * The tokens stay in fields so adapt can change their data in place.
	 */
	private Token qualifierToken;
	private Token numberToken;
	private Token commentToken;
	private Token stringToken;
	private Token operatorToken;
	private Token keywordToken;
	private Token functionToken;
	private Token ppfToken;
	private Token labelToken;
	private Token textToken;

	private IRule[] rules = null;

	/**
	 * Constructor that defines all rules used.
	 * 
	 * @param editor
	 *            reference to the editor for the color lookup.
	 */
	public DCLRuleScanner(DCLEditor editor) {
		this.editor = editor;

		qualifierToken = new Token(new TextAttribute(editor.colorManager.getColor(DCLPreferences.P_QUALIFIER)));
		numberToken = new Token(new TextAttribute(editor.colorManager.getColor(DCLPreferences.P_NUMBER)));
		commentToken = new Token(new TextAttribute(editor.colorManager.getColor(DCLPreferences.P_COMMENT)));
		stringToken = new Token(new TextAttribute(editor.colorManager.getColor(DCLPreferences.P_STRING)));
		operatorToken = new Token(new TextAttribute(editor.colorManager.getColor(DCLPreferences.P_OPERATOR)));
		keywordToken = new Token(new TextAttribute(editor.colorManager.getColor(DCLPreferences.P_KEYWORD)));
		functionToken = new Token(new TextAttribute(editor.colorManager.getColor(DCLPreferences.P_FUNCTION)));
		// Process permanent files are drawn bold in their own color, with no background.
		ppfToken = new Token(new TextAttribute(editor.colorManager.getColor(DCLPreferences.P_PPF), null, SWT.BOLD));
		// Label text uses the text color as foreground and the label color as background, which is
		// why adapt treats P_LABEL and P_TEXT specially.
		labelToken = new Token(new TextAttribute(editor.colorManager.getColor(DCLPreferences.P_TEXT),
				editor.colorManager.getColor(DCLPreferences.P_LABEL), SWT.NORMAL));
		textToken = new Token(new TextAttribute(editor.colorManager.getColor(DCLPreferences.P_TEXT)));

		List<IRule> l = new ArrayList<>();

		// The qualifier rule comes first, so '/' starts a qualifier before any later rule sees it;
		// the word rule is added last, after every specialized rule.
		l.add(new DCLQualifierRule(qualifierToken));
		l.add(new DCLNumberRule(numberToken));
		// A string runs from one double quote to the next on the same line.
		l.add(new SingleLineRule("\"", "\"", stringToken));
		l.add(new DCLOperatorRule(operatorToken));
		l.add(new DCLRedirectRule(keywordToken));
		l.add(new DCLLabelRule(labelToken));
		// '!' starts a comment that runs to the end of the line, unless an earlier rule already
		// took that character, for example inside a string.
		l.add(new EndOfLineRule("!", commentToken));

		// Words missing from the lists below get textToken; the true flag makes the listed words
		// match regardless of case, so IF and If both map to keywordToken.
		WordRule wordRule = new WordRule(new DCLWordDetector(), textToken, true);

		String[] dclCommands = { "if", "on", "eod", "eoj", "mcr", "run", "set", "call", "deck", "else", "exit", "goto",
				"open", "pipe", "read", "show", "then", "wait", "close", "endif", "gosub", "spawn", "write", "assign",
				"attach", "cancel", "define", "logout", "return", "inquire", "allocate", "continue", "deassign",
				"deallocate", "subroutine", "endsubroutine" };

		for (String word : dclCommands) {
			wordRule.addWord(word, keywordToken);
		}

		String[] dclFunctions = { "f$fao", "f$pid", "f$csid", "f$cvsi", "f$cvui", "f$edit", "f$file", "f$mode",
				"f$time", "f$type", "f$user", "f$parse", "f$cunits", "f$cvtime", "f$device", "f$getdvi", "f$getenv",
				"f$getjpi", "f$getqui", "f$getsyi", "f$length", "f$locate", "f$search", "f$setprv", "f$string",
				"f$trnlnm", "f$unique", "f$verify", "f$context", "f$element", "f$extract", "f$integer", "f$license",
				"f$message", "f$process", "f$directory", "f$multipath", "f$privilege", "f$delta_time", "f$identifier",
				"f$match_wild", "f$environment", "f$fid_to_name", "f$file_attributes" };

		for (String word : dclFunctions) {
			wordRule.addWord(word, functionToken);
		}

		String[] dclPPFs = { "sys$pipe", "sys$input", "sys$error", "sys$output", "sys$command" };

		for (String word : dclPPFs) {
			wordRule.addWord(word, ppfToken);
		}

		l.add(wordRule);

		rules = new IRule[l.size()];
		l.toArray(rules);
		setRules(rules);
	}

	/*
	 * Adapt the tokens to updated preferences.
	 */
	public void adapt(String pref) {
		Token token;

		// Unknown keys return with no change. Example: when P_TEXT changes, textToken gets the new
		// foreground, and labelToken also gets it while keeping its background.
		if (pref.equals(DCLPreferences.P_QUALIFIER)) {
			token = qualifierToken;
		} else if (pref.equals(DCLPreferences.P_NUMBER)) {
			token = numberToken;
		} else if (pref.equals(DCLPreferences.P_COMMENT)) {
			token = commentToken;
		} else if (pref.equals(DCLPreferences.P_STRING)) {
			token = stringToken;
		} else if (pref.equals(DCLPreferences.P_OPERATOR)) {
			token = operatorToken;
		} else if (pref.equals(DCLPreferences.P_KEYWORD)) {
			token = keywordToken;
		} else if (pref.equals(DCLPreferences.P_FUNCTION)) {
			token = functionToken;
		} else if (pref.equals(DCLPreferences.P_PPF)) {
			token = ppfToken;
		} else if (pref.equals(DCLPreferences.P_LABEL)) {
			token = labelToken;
		} else if (pref.equals(DCLPreferences.P_TEXT)) {
			token = textToken;
			// Labels are drawn in the text color too, so their foreground follows this key.
			TextAttribute label = (TextAttribute) labelToken.getData();
			labelToken.setData(new TextAttribute(editor.colorManager.getColor(pref), label.getBackground(), label.getStyle()));
		} else {
			return;
		}

		// The attribute is rebuilt rather than changed, keeping the parts this key does not
		// control: background and style for most tokens, foreground and style for labels.
		TextAttribute attr = (TextAttribute) token.getData();
		if (token == labelToken) {
			// For labels the preference sets the background; the foreground follows P_TEXT.
			token.setData(new TextAttribute(attr.getForeground(), editor.colorManager.getColor(pref), attr.getStyle()));
		} else {
			token.setData(new TextAttribute(editor.colorManager.getColor(pref), attr.getBackground(), attr.getStyle()));

		}
	}

}
