/*
 * Recognizes DCL numeric literals for highlighting: a plain run of decimal digits, or a radix form
 * made of '%', then X, O or D in either case, then at least one digit of that radix. evaluate
 * picks the form from the first one to three characters, and a helper consumes the remaining
 * digits and returns the number token. If no form matches, every character read is unread, so the
 * next rule starts at the same offset.
 */
package org.y42.vmseditor;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * DCL Number rule for the syntax highlighting.
 * 
 */
public class DCLNumberRule implements IRule {
	private IToken number;

	public DCLNumberRule(IToken number) {
		this.number = number;
	}

	@Override
	public IToken evaluate(ICharacterScanner scanner) {
		int c = scanner.read();
		if (Character.isDigit((char) c)) {
			return getDecimal(scanner);
		} else if (c == '%') {
			c = scanner.read();
			// Example: "%x1F" reads '%', 'x' and '1', then getHexadecimal consumes 'F'. For "%xg",
			// 'g' is unread here and 'x' and '%' are unread below.
			switch (c) {
			case 'X':
			case 'x':
				c = scanner.read();
				if (Character.isDigit((char) c) || ('a' <= c && c <= 'f') || ('A' <= c && c <= 'F')) {
					return getHexadecimal(scanner);
				} else {
					scanner.unread();
					break;
				}
			case 'O':
			case 'o':
				c = scanner.read();
				if ('0' <= c && c <= '7') {
					return getOctal(scanner);
				} else {
					scanner.unread();
					break;
				}
			case 'D':
			case 'd':
				c = scanner.read();
				if (Character.isDigit((char) c)) {
					return getDecimal(scanner);
				} else {
					scanner.unread();
					break;
				}
			default:
				break;
			}
			scanner.unread();
		}
		scanner.unread();
		return Token.UNDEFINED;
	}

	/**
	 * Stops at the first non-digit and unreads it so the next rule sees it; end of input also
	 * stops the loop, because the cast EOF value is not a digit.
	 */
	private IToken getDecimal (ICharacterScanner scanner) {
		int c;
		do {
			c = scanner.read();
		} while (Character.isDigit((char) c));
		scanner.unread();
		return number;
	}
	
	private IToken getOctal (ICharacterScanner scanner) {
		int c;
		do {
			c = scanner.read();
		} while ('0' <= c && c <= '7');
		scanner.unread();
		return number;
	}
	
	private IToken  getHexadecimal (ICharacterScanner scanner) {
		int c;
		do {
			c = scanner.read();
		} while (Character.isDigit((char) c) || ('a' <= c && c <= 'f') || ('A' <= c && c <= 'F'));
		scanner.unread();
		return number;
	}
}
