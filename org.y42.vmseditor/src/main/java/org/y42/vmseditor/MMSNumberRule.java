/*
 * Recognises numeric literals: a run of digits, or % followed by D, O or X in either case and at
 * least one digit of that radix. evaluate picks the radix from the first characters and hands off
 * to a loop that consumes digits of that radix and returns the shared token. If no number starts
 * here, every character read is unread, so the position is unchanged.
 */
package org.y42.vmseditor;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * Numeric rule
 */
public class MMSNumberRule implements IRule {

    private IToken number;

    public MMSNumberRule(IToken token) {
	number = token;
    }

    public IToken evaluate(ICharacterScanner scanner) {

	int c = scanner.read();
	if (Character.isDigit((char) c))
	    return getDecimal(scanner);

	if (c == '%') {
	    c = scanner.read();
	    switch (c) {
	    case 'D':
	    case 'd':
		c = scanner.read();
		if (Character.isDigit((char) c))
		    return getDecimal(scanner);
		else
		    scanner.unread();
		break;

	    case 'O':
	    case 'o':
		c = scanner.read();
		if ('0' <= c && c <= '7')
		    return getOctal(scanner);
		else
		    scanner.unread();
		break;

	    case 'X':
	    case 'x':
		c = scanner.read();
		if (Character.isDigit((char) c) || 'a' <= c && c <= 'f' || 'A' <= c && c <= 'F')
		    return getHexadecimal(scanner);
		else
		    scanner.unread();
		break;
	    }
	    // Unreads the character after the %, and the next unread removes the % itself, so "%q"
	    // leaves the scanner where it began.
	    scanner.unread();
	}
	scanner.unread();

	return Token.UNDEFINED;
    }

    private IToken getDecimal(ICharacterScanner scanner) {
	while (true) {
	    int c = scanner.read();
	    if (!Character.isDigit((char) c))
		break;
	}
	// Gives back the first non-digit, so "123;" yields a token of three characters.
	scanner.unread();
	return number;
    }

    private IToken getOctal(ICharacterScanner scanner) {
	while (true) {
	    int c = scanner.read();
	    if (!('0' <= c && c <= '7'))
		break;
	}
	scanner.unread();
	return number;
    }

    private IToken getHexadecimal(ICharacterScanner scanner) {
	while (true) {
	    int c = scanner.read();
	    if (!(Character.isDigit((char) c) || 'a' <= c && c <= 'f' || 'A' <= c && c <= 'F'))
		break;
	}
	scanner.unread();
	return number;
    }
}
