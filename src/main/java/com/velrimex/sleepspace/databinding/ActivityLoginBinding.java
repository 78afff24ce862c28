/*
 * Declares the login screen's view references and its LoginViewModel slot, which a subclass fills.
 * The subclass passes the views it found to the constructor in parameter order, and each is kept
 * in a public final field. Screen code can then reach them as binding.firstInput and so on. The
 * view model sits apart in a @Bindable field that starts null. The subclass's setViewModel writes
 * it, and getViewModel returns it unchanged.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velrimex.architecture.widget.editText.ClearEditText;
import com.velrimex.architecture.widget.textView.CountdownView;
import com.velrimex.architecture.widget.vcedittext.VerificationCodeEditText;
import com.velrimex.sleepspace.viewModel.LoginViewModel;

/**
 * The login layout: phone input (firstInput), the send-code button (countdownView), the code input
 * (verCodeEdit) in verLayout, close (imageView) and WeChat login. ActivityLoginBindingImpl binds
 * viewModel.mobile and viewModel.code both ways.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final CountdownView countdownView;

    @NonNull
    public final ClearEditText firstInput;

    @NonNull
    public final VerificationCodeEditText verCodeEdit;

    @NonNull
    public final LinearLayout verLayout;

    @NonNull
    public final LinearLayout wChatLogin;

    @Bindable
    protected LoginViewModel viewModel;

    /**
     * The views must arrive in this exact parameter order. verLayout and wChatLogin are both
     * LinearLayouts, so swapping them would still compile.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imageView, CountdownView countdownView, ClearEditText firstInput,
            VerificationCodeEditText verCodeEdit, LinearLayout verLayout, LinearLayout wChatLogin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.countdownView = countdownView;
        this.firstInput = firstInput;
        this.verCodeEdit = verCodeEdit;
        this.verLayout = verLayout;
        this.wChatLogin = wChatLogin;
    }

    public abstract void setViewModel(@Nullable LoginViewModel viewModel);

    @Nullable
    public LoginViewModel getViewModel() {
        return viewModel;
    }
}
