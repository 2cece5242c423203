/*
 * Binds an OptionUserInfoEdit to a row with a left text and bubble and an optional right text and
 * bubble. The left text is always set. hasOption decides whether the left pair is selected and the
 * right pair is shown. A second check then hides the right pair whenever optionRight is null or
 * empty, whatever hasOption says.
 */
package com.ixnonix.xin.app.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixnonix.xin.app.R
import com.ixnonix.xin.app.adapter.LayoutContainerItem
import com.ixnonix.xin.model.OptionUserInfoEdit

class OptionUserInfoEditItem : LayoutContainerItem<OptionUserInfoEdit>() {
    override fun getLayoutResId() = R.layout.item_option_user_info_edit_layout

    override fun handleData(model: OptionUserInfoEdit, position: Int) {
        containerView.findViewById<TextView>(R.id.leftContext).text = model.optionLeft
        // Comparing with true treats a null hasOption the same as false. Both branches set
        // selection and visibility explicitly, so views bound again keep no state from an earlier
        // model.
        if (model.hasOption == true) {
            containerView.findViewById<ImageView>(R.id.leftBubble).isSelected = true
            containerView.findViewById<TextView>(R.id.leftContext).isSelected = true
            containerView.findViewById<ImageView>(R.id.rightBubble).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.rightContext).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.rightContext).text = model.optionRight
        } else {
            containerView.findViewById<ImageView>(R.id.leftBubble).isSelected = false
            containerView.findViewById<TextView>(R.id.leftContext).isSelected = false
            containerView.findViewById<ImageView>(R.id.rightBubble).visibility = View.GONE
            containerView.findViewById<TextView>(R.id.rightContext).visibility = View.GONE
        }
        // Runs after the branch above and overrides it: with hasOption true and optionRight "",
        // the left pair stays selected but the right pair ends up GONE.
        if (model.optionRight.isNullOrEmpty()) {
            containerView.findViewById<ImageView>(R.id.rightBubble).visibility = View.GONE
            containerView.findViewById<TextView>(R.id.rightContext).visibility = View.GONE
        }
    }
}
