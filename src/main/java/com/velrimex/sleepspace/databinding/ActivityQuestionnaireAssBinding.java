/*
 * Abstract binding base for the questionnaire layout, exposing a single ViewPager2, viewPager,
 * that the generated subclass passes to the protected constructor after locating it.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class ActivityQuestionnaireAssBinding extends ViewDataBinding {

    @NonNull
    public final ViewPager2 viewPager;

    protected ActivityQuestionnaireAssBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
    }
}
