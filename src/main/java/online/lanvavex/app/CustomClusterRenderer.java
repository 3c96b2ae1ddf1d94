/*
 * Customizes how the Google Maps clustering library draws markers. Single items copy icon, title
 * and snippet from the MarkerOptions each MapMarker carries. When isUseCustomIcons is set,
 * clusters are drawn by an IconGenerator whose background is a ring around a filled circle and
 * whose content is a bold square text view showing the bucketed count. When isUseCustomColor is
 * set, the default cluster color becomes the app's primary color. The constructor sets mDensity
 * before building the text view and background because both size themselves from it.
 */
package online.lanvavex.app;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;

import online.lanvavex.app.MarkersClustering.MapMarker;

import org.oscim.backend.canvas.Color;

import ru.matreshcar.app.R;

/**
 * Class provides functionality for clusters icon generation
 */

public class CustomClusterRenderer extends DefaultClusterRenderer<MapMarker> {
    private final IconGenerator mIconGenerator;
    private final float mDensity;
    private Context context;
    public ClusterManager<MapMarker> clusterManager;

    public boolean isCluster = true;
    private boolean isUseCustomColor = false;
    private boolean isUseCustomIcons = false;

    /**
     * Inner circle of the cluster background, kept so onBeforeClusterRendered can set its color
     * before each icon is made.
     */
    private ShapeDrawable mColoredCircleBackground;

    public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<MapMarker> clusterManager, boolean isUseCustomColor, boolean isUseCustomIcons, boolean isCluster) {
        super(context, map, clusterManager);
        this.isUseCustomColor = isUseCustomColor;
        this.isUseCustomIcons = isUseCustomIcons;
        this.clusterManager = clusterManager;
        this.context = context;
        this.isCluster = isCluster;

        mDensity = context.getResources().getDisplayMetrics().density;
        mIconGenerator = new IconGenerator(context);
        mIconGenerator.setContentView(makeSquareTextView(context));
        mIconGenerator.setBackground(makeClusterBackground());
    }

    private LayerDrawable makeClusterBackground() {

        mColoredCircleBackground = new ShapeDrawable(new OvalShape());
        ShapeDrawable outline = new ShapeDrawable(new OvalShape());
        outline.getPaint().setColor(Color.get(255, 151, 1));
        LayerDrawable background = new LayerDrawable(new Drawable[]{outline, mColoredCircleBackground});
        // The outline shows as a ring because layer 1, the inner circle, is inset by 3 dp on every
        // side; at density 2 that is 6 px.
        int strokeWidth = (int) (mDensity * 3);
        background.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        return background;
    }

    private SquareTextView makeSquareTextView(Context context) {
        SquareTextView squareTextView = new SquareTextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        squareTextView.setLayoutParams(layoutParams);
        // IconGenerator finds its text view by this id, so makeIcon can only set the count text if
        // it is kept.
        squareTextView.setId(R.id.amu_text);
        // 12 dp of padding in pixels, e.g. 36 at density 3.
        int twelveDpi = (int) (12 * mDensity);
        squareTextView.setTextColor(Color.get(240, 64, 36));
        squareTextView.setTypeface(Typeface.DEFAULT_BOLD);
        squareTextView.setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi);

        return squareTextView;
    }

    @Override
    protected void onBeforeClusterItemRendered(MapMarker item, MarkerOptions markerOptions) {
        // Only icon, title and snippet are copied; other settings on the item's MarkerOptions,
        // such as anchor, are not applied.
        final MarkerOptions mapOptions = item.getMarker();

        markerOptions.icon(mapOptions.getIcon());
        markerOptions.title(mapOptions.getTitle());
        markerOptions.snippet(mapOptions.getSnippet());
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<MapMarker> cluster, MarkerOptions markerOptions) {
        // super first sets the default colored icon, which the custom icon replaces. getBucket
        // rounds the cluster size down to a bucket and getClusterText turns it into text such as
        // "50+" for 57 items; -1 as an ARGB color is opaque white.
        super.onBeforeClusterRendered(cluster, markerOptions);
        if(isUseCustomIcons) {
            int bucket = getBucket(cluster);
            mColoredCircleBackground.getPaint().setColor(-1);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon(getClusterText(bucket))));
        }
    }

    @Override
    protected int getColor(int clusterSize) {
        // The default renderer uses this color for its cluster icons, so with custom color every
        // size gets the same primary color.
        if(isUseCustomColor){
            return ContextCompat.getColor(context, R.color.colorPrimary);
        }
        return super.getColor(clusterSize);
    }
}
