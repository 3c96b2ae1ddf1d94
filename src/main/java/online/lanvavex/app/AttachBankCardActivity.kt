/*
 * Collects a bank card number, expiry date, CVV and holder name, checks them, and turns the card
 * data into a cryptogram using a public key read from the payment page URI before sending it to
 * the backend. onCreate sets up live formatting of the inputs, tied to createDisposable, while
 * onStart wires the per-field checks and the submit button, tied to startDisposable. A successful
 * reply without an ACS URL shows a toast and closes the screen; otherwise a 3DS dialog opens, and
 * its completion callback posts the 3DS result and closes the screen on success. nativeLaunched in
 * the companion decides whether this screen is opened at all.
 */
package online.lanvavex.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.Toast

import com.jakewharton.rxbinding2.widget.afterTextChangeEvents
import com.jakewharton.rxbinding2.widget.editorActions
import com.jakewharton.rxbinding2.widget.textChanges

import io.reactivex.Single
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.plusAssign

import kotlinx.android.synthetic.main.activity_attach_bank_card.*

import online.lanvavex.app.Activities.BaseLanvavexActivity
import online.lanvavex.app.DataModels.addbankcard.CardBody
import online.lanvavex.app.DataModels.addbankcard.CardResponse
import online.lanvavex.app.DataModels.post3ds.Post3DsBody
import online.lanvavex.app.data.net.BackendServiceKt.Result
import online.lanvavex.app.data.net.RestApi
import online.lanvavex.app.presentation.di.Injector
import online.lanvavex.app.utils.loggedClicks
import online.lanvavex.app.widgets.RoundedProgressDialog

import ru.cloudpayments.sdk.cp_card.CPCard
import ru.cloudpayments.sdk.three_ds.ThreeDSDialogListener
import ru.cloudpayments.sdk.three_ds.ThreeDsDialogFragment
import ru.matreshcar.app.R

class AttachBankCardActivity : BaseLanvavexActivity(), ThreeDSDialogListener {
    /**
     * Set from the intent extra in onCreate and read in onStart to extract publicId; reading it
     * before onCreate assigns it throws.
     */
    private lateinit var paymentPageUri: String
    /**
     * Lazy, so the injector is consulted only when the first request is made.
     */
    private val backendService: RestApi by lazy {
        Injector.getInstance().provideConfigComponent().backendService
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shouldAbort() returns true, onCreate returns before the layout, toolbar, formatting
        // and paymentPageUri are set up.
        if (shouldAbort()) {
            return
        }
        setContentView(R.layout.activity_attach_bank_card)
        // The !! throws if the extra is absent; newIntent always puts it.
        paymentPageUri = intent.getStringExtra(EXTRA_PAYMENT_PAGE_URI)!!
        setSupportActionBar(toolbar)
        supportActionBar!!.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.add_a_card)
        }
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Keeps at most maxLength digits and inserts the separators at the given digit positions
        fun EditText.format(maxLength: Int, characters: List<Pair<Int, Char>>) {
            // setText below fires this listener again, but on that second pass the text is already
            // formatted, so formatted equals current and the loop stops.
            createDisposable += afterTextChangeEvents()
                    .subscribe {
                        val current = text.toString()
                        val formatted = StringBuilder(digits(current).take(maxLength)).apply {
                            // Separators are inserted from the highest position down so earlier
                            // inserts do not shift later ones: "1234567890" gets a space at 8
                            // giving "12345678 90", then at 4 giving "1234 5678 90"; at 10 digits,
                            // position 12 is skipped because length must exceed the position.
                            characters.forEach { (position, character) ->
                                if (length > position) {
                                    insert(position, character)
                                }
                            }
                        }.toString()
                        if (formatted != current) {
                            setText(formatted)
                            // Replacing the text resets the cursor, so it is moved to the end to
                            // keep typing natural.
                            setSelection(formatted.length)
                        }
                    }
        }
        attachBankCardNumber.format(16, listOf(12 to ' ', 8 to ' ', 4 to ' '))
        // "1225" becomes "12/25", while "12" stays "12" because its length does not exceed 2.
        attachBankCardExpiration.format(4, listOf(2 to '/'))
        // The predicate hides the keyboard and returns true for every editor action on the CVV
        // field; the stream's items are ignored, so all the work happens inside the predicate.
        attachBankCardCvv.editorActions(Predicate<Int> {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(
                        attachBankCardCvv.windowToken,
                        0
                )
            true
        }).subscribe().addTo(createDisposable)
    }

    private fun digits(value: String): String = value.filter { it.isDigit() }

    /**
     * These subscriptions go into startDisposable and are rebuilt on every onStart.
     */
    override fun onStart() {
        super.onStart()
        // Number and expiration are read as digits only, stripping the inserted spaces and slash;
        // CVV and name are read raw.
        val getNumber = { digits(attachBankCardNumber.text.toString()) }
        val getExpiration = { digits(attachBankCardExpiration.text.toString()) }
        val getCvv = { attachBankCardCvv.text.toString() }
        val getName = { attachBankCardName.text.toString() }
        fun isValidNumber(value: String): Boolean {
            return CPCard.isValidNumber(value)
        }
        fun isValidExpiration(value: String): Boolean {
            // Besides the library check, the value must be exactly four digits with a month of 01
            // to 12, so "1325" and "0025" fail.
            return CPCard.isValidExpDate(value) &&
                    value.length == 4 &&
                    value.substring(0, 2).toInt() in 1..12
        }
        fun isValidCvv(value: String): Boolean {
            // Because the CVV is read raw, any non-digit character fails this check.
            return value.length in 3..4 && value.all { it.isDigit() }
        }
        fun isValidName(value: String): Boolean {
            return value.isNotBlank()
        }
        val numberValidation = ValidationData(attachBankCardNumber, getNumber, { isValidNumber(it) }, R.string.please_enter_16_digits)
        val expirationValidation = ValidationData(attachBankCardExpiration, getExpiration, { isValidExpiration(it) }, R.string.please_enter_date)
        val cvvValidation = ValidationData(attachBankCardCvv, getCvv, { isValidCvv(it) }, R.string.please_enter_3_or_4_digits)
        val nameValidation = ValidationData(attachBankCardName, getName, { isValidName(it) }, R.string.please_enter_a_name)
        val validations = listOf(numberValidation, expirationValidation, cvvValidation, nameValidation)
        // Any edit to a field clears its error message.
        validations.forEach { validationData ->
            validationData.field.run {
                textChanges().subscribe {
                    error = null
                }.addTo(startDisposable)
            }
        }
        attachBankCardButton
                .loggedClicks()
                .flatMapSingle {
                    val number = getNumber()
                    val expiration = getExpiration()
                    val cvv = getCvv()
                    val name = getName()
                    var validationFailed = false
                    // Every check runs instead of stopping at the first failure, so all invalid
                    // fields show their errors at once.
                    validations.forEach { validationData ->
                        if (!validationData.value().let(validationData.valid)) {
                            validationFailed = true
                            validationData.field.error = getString(validationData.message)
                        }
                    }
                    if (validationFailed) {
                        Single.never<Result<CardResponse>>()
                    } else {
                        // The public key is the publicId query value, up to the next '&' or the
                        // end of the URI. For example, "...publicId=abc&..." gives "abc". If there
                        // is no match, !! throws.
                        val publicKey = """publicId=([^&]+)""".toRegex().find(paymentPageUri)!!.groupValues[1]
                        try {
                            // Exceptions from building the card or its cryptogram are reported as
                            // a card number error and end this click with no result.
                            val cpCard = CPCard(number, expiration, cvv)
                            val cryptogram = cpCard.cardCryptogram(publicKey)
                            backendService
                                    .addBankCard(CardBody(name, cryptogram))
                                    .progress()
                        } catch (e: Exception) {
                            numberValidation.field.error = getString(numberValidation.message)
                            Single.never<Result<CardResponse>>()
                        }
                    }
                }
                .subscribe {
                    Log.e("asdf", "AttachBankCardActivity.addBankCard $it")
                    when (it) {
                        is Result.Success -> {
                            when {
                                // isNullOrEmpty covers a null redirect3DS, a null acsUrl and an
                                // empty acsUrl; all three take this branch.
                                it.response.redirect3DS?.acsUrl.isNullOrEmpty() -> {
                                    Toast.makeText(this, R.string.card_already_added, Toast.LENGTH_SHORT).show()
                                    finish()
                                }
                                else -> {
                                    // In this branch acsUrl is non-empty, but the !! on mD and
                                    // paReq still throws if either is null.
                                    MyFragment.newInstance(
                                            acsUrl = it.response.redirect3DS!!.acsUrl!!,
                                            md = it.response.redirect3DS!!.mD!!,
                                            paReq = it.response.redirect3DS!!.paReq!!
                                    ).show(fragmentManager, "3ds")
                                }
                            }
                        }
                        is Result.Error -> {
                            toast(it)
                        }
                    }
                }
                .addTo(startDisposable)
    }

    /**
     * Called by the 3DS dialog with its md and paRes; the request is tied to createDisposable
     * rather than startDisposable.
     */
    override fun onAuthorizationCompleted(md: String, paRes: String) {
        backendService
                .post3Ds(Post3DsBody(md, paRes))
                .progress()
                .subscribe { result ->
                    Log.e("asdf", "AttachBankCardActivity.onAuthorizationCompleted $result")
                    when (result) {
                        is Result.Success -> {
                            finish()
                        }
                        is Result.Error -> {
                            toast(result)
                        }
                    }
                }
                .addTo(createDisposable)
    }

    // ThreeDSDialogListener
    override fun onAuthorizationFailed(html: String) {
        // Logs the returned HTML and shows a generic error; the screen stays open, so the card can
        // be submitted again.
        ApplicationDebugLogger.logLine("3DS authorization failed: $html")
        Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show()
    }

    /**
     * A new dialog is created each time progress() is called; it is shown on subscribe and
     * dismissed in doFinally, which runs on success, error or disposal.
     */
    private fun <T : Any> Single<T>.progress(): Single<T> {
        return RoundedProgressDialog(this@AttachBankCardActivity).let { progress ->
            doOnSubscribe {
                progress.show()
            }.doFinally {
                progress.dismiss()
            }
        }
    }

    private fun toast(error: Result.Error<*>) {
        // Falls back to the generic error text when the error carries no message.
        Toast.makeText(this, error.message ?: getString(R.string.unknown_error), Toast.LENGTH_SHORT).show()
    }

    /**
     * Ties one input field to how its value is read, the check applied to that value and the error
     * string shown when the check fails.
     */
    private class ValidationData(
            val field: EditText,
            val value: () -> String,
            val valid: (String) -> Boolean,
            @StringRes val message: Int
    )

    /**
     * Adds focus handling to the library's 3DS dialog.
     */
    class MyFragment : ThreeDsDialogFragment() {

        companion object {
            fun newInstance(acsUrl: String, md: String, paReq: String): MyFragment {
                return MyFragment().apply {
                    // Copies the arguments bundle built by the base factory, so the base class
                    // finds acsUrl, md and paReq where it expects them.
                    arguments = ThreeDsDialogFragment.newInstance(
                            acsUrl,
                            md,
                            paReq
                    ).arguments
                }
            }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            // The !! assumes the base class always returns a view.
            return super.onCreateView(inflater, container, savedInstanceState)!!.apply {
                fitsSystemWindows = true
                findViewById<WebView>(R.id.web_view_three_ds).run {
                    // Requests focus on touch so that inputs on the 3DS page can bring up the keyboard
                    setOnTouchListener { _, event ->
                        when (event.action) {
                            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> if (!hasFocus()) {
                                requestFocus()
                            }
                        }
                        // Returning false leaves the touch to the WebView's own handling; the
                        // listener only adds focus.
                        false
                    }
                }
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }

    companion object {
        /**
         * Starts this screen only when the config flag cpApi is set and the URI contains
         * "cloudpayments", returning true; otherwise it starts nothing and returns false.
         */
        fun nativeLaunched(activity: Activity, paymentPageUri: String): Boolean {
            val configComponent = Injector.getInstance().provideConfigComponent()
            return if (configComponent.getConfigRepository().cpApi && paymentPageUri.contains("cloudpayments")) {
                activity.startActivity(newIntent(paymentPageUri))
                true
            } else {
                false
            }
        }

        private const val EXTRA_PAYMENT_PAGE_URI = "paymentPageUri"

        private fun newIntent(paymentPageUri: String): Intent {
            // The intent is built from the application instance, and the caller's activity
            // launches it.
            return Intent(LanvaVexApplication.instance, AttachBankCardActivity::class.java).apply {
                putExtra(EXTRA_PAYMENT_PAGE_URI, paymentPageUri)
            }
        }
    }
}
