/*
 * Gathers the app's toasts and dialogs along with two small system helpers. Each dialog is built
 * with a CustomDialog.Builder, then created and shown through the private show, and the shown
 * dialog is returned to the caller. The input dialogs share showInput, which fills an EditText and
 * reports OK or Cancel through InputDialogListener. showInputNumDialog wraps the caller's listener
 * so that an empty number is not reported. setClipData and hideKeyboard work through the clipboard
 * and input-method system services.
 */
package com.peltano.it.shennan.activity.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltano.it.shennan.common.R;

/**
 * Toasts and the app's dialogs, all built on CustomDialog.
 */
public class UIUtil {

    /**
     * Callback of the input dialogs: onInputResult gets the field's text on OK, and onCancel runs
     * on Cancel.
     */
    public interface InputDialogListener {
        void onInputResult(String text);

        void onCancel();
    }

    public static void showSampleToast(Context context, String msg, boolean isLong) {
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToastWithIcon(int iconRes, Context context, String msg, boolean isLong) {
        // The toast's own view is replaced by a TextView with the icon drawn to the left of the
        // message.
        Toast toast = Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        TextView text = new TextView(context);
        text.setText(msg);
        text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        toast.setView(text);
        toast.show();
    }

    /** A message dialog with two buttons; titleRes 0 shows no title. */
    public static CustomDialog showDialog(Context context, DialogInterface.OnClickListener listener, int titleRes,
            int positiveRes, int negativeRes, int messageRes) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        builder.setMessage(messageRes);
        // One listener serves both buttons; the which argument tells them apart.
        builder.setPositiveButton(positiveRes, listener);
        builder.setNegativeButton(negativeRes, listener);
        return show(builder);
    }

    public static CustomDialog showNoticeDialog(Context context, DialogInterface.OnClickListener listener,
            String title, String message, String negative, String positive) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positive, listener);
        // Unlike showDialog, the title is always set here, even when it is null.
        builder.setNegativeButton(negative, listener);
        return show(builder);
    }

    /** A list of options; the listener gets the index of the tapped one. */
    public static CustomDialog showOptionDialog(Context context, final DialogInterface.OnClickListener listener,
            String title, String[] items, int cancelRes) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        builder.setContentView(list);
        // A cancelRes of 0 means no cancel button; given one, it has no listener of its own.
        if (cancelRes != 0) {
            builder.setNegativeButton(cancelRes, null);
        }
        // The dialog is shown before the item listener is attached, and the listener needs this
        // dialog to dismiss it.
        final CustomDialog dialog = show(builder);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs, so a listener that opens another
                // dialog is not covered by this one.
                dialog.dismiss();
                if (listener != null) {
                    // The position is passed as which, for example 2 for the third option.
                    listener.onClick(dialog, position);
                }
            }
        });
        return dialog;
    }

    /** A text input of at most maxLength characters, filled with text. */
    public static CustomDialog showInputDialog(Context context, int maxLength, int titleRes, String text,
            InputDialogListener listener) {
        EditText edit = new EditText(context);
        // Typing or pasting past maxLength is cut off at the limit.
        edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        return showInput(context, edit, titleRes, text, listener);
    }

    /** A number input, filled with text; OK on an empty field hands nothing on. */
    public static CustomDialog showInputNumDialog(Context context, int titleRes, String text,
            final InputDialogListener listener) {
        EditText edit = new EditText(context);
        // TYPE_CLASS_NUMBER asks for a numeric keyboard; the text is still handed on as a string.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        return showInput(context, edit, titleRes, text, new InputDialogListener() {
            @Override
            public void onInputResult(String result) {
                // An empty field on OK calls nothing at all, not even onCancel.
                if (result.length() > 0) {
                    listener.onInputResult(result);
                }
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    private static CustomDialog showInput(Context context, final EditText edit, int titleRes, String text,
            final InputDialogListener listener) {
        // The preset text is placed in the field before the dialog is built.
        edit.setText(text);
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(titleRes);
        builder.setContentView(edit);
        builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The raw field text is passed on, without trimming or checks.
                listener.onInputResult(edit.getText().toString());
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
        return show(builder);
    }

    private static CustomDialog show(CustomDialog.Builder builder) {
        // The dialog is created and shown here, so every public builder method returns a dialog
        // that is already visible.
        CustomDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static void setClipData(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label; only the plain text is set on the clipboard.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void hideKeyboard(Context context) {
        // Only an Activity can report its focused view, so any other context hides nothing.
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is closed through the window token of the focused view.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
