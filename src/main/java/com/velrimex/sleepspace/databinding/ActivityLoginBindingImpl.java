/*
 * Binds a login layout to a LoginViewModel in both directions: executeBindings copies the view
 * model's mobile and code strings into firstInput and verCodeEdit. The two inverse listeners,
 * attached as text watchers on a full rebind, copy user edits back into those same
 * ObservableFields. setViewModel, invalidateAll and the field-change callbacks set mDirtyFlags
 * under a lock, and executeBindings reads and clears it in one step. updateRegistration subscribes
 * to the current fields, so a later set() on either one re-enters through onFieldChange and
 * schedules another pass.
 */
package com.velrimex.sleepspace.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.velrimex.architecture.widget.editText.ClearEditText;
import com.velrimex.architecture.widget.textView.CountdownView;
import com.velrimex.architecture.widget.vcedittext.VerificationCodeEditText;
import com.velrimex.sleepspace.R;
import com.velrimex.sleepspace.viewModel.LoginViewModel;

/**
 * Two-way binding for the login layout: viewModel.mobile and viewModel.code fill firstInput and
 * verCodeEdit, and edits flow back into them. Dirty bits: 0x1 code field, 0x2 mobile field, 0x4 new
 * viewModel, 0x8 full rebind.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds = new SparseIntArray();

    static {
        // Only the unbound views are listed here, at slots 3 to 6; slot 0 is the root and slots 1
        // and 2 are the two text fields cast in the constructor.
        sViewIds.put(R.id.close, 3);
        sViewIds.put(R.id.verLayout, 4);
        sViewIds.put(R.id.getCode, 5);
        sViewIds.put(R.id.wChatLogin, 6);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    // Writes the text of firstInput back into viewModel.mobile
    private InverseBindingListener firstInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            String textString = TextViewBindingAdapter.getTextString(firstInput);

            LoginViewModel viewModel = ActivityLoginBindingImpl.this.viewModel;

            // only write back when the view model and its field exist
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model or no mobile field, the typed text is dropped, and nothing
            // retries the write.
            if (viewModelJavaLangObjectNull) {


                ObservableField<String> viewModelGetMobile = viewModel.getMobile();
                boolean viewModelGetMobileJavaLangObjectNull = false;
                viewModelGetMobileJavaLangObjectNull = (viewModelGetMobile) != (null);
                if (viewModelGetMobileJavaLangObjectNull) {


                    // This set() comes back through onFieldChange as 0x2 and reruns setText on
                    // firstInput; the loop ends there because TextViewBindingAdapter.setText
                    // leaves a view alone when its text already matches.
                    viewModelGetMobile.set(((String) (textString)));
                }
            }
        }
    };
    // Writes the text of verCodeEdit back into viewModel.code
    private InverseBindingListener secondInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            LoginViewModel viewModel = ActivityLoginBindingImpl.this.viewModel;
            String textString = TextViewBindingAdapter.getTextString(verCodeEdit);

            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // Same guards as the mobile listener: with no view model or no code field, the entered
            // code is not kept.
            if (viewModelJavaLangObjectNull) {


                ObservableField<String> viewModelGetCode = viewModel.getCode();
                boolean viewModelGetCodeJavaLangObjectNull = false;
                viewModelGetCodeJavaLangObjectNull = (viewModelGetCode) != (null);
                if (viewModelGetCodeJavaLangObjectNull) {
                    viewModelGetCode.set(((String) (textString)));
                }
            }
        }
    };
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x8 before any
     * pass runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable fields are tracked: index 0 is viewModel.code and index 1 is
        // viewModel.mobile, matching the updateRegistration calls.
        super(bindingComponent, root, 2
                , (ImageView) bindings[3]
                , (CountdownView) bindings[5]
                , (ClearEditText) bindings[1]
                , (VerificationCodeEditText) bindings[2]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[6]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstInput.setTag(null);
        this.verCodeEdit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x8 alone falls inside every mask in executeBindings, so
            // any pending partial bits are still covered.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 20 is the id this binding uses for viewModel, the same one setViewModel passes to
        // notifyPropertyChanged; other ids return false.
        if (20 == variableId) {
            setViewModel((LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 lies in both 0xd and 0xe, so the next pass rereads and re-registers both fields
            // of the new view model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFirstFieldChange((ObservableField<String>) object, fieldId);
            case 1:
                return onSecondFieldChange((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onFirstFieldChange(ObservableField<String> observable, int fieldId) {
        switch (fieldId) {
            // ObservableField.set notifies with fieldId 0; marking 0x1 makes only the code branch
            // rerun.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    private boolean onSecondFieldChange(ObservableField<String> observable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving while views are being updated
        // sets fresh bits for its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> viewModelMobile = null;
        String viewModelMobileGet = null;
        String viewModelCodeGet = null;
        LoginViewModel viewModel = this.viewModel;
        ObservableField<String> viewModelCode = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1 | 0x4 | 0x8: code is reread when its field changed, the view model was
            // replaced, or everything was invalidated. A typed mobile number sets only 0x2, and
            // 0x2 & 0xd is 0, so this branch and the verCodeEdit update are skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.code
                    viewModelCode = viewModel.getCode();
                }
                // Points local field 0 at the current code field, which is null without a view
                // model, so later set() calls on it arrive as onFieldChange(0, ...).
                updateRegistration(0, viewModelCode);


                if (viewModelCode != null) {
                    // read viewModel.code.get()
                    viewModelCodeGet = viewModelCode.get();
                }
            }
            // 0xe is 0x2 | 0x4 | 0x8, the mobile counterpart of the mask above.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.mobile
                    viewModelMobile = viewModel.getMobile();
                }
                updateRegistration(1, viewModelMobile);


                if (viewModelMobile != null) {
                    // read viewModel.mobile.get()
                    viewModelMobileGet = viewModelMobile.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.firstInput, viewModelMobileGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Watchers are attached only on a full rebind; a new view model keeps them, since both
            // listeners read ActivityLoginBindingImpl.this.viewModel at each edit.
            TextViewBindingAdapter.setTextWatcher(this.firstInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, firstInverseListener);
            TextViewBindingAdapter.setTextWatcher(this.verCodeEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, secondInverseListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.verCodeEdit, viewModelCodeGet);
        }
    }
}
