/*
 * Request body for posting a 3-D Secure result: a transaction id and PaRes, with the payment
 * system name defaulting to "cloudpayments".
 */
package online.lanvavex.app.DataModels.post3ds

import com.google.gson.annotations.SerializedName
import online.lanvavex.app.data.net.BackendServiceKt.Payload

class Post3DsBody(

        private val TransactionId: String,
        private val PaRes: String,
        @SerializedName("PaymentSystemName") private val PaymentSystemName: String = "cloudpayments"

) : Payload
