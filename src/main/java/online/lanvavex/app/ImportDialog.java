/*
 * Shows a full-screen confirmation dialog with a transparent background and no dimming. Each of
 * its two buttons dismisses it and then calls one method of the handler passed to show. idTitle is
 * written into the subtitle2 view when the view is built. The dialog cannot be cancelled, so the
 * handler learns the outcome only through the buttons.
 */
package online.lanvavex.app;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import ru.matreshcar.app.R;

/**
 * Диалог подтверждения с кнопками принятия и отказа, результат передаётся делегату
 */
public class ImportDialog extends DialogFragment
{
    InspectConditionHandler mDelegate = null;
    String idTitle= "";

    TextView timerInspect = null;

    public static ImportDialog show(FragmentManager sup, InspectConditionHandler delegate, String title) {
        ImportDialog res = new ImportDialog();
        res.mDelegate = delegate;

        // The fields are set after show because show only commits a fragment transaction. The
        // view, which reads idTitle, is created later when that transaction runs, so the title is
        // in place by then.
        res.show(sup, "");
        res.setCancelable(false);
        res.idTitle = title;
        return res;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.dialog_after_verefication_code, container, false);



        Dialog dialog = getDialog();
         if (dialog != null)
       {
           dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
           WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
           // A zero dim amount plus a transparent window background leaves everything behind the
           // dialog visible around the layout's own content.
           params.dimAmount = 0f;
           dialog.getWindow().setAttributes(params);

           dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
       }




       ((TextView)res.findViewById(R.id.button_inspect_ok)).setTypeface(((TextView)res.findViewById(R.id.button_inspect_ok)).getTypeface(), Typeface.BOLD);
       ((TextView)res.findViewById(R.id.button_inspect_fail)).setTypeface(((TextView)res.findViewById(R.id.button_inspect_fail)).getTypeface(), Typeface.BOLD);

       res.findViewById(R.id.button_inspect_ok).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               // Dismiss runs before the callback. mDelegate is set only by show, so a dialog
               // created any other way has a null handler here.
               dismiss();
               mDelegate.OnAccept();
           }
       });
       ((TextView)res.findViewById(R.id.subtitle2)).setText(idTitle);
       res.findViewById(R.id.button_inspect_fail).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dismiss();
               mDelegate.OnFail();
           }
       });

       return res;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The full-screen size is applied again once the dialog is running, so it holds after the
        // window is shown.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before the dialog's content is set, which happens
        // after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }




    public interface InspectConditionHandler
    {
        void OnAccept();
        void OnFail();
    }


}
