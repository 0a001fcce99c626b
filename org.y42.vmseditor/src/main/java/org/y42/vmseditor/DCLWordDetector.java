package org.y42.vmseditor;

import org.eclipse.jface.text.rules.IWordDetector;

/** 
 * DCL word detector
 */
public class DCLWordDetector implements IWordDetector {

  /**
   * returns true if the character may continue a word: letters, digits, '_' and '$', so
   * "f$length" and "sys$output" are one word each
   */
  public boolean isWordPart(char c) {
    if (Character.isLetterOrDigit(c) || c == '_' || c == '$') {
      return true;
    }
    return false;
  }

  /** 
   * returns true if the character is a letter or '_'; the '$' that opens a DCL line is not
   * part of the word after it
   */
  public boolean isWordStart(char c) {
    if (Character.isLetter(c) || c == '_') {
      return true;
    }
    return false;
  }

}
