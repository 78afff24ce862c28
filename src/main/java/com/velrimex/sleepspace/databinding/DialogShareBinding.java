/*
 * Holds the share sheet's two option containers and the text label inside the first one as final
 * fields, set once by a subclass.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The share sheet: WeChat chat (enjoy1Layout, labelled by WChatText) and WeChat moments (enjoy2).
 */
public abstract class DialogShareBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout enjoy1Layout;

    @NonNull
    public final LinearLayout enjoy2;

    @NonNull
    public final TextView WChatText;

    /**
     * The two LinearLayouts share a type, so enjoy1Layout and enjoy2 are told apart only by
     * position.
     */
    protected DialogShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout enjoy1Layout, LinearLayout enjoy2, TextView WChatText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.enjoy1Layout = enjoy1Layout;
        this.enjoy2 = enjoy2;
        this.WChatText = WChatText;
    }
}
