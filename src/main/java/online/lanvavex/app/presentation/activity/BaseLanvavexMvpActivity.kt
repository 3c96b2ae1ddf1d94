/*
 * Base activity that sends the user to LoadingActivity when LoadingActivity has not launched and
 * logs each lifecycle call. It registers a connectivity receiver between onResume and onPause. It
 * also owns two disposable containers: one is cleared at each onStop and the other is disposed
 * once in onDestroy.
 */
package online.lanvavex.app.presentation.activity

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.app.AppCompatDelegate

import com.arellomobile.mvp.MvpAppCompatActivity

import io.reactivex.disposables.CompositeDisposable

import online.lanvavex.app.Activities.LoadingActivity
import online.lanvavex.app.NetworkConnectivityReceiver
import online.lanvavex.app.utils.KotlinUtils

abstract class BaseLanvavexMvpActivity : MvpAppCompatActivity() {

	/**
	 * Disposed in onDestroy, so any subscription added to it after that is disposed right away.
	 */
	val createDisposable = CompositeDisposable()
	/**
	 * Cleared rather than disposed in onStop, so it stays usable after the next onStart.
	 */
	val startDisposable = CompositeDisposable()

	companion object {
		init {
			AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
		}

		// When launched is false, starts LoadingActivity, finishes the given activity and returns
		// true, so the caller should skip its own setup.
		fun shouldAbort(activity: Activity): Boolean {
			if (!LoadingActivity.launched) {
				with(activity) {
					startActivity(Intent(activity, LoadingActivity::class.java))
					finish()
				}
				return true
			}
			return false
		}
	}

	protected fun shouldAbort(): Boolean {
		return Companion.shouldAbort(this)
	}

	protected open val startReceiver = true
	private val networkConnectivityReceiver = NetworkConnectivityReceiver()

	override fun onCreate(savedInstanceState: Bundle?) {
		KotlinUtils.logMethod(this)
		super.onCreate(savedInstanceState)
	}

	override fun onStart() {
		KotlinUtils.logMethod(this)
		super.onStart()
		// Logs without throwing, which flags subclasses that reach onStart without having aborted.
		if (!LoadingActivity.launched) {
			KotlinUtils.logException(ShouldAbortException("shouldAbort not called in ${javaClass.simpleName}"))
		}
	}

	override fun onResume() {
		super.onResume()
		if (startReceiver) {
			registerReceiver(networkConnectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
		}
	}

	override fun onPause() {
		// This check must match the one in onResume, because unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		if (startReceiver) {
			unregisterReceiver(networkConnectivityReceiver)
		}
		super.onPause()
	}

	override fun onStop() {
		KotlinUtils.logMethod(this)
		startDisposable.clear()
		super.onStop()
	}

	override fun onDestroy() {
		KotlinUtils.logMethod(this)
		createDisposable.dispose()
		super.onDestroy()
	}

	class ShouldAbortException(message: String) : Exception(message)
}
