package org.y42.vmseditor;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * A rule detector for numbers, i.e. sequence of digits in octal, decimal
 * or hexadecimal. The following are identified as numbers:
 * <ul>
 * <li>Octal numbers: %O711
 * <li>Decimal numbers: 98189 or %D98798
 * <li>Hexadecimal numbers: %Xfedc
 * </ul>
 *
 * The rule reads up to the first character that is not allowed in the
 * detected number, reporting either success or failure.
 *
 * The rule's {@link IToken} passed in the constructor is the number token
 * of {@link OPTRuleScanner}.
 *
 * @see IRule
 * @see OPTRuleScanner
 */
public class OPTNumberRule implements IRule {
	private IToken number;

	/**
	 * Class constructor stores the rule's number {@link IToken} (passed).
	 *
	 * @param token The token used for syntax highlighting the numeric value.
	 */
	public OPTNumberRule(final IToken token) {
		super();
		number = token;
	}

	/**
	 * Implementation of evaluate method parsing decimal numbers and numbers
	 * signaled to be hexadecimal, decimal or octal.
	 *
	 * @param scanner The scanner that will provide the rule character sequence.
	 * @return If found the number token, {@link Token#UNDEFINED} otherwise.
	 */
	@Override
	public IToken evaluate(final ICharacterScanner scanner) {
		int c;

		// On every failed path each character read is unread again, so Token.UNDEFINED leaves the
		// scanner where it started. The unreads are one for the rejected digit, one for the base
		// letter and one for '%'.
		c = scanner.read();
		if (Character.isDigit((char) c)) {
			return getDecimal(scanner);
		} else if (c == '%') {
			// A base letter alone is not a number. At least one digit of that base must follow, so
			// "%X" or "%O8" yield Token.UNDEFINED.
			c = scanner.read();
			switch (c) {
				case 'X':
				case 'x':
					c = scanner.read();
					if (Character.isDigit((char) c) || ('a' <= c && c <= 'f') || ('A' <= c && c <= 'F')) {
						return getHexadecimal(scanner);
					}
					scanner.unread();
					break;
				case 'D':
				case 'd':
					c = scanner.read();
					if (Character.isDigit((char) c)) {
						return getDecimal(scanner);
					}
					scanner.unread();
					break;
				case 'O':
				case 'o':
					c = scanner.read();
					if ('0' <= c && c <= '7') {
						return getOctal(scanner);
					}
					scanner.unread();
					break;
			}
			scanner.unread();
		}
		scanner.unread();
		return Token.UNDEFINED;
	}

	/**
	 * Helper method "finishes" decimal parsing once its known not being already
	 * parsed fully.
	 *
	 * @see #evaluate(ICharacterScanner)
	 * @see #getOctal(ICharacterScanner)
	 * @see #getHexadecimal(ICharacterScanner)
	 */
	private IToken getDecimal(final ICharacterScanner scanner) {
		char c;

		do {
			// End of input reads as -1, which casts to a non-digit and ends the loop.
			c = (char) scanner.read();
		} while(Character.isDigit(c));
		scanner.unread();
		return number;
	}

	/**
	 * Helper method "finishes" hexadecimal parsing once its known not being
	 * already parsed fully.
	 *
	 * @see #evaluate(ICharacterScanner)
	 * @see #getDecimal(ICharacterScanner)
	 * @see #getOctal(ICharacterScanner)
	 */
	private IToken getHexadecimal(final ICharacterScanner scanner) {
		int c;

		do {
			c = scanner.read();
		} while(Character.isDigit((char) c) || ('a' <= c && c <= 'f') || ('A' <= c && c <= 'F'));
		scanner.unread();
		return number;
	}

	/**
	 * Helper method "finishes" octal parsing once its known not being already
	 * parsed fully.
	 *
	 * @see #evaluate(ICharacterScanner)
	 * @see #getDecimal(ICharacterScanner)
	 * @see #getHexadecimal(ICharacterScanner)
	 */
	private IToken getOctal(final ICharacterScanner scanner) {
		int c;

		// This reads one character past the last digit and gives it back. For "%O78" the token is
		// "%O7", and '8' is left for the next rule.
		do {
			c = scanner.read();
		} while('0' <= c && c <= '7');
		scanner.unread();
		return number;
	}

}
