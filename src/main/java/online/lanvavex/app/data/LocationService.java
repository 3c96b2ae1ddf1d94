package online.lanvavex.app.data;

import online.lanvavex.app.DataModels.Coordinates;

public interface LocationService {
    /**
     * The last known position of the device, or null when there is none.
     */
    Coordinates getLocation();
}
