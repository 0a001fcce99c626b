/*
 * Marks an indented prefix at column 0. The line must begin with a space or tab, and its first
 * non-blank character must be -, ? or @. The token then covers the blanks and that character. In
 * every other case all characters read are unread.
 */
package org.y42.vmseditor;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * Prefix, message
 */
public class MMSPrefixRule implements IRule {

    private IToken prefix;
    private int c = 0;

    public MMSPrefixRule(IToken token) {

	prefix = token;
    }

    public IToken evaluate(ICharacterScanner scanner) {

	int col = scanner.getColumn();
	if (col != 0) {
	    return Token.UNDEFINED;
	}

	// n counts every read, including a final EOF, so unread can restore column 0; for example "\t
	// -" reads three characters and returns the token.
	int n = 0;

	c = scanner.read();
	++n; // the line must start with white space
	if (c != ' ' && c != '\t') {
	    return unread(scanner, n);
	}

	n = eatWhite(scanner, n);

	switch (c) {
	case '-':
	case '?':
	case '@':
	    return prefix;

	default:
	    return unread(scanner, n);
	}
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
