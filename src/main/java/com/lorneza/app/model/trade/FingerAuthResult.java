/*
 * Wraps one finger_token string with a getter, a setter and a toString that prints the token.
 */
package com.lorneza.app.model.trade;

public class FingerAuthResult {
  public String finger_token;

  public void setFinger_token(String finger_token) {
    this.finger_token = finger_token;
  }

  public String getFinger_token() {
    return finger_token;
  }


  @Override
  public String toString() {
    return "FingerAuthResult{" + "finger_token='" + finger_token + '\'' + '}';
  }
}
