package org.y42.vmseditor;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/** 
 * MMS directive lookup
 */
public class MMSDirectiveRule implements IRule {

    /** directive found */
    private IToken directive;

    /** last character read */
    private int read = 0;

    /**
     * Constructs an MMS directive rule with the given token.
     * @param token the token returned when a directive is found
     */
    public MMSDirectiveRule(IToken token) {
        directive = token;
    }

    /**
     *
     * Attempts to detect an MMS directive rule in the rule's scanner
     * @param scanner a character scanner for reading
     * @return the rules token or Token.UNDEFINED
     */
    public IToken evaluate(ICharacterScanner scanner) {
        // must be in column zero
        int col = scanner.getColumn();
        // A directive is recognised only when its dot is the first character of a line, so a dot
        // in the middle of a line never matches here.
        if (col != 0) return Token.UNDEFINED;
        int size = 0;

        // must have a dot
        read = scanner.read();
        // size counts every read, including the one that ends the word or returns EOF, so unread
        // puts the scanner back exactly where it started.
        size++;
        if (read != '.') {
            return unread(scanner, size);
        }

        StringBuilder word = new StringBuilder(".suffixes_delete".length());
        word.append((char) read);

        for (;;) {
            read = scanner.read();
            size++;
            // Letters are lowercased so ".IF" and ".If" both match ".if". Underscores are kept for
            // names like ".ignore_all".
            if (read == '_' || Character.isLetter(read)) {
                word.append(Character.toLowerCase((char) read));
            } else {
                break;
            }
        }
        // Only directives are listed. Operators such as ".eq" or ".and" never produce this token.
        final String[] directives = new String[] {
            ".action_status",
            ".default", ".else", ".elsif", ".endif", ".first",".if",".ifdef",
            ".ignore", ".ignore_all", ".include", ".last", ".silent", 
            ".suffixes", ".suffixes_after", ".suffixes_before", ".suffixes_delete",
        };
        for (String d : directives) {
            if (d.equals(word.toString())) {
                // On a match, the character that ended the word is given back, so it is not part
                // of the token.
                scanner.unread();
                return directive;
            }
        }
        return unread(scanner, size);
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
