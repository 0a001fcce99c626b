/*
 * Marks a single '@' as one token, which DCLRuleScanner gives the keyword color; any other
 * character is unread and the rule declines.
 */
package org.y42.vmseditor;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * DCL redirect rule for syntax highlighting
 * 
 *
 */
public class DCLRedirectRule implements IRule {
	private IToken at;

	public DCLRedirectRule(IToken at) {
		this.at = at;
	}


	@Override
	public IToken evaluate(ICharacterScanner scanner) {
		int c = scanner.read();
		if (c == '@') {
			return at;
		}
		scanner.unread();
		return Token.UNDEFINED;
	}
}
