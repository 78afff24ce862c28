/*
 * Gives the scan screen typed, final access to its views, handed in once by a subclass. There is
 * no bindable variable here. Anything shown in these views, such as the title text or the flash
 * icon, is set through these fields by other code.
 */
package com.velrimex.sleepspace.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.king.zxing.ViewfinderView;

/**
 * The QR scan layout: camera preview, viewfinder, flash toggle, and a toolbar (topBar) holding the
 * back button, title and a right-hand icon.
 */
public abstract class ActivityScanBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivFlash;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final LinearLayout ll;

    @NonNull
    public final SurfaceView surfaceView;

    @NonNull
    public final Toolbar topBar;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ViewfinderView viewfinderView;

    /**
     * Eight views arrive in parameter order. ivFlash, backButton and ivRight share the ImageView
     * type, so passing them in a different order would compile and mix them up.
     */
    protected ActivityScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivFlash, ImageView backButton, ImageView ivRight, LinearLayout ll,
            SurfaceView surfaceView, Toolbar topBar, TextView tvTitle, ViewfinderView viewfinderView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivFlash = ivFlash;
        this.backButton = backButton;
        this.ivRight = ivRight;
        this.ll = ll;
        this.surfaceView = surfaceView;
        this.topBar = topBar;
        this.tvTitle = tvTitle;
        this.viewfinderView = viewfinderView;
    }
}
