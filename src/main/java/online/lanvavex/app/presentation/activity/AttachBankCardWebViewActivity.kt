/*
 * Shows a bank-card payment page in an embedded WebView and reports the outcome through a listener
 * held in the companion object. onCreate reads the page address from the intent and wires the
 * toolbar, done, cancel and back actions to onDone or onCancel, each followed by finish. It also
 * builds the WebView with its two clients. While pages load, both clients check whether the
 * WebView's original URL starts with the companion url and call onCancel when it does; isCheckOne
 * can skip the first such check. Load failures of each kind become exceptions logged to
 * Crashlytics before the default handling runs.
 */
package online.lanvavex.app.presentation.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.crashlytics.android.Crashlytics

import kotlinx.android.synthetic.main.activity_attach_bank_card_web_view.*

import online.lanvavex.app.Activities.BaseLanvavexActivity

import ru.matreshcar.app.R

class AttachBankCardWebViewActivity : BaseLanvavexActivity() {

    /**
     * While true, the next onPageStarted or onProgressChanged check may report a cancel; both set
     * it back to true afterwards, so a false value only suppresses one check.
     */
    var isCheckOne = true

    interface ResultListener {
        fun onDone()
        fun onCancel()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldAbort())
            return

        setContentView(R.layout.activity_attach_bank_card_web_view)

        val paymentUri = intent.getStringExtra(EXTRA_PAYMENT_URI)
        // Inverted: passing "isCheckOne" as true starts the flag false so the first check is
        // skipped, while an absent or false extra keeps checking on from the start.
        isCheckOne = !intent.getBooleanExtra("isCheckOne", false)

        setSupportActionBar(toolbar)
        // supportActionBar is non-null here because setSupportActionBar was just called with the
        // layout's toolbar.
        supportActionBar!!.run {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        // Each exit path (toolbar up arrow, cancel button and back) reports onCancel before
        // closing; only the done button reports onDone.
        toolbar.setNavigationOnClickListener {
            resultListener?.onCancel()
            finish()
        }
        doneButton.setOnClickListener {
            resultListener?.onDone()
            finish()
        }

        cancelButton.setOnClickListener {
            resultListener?.onCancel()
            finish()
        }
        val webContainer = findViewById<FrameLayout>(R.id.container_payment_webView)

        val webView = PaymentsWebView(this)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true

        // The clients are set before loadUrl so that the first page's callbacks reach them.
        webView.webViewClient = MyWebViewClient()
        webView.webChromeClient = MyGoogleChromeClient()
        // Overview mode with a wide viewport starts the page zoomed out to the screen width;
        // built-in zoom controls allow pinch zoom.
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.builtInZoomControls = true
        webView.loadUrl(paymentUri)
        webContainer.addView(webView)
    }

    /**
     * Back reports onCancel and then lets the default handling close the activity.
     */
    override fun onBackPressed() {
        resultListener?.onCancel()
        super.onBackPressed()
    }


    private inner class MyWebViewClient : WebViewClient() {

        @Suppress("OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Below Lollipop the request is left to the default handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.loadUrl(request.url.toString())
                return true
            }

            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView, url: String) {
            // This runs for every finished page, including intermediate ones, so the progress bar
            // is hidden after the first page completes and this class never shows it again.
            pageLoadingProgress.visibility = View.GONE
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Returning to the configured url means the user left the payment page
            if (isCheckOne && view.originalUrl != null) {
                if (view.originalUrl.indexOf(AttachBankCardWebViewActivity.url) == 0) {
                    resultListener?.onCancel()
                }
            }
            isCheckOne = true
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            val exception = ReceivedSslException(error)
            // Only logs; the superclass then handles the error, which by default cancels the load.
            Crashlytics.logException(exception)
            super.onReceivedSslError(view, handler, error)
        }

        /**
         * This older callback receives plain values, while the newer overload below pulls the same
         * fields from the request and error objects, so both produce the same ReceivedException
         * message.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            val exception = ReceivedException(errorCode, description, failingUrl)
            Crashlytics.logException(exception)
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        @TargetApi(23)
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            val errorCode = error.errorCode
            val description = error.description.toString()
            val failingUrl = request.url.toString()

            val exception = ReceivedException(errorCode, description, failingUrl)
            Crashlytics.logException(exception)
            super.onReceivedError(view, request, error)
        }

        @TargetApi(23)
        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            val exception = ReceivedHttpException(errorResponse)
            Crashlytics.logException(exception)
            super.onReceivedHttpError(view, request, errorResponse)
        }
    }

    companion object {

        /**
         * Intent extra key from which onCreate reads the page address.
         */
        val EXTRA_PAYMENT_URI = "paymentUri"

        /**
         * Kept in the companion, so it is shared by all instances and outlives any single
         * activity; every call goes through ?. so with no listener the results are dropped.
         */
        var resultListener: ResultListener? = null
        /**
         * Prefix that both clients compare the WebView's original URL against.
         */
        var url = ""
    }

    private inner class MyGoogleChromeClient : WebChromeClient() {
        /**
         * Progress callbacks arrive many times per page, so while the URL matches and the flag is
         * true, onCancel can be called repeatedly; unlike onPageStarted, this leaves the flag
         * unchanged when the original URL is null.
         */
        override fun onProgressChanged(view: WebView, progress: Int) {
            super.onProgressChanged(view, progress)
            if (view.originalUrl != null) {
                if (isCheckOne) {
                    if (view.originalUrl.indexOf(url) == 0) {
                        resultListener?.onCancel()
                    }
                }
                isCheckOne = true
            }
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            // Page console output goes to logcat under the WebView tag; returning true marks it as
            // handled.
            Log.d("WebView", consoleMessage.message())
            return true
        }
    }

    inner class PaymentsWebView(context: Context) : WebView(context) {

        /**
         * Reporting itself as a text editor lets the soft keyboard open for input fields inside
         * the page.
         */
        override fun onCheckIsTextEditor(): Boolean {
            return true
        }
    }
    /**
     * These exception classes only carry a readable message into Crashlytics; nothing here throws
     * them.
     */
    private class ReceivedSslException(sslError: SslError) : Exception(sslError.toString())

    private class ReceivedException(errorCode: Int, description: String, failingUrl: String) : Exception("code: $errorCode, description: $description, failingUrl: $failingUrl")

    @TargetApi(23)
    private class ReceivedHttpException(webResourceResponse: WebResourceResponse) : Exception("code: " + webResourceResponse.statusCode + ", phrase: " + webResourceResponse.reasonPhrase)
}
