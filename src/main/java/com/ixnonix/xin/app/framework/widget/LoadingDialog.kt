/*
 * Dialog that shows the dialog_avl_layout view as its whole content. Unless a caller says
 * otherwise, the back key can close it.
 */
package com.ixnonix.xin.app.framework.widget

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import app.xin.aletter.com.framework.R

class LoadingDialog: AlertDialog{

    /**
     * Uses the DialogAlert style when the caller gives no theme.
     */
    constructor(context: Context?):super(context, R.style.DialogAlert){
        setCancelable(true)
    }

    constructor(context: Context?, themeResId: Int):super(context, themeResId){
        setCancelable(true)
    }

    constructor(context: Context?, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?):super(context, cancelable, cancelListener){
        setCancelable(cancelable)
    }

    /**
     * Content is set in onCreate, so the layout is inflated only when the dialog is first created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_avl_layout)
    }
}
