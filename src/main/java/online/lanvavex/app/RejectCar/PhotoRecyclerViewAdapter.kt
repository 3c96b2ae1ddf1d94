package online.lanvavex.app.RejectCar

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import ru.matreshcar.app.R

/**
 * Shows the photos of a car report, each with a remove button. The list is read from the provider
 * on every bind, and a removal is left to the provider, which also notifies this adapter.
 */
class PhotoRecyclerViewAdapter(private val provider: PhotoProvider) : RecyclerView.Adapter<PhotoRecyclerViewAdapter.PhotoViewHolder>() {

    interface PhotoProvider {
        fun remove(index: Int)
        fun getPhotos(): MutableList<Uri>
    }

    class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imageViewPhoto)
        val remove: View = view.findViewById(R.id.button_delete_photo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        return PhotoViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.car_damages_gallery_photo_item, parent, false))
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.image.setImageURI(provider.getPhotos()[position])
        holder.remove.setOnClickListener {
            // The position at click time, since earlier removals shift the rows.
            val index = holder.adapterPosition
            if (index != RecyclerView.NO_POSITION) provider.remove(index)
        }
    }

    override fun getItemCount(): Int = provider.getPhotos().size
}
