/*
 * Dialog that lists a personal-trip row followed by one row per allowed organization, and hands
 * the tapped choice to the hosting MapActivity. newInstance puts the organizations into the
 * arguments bundle, and onCreate reads them back, so the fragment must be built through
 * newInstance. onViewCreated turns them into sealed Item values and binds them to a RecyclerView
 * through an inline adapter. A tap passes the item's id, null for the personal trip, to
 * bookCarClick and then dismisses the dialog.
 */
package online.lanvavex.app.CorporateTrip

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import online.lanvavex.app.Activities.MapActivity
import online.lanvavex.app.LanvaVexApplication
import online.lanvavex.app.DataModels.AllowedOrganization

import ru.matreshcar.app.R

class CorporateTripDialogFragment : DialogFragment() {
    private lateinit var allowedOrganizations: List<AllowedOrganization>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Non-null assertion: creating the fragment without newInstance leaves arguments null and
        // throws here.
        allowedOrganizations = arguments!!.getParcelableArrayList(KEY_ORGS)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return layoutInflater.inflate(R.layout.dialog_corporate_trip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The personal option is always at position 0; with two organizations the list has three
        // rows, and the organizations are at 1 and 2.
        val items: List<Item> = listOf(Item.Personal) +
                allowedOrganizations.map { Item.Corporate(it) }

        view.findViewById<RecyclerView>(R.id.corporateTripContainer)
                .also { recyclerView ->
                    recyclerView.layoutManager = LinearLayoutManager(requireContext())
                    recyclerView.adapter = object : RecyclerView.Adapter<Holder>() {
                        override fun getItemCount() = items.size

                        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
                            val view = layoutInflater.inflate(
                                    R.layout.dialog_corporate_trip_row, parent, false
                            )
                            return Holder(view)
                        }

                        override fun onBindViewHolder(holder: Holder, position: Int) {
                            holder.itemView.findViewById<TextView>(R.id.corporateTripRowTitle)
                                    .also {
                                        it.text = items[position].name
                                        it.setOnClickListener {
                                            // Reads the holder's position at click time rather
                                            // than the bind-time position; the cast below throws
                                            // if the host activity is not a MapActivity.
                                            val clickedItemId = items[holder.adapterPosition].id
                                            (activity as MapActivity).mapActivityKt.bookCarClick(clickedItemId)
                                            dismiss()
                                        }
                                    }
                        }
                    }
                }
    }

    /**
     * A null id marks the personal trip; a corporate row carries its organization's id.
     */
    private sealed class Item {
        abstract val name: String
        abstract val id: String?

        object Personal : Item() {
            // Resolved through the application instance once, when the Personal object is first
            // initialized.
            override val name: String = LanvaVexApplication.instance.getString(R.string.private_trip)
            // Typed Nothing?, so the only value it can hold is null.
            override val id: Nothing? = null
        }

        class Corporate(allowedOrganization: AllowedOrganization) : Item() {
            override val name = allowedOrganization.name
            override val id: String = allowedOrganization.id
        }
    }

    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private const val KEY_ORGS = "allowedOrganizations"

        fun newInstance(allowedOrganizations: List<AllowedOrganization>): CorporateTripDialogFragment {
            val args = Bundle().also {
                // Copied into an ArrayList because the Bundle API accepts only that type for
                // parcelable lists.
                it.putParcelableArrayList(KEY_ORGS, ArrayList(allowedOrganizations))
            }
            return CorporateTripDialogFragment().also { it.arguments = args }
        }
    }
}
