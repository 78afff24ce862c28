/*
 * Exposes the single image view of the AI dialog layout; there are no bindable variables, and the
 * subclass finds the view and passes it in.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogAiBinding extends ViewDataBinding {
  @NonNull
  public final ImageView aiImage;

  protected DialogAiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView aiImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aiImage = aiImage;
  }
}
