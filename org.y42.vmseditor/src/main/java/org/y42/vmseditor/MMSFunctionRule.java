package org.y42.vmseditor;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/** MMS function lookup */
public class MMSFunctionRule implements IRule {

    /** function token found */
    private IToken functionToken;

    /**
     * Constructs an MMS function rule with the given token.
     * @param token the token returned when a function is found
     */
    public MMSFunctionRule(IToken token) {
        functionToken = token;
    }

    /**
     *
     * Attempts to detect an MMS function
     * @param scanner a character scanner for reading
     * @return the rules token or Token.UNDEFINED
     */
    public IToken evaluate(ICharacterScanner scanner) {
        // size starts at 1 for the read below, and every later read adds one, so unread can
        // restore the scanner completely.
        int size = 1;
        int read = scanner.read();
        // must start with $
        if (read != '$') {
            return unread(scanner, size);
        }
        // next must be an open parentesis
        read = scanner.read();
        size++;
        if (read != '(') {
            return unread(scanner, size);
        }
        // collect characters to lookup specific function
        StringBuilder word = new StringBuilder("$(fileversion".length());
        word.append("$(");
        for (;;) {
            read = scanner.read();
            size++;
            // Only letters form the name, and they are lowercased, so "$(Subst" matches "$(subst".
            // In "$(filter-out a,b)" the name stops at '-' and matches "$(filter", and the paren
            // scan below covers the rest.
            if (Character.isLetter(read)) {
                word.append(Character.toLowerCase((char) read));
            } else {
                break;
            }
        }
        // check function
        boolean isFunction = false;
        for (String m : MMSCompletionProcessor.functions) {
            if (m.equals(word.toString())) {
                isFunction = true;
                break;
            }
        }
        if (!isFunction) {
            return unread(scanner, size);
        }
        // read the whole function
        int parens = 1;
        // parens starts at 1 for the '(' of "$(". So "$(dir $(wildcard x))" ends at the outer ')',
        // not the inner one.
        for (;;) {
            read = scanner.read();
            size++;
            switch (read) {
                case '(' :
                    parens++;
                    break;
                case ')' :
                    parens--;
                    if (parens == 0) {
                        return this.functionToken;
                    }
                    break;
                case ICharacterScanner.EOF :
                    // A call left unclosed at the end of the text is not highlighted, and the
                    // scanner is fully restored.
                    return unread(scanner, size);
                default :
                    // Any line end of the document, whatever the platform's separator.
                    if (read == '\n' || read == '\r') {
                        // multi line function syntax is not supported
                        return unread(scanner, size);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the characters in the buffer to the scanner.
     *
     * @param scanner the scanner to be used
     * @param size characters to return to the scanner
     *
     * @return the Token.UNDEFINED token
     */
    private IToken unread(ICharacterScanner scanner, int size) {
        while (size-- > 0) {
            scanner.unread();
        }
        return Token.UNDEFINED;
    }
}
