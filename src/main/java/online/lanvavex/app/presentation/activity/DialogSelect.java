/*
 * Shows a message in quotes under a title chosen by isChecked, with confirm and cancel buttons
 * that call the delegate's Success or Cancel and then dismiss. Instances should come from
 * getDialogAlertAndroid, since it fills both the fields and the arguments that onCreate reads
 * back.
 */
package online.lanvavex.app.presentation.activity;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.matreshcar.app.R;

/**
 * Two-button confirmation dialog. The texts are set by the factory on fields and also kept in
 * arguments; the delegate is set on a field only and is not restored after recreation.
 */
public class DialogSelect extends DialogFragment {
    DelegateDialogAndroid mDelegateAndroidDialog;
    String mMsg = "";
    String mTextOk = "";
    String mTextCancel = "";
    boolean isChecked = false;

    public interface DelegateDialogAndroid {
        void Success();
        void Cancel();
    }

    /**
     * Without setArguments, a recreated dialog would fall back to the empty-string defaults of the
     * fields and show blank texts.
     */
    public static DialogSelect getDialogAlertAndroid(String msg, String textOk, String textCancel, DelegateDialogAndroid delegate, boolean isChecked) {
        DialogSelect dialog = new DialogSelect();
        dialog.mMsg = msg;
        dialog.mTextOk = textOk;
        dialog.mTextCancel = textCancel;
        dialog.mDelegateAndroidDialog = delegate;
        dialog.isChecked = isChecked;
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putString("textOk", textOk);
        args.putString("textCancel", textCancel);
        args.putBoolean("isChecked", isChecked);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation these are the same values the factory already set; after recreation
        // they are the only source of the texts and the flag.
        Bundle args = getArguments();
        if (args != null) {
            mMsg = args.getString("msg");
            mTextOk = args.getString("textOk");
            mTextCancel = args.getString("textCancel");
            isChecked = args.getBoolean("isChecked");
        }
    }

    /**
     * Cached view: onCreateView inflates and wires it once per instance and returns the same view
     * on later calls.
     */
    public View view = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.dialog_select, container, false);

            TextView ok = (TextView) view.findViewById(R.id.dialog_ok);
            TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel);
            TextView msg = (TextView) view.findViewById(R.id.dialog_message_2);
            TextView title = (TextView) view.findViewById(R.id.dialog_message);

            // isChecked true shows the disabled title and false the enabled one.
            if(isChecked) title.setText(getString(R.string.title_dialog_select_disabled));
            else title.setText(getString(R.string.title_dialog_select_enabled));
            // The message is always shown inside literal double quote characters.
            msg.setText("\"" + mMsg + "\"");
            ok.setText(mTextOk);
            cancel.setText(mTextCancel);

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delegate is called before dismiss when set; after recreation it is
                    // null and the click only dismisses.
                    if (mDelegateAndroidDialog != null) mDelegateAndroidDialog.Success();
                    dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegateAndroidDialog != null) mDelegateAndroidDialog.Cancel();
                    dismiss();
                }
            });
        }

        return view;
    }
}
