package org.y42.vmseditor;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * A rule detector for qualifiers, i.e. option qualifiers starting with slash
 * and consisting of alphanumeric characters, '_' and '$'. Whitespace after
 * the slash and after the qualifier name is included.
 *
 * @see IRule
 * @see OPTRuleScanner
 */
public class OPTQualifierRule implements IRule {
	/**
	 * Class constructor stores the rule's qualifier token.
	 *
	 * @param token The token used for syntax highlighting the qualifier.
	 */
	public OPTQualifierRule(final IToken token) {
		super();
		qualifier = token;
	}

	/**
	 * The rule's qualifier token.
	 */
	private IToken qualifier;

	/**
	 * Implementation of evaluate method returning an alphanumeric (+ {'$', '_'})
	 * sequence of characters preceded by a slash and followed by a character
	 * that is not alphanumeric (whitespace, EOL, ...). There's no more check for
	 * the exact context of the piece of text (eg. Qualifier vs. Option) when
	 * breaking down the sequence...
	 *
	 * @param scanner The scanner that will provide the rule character sequence.
	 * @return If found the qualifier token, {@link Token#UNDEFINED} otherwise.
	 */
	@Override
	public IToken evaluate(final ICharacterScanner scanner) {
		int c;
		
		// Once a slash is read the rule always succeeds, even if no name follows, so a lone '/'
		// gets the qualifier token.
		c = scanner.read();
		// qualifiers start with slash ('/')
		if (c == '/') {
			// skip whitespace
			c = scanner.read();
			// Character.isWhitespace also accepts line ends, so the token can run across a newline
			// up to the next non-blank character. For example, "/ SHARE\n  x" is covered up to the
			// 'x'.
			while (Character.isWhitespace((char) c)) {
				c = scanner.read();
			}
			// qualifier may consist of string valid chars
			while ((Character.isLetterOrDigit((char) c)) || c == '_' || c == '$') {
				c = scanner.read();
			}
			// skip trailing whitespace
			while (Character.isWhitespace((char) c)) {
				c = scanner.read();
			}
			// give back the first character not belonging to the qualifier
			scanner.unread();
			// End of input reads as -1, which casts to a character that is neither whitespace nor
			// a name character, so every loop above ends there.
			return qualifier;
		}
		scanner.unread();
		return Token.UNDEFINED;
	}
}
