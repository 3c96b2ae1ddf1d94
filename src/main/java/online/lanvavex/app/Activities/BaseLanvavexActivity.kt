/*
 * Base activity that logs each lifecycle callback and owns two RxJava disposable containers:
 * startDisposable is cleared in onStop for subscriptions tied to the visible period, and
 * createDisposable is disposed in onDestroy for subscriptions tied to the whole instance. onStart
 * reports a ShouldAbortException whenever LoadingActivity.launched is false.
 */
package online.lanvavex.app.Activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import io.reactivex.disposables.CompositeDisposable

import online.lanvavex.app.presentation.activity.BaseLanvavexMvpActivity
import online.lanvavex.app.utils.KotlinUtils

abstract class BaseLanvavexActivity : AppCompatActivity() {

    val createDisposable = CompositeDisposable()
    val startDisposable = CompositeDisposable()

    /**
     * Delegates to BaseLanvavexMvpActivity's static check, passing this activity.
     */
    protected fun shouldAbort() = BaseLanvavexMvpActivity.shouldAbort(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        KotlinUtils.logMethod(this)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        KotlinUtils.logMethod(this)
        super.onStart()
        if (!LoadingActivity.launched) {
            KotlinUtils.logException(BaseLanvavexMvpActivity.ShouldAbortException("shouldAbort not called in ${javaClass.simpleName}"))
        }
    }

    override fun onStop() {
        KotlinUtils.logMethod(this)
        // clear() leaves the container usable, so subscriptions can be added again after the next
        // onStart.
        startDisposable.clear()
        super.onStop()
    }

    override fun onDestroy() {
        KotlinUtils.logMethod(this)
        // dispose() is final; anything added to a disposed CompositeDisposable is disposed at
        // once.
        createDisposable.dispose()
        super.onDestroy()
    }

}
