package online.lanvavex.app.ServerConnectors;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import online.lanvavex.app.Constants;

/**
 * Shows the picture of a car model. Glide keeps the loaded pictures in its memory and disk caches,
 * so each model is fetched from the server once.
 */
public class CarImageCache {

    public static void setCarImage(String modelImageId, ImageView target) {
        Glide.with(target).load(Constants.getServerUrl() + "/api/images/" + modelImageId).into(target);
    }
}
