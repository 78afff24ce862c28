/*
 * Lets a QMUIDialog show a view the caller built as its content: the view given to setView is
 * returned from onCreateContent when the dialog is created.
 */
package com.velrimex.sleepspace.ui.dialog

import android.content.Context
import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView

/**
 * QMUIDialog builder whose content is a view the caller inflated: setView, then create(style).
 */
class DialogBuilder(context: Context) : QMUIDialogBuilder<DialogBuilder>(context) {
    private var view: View? = null

    fun setView(view: View): DialogBuilder {
        this.view = view
        return this
    }

    /**
     * Returns null if setView was never called.
     */
    override fun onCreateContent(dialog: QMUIDialog, parent: QMUIDialogView, context: Context): View? = view
}
