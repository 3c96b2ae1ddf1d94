/*
 * Provides top-level extension helpers for contexts, menus, views and Rx observables, and the file
 * annotation fixes the name of the Java class they compile into. loggedClicks reports each click
 * through KotlinUtils.log, tagged with the resource name from normalizedId.
 */
@file:JvmName("KotlinUtilsKt")

package online.lanvavex.app.utils

import android.content.Context
import android.view.Menu
import android.view.View
import android.view.ViewTreeObserver
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable

/**
 * The result is truncated, not rounded: 3 dp at density 1.5 gives 4.5, which becomes 4 px.
 */
fun Context.dpToPx(dp: Int): Int
        = (dp * this.resources.displayMetrics.density).toInt()

fun Menu.capitalize() {
    // An empty menu gives the range 0..-1, so nothing runs.
    for (i in 0..size()- 1) {
        getItem(i).apply {
            val s = title.toString()
            // Each title is lowercased and then its first letter is raised, so "SAVE FILE" becomes
            // "Save file".
            title= s.toLowerCase().capitalize()
        }
    }
}

/**
 * This only returns a value if the source emits synchronously during subscribe, for example a
 * BehaviorSubject that already holds one. Otherwise value stays null and the assertion throws. If
 * several values arrive synchronously, the last one wins.
 */
fun <T> Observable<T>.getCurrentValue(): T {
    var value: T? = null
    this.subscribe { value = it }
            .dispose()
    return value!!
}

/**
 * getResourceName throws Resources.NotFoundException for ids that aren't resource ids, such as
 * those from View.generateViewId.
 */
fun View.normalizedId(): String
        = if (id == View.NO_ID) "NO_ID" else resources.getResourceName(id)!!

 fun View.loggedClicks(): Observable<Unit> {
     return RxView.clicks(this).map(VoidToUnit)
             .doOnNext { KotlinUtils.log("${normalizedId()}.clicks") }!!
 }


 /**
  * The listener removes itself before it calls action, so action runs only at the first global
  * layout after registration.
  */
 fun View.addOneShotGlobalLayoutListener(action: () -> Unit) {
     viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
         override fun onGlobalLayout() {
             viewTreeObserver.removeOnGlobalLayoutListener(this)
             action()
         }
     })
 }
