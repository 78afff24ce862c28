/*
 * Holds typed references to the views of the Wi-Fi connect layout, so screen code can read the
 * entered network name and password and drive the button and progress views without looking them
 * up itself. The concrete subclass supplies the views once, through the constructor, and the final
 * fields never change afterwards.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The Wi-Fi panel of pairing step 2: network name with its scan and list buttons, password, and
 * the send button with its progress indicator.
 */
public abstract class FragmentWifiConnectBinding extends ViewDataBinding {

    @NonNull
    public final ImageView arrowDown;

    @NonNull
    public final Button buttonNext1;

    @NonNull
    public final View line;

    @NonNull
    public final ImageView loading;

    @NonNull
    public final EditText pass;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final EditText ssid;

    /**
     * Each view argument is stored in the field of the same name; the subclass decides which
     * mapped view lands in which argument.
     */
    protected FragmentWifiConnectBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView arrowDown, Button buttonNext1, View line, ImageView loading, EditText pass,
            ProgressBar progressBar, EditText ssid) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowDown = arrowDown;
        this.buttonNext1 = buttonNext1;
        this.line = line;
        this.loading = loading;
        this.pass = pass;
        this.progressBar = progressBar;
        this.ssid = ssid;
    }
}
