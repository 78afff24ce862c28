/*
 * An AppCompatImageView that adds no behaviour; its three constructors forward to the parent, so
 * it can be built from code or from XML.
 */
package com.velrimex.architecture.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's image view: a plain ImageView that the image loader fills.
 */
public class SimpleImageView extends AppCompatImageView {
  public SimpleImageView(Context context) {
    super(context);
  }

  public SimpleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SimpleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
