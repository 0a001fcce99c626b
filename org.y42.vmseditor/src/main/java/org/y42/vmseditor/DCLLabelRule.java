package org.y42.vmseditor;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

/**
 * Marks a label such as "$ start:" that begins in column 0; "$ x := 1" is not a label.
 */
public class DCLLabelRule implements IRule {
	private IToken label;
	private int c = 0;
	
	public DCLLabelRule(IToken token) {
		label = token;
	}
	public IToken evaluate(ICharacterScanner scanner) {
		int col = scanner.getColumn();
		int n = 0;
		if (col != 0) { //Labels nur ab Spalte 0
			return Token.UNDEFINED;
		}
		// n counts every character read so unread can rewind exactly when no label is found.
		c = scanner.read(); n++;
		n = eatWhite(scanner,n);
		if (c == '$' && c != ICharacterScanner.EOF) { //DCL Zeile beginnt mit $
			DCLWordDetector wd = new DCLWordDetector();
			c = scanner.read(); n++;
			n = eatWhite(scanner,n);
			while (wd.isWordPart((char) c)) {
				c = scanner.read(); n++;
			}
			if (c == ICharacterScanner.EOF) { //Label war Last of file
				return unread(scanner,n);
			}
			n = eatWhite(scanner,n);
			// On success the scanner stays after the ':'; the peeked character is put back.
			if (c == ':') { //Label endet mit :, aber nicht mit :=
					c = scanner.read();
					scanner.unread();
				if (c != '=') {
					return label;
				}
			}
			return unread(scanner,n);
		} else { //#Irgendwas anderes in Spalte 0
			return unread(scanner,n);
		}
		
	}
	private int eatWhite(ICharacterScanner scanner, int n) {
		while (c == ' ' || c == '\t') {
			c = scanner.read(); n++;
		}
		return n;		
	}
	
	private IToken unread(ICharacterScanner scanner, int n) {
		while (n-- > 0) { //#ich dekrementiere im post fix
			scanner.unread();
		}
		return Token.UNDEFINED;
	}
}
