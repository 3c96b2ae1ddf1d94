/*
 * Runs the voucher screen: the user types a code, and the activity sends each edit and each
 * activation request to VoucherPresenter, then shows what the presenter reports back. onCreate
 * connects the masked input field, the keyboard Done action and the activate button to the
 * presenter, and only then calls onAttach. The presenter answers through the VoucherView callbacks
 * below. Two pieces of state are shared between calls: the loading dialog, which is created lazily
 * and reused, and the error state of the input layout, which showInvalidVoucherInputError sets and
 * the mask listener clears.
 */
package online.lanvavex.app.presentation.activity

import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.yandex.metrica.YandexMetrica
import online.lanvavex.app.DataModels.VoucherActivationResult
import online.lanvavex.app.R.id
import online.lanvavex.app.presentation.di.Injector
import online.lanvavex.app.presentation.presenter.VoucherPresenter
import online.lanvavex.app.presentation.view.VoucherView
import online.lanvavex.app.widgets.RoundedProgressDialog
import ru.matreshcar.app.R

class VoucherActivity : BaseLanvavexMvpActivity(), VoucherView {
    /**
     * Stays null until the first showLoading(true), then the same dialog is reused, so the hide
     * branch must check it for null.
     */
    private var loadingDialog: RoundedProgressDialog? = null

    @InjectPresenter
    lateinit var voucherPresenter: VoucherPresenter

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override val startReceiver = false
    /**
     * Called through VoucherActivityPresentersBinder, so the presenter comes from the session
     * component rather than from a default constructor.
     */
    @ProvidePresenter
    fun provideVoucherPresenter(): VoucherPresenter {
        return Injector.getInstance().provideSessionComponent().voucherPresenter!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the base class asks to abort, no layout is set and the presenter's onAttach is
        // never called.
        if (shouldAbort()) return

        setContentView(R.layout.activity_voucher)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setSupportActionBar(findViewById<Toolbar>(id.toolbar))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val voucherEditText = findViewById<AppCompatEditText>(id.voucherEditText)
        // The mask takes nine digits in three groups of three and inserts the hyphens itself. The
        // same listener is registered below as text watcher and focus listener, and supplies the
        // hint.
        val listener = MaskedTextChangedListener(
                "[000]-[000]-[000]",
                true,
                voucherEditText,
                null,
                object : MaskedTextChangedListener.ValueListener {
                    override fun onTextChanged(completed: Boolean, extractedValue: String) {
                        val textInputLayout = findViewById<TextInputLayout>(id.voucherInputLayout)
                        // The error is cleared only when the code is complete, so a partly typed
                        // code keeps the message set by showInvalidVoucherInputError.
                        if (textInputLayout.isErrorEnabled && completed) {
                            findViewById<TextInputLayout>(id.voucherInputLayout).isErrorEnabled = false
                            findViewById<TextInputLayout>(id.voucherInputLayout).error = null
                        }

                        // The presenter gets every change as the extracted value without hyphens.
                        // For example, typing 123456789 shows 123-456-789, but the presenter
                        // receives "123456789".
                        voucherPresenter.onVoucherValueChanged(extractedValue)
                    }
                })
        findViewById<AppCompatEditText>(id.voucherEditText).addTextChangedListener(listener)
        findViewById<EditText>(id.voucherEditText).onFocusChangeListener = listener
        findViewById<EditText>(id.voucherEditText).hint = listener.placeholder()
        findViewById<EditText>(id.voucherEditText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The keyboard Done key activates just like the button, and returning true
                // consumes the action. Only the button click also logs the Firebase select_content
                // event.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    (voucherPresenter.onActivateVoucherClick())
                    return true
                }
                return false
            }
        })

        findViewById<Button>(id.activateVoucherButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                voucherPresenter.onActivateVoucherClick()

                val params = Bundle()
                params.putString("action", "active_voucher")
                firebaseAnalytics.logEvent("select_content", params)
            }

        })

        voucherPresenter.onAttach()
    }

    /**
     * setText passes through the mask listener, so the filled code also reaches
     * onVoucherValueChanged.
     */
    override fun fillVoucherValue(voucherCode: String) {
        findViewById<AppCompatEditText>(id.voucherEditText).setText(voucherCode)
    }

    override fun showResult(voucherActivationresult: VoucherActivationResult) {
        // The field is emptied after a successful activation, and mEnrollBonuses is substituted
        // into the format placeholder of the message resource.
        findViewById<AppCompatEditText>(id.voucherEditText).setText("")
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(R.string.voucher_activated_dialog_title)
        var message = getString(R.string.voucher_activated_dialog_message)
        message = String.format(message, voucherActivationresult.mEnrollBonuses)
        dialogBuilder.setMessage(message)
        dialogBuilder.setPositiveButton(android.R.string.ok, null)
        dialogBuilder.show()
    }

    override fun showError(errorMessage: String?) {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(R.string.voucher_error_dialog_title)
        dialogBuilder.setNegativeButton(R.string.close, null)

        // A null or empty message falls back to the generic unexpected-error text.
        if (errorMessage == null || errorMessage.length == 0) {
            dialogBuilder.setMessage(R.string.voucher_unexpected_error_message)
        } else {
            dialogBuilder.setMessage(errorMessage)
        }

        dialogBuilder.show()
    }

    override fun showInvalidVoucherInputError() {
        findViewById<TextInputLayout>(id.voucherInputLayout).isErrorEnabled = true
        findViewById<TextInputLayout>(id.voucherInputLayout).error = getString(R.string.voucher_code_validation_error)
    }

    /**
     * Repeated show calls never stack dialogs, because an already visible dialog is left alone.
     * The dialog is not cancelable, so only showLoading(false) removes it. Hiding before any show
     * does nothing.
     */
    override fun showLoading(show: Boolean) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = RoundedProgressDialog(this)
            }

            if (!loadingDialog!!.isShowing) {
                loadingDialog!!.setMessage(getString(R.string.processing_request))
                loadingDialog!!.setCancelable(false)
                loadingDialog!!.show()
            }
        } else if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    override fun logActivate() {
        // Analytics
        var yandexAppMetricaId = getString(R.string.yandex_metrics_key)
        // Each analytics service reports the "Activate Code" event only when its key resource is
        // non-empty.
        if (yandexAppMetricaId.length > 0) {
            val eventParameters = "Activate Code"
            YandexMetrica.reportEvent(eventParameters)
        }

        var facebookAppId = getString(R.string.facebook_app_id)
        if (facebookAppId.length > 0) {
            val logger = AppEventsLogger.newLogger(this)
            logger.logEvent("Activate Code")
        }
    }


}
