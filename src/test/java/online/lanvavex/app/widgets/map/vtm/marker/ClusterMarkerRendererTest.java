/*
 * Checks ClusterMarkerRenderer.cluster, given marker items, a map position and a distance of 50.
 * It should fold markers lying close on screen into one symbol and stop doing so once the map is
 * magnified enough. Each marker is a Clustered item holding only its projected position. The
 * outcome is read back per marker as "out" or as the number of others it stands for.
 */
package online.lanvavex.app.widgets.map.vtm.marker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.oscim.core.GeoPoint;
import org.oscim.core.MapPosition;
import org.oscim.core.MercatorProjection;
import org.oscim.core.Point;
import org.oscim.layers.marker.InternalItem;

public class ClusterMarkerRendererTest {

    @Test
    public void markersNearOnScreenShareOneSymbolUntilZoomedIn() {
        InternalItem[] items = {marker(55.7500, 37.6200), marker(55.7510, 37.6210), marker(55.8500, 37.7200)};

        // At zoom 12 the first two lie a few pixels apart, the third hundreds of pixels away.
        ClusterMarkerRenderer.cluster(items, new MapPosition(55.75, 37.62, 1 << 12), 50);
        // "1 out 0" reads: the first marker stands for one other, the second is folded into it,
        // and the third stands alone.
        assertEquals("1 out 0", groups(items));

        // 1 << 18 magnifies the map 64 times relative to 1 << 12. The first two markers then lie
        // well apart, and the expected "0 0 0" leaves every marker on its own.
        ClusterMarkerRenderer.cluster(items, new MapPosition(55.75, 37.62, 1 << 18), 50);
        assertEquals("0 0 0", groups(items));
    }

    private static InternalItem marker(double lat, double lon) {
        ClusterMarkerRenderer.Clustered item = new ClusterMarkerRenderer.Clustered();
        // Only px and py are set, so the projected point is all the test gives cluster to work
        // from.
        Point point = MercatorProjection.project(new GeoPoint(lat, lon), new Point());
        item.px = point.x;
        item.py = point.y;
        return item;
    }

    /** Per marker: "out" when folded into another, else how many others it stands for. */
    private static String groups(InternalItem[] items) {
        StringBuilder result = new StringBuilder();
        for (InternalItem internalItem : items) {
            ClusterMarkerRenderer.Clustered item = (ClusterMarkerRenderer.Clustered) internalItem;
            result.append(result.length() > 0 ? " " : "").append(item.getClusteredOut() ? "out" : item.getClusterSize());
        }
        return result.toString();
    }
}
