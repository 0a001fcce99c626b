/*
 * Highlights a DCL qualifier as one token: a '/', optional whitespace, a run of letters, digits,
 * '_' or '$', then any trailing whitespace. The first character that fits none of these is unread,
 * so a bare '/' followed by anything else still matches on its own.
 */
package org.y42.vmseditor;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * Rule for the qualifier within a DCL command.
 * 
 */
public class DCLQualifierRule implements IRule {
	private IToken qualifier;

	public DCLQualifierRule(IToken qualifier) {
		this.qualifier = qualifier;
	}

	@Override
	public IToken evaluate(ICharacterScanner scanner) {
		int c = scanner.read();
		if (c == '/') {
			c = scanner.read();
			while (Character.isWhitespace((char) c)) {
				c = scanner.read();
			}
			while (Character.isLetterOrDigit((char) c) || c == '_' || c == '$') {
				c = scanner.read();
			}
			while (Character.isWhitespace((char) c)) {
				c = scanner.read();
			}
			scanner.unread();
			return qualifier;
		}
		scanner.unread();
		return Token.UNDEFINED;
	}
}
