/**
 * Stand-in for QMUI's arch QMUIActivity (the arch module is not served): an AppCompatActivity with
 * the hooks the app's base activities override. The swipe-back drag is not rebuilt, so
 * canDragBack, getTopInset and resolveStatusBarHeight are values a subclass can override and
 * nothing here acts on them.
 */
package com.qmuiteam.qmui.arch;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public abstract class QMUIActivity extends AppCompatActivity {

    /** Whether the user may leave this screen by dragging it away. */
    protected boolean canDragBack() {
        return true;
    }

    /** Top inset in px (the top edge a drag ignores). */
    protected int getTopInset() {
        return 0;
    }

    /** The status bar height in px. */
    protected int resolveStatusBarHeight(Context context, int backgroundAlpha, int statusBarAlpha) {
        return QMUIStatusBarHelper.getStatusbarHeight(context);
    }
}
