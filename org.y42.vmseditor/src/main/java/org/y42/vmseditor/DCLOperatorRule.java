/*
 * Recognizes DCL dot-delimited comparison and logical operators such as .EQ., .LTS., .NOT. and
 * .AND., with letters in either case. evaluate reads the dot and the first letter, then hands off
 * to a helper that checks the rest, up to the closing dot. A helper returns true only after it has
 * read that closing dot. When it returns false it has unread every character it read, so evaluate
 * then only has to give back the dot and the first letter.
 */
package org.y42.vmseditor;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * DCL Operator Rule for syntax highlighting
 * 
 */
public class DCLOperatorRule implements IRule {
	private IToken operator;

	public DCLOperatorRule(IToken operator) {
		this.operator = operator;
	}

	@Override
	public IToken evaluate(ICharacterScanner scanner) {
		IToken token = Token.UNDEFINED;
		int c = scanner.read();
		if (c == '.') {
			c = Character.toLowerCase(scanner.read());
			// The letter after the dot picks the helper; 'l' and 'g' share one, because both are
			// followed by the same E or T suffixes.
			switch (c) {
			case 'e':
				if (isEqual(scanner))
					token = operator;
				break;
			case 'l':
			case 'g':
				if (isGreaterLess(scanner))
					token = operator;
				break;
			case 'n':
				if (isNot(scanner))
					token = operator;
				break;
			case 'a':
				if (isAnd(scanner))
					token = operator;
				break;
			case 'o':
				if (isOr(scanner))
					token = operator;
				break;
			default:
				break;
			}
			// no operator: give back the dot and the letter after it
			if (token.isUndefined()) {
				scanner.unread();
				scanner.unread();
			}
		} else {
			scanner.unread();
		}
		return token;
	}

	/**
	 * Only .OR. passes; on a mismatch each character read here is unread, innermost first.
	 */
	private boolean isOr(ICharacterScanner scanner) {
		int c = Character.toLowerCase(scanner.read());
		if (c == 'r') {
			c = scanner.read();
			if (c == '.')
				return true;
			scanner.unread();
		}
		scanner.unread();
		return false;
	}

	/**
	 * Accepts .NE., .NES. and .NOT. Example: ".NEX" reads 'e', then 'x', fails, and unreads 'x'
	 * and then 'e'.
	 */
	private boolean isNot(ICharacterScanner scanner) {
		int c = Character.toLowerCase(scanner.read());
		if (c == 'e') {
			c = Character.toLowerCase(scanner.read());
			if (c == 's') {
				c = scanner.read();
				if (c == '.')
					return true;
				scanner.unread();
			} else if (c == '.')
				return true;
			scanner.unread();
		} else if (c == 'o') {
			c = Character.toLowerCase(scanner.read());
			if (c == 't') {
				c = scanner.read();
				if (c == '.')
					return true;
				scanner.unread();
			}
			scanner.unread();
		}
		scanner.unread();
		return false;
	}

	/**
	 * After 'l' or 'g' this accepts E or T, each optionally followed by S, then the dot, giving
	 * .LT., .LE., .GT., .GE. and their S forms.
	 */
	private boolean isGreaterLess(ICharacterScanner scanner) {
		int c = Character.toLowerCase(scanner.read());
		if (c == 'e') {
			c = Character.toLowerCase(scanner.read());
			if (c == 's') {
				c = scanner.read();
				if (c == '.')
					return true;
				scanner.unread();
			} else if (c == '.')
				return true;
			scanner.unread();
		} else if (c == 't') {
			c = Character.toLowerCase(scanner.read());
			if (c == 's') {
				c = scanner.read();
				if (c == '.')
					return true;
				scanner.unread();
			} else if (c == '.')
				return true;
			scanner.unread();
		}
		scanner.unread();
		return false;
	}

	/**
	 * Accepts Q or QS before the closing dot, giving .EQ. and .EQS.
	 */
	private boolean isEqual(ICharacterScanner scanner) {
		int c = Character.toLowerCase(scanner.read());
		if (c == 'q') {
			c = Character.toLowerCase(scanner.read());
			if (c == 's') {
				c = scanner.read();
				if (c == '.')
					return true;
				scanner.unread();
			} else if (c == '.')
				return true;
			scanner.unread();
		}
		scanner.unread();
		return false;
	}

	/**
	 * Only .AND. passes; an early mismatch unreads each character read so far.
	 */
	private boolean isAnd(ICharacterScanner scanner) {
		int c = Character.toLowerCase(scanner.read());
		if (c == 'n') {
			c = Character.toLowerCase(scanner.read());
			if (c == 'd') {
				c = scanner.read();
				if (c == '.')
					return true;
				scanner.unread();
			}
			scanner.unread();
		}
		scanner.unread();
		return false;
	}
}
