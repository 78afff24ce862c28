/*
 * Holds typed references to every view of the home AI programme card, plus the programme it shows.
 * A subclass finds the views, hands them to the constructor once, and implements setAidProgramme
 * to store the programme and schedule a rebind. Callers reach views through these final fields
 * rather than searching the layout. They change the shown programme only through the setter, never
 * by writing the field.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.velrimex.architecture.widget.image.SimpleImageView;
import com.velrimex.sleepspace.bean.AidProgrammeBean;
import com.velrimex.sleepspace.widget.CustomTextView;

/**
 * The AI programme card on the home list: picture, name and icons of the programme, its current
 * period and figures, the day strip (recyclerView2), and the delete, refresh and play buttons.
 */
public abstract class ItemHomeAiBinding extends ViewDataBinding {

    @NonNull
    public final QMUIRoundButton currentPeriodText;

    @NonNull
    public final CustomTextView periodText;

    @NonNull
    public final CustomTextView sleepLengthText;

    @NonNull
    public final ImageView deleteAi;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ImageView playAi;

    @NonNull
    public final RecyclerView recyclerView2;

    @NonNull
    public final ImageView refreshAi;

    @NonNull
    public final SimpleImageView icon1Image;

    @NonNull
    public final SimpleImageView icon2Image;

    @NonNull
    public final TextView programNameText;

    @NonNull
    public final TextView textView10;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final TextView textView7;

    @NonNull
    public final CustomTextView latestTimeText;

    @NonNull
    public final TextView textView9;

    @NonNull
    public final View view;

    @Bindable
    protected AidProgrammeBean mAidProgramme;

    /**
     * Receives every view already found by the subclass, in a fixed order. Many arguments share a
     * type, for example the eight TextViews and three CustomTextViews. Swapping two of them still
     * compiles but silently wires the wrong field, so the order here must match the caller's.
     */
    protected ItemHomeAiBinding(Object _bindingComponent, View _root, int _localFieldCount,
            QMUIRoundButton currentPeriodText, CustomTextView periodText,
            CustomTextView sleepLengthText, ImageView deleteAi, ImageView backgroundImage,
            ImageView playAi, RecyclerView recyclerView2, ImageView refreshAi,
            SimpleImageView icon1Image, SimpleImageView icon2Image, TextView programNameText,
            TextView textView10, TextView textView3, TextView textView4, TextView textView5,
            TextView textView6, TextView textView7, CustomTextView latestTimeText,
            TextView textView9, View view) {
        // _localFieldCount tells ViewDataBinding how many observable slots to reserve for values
        // the layout watches. It must be set before the view fields, since the base constructor
        // runs first.
        super(_bindingComponent, _root, _localFieldCount);
        this.currentPeriodText = currentPeriodText;
        this.periodText = periodText;
        this.sleepLengthText = sleepLengthText;
        this.deleteAi = deleteAi;
        this.backgroundImage = backgroundImage;
        this.playAi = playAi;
        this.recyclerView2 = recyclerView2;
        this.refreshAi = refreshAi;
        this.icon1Image = icon1Image;
        this.icon2Image = icon2Image;
        this.programNameText = programNameText;
        this.textView10 = textView10;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.latestTimeText = latestTimeText;
        this.textView9 = textView9;
        this.view = view;
    }

    public abstract void setAidProgramme(@Nullable AidProgrammeBean aidProgramme);
}
