/*
 * Recognises the target part of a dependency line, starting only at column 0. One or more names,
 * separated by commas and optional blanks, must be followed either by a blank and a colon, ending
 * the token on the colon, or by the word depends_on, ending the token just after it. In every
 * other case all reads are unread using the running count n. The field c holds the last character
 * read, and each helper leaves it on the delimiter where it stopped.
 */
package org.y42.vmseditor;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * Target
 */
public class MMSTargetRule implements IRule {

    private static final String DEPENDS_ON = "depends_on";

    private IToken target;
    private int c = 0;
    private StringBuilder s;

    public MMSTargetRule(IToken token) {

	target = token;
    }

    private static final String lineSeparator = System.getProperty("line.separator");

    public IToken evaluate(ICharacterScanner scanner) {

	int col = scanner.getColumn();
	if (col != 0) {
	    return Token.UNDEFINED;
	}

	int n = 0;

	c = scanner.read();
	++n;
	if (isDelimiter(c)) {
	    return unread(scanner, n);
	}

	n = skipTarget(scanner, n);

	// Example: for "a.obj, b.obj : c" the comma branch reads the blank and skips b.obj, then
	// eatWhite reads the colon, and the token spans up to and including it.
	while ((c == ' ' || c == '\t' || c == ',')) {
	    n = eatWhite(scanner, n);

	    if (c == ':') {
		return target;
	    }
	    if (c == ',') {
		c = scanner.read();
		++n;
		n = eatWhite(scanner, n);
		if (isDelimiter(c)) {
		    return unread(scanner, n);
		}
		n = skipTarget(scanner, n);
		continue;
	    }
	    if (isDelimiter(c)) {
		return unread(scanner, n);
	    }

	    if (Character.toLowerCase((char) c) == 'd') {
		// depends_on
		s = new StringBuilder(DEPENDS_ON.length());
		s.append('d');
		n = readTarget(scanner, n);
		if (DEPENDS_ON.equals(s.toString())) {
		    scanner.unread();
		    return target;
		}
	    } else {
		n = skipTarget(scanner, n);
	    }
	}

	return unread(scanner, n);
    }

    private int readTarget(ICharacterScanner scanner, int n) {

	while (true) {
	    c = scanner.read();
	    ++n;
	    if (isDelimiter(c)) {
		break;
	    }
	    s.append((char) c);
	}

	return n;
    }

    private boolean isDelimiter(int c) {

	switch (c) {
	case ICharacterScanner.EOF:
	case ' ':
	case '\t':
	case ',':
	case '!':
	case '#':
	    return true;

	default:
	    // Besides the characters above, any character outside printable ASCII 0x20-0x7e ends a
	    // name, including CR, LF and EOF; ! and # also end it, since the scanner treats them as
	    // comment starts.
	    if (c == lineSeparator.charAt(0)) {
		return true;
	    }
	    else if (0x20 <= c && c <= 0x7e) {
		return false;
	    }
	    else {
		return true;
	    }
	}
    }

    private int skipTarget(ICharacterScanner scanner, int n) {

	while (true) {
	    c = scanner.read();
	    ++n;
	    if (isDelimiter(c)) {
		break;
	    }
	}

	return n;
    }

    private int eatWhite(ICharacterScanner scanner, int n) {

	while (c == ' ' || c == '\t') {
	    c = scanner.read();
	    ++n;
	}

	return n;
    }

    private IToken unread(ICharacterScanner scanner, int n) {

	while (n-- > 0) {
	    scanner.unread();
	}

	return Token.UNDEFINED;
    }
}
