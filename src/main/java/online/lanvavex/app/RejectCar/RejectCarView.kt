package online.lanvavex.app.RejectCar

import com.arellomobile.mvp.MvpView

/**
 * View contract of RejectCarDialog. The dialog has no presenter, so nothing is called through it.
 */
interface RejectCarView : MvpView
