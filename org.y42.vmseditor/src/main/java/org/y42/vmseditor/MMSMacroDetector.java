package org.y42.vmseditor;

import org.eclipse.jface.text.rules.IWordDetector;

/** 
 * MMS macro word detector
 */
public class MMSMacroDetector implements IWordDetector {

  /** returns true if the character may be part of a macro */
  public boolean isWordPart(char c) {
    // Besides letters, digits and '_', this accepts '$', parentheses and the special-macro
    // symbols, so "$<" and "$(mms$target)" each scan as one word.
    if (Character.isLetterOrDigit(c) || 
        c == '_' || c =='$' || c=='(' || c==')' || 
        c=='<' || c=='>' || c=='?' || c=='@' || 
        c=='*' || c=='&' || c=='%' || c=='+') {
      return true;
    }
    return false;
  }

  /** 
   * returns true if the character is a $ sign
   */
  public boolean isWordStart(char c) {
    if ( c == '$') {
      return true;
    }
    return false;
  }

}
