/*
 * Reports whether an app feature is switched on by reading a boolean resource for it. The flag
 * values therefore come from the app's resources and not from code. Each call reads the resource
 * again, and nothing is cached.
 */
package online.lanvavex.app.data

import android.content.Context

import ru.matreshcar.app.R

class ResourceFeaturesManager(private val context: Context) : FeaturesManager {
    override fun isFeatureEnabled(appFeature: FeaturesManager.AppFeature): Boolean {
        // The when is exhaustive over AppFeature, so adding an enum value without a branch here
        // stops compilation. Enum names and resource names do not always match: for example,
        // CERTIFICATES reads show_vouchers_menu.
        return when (appFeature) {
            FeaturesManager.AppFeature.CALL_TAXI -> context.resources.getBoolean(R.bool.call_taxi_button)
            FeaturesManager.AppFeature.REGISTRATION_DOCUMENTS_INSTRUCTION -> context.resources.getBoolean(
                R.bool.registration_documents_instruction
            )
            FeaturesManager.AppFeature.CERTIFICATES -> context.resources.getBoolean(R.bool.show_vouchers_menu)
            FeaturesManager.AppFeature.SHOW_PROMO_WHILE_PROCESSING_OPERATION -> context.resources.getBoolean(R.bool.showPromoWhileProcessingOperation)
            FeaturesManager.AppFeature.DOCUMENTS_CHECK_DIALOG -> context.resources.getBoolean(R.bool.documents_check_dialog)
            FeaturesManager.AppFeature.DISABLE_RENT_COMPLETION_DURING_SUBSCRIPTION -> context.resources.getBoolean(
                R.bool.disable_rent_complete_button_during_subscription
            )
            FeaturesManager.AppFeature.RAW_SUPPORT_NUMBER -> context.resources.getBoolean(R.bool.raw_support_number)
            FeaturesManager.AppFeature.REFUELING_SCREEN -> context.resources.getBoolean(R.bool.show_refueling_screen)
        }
    }
}
