/*
 * Declares a setter for a single listener. onCodeChanged carries TextWatcher-style start, before
 * and count values, and onInputCompleted receives the full code.
 */
package com.velrimex.architecture.widget.vcedittext;

/**
 * What a code-entry field offers: a listener told of each change and of the code once complete.
 */
public interface VerificationCodeCallbacks {

  void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

  interface OnVerificationCodeChangedListener {
    void onCodeChanged(CharSequence s, int start, int before, int count);

    /**
     * The configured number of digits has been typed.
     */
    void onInputCompleted(CharSequence s);
  }
}
