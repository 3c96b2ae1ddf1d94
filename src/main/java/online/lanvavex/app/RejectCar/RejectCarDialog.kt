/*
 * Collects a report of problems with a car before the car is rejected. Each checkbox writes a flag
 * into one shared CarCondition, the comment dialog writes its text, and camera photos are added to
 * an image list that a recycler adapter displays. save() passes the condition and the photos to
 * the listener captured in onAttach. Subscriptions made in onViewCreated go into one
 * CompositeDisposable that onDestroyView clears. The tire and glass checkboxes appear only when a
 * boolean resource enables them.
 */
package online.lanvavex.app.RejectCar

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.MvpAppCompatDialogFragment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.globalLayouts
import com.jakewharton.rxbinding2.widget.checkedChanges
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.plusAssign

import kotlinx.android.synthetic.main.dialog_reject_car.*

import online.lanvavex.app.Activities.MapActivity
import online.lanvavex.app.DataModels.CarCondition
import online.lanvavex.app.ExistingDamage.ExistingDamageChild
import online.lanvavex.app.presentation.activity.CarReportDialogFragment

import ru.matreshcar.app.R

class RejectCarDialog : MvpAppCompatDialogFragment(), RejectCarView, ExistingDamageChild {

    /**
     * Satisfies the ExistingDamageChild contract with a string resource id rather than literal
     * text.
     */
    override val title = R.string.do_you_want_to_tell_us_more
    /**
     * One instance is mutated by every toggle and by the comment delegate, so save() always sends
     * the latest checkbox and comment state.
     */
    private val carCondition = CarCondition()
    private lateinit var mListenerReject: CarReportDialogFragment.CarReportInteractionListener
    /**
     * Cleared rather than disposed in onDestroyView, so the same container can accept new
     * subscriptions if the view is created again.
     */
    private val viewCreatedDisposable = CompositeDisposable()

    companion object {
        fun newInstance(): RejectCarDialog = RejectCarDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_reject_car, container, false)
    }

    /**
     * The adapter reads this same list through getPhotos, so every change here must be followed by
     * the matching notify call at the same index.
     */
    private val images: MutableList<Uri> = ArrayList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rejectCarAddImage.clicks().subscribe({ takePicture() }).addTo(viewCreatedDisposable)

        rejectCarImages.adapter = PhotoRecyclerViewAdapter(object : PhotoRecyclerViewAdapter.PhotoProvider {
            // The list is updated before the notify call so the adapter sees the new size; for
            // example, removing index 1 of three photos leaves two and notifies position 1.
            override fun remove(index: Int) {
                images.removeAt(index)
                updateImages()
                rejectCarImages.adapter!!.notifyItemRemoved(index)
            }

            override fun getPhotos(): MutableList<Uri> {
                return images
            }

        })
        rejectCarSmoke.checkedChanges().subscribe({ it -> carCondition.isSmoked = it }).addTo(viewCreatedDisposable)
        rejectCarDirty.checkedChanges().subscribe({ it -> carCondition.carIsDirty = it }).addTo(viewCreatedDisposable)
        rejectCarDocuments.checkedChanges().subscribe({ it -> carCondition.noDocuments = it }).addTo(viewCreatedDisposable)
        rejectCarCritical.checkedChanges().subscribe({ it -> carCondition.isCritical = it }).addTo(viewCreatedDisposable)

        // Without this flag the two views keep their layout visibility and no subscriptions are
        // made for them.
        if (resources.getBoolean(R.bool.show_glass_tire)) {
            rejectCarTire.visibility = View.VISIBLE
            viewCreatedDisposable += rejectCarTire.checkedChanges().subscribe({ it -> carCondition.tireIsFlat = it })
            rejectCarGlass.visibility = View.VISIBLE
            viewCreatedDisposable += rejectCarGlass.checkedChanges().subscribe({ it -> carCondition.brokenWindow = it })

        }
        // Each click builds a new comment dialog prefilled with the stored comment; its delegate
        // stores the new text and reveals the comment label.
        rejectCarAddComment.clicks().subscribe(
                {
                    val dialog = RejectDialogComment()
                    dialog.text = carCondition.comment
                    dialog.mDelegate = object : RejectDialogComment.RejectDialogCommentDelegate {
                        override fun setTextComment(comment: String) {
                            carCondition.comment = comment
                            rejectCarComment.visibility = View.VISIBLE
                            rejectCarComment.text = comment
                        }
                    }
                    dialog.show(requireFragmentManager(), "")
                }
        ).addTo(viewCreatedDisposable)

        // Asks for confirmation before calling support; the phone number is read from the host,
        // which is cast to MapActivity.
        rejectCarOperator.clicks().subscribe(
                {
                    val dialog = AlertDialog.Builder(requireContext())
                    dialog.setTitle(R.string.support_dialog)
                    dialog.setMessage(R.string.support_dialog_text)
                    dialog.setNegativeButton(R.string.no) { _, _ -> }
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    dialog.setPositiveButton(R.string.yes) { _, _ ->
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (requireActivity() as MapActivity).mBrandingInfo?.mCompany?.phoneNumber)))
                    }
                    dialog.show()
                }
        ).addTo(viewCreatedDisposable)

        val view = rejectCarScroll
        // Runs again on every layout pass, so the shadow follows content changes; for example, a
        // 900px child inside a 600px scroll view shows it.
        viewCreatedDisposable += view.globalLayouts().subscribe(
                {
                    // Show the shadow only while the content is taller than the scroll view
                    val scrollBarHeight = view.getChildAt(0).height > view.height
                    rejectCarShadow.visibility = if (scrollBarHeight) View.VISIBLE else View.GONE
                }
        )
    }

    /**
     * Hides the photo list whenever it is empty.
     */
    private fun updateImages() {
        rejectCarImages.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Relies on onAttach having set the lateinit listener.
     */
    fun save() {
        mListenerReject.setCarProblems(carCondition, images)
    }

    @SuppressLint("CheckResult")
    private fun takePicture() {
        // Results go to targetUI, the fragment itself, and cancelled captures are filtered out; a
        // third photo is appended and notified at position 2.
        RxPaparazzo.single(this)
                .useInternalStorage()
                .usingCamera()
                .observeOn(AndroidSchedulers.mainThread())
                .filter { response -> response.resultCode() == Activity.RESULT_OK }
                .subscribe { response ->
                    response.targetUI().images.add(Uri.fromFile(response.data().file))
                    response.targetUI().updateImages()
                    response.targetUI().rejectCarImages.adapter!!.notifyItemInserted(response.targetUI().images.size - 1)
                }
    }

    /**
     * A host that does not implement the listener fails here with a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context !is CarReportDialogFragment.CarReportInteractionListener) {
            throw RuntimeException("Parent activity must implement CarReportInteractionListener")
        }

        mListenerReject = activity as CarReportDialogFragment.CarReportInteractionListener
    }

    /**
     * Stops the view streams before the views are released.
     */
    override fun onDestroyView() {
        viewCreatedDisposable.clear()
        super.onDestroyView()
    }
}
