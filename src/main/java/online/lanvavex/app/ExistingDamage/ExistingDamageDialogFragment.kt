/*
 * Shows a full-screen, transparent dialog whose pager has one page per gallery image, then a
 * reject-car page, then a rate-selector page. onCreate reads the images from the arguments.
 * onViewCreated wires the pager, tabs, Next button and a timer-or-cost label to Rx streams held in
 * one CompositeDisposable, which onDestroyView clears. Cancelling the dialog restarts the
 * activity's inspection state and timer.
 */
package online.lanvavex.app.ExistingDamage

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.support.v4.view.RxViewPager
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.plusAssign

import online.lanvavex.app.Activities.MapActivity
import online.lanvavex.app.DataModels.GalleryImage
import online.lanvavex.app.RejectCar.RejectCarDialog

import ru.matreshcar.app.R

class ExistingDamageDialogFragment : AppCompatDialogFragment(){
    /**
     * Set in onCreate from the arguments. The adapter reads it to size and fill the pager.
     */
    internal lateinit var galleryImages: List<GalleryImage>
    /**
     * One shared instance serves as a pager page and is also the object whose save() runs when the
     * rate page is selected.
     */
    internal val rejectCarDialog by lazy { RejectCarDialog.newInstance() }
    private val viewCreatedDisposable = CompositeDisposable()

    internal val mapActivity: MapActivity
        get() = requireActivity() as MapActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both !! throw unless the fragment was built through newInstance.
        galleryImages = arguments!!.getParcelableArrayList("galleryImages")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_existing_damage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Index of the rate-selector page. With 3 images the pages are 0–2 damage, 3 reject and 4
        // rate, so this is 4.
        val lastPosition = galleryImages.size + 1

        // The label shows the running timer when the emitted type is 0, and the total cost
        // otherwise.
        mapActivity.subject.subscribe { inspect ->
            val timer = this.view!!.findViewById<TextView>(R.id.existingDamageTimer)
            timer.text = if (inspect.type == 0) inspect.timer else inspect.totalCost
        }.addTo(viewCreatedDisposable)

        val pager = this.view!!.findViewById<ViewPager>(R.id.existingDamagePager)
        val adapter = ExistingDamagePagerAdapter(childFragmentManager, this,
                galleryImages.size + 1)
        pager.adapter = adapter
        pager.clipToPadding = false
        viewCreatedDisposable += RxViewPager.pageSelections(pager)
                .subscribe(ExistingDamagePageSelectionConsumer(adapter,this, lastPosition))
        (this.view!!.findViewById<View>(R.id.existingDamageTabs) as TabLayout).setupWithViewPager(
                this.view!!.findViewById<ViewPager>(R.id.existingDamagePager))

        // Next moves forward one page. The page consumer hides it on the last page.
        RxView.clicks(this.view!!.findViewById<View>(R.id.existingDamageNext)).map(VoidToUnit)
                .subscribe {
            val pager = this.view!!.findViewById<ViewPager>(R.id.existingDamagePager)
            pager.currentItem = pager.currentItem + 1
        }.addTo(viewCreatedDisposable)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val d = super.onCreateDialog(savedInstanceState)
        val w = d.window!!
        // Feature requests must come before the dialog's content is set, so this cannot move to
        // onStart.
        w.requestFeature(Window.FEATURE_NO_TITLE)
        w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        d.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return d
    }

    override fun onStart() {
        super.onStart()
        val d = dialog
        val w = d.window!!
        // Repeated once the dialog is shown so the full-screen size applies to the attached
        // window.
        w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onCancel(dialog: DialogInterface?) {
        // Cancelling hands the images back to the activity and restarts its inspection and timer.
        super.onCancel(dialog)

        mapActivity.initInspectCondition(galleryImages)
        mapActivity.initTimer()
    }

    override fun onDestroyView() {
        // Cleared before the view goes away because the subscribers dereference view with !!.
        viewCreatedDisposable.clear()
        super.onDestroyView()
    }

    companion object {

        fun newInstance(galleryImages: List<GalleryImage>): ExistingDamageDialogFragment {
            val dialogFragment = ExistingDamageDialogFragment()
            val args = Bundle()
            // Copied because the Bundle call takes an ArrayList.
            args.putParcelableArrayList("galleryImages", ArrayList(galleryImages))
            dialogFragment.arguments = args
            return dialogFragment
        }
    }
}
