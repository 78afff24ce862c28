/*
 * Holds the two buttons and the text input of a bottom-sheet layout. The constructor stores views
 * supplied by a subclass and renames the left and right parameters to leftButton and rightButton.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogBottomsheetWifiputBinding extends ViewDataBinding {
  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final EditText inputEdit;

  protected DialogBottomsheetWifiputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button left, Button right, EditText inputEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftButton = left;
    this.rightButton = right;
    this.inputEdit = inputEdit;
  }
}
