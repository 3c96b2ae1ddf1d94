/*
 * Shows countries and their locations as one flat RecyclerView list. Each country is a header row,
 * followed by one row per location. Both view types send clicks to the same listener. Positions
 * are mapped by walking the countries and keeping a running offset. For example, countries with 2
 * and 3 locations give count 7: 0 is a header, 1–2 are items, 3 is a header and 4–6 are items.
 */
package online.lanvavex.app.presentation.presenter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import online.lanvavex.app.DataModels.Country
import ru.matreshcar.app.R

class RegionSelectionAdapter(
        private val countries: List<Country>,
        private val locale: String,
        private val listener: (View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // One header row per country plus one row per location
    private val count = countries.sumBy { it.locations.count() + 1 }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {
        // Only the two types returned by getItemViewType reach here; any other value throws.
        return when (viewType) {
            TYPE_ITEM -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_cell_layout, parent, false)
                // The listener gets only the row's View, so the caller must work out which entry
                // was clicked.
                v.setOnClickListener(listener)
                VHItem(v)
            }
            TYPE_HEADER -> {
                val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_header_layout, parent, false)
                v.setOnClickListener(listener)
                VHHeader(v)
            }
            else -> throw RuntimeException(
                    "there is no type that matches the type $viewType + make sure your using types correctly")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                  position: Int) {
        when (holder) {
            is VHItem -> holder.setText(getItem(position))
            is VHHeader -> holder.setText(getItem(position))
        }
    }

    override fun getItemCount() = count

    override fun getItemViewType(position: Int): Int {
        return if (isPositionHeader(position))
            TYPE_HEADER
        else
            TYPE_ITEM
    }

    private fun isPositionHeader(position: Int): Boolean {
        var pos = 0
        countries.forEach { country ->
            val list = country.locations
            // A position strictly inside a country's block is an item. With blocks of 2 and 3,
            // position 4 fails the first block (0+3 > 4 is false), then pos becomes 3 and 3+4 > 4
            // is true, so it is an item.
            if (position > pos && (pos + list.size + 1) > position)
                return false
            pos += list.size + 1
        }

        // The position fell on no block interior, so it is a block start, and therefore a header.
        return true
    }

    // Name matching the locale, or the English one if none matches
    private fun getItem(position: Int): String {
        var pos = 0
        countries.forEach { country ->
            val nameList = country.name
            val list = country.locations
            if (position > pos && (pos + list.size + 1) > position) {
                // The first item of a block is at pos+1, so subtracting pos+1 gives the location's
                // index in its country.
                return list[position - pos - 1].name.let {
                    var name = ""
                    for (key in it.keys) {
                        // A key matches when the locale string contains it, and the last match in
                        // the map's iteration order wins.
                        if (locale.contains(key)) name = it.getValue(key)
                    }
                    // getValue throws if the map has no "en" entry and no key matched.
                    if (name.isEmpty()) it.getValue("en") else name
                }
            }
            if (position == pos) {
                return nameList.let {
                    var name = ""
                    for (key in it.keys) {
                        if (locale.contains(key)) name = it.getValue(key)
                    }
                    if (name.isEmpty()) it.getValue("en") else name
                }
            }
            pos += list.size + 1
        }
        // Reached only for a position past the last block.
        return ""
    }

    inner class VHItem(
            private val view: View
    ) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.label_city)

        fun setText(text: String) {
            title.text = text
        }

    }

    inner class VHHeader(
            private val view: View
    ) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.label_country)

        fun setText(text: String) {
            // Headers are upper-cased using the device's default locale.
            title.text = text.toUpperCase()
        }
    }
}
