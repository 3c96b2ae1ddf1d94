/*
 * Shows one existing-damage entry: the server photo fetched with the session cookie, a static car
 * drawing, and a marker image chosen by the entry's troubleType and tinted with the accent color.
 * The GalleryImage arrives through arguments set by newInstance. It is read in onCreate and used
 * in onViewCreated, which runs after it. Both repositories are taken from Injector when the
 * fragment is constructed, so the injector's components must exist before any instance is created,
 * including one the system recreates.
 */
package online.lanvavex.app.ExistingDamage

import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import jp.wasabeef.glide.transformations.ColorFilterTransformation

import online.lanvavex.app.DataModels.GalleryImage
import online.lanvavex.app.data.repository.ConfigRepository
import online.lanvavex.app.data.repository.UserSettingsRepository
import online.lanvavex.app.presentation.di.Injector
import online.lanvavex.app.utils.dpToPx

import ru.matreshcar.app.R

class DamageFragment : Fragment(), ExistingDamageChild {
    /**
     * Set in onCreate; reading it before then throws.
     */
    private lateinit var galleryImage: GalleryImage

    /**
     * String resource id exposed through ExistingDamageChild.
     */
    override val title: Int = R.string.checkout_existing_damages

    private val userSettingsRepository: UserSettingsRepository
    private val configRepository: ConfigRepository
    /**
     * Runs at construction, before any lifecycle callback.
     */
    init {
        Injector.getInstance().provideApplicationComponent().let {
            userSettingsRepository = it.userSettingsRepository
        }
        Injector.getInstance().provideConfigComponent().let {
            configRepository = it.configRepository
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Either !! throws when the fragment was not built through newInstance or the argument is
        // missing.
        this.galleryImage = (arguments!!.getParcelable<Parcelable>(ARGUMENT_GALLERY_IMAGE))!! as GalleryImage
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_damage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The URL is plain concatenation with no separator added, so baseUrl and galleryImage.url
        // must already join correctly. The session id is sent in a Cookie header. CenterCrop runs
        // before RoundedCorners, so the corners are cut on the cropped bitmap, with a radius from
        // dpToPx(17).
        Glide.with(this)
            .load(
                GlideUrl(
                    "${configRepository.baseUrl}${galleryImage.url}",
                    LazyHeaders.Builder()
                        .addHeader("Cookie", "sessid=${userSettingsRepository.sessionId}")
                        .build()
                )
            )
            .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(requireContext().dpToPx(17))))
            .into(view.findViewById<ImageView>(R.id.damageImage))

        Glide.with(this)
            .load(R.drawable.cartrans)
            .into(view.findViewById<ImageView>(R.id.damagePositionStatic))

        // Exact, case-sensitive match on the 21 listed codes, each mapped to its own drawable; any
        // other value gives 0.
        val resource: Int = when (galleryImage.troubleType) {
            "V1A1" -> R.drawable.v1a1
            "V1A2" -> R.drawable.v1a2
            "V1A3" -> R.drawable.v1a3
            "V1A4" -> R.drawable.v1a4
            "V1A5" -> R.drawable.v1a5
            "V1A6" -> R.drawable.v1a6
            "V1A7" -> R.drawable.v1a7
            "V1B1" -> R.drawable.v1b1
            "V1B2" -> R.drawable.v1b2
            "V1B3" -> R.drawable.v1b3
            "V1B4" -> R.drawable.v1b4
            "V1B5" -> R.drawable.v1b5
            "V1B6" -> R.drawable.v1b6
            "V1B7" -> R.drawable.v1b7
            "V1C1" -> R.drawable.v1c1
            "V1C2" -> R.drawable.v1c2
            "V1C3" -> R.drawable.v1c3
            "V1C4" -> R.drawable.v1c4
            "V1C5" -> R.drawable.v1c5
            "V1C6" -> R.drawable.v1c6
            "V1C7" -> R.drawable.v1c7
            else -> 0
        }

        // ColorFilterTransformation tints the chosen marker with colorAccent. The marker is drawn
        // into damagePosition, separate from damagePositionStatic.
        Glide.with(this)
            .load(resource)
            .apply(
                RequestOptions.bitmapTransform(
                    ColorFilterTransformation(
                        ContextCompat.getColor(requireContext(), R.color.colorAccent)
                    )
                )
            )
            .into(view.findViewById<ImageView>(R.id.damagePosition))
    }

    companion object {
        private const val ARGUMENT_GALLERY_IMAGE = "galleryImage"

        /**
         * Stores the image under ARGUMENT_GALLERY_IMAGE, the key onCreate reads.
         */
        fun newInstance(galleryImage: GalleryImage) =
            DamageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGUMENT_GALLERY_IMAGE, galleryImage)
                }
            }
    }
}
