/*
 * Serializable reply to adding a card, holding an optional result string and optional 3-D Secure
 * redirect details.
 */
package online.lanvavex.app.DataModels.addbankcard

import kotlinx.serialization.Serializable

@Serializable
data class CardResponse(
    val result:        String?        = null,
    val redirect3DS:   Redirect3DS?   = null
) {
    /**
     * Standard 3-D Secure redirect parameters (ACS URL, PaReq, TermUrl, MD); each defaults to null
     * when the response omits it.
     */
    @Serializable
    data class Redirect3DS(
        val acsUrl:  String? = null,
        val paReq:   String? = null,
        val termUrl: String? = null,
        val mD:      String? = null
    )
}
