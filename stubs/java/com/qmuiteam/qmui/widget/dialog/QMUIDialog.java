/* Stand-in for QMUI 1.x's QMUIDialog (com.qmuiteam:qmui 1.x, not served): a message dialog with a title and action buttons. */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {
    public QMUIDialog(Context context) { super(context); }

    public static class MessageDialogBuilder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private final List<Object[]> actions = new ArrayList<>();

        public MessageDialogBuilder(Context context) { this.context = context; }

        public MessageDialogBuilder setTitle(String title) { this.title = title; return this; }
        public MessageDialogBuilder setTitle(int title) { return setTitle(context.getString(title)); }
        public MessageDialogBuilder setMessage(CharSequence message) { this.message = message; return this; }
        public MessageDialogBuilder setMessage(int message) { return setMessage(context.getString(message)); }
        public MessageDialogBuilder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public MessageDialogBuilder setCanceledOnTouchOutside(boolean outside) { canceledOnTouchOutside = outside; return this; }

        public MessageDialogBuilder addAction(int iconRes, int textRes, int prop, QMUIDialogAction.ActionListener listener) {
            // In this stub iconRes and prop are ignored, so every action is a plain button. QMUI
            // shows the icon and gives negative actions a different text colour.
            actions.add(new Object[]{context.getString(textRes), listener});
            return this;
        }

        public QMUIDialog show() {
            QMUIDialog dialog = new QMUIDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            root.addView(messageView);
            LinearLayout buttons = new LinearLayout(context);
            for (int i = 0; i < actions.size(); i++) {
                final int index = i;
                Button button = new Button(context);
                button.setText((String) actions.get(i)[0]);
                button.setOnClickListener(v -> ((QMUIDialogAction.ActionListener) actions.get(index)[1]).onClick(dialog, index));
                buttons.addView(button);
            }
            root.addView(buttons);
            dialog.setTitle(title);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.show();
            return dialog;
        }
    }
}
