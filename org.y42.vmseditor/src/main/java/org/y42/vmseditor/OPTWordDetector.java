package org.y42.vmseditor;

import org.eclipse.jface.text.rules.IWordDetector;

/** 
 * Linker options word detector
 */
public class OPTWordDetector implements IWordDetector {

  /**
   * returns true if the character may continue a word: letters, digits, '_' and '$', so
   * "alloc_64bit" and "nop0bufs" are one word each
   */
  public boolean isWordPart(char c) {
    if (Character.isLetterOrDigit(c) || c == '_' || c == '$') {
      return true;
    }
    return false;
  }

  /** 
   * returns true if the character is a letter, '_' or '$'
   */
  public boolean isWordStart(char c) {
    if (Character.isLetter(c) || c == '_' || c == '$') {
      return true;
    }
    return false;
  }

}
