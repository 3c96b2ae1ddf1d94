package online.lanvavex.app.DataModels

/**
 * Class representing a service zone
 * @param id Zone id
 * @param name Zone name
 * @param zoneType Zone type (RentEnd or Drive)
 * @param hasBonus Zone has bonus on rent. True or False
 * @param priority Zone priority in case of zone intersection
 * @param coordinates Zone coordinates
 */
data class Zone(
    private var id: String = "",
    private var name: String = "",
    var zoneType: ZoneType = ZoneType.Drive,
    var hasBonus: Boolean = false,
    var priority: Int = 1,
    var coordinates: List<Coordinates> = listOf()
) {
    /**
     * Zone types:
     * Drive - possible to drive on this zone
     * RentEnd - possible to end a rent on this zone
     * */
    enum class ZoneType {
        /**
         * Declaration order sets ordinals, so Drive compares before RentEnd. Reordering these
         * constants changes comparisons and any stored ordinal values.
         */
        Drive, RentEnd
    }
}
