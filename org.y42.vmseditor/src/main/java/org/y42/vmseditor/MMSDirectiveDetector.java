package org.y42.vmseditor;

import org.eclipse.jface.text.rules.IWordDetector;

/** 
 * MMS directive word detector
 */
public class MMSDirectiveDetector implements IWordDetector {

  /** returns true if the character is a letter */
  public boolean isWordPart(char c) {
    // Only letters continue the word, so an underscore or a digit ends it at that character.
    if (Character.isLetter(c)) {
      return true;
    }
    return false;
  }

  /** 
   * returns true if the character is a dot
   */
  public boolean isWordStart(char c) {
    if (c == '.') {
      return true;
    }
    return false;
  }

}
