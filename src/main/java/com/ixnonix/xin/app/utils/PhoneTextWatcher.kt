/*
 * Formats phone-number input as the user types. A space is appended after the third and after the
 * seventh digit, which gives groups of 3, 4 and 4. Subclasses must supply afterTextChanged.
 */
package com.ixnonix.xin.app.utils

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

abstract class PhoneTextWatcher(private val editText: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    // 输入到第3位和第8位时自动补一个空格
    @SuppressLint("SetTextI18n")
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s == null || s.isEmpty()) {
            return
        }
        // count is 1 only when a single character was inserted. Deleting has count 0, so
        // backspacing never adds a space.
        if (count == 1) {
            val length = s.toString().length
            if (length == 3 || length == 8) {
                val stringBuffer = StringBuffer()
                for (i in 0 until length) {
                    stringBuffer.append(s[i])
                }
                // Typing "138" gives length 3 and a last character that is not a space, so the
                // text becomes "138 ". Typing on to "138 1234" gives length 8 and becomes "138
                // 1234 ".
                if (stringBuffer.isNotEmpty() && stringBuffer[stringBuffer.length - 1] != ' ') {
                    // setText re-runs this watcher, but it reports the whole new text as inserted.
                    // count then equals its length rather than 1, so the call does not recurse.
                    // The cursor is moved to the end because setText resets the selection.
                    editText.setText("$s ")
                    editText.setSelection(editText.text.toString().length)
                } else {
                    editText.setText(s)
                    editText.setSelection(editText.text.toString().length)
                }
            }
        }
    }

    abstract override fun afterTextChanged(s: Editable)
}
