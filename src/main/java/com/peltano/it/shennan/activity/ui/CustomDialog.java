/*
 * A themed dialog, with a Builder that collects a title, a message or custom view, and button
 * texts with listeners. The Builder's create() inflates the customdialog layout into a new
 * CustomDialog styled with mmalertdialog, then fills in or hides each part. The dialog is returned
 * without being shown. Each button click calls its listener, if one is set, with BUTTON_POSITIVE
 * or BUTTON_NEGATIVE, then dismisses the dialog. A message takes precedence: the custom view is
 * placed only when no message is set.
 */
package com.peltano.it.shennan.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltano.it.shennan.common.R;

public class CustomDialog extends Dialog {

    /**
     * create() uses this constructor to apply the dialog theme.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        /**
         * Used to resolve the resource-id overloads of the setters into strings.
         */
        private Context context;
        private String title;
        private View contentView;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * The click handlers built in create() read these fields only when a click happens.
         * Setting a new listener on the Builder after create() therefore changes what an already
         * created dialog calls.
         */
        DialogInterface.OnClickListener positiveButtonClickListener;
        DialogInterface.OnClickListener negativeButtonClickListener;
        private boolean buttonVisible = true; // 如果存在，则显示。没有去掉

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog. If a message is set, the
         * contentView is not added to the Dialog...
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Unlike the other setters, this returns void, so it cannot be chained. It hides the whole
         * bottom container, whatever button texts were set.
         */
        public void hideButton() {
            this.buttonVisible = false;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Every part is decided here from the Builder's current fields. Calling create() again
         * yields a new, separate dialog.
         */
        public CustomDialog create() {

            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.mmalertdialog);

            // Must come before the findViewById calls below, since the title, button and content
            // ids exist only in this layout.
            dialog.setContentView(R.layout.customdialog);
            // set the dialog title
            if (title == null) {
                // Without a title, the whole title container is hidden, not just the text.
                dialog.findViewById(R.id.title_container).setVisibility(View.GONE);
            } else {
                ((TextView) dialog.findViewById(R.id.title)).setText(title);
            }

            // set the confirm button
            if (!buttonVisible) {
                dialog.findViewById(R.id.bottom_container).setVisibility(View.GONE);
            } else {

                // Even while buttons are visible, each button appears only if its text was set.
                // For example, a Builder with only setPositiveButton shows the confirm button and
                // hides the cancel button, even though a listener could have been given to it.
                Button btn = (Button) dialog.findViewById(R.id.btn_ensure);
                if (positiveButtonText != null) {
                    btn.setText(positiveButtonText);
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (positiveButtonClickListener != null) {
                                positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                            // Dismissal follows the listener unconditionally, so a listener cannot
                            // keep the dialog open.
                            dialog.dismiss();
                        }
                    });
                } else {
                    btn.setVisibility(View.GONE);
                }

                // set the cancel button
                btn = (Button) dialog.findViewById(R.id.btn_cancel);
                if (negativeButtonText != null) {
                    btn.setText(negativeButtonText);
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (negativeButtonClickListener != null) {
                                negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                            // As with confirm, the dialog closes after the negative listener runs.
                            dialog.dismiss();
                        }
                    });
                } else {
                    btn.setVisibility(View.GONE);
                }
            }

            // set the content message
            if (message != null) {
                ((TextView) dialog.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) dialog.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) dialog.findViewById(R.id.content)).addView(contentView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The caller is responsible for calling show().
            return dialog;
        }
    }
}
