/*
 * Shows a full-screen, transparent, undimmed dialog listing countries and their locations, and
 * applies the user's choice. The MVP framework injects the presenter. initListRegion, part of
 * LocationFragmentView, filters Constants.mCountries into mCurrentList and installs an adapter
 * with a click handler. A click writes the chosen location's url to Constants.mBaseUrl and its id
 * to Preferences.city, then either restarts at LoadingActivity or asks a LocationDelegate to
 * reload, and dismisses. The isAuth flag, set through show and kept in arguments, decides both
 * that branch and whether the dialog can be cancelled.
 */
package online.lanvavex.app.Dialog

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.arellomobile.mvp.MvpAppCompatDialogFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import online.lanvavex.app.Activities.LoadingActivity
import online.lanvavex.app.Constants
import online.lanvavex.app.DataModels.Country
import online.lanvavex.app.Preferences
import online.lanvavex.app.presentation.di.Injector
import online.lanvavex.app.presentation.presenter.RegionSelectionAdapter

import ru.matreshcar.app.R

class LocationFragment : MvpAppCompatDialogFragment(), LocationFragmentView {

    /**
     * Read back from arguments in onCreateView, so the value passed to show survives recreation.
     * When false, the cancel button is hidden and the dialog is made non-cancelable.
     */
    private var isAuth = false
    private var mDelegate: LocationFragment.LocationDelegate? = null

    /**
     * Cleared and refilled in place on every initListRegion call. The same instance is handed to
     * the adapter and walked by the click handler.
     */
    val mCurrentList = mutableListOf<Country>()
    @InjectPresenter
    lateinit var mLocationPresenter: LocationFragmentPresenter


    @ProvidePresenter
    fun provideLocationPresenter(): LocationFragmentPresenter{
       // The !! throws if the session component returns no presenter.
       return Injector.getInstance().provideSessionComponent().plusLocationComponent()!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.location_fragment, container, false)
        // dialog is null when the fragment is not shown as a dialog, so the window setup is
        // skipped in that case.
        if (dialog != null) {
            val window = dialog!!.window!!
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val windowParams = window.attributes
            windowParams.dimAmount = 0f
            window.attributes = windowParams
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        arguments?.let { isAuth = it.getBoolean("isAuth") }
        val cancel = view.findViewById<TextView>(R.id.location_cancel)
        // Unauthorized users cannot leave without choosing: the cancel button is hidden and back
        // or outside-touch cancellation is turned off.
        if (!isAuth) {
            cancel.visibility = View.GONE
            isCancelable = false
        }
        cancel.setOnClickListener { dismiss() }
        return view
    }

    /**
     * Needs the fragment's view to exist, since it reads view!!. Each call replaces the list
     * contents, the adapter and the layout manager.
     */
    override fun initListRegion(flag: Boolean) {
        mCurrentList.clear()
        val isBetaEnabled = mLocationPresenter.userSettingsRepository.isBetaFunctionsEnabled
        mCurrentList.addAll(
            // Private locations are shown only when flag is set; debug ones only with beta functions enabled
            Constants.mCountries.map { (name, code, locations) ->
                Country(
                    name,
                    code,
                    locations.filter { location ->
                        (flag || !location.isPrivate) && (isBetaEnabled || !location.debug)
                    }
                )
            }
        )
        val onclick = { v: View ->
            val adapterPosition =
                view!!.findViewById<RecyclerView>(R.id.recyclerRegionSelectionFragment)
                    .getChildAdapterPosition(v)
            // Linear search
            var linearSearchPassedIndex = 0
            for (mainCountry in mCurrentList) {
                // The arithmetic treats the list as one header row per country followed by its
                // locations. With countries of 2 and 3 locations, position 5 fails the first
                // country (5 > 2). It then passes the second with passed index 3, picking location
                // 5 - 3 - 1 = 1. Header positions and -1 match no country.
                if ((adapterPosition > linearSearchPassedIndex) && (
                    (adapterPosition) <= (linearSearchPassedIndex + mainCountry.locations.size)
                )
                ) {
                    val cityId = mainCountry.locations[adapterPosition - linearSearchPassedIndex - 1].id
                    val url = mainCountry.locations[adapterPosition - linearSearchPassedIndex - 1].url
                    // The global URL and the saved city are updated before either restart path
                    // runs.
                    Constants.mBaseUrl = url
                    Preferences.city = cityId
                    // When authorized, restart from LoadingActivity with a fresh task. Otherwise
                    // the delegate reloads: the one set through show(), or after recreation the
                    // host activity, which passed itself.
                    if (isAuth) {
                        val imageIntent = Intent(context, LoadingActivity::class.java)
                        // CLEAR_TASK together with NEW_TASK drops the current task, so
                        // LoadingActivity starts as its new root.
                        imageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(imageIntent)
                    } else {
                        (mDelegate ?: activity as LocationDelegate).reloadLoading()
                    }
                    dismiss()
                }
                // The + 1 steps over the country's header row.
                linearSearchPassedIndex += mainCountry.locations.size + 1
            }
        }
        val lang = resources.configuration.locale.language
        val adapter = RegionSelectionAdapter(mCurrentList, lang, onclick)
        val manager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recyclerRegionSelectionFragment).layoutManager =
            manager
        view!!.findViewById<RecyclerView>(R.id.recyclerRegionSelectionFragment).adapter =
            adapter
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the full-screen size on every resume. dialog!! assumes the fragment is shown
        // as a dialog.
        val window = dialog!!.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Title removal must be requested before the dialog's content is set, which is why it
        // happens here rather than in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    interface LocationDelegate {
        fun reloadLoading()
    }

    companion object{
        /**
         * isAuth and the delegate are plain fields set only here; isAuth is also kept in arguments.
         */
        fun show(fragmentManager: FragmentManager,isAuth: Boolean, delegate: LocationFragment.LocationDelegate?){
            LocationFragment().apply {
                this.isAuth = isAuth
                mDelegate = delegate
                arguments = Bundle().apply { putBoolean("isAuth", isAuth) }
            }.show(fragmentManager, "")
        }
    }

}
