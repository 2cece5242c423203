/*
 * Adds a left-side icon and a right-side clear button to an editable text field. The clear button
 * shows only while the text is not empty. The view listens to its own touches and its own text
 * changes. Every path that changes the text or a drawable calls manageClearButton, which redraws
 * the left and right drawables and keeps the top and bottom ones.
 */
package com.ixnonix.xin.app.framework.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import app.xin.aletter.com.framework.R

class ClearableEditTextWithIcon: AppCompatEditText, View.OnTouchListener, TextWatcher{

    var icon: Drawable? = null
    /**
     * Property initializers run before any secondary constructor body, so init() can already use
     * this drawable.
     */
    internal var deleteImage = resources.getDrawable(R.drawable.icon_edit_clear)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Bounds must be set before manageClearButton runs, because setCompoundDrawables draws each
     * drawable at its own bounds rather than at its intrinsic size.
     */
    private fun init(){
        this.setOnTouchListener(this)
        this.addTextChangedListener(this)
        deleteImage.setBounds(0, 0, deleteImage.intrinsicWidth, deleteImage.intrinsicHeight)
        manageClearButton()
    }

    fun setIconResource(id: Int){
        icon = resources.getDrawable(id)
        // A missing icon gives bounds of 0 by 0.
        icon?.setBounds(0, 0, icon?.intrinsicWidth ?: 0, icon?.intrinsicHeight ?: 0)
        manageClearButton()
    }

    fun setDeleteImage(id: Int){
        deleteImage = resources.getDrawable(id)
        deleteImage.setBounds(0, 0, deleteImage.intrinsicWidth, deleteImage.intrinsicHeight)
        manageClearButton()
    }

    /**
     * Text that has only spaces still counts as not empty, so the clear button stays.
     */
    internal fun manageClearButton() {
        if (this.text.toString() == "")
            removeClearButton()
        else
            addClearButton()
    }

    internal fun removeClearButton() {
        // The compoundDrawables indexes are 0 left, 1 top, 2 right and 3 bottom, so only the right
        // slot is cleared here.
        this.setCompoundDrawables(icon, compoundDrawables[1], null, compoundDrawables[3])
    }

    internal fun addClearButton() {
        this.setCompoundDrawables(icon, compoundDrawables[1], deleteImage, compoundDrawables[3])
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val x: Float
        val tappedX: Boolean
        // When the right slot is empty, no clear button is showing, so the touch is ignored.
        if (compoundDrawables[2] == null) {
            return false
        }
        if (event.action != MotionEvent.ACTION_UP) {
            return false
        }
        x = event.x
        // The touch counts as a tap on the clear icon when it lands in the icon's area at the right edge
        tappedX = x > width - paddingRight - deleteImage.intrinsicWidth
        if (tappedX) {
            this.setText("")
            removeClearButton()
        }
        // Returning false leaves the event unconsumed, so the field still handles the touch
        // itself, for example placing the cursor or taking focus.
        return false
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        manageClearButton()
    }

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
