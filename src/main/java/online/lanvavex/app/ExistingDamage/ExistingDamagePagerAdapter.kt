/*
 * Supplies the dialog's pager pages: a damage page per gallery image, then the reject-car page at
 * index images.size, then a rate selector at lastPosition.
 */
package online.lanvavex.app.ExistingDamage

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import online.lanvavex.app.RateSelector.RateSelectDialogFragment

class ExistingDamagePagerAdapter(fm: FragmentManager, internal val fragment: ExistingDamageDialogFragment,
                                  private val lastPosition: Int) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        // There are two pages beyond the images. With 2 images the count is 4 and lastPosition is
        // 3.
        return fragment.galleryImages.size + 2
    }

    override fun getItem(position: Int): Fragment {
        val activity = fragment.mapActivity
        return if(position == fragment.galleryImages.size) fragment.rejectCarDialog else if(position == lastPosition) RateSelectDialogFragment.newInstance().apply {
            hideTitle()
            // The callback lets the rate page either finish the rental or restore the inspection.
            setDelegate(ExistingDamagePagerCallback(activity, this@ExistingDamagePagerAdapter, position))
        } else
            DamageFragment.newInstance(fragment.galleryImages[position])
    }

    override fun getPageWidth(position: Int): Float {
        return 0.95f
    }
}
