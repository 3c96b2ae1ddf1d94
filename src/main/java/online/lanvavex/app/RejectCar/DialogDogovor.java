package online.lanvavex.app.RejectCar;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import online.lanvavex.app.ShowUrlService;

import ru.matreshcar.app.R;

/**
 * The contract dialog of the password login screen: the licence agreement and the terms of use,
 * each opened as the tree opens links (ShowUrlService: a PDF in an external viewer, any other page
 * in WebPageDialogFragment). The caller sets the fields before show(); a link left empty is not
 * offered, and lisence, when set, is shown above the links.
 */
public class DialogDogovor extends DialogFragment {
    public String mAgreement = "";
    public String mTermuse = "";
    public String lisence = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_dogovor, container, false);

        TextView text = (TextView) view.findViewById(R.id.dialog_message);
        text.setText(lisence);
        text.setVisibility(TextUtils.isEmpty(lisence) ? View.GONE : View.VISIBLE);

        setupLink(view.findViewById(R.id.dogovor_agreement), mAgreement);
        setupLink(view.findViewById(R.id.dogovor_termuse), mTermuse);
        view.findViewById(R.id.dialog_ok).setOnClickListener(v -> dismiss());
        return view;
    }

    private void setupLink(View link, String url) {
        if (TextUtils.isEmpty(url)) {
            link.setVisibility(View.GONE);
        } else {
            link.setOnClickListener(v -> new ShowUrlService(requireActivity()).ShowUrl(url));
        }
    }
}
