/*
 * Card holder name and card data, sent as a backend Payload, with the payment system defaulting to
 * cloudpayments.
 */
package online.lanvavex.app.DataModels.addbankcard

import online.lanvavex.app.data.net.BackendServiceKt.Payload

data class CardBody(
    val HolderName: String,
    val Data: String,
    val PaymentSystemName: String = "cloudpayments"
):  Payload
