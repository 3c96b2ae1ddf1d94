/*
 * A DialogFragment that hands dialog creation and its lifecycle callbacks to a
 * VKShareDialogDelegate built around this fragment. The package-private constructor copies the
 * builder's images, text, link, already uploaded photos and listener into the delegate, so the
 * delegate is configured before the framework calls onCreateDialog. Each lifecycle override calls
 * super first and then the matching delegate method.
 */
package com.vk.sdk.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class VKShareDialog extends DialogFragment implements VKShareDialogDelegate.DialogFragmentI {

    private VKShareDialogDelegate mDelegate = new VKShareDialogDelegate(this);

    @SuppressLint("ValidFragment")
    VKShareDialog(VKShareDialogBuilder builder) {
        super();
        mDelegate.setAttachmentImages(builder.attachmentImages);
        mDelegate.setText(builder.attachmentText);
        // The link is passed on only when both title and URL are non-null; a half-filled pair is
        // dropped.
        if (builder.linkTitle != null && builder.linkUrl != null) {
            mDelegate.setAttachmentLink(builder.linkTitle, builder.linkUrl);
        }
        mDelegate.setUploadedPhotos(builder.existingPhotos);
        mDelegate.setShareDialogListener(builder.listener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return mDelegate.onCreateDialog(savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        super.onStart();
        mDelegate.onStart();
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mDelegate.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        mDelegate.onCancel(dialog);
    }

    public interface VKShareDialogListener extends VKShareDialogBuilder.VKShareDialogListener {

    }
}
