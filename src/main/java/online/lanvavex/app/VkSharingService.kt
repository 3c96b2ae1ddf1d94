package online.lanvavex.app

import android.support.v4.app.FragmentActivity
import com.vk.sdk.api.VKError
import com.vk.sdk.dialogs.VKShareDialogBuilder

/**
 * Posts a link with a text to the user's VK wall through the VK SDK's share dialog.
 */
class VkSharingService(private val activity: FragmentActivity) {

    fun shareWithDialog(url: String, text: String) {
        VKShareDialogBuilder()
                .setText(text)
                .setAttachmentLink(url, url)
                .setShareDialogListener(object : VKShareDialogBuilder.VKShareDialogListener {
                    override fun onVkShareComplete(postId: Int) {}

                    override fun onVkShareCancel() {}

                    override fun onVkShareError(error: VKError?) {}
                })
                .show(activity.supportFragmentManager, "VK_SHARE_DIALOG")
    }
}
