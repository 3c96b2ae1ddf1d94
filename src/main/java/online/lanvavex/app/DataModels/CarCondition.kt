/*
 * Records a car's state as damage and issue flags plus a free-text comment, with mutable fields so
 * they can be set one by one. Equality, hashing and the text form are written by hand over all
 * eight fields.
 */
package online.lanvavex.app.DataModels

class CarCondition (
        var carBodyIsDamaged: Boolean = false,
        var tireIsFlat: Boolean = false,
        var brokenWindow: Boolean = false,
        var carIsDirty: Boolean = false,
        var comment: String = "",
        var isSmoked: Boolean = false,
        var isCritical: Boolean = false,
        var noDocuments: Boolean = false
) {
    /**
     * Two distinct instances are equal when every flag and the comment match.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is CarCondition -> false
            else -> carBodyIsDamaged == other.carBodyIsDamaged &&
                    tireIsFlat == other.tireIsFlat &&
                    brokenWindow == other.brokenWindow &&
                    carIsDirty == other.carIsDirty &&
                    comment == other.comment &&
                    isSmoked == other.isSmoked &&
                    isCritical == other.isCritical &&
                    noDocuments == other.noDocuments
        }
    }

    override fun hashCode(): Int {
        // Each field is folded in as 31 * result + value, with a flag counting as 1 or 0; for
        // example, carBodyIsDamaged and tireIsFlat both true give 31 * 1 + 1 = 32 after the next
        // line. Because the fields are mutable, changing one while the object sits in a hash-based
        // collection changes its hash.
        var result: Int = if(carBodyIsDamaged) 1 else 0
        result = 31 * result + if(tireIsFlat) 1 else 0
        result = 31 * result + if(brokenWindow) 1 else 0
        result = 31 * result + if(carIsDirty) 1 else 0
        result = 31 * result + comment.hashCode()
        result = 31 * result + if(isSmoked) 1 else 0
        result = 31 * result + if(isCritical) 1 else 0
        result = 31 * result + if(noDocuments) 1 else 0
        return result
    }

    override fun toString(): String {
        return "CarCondition(carBodyIsDamaged=$carBodyIsDamaged, tireIsFlat=$tireIsFlat, brokenWindow=$brokenWindow, carIsDirty=$carIsDirty, comment=$comment, isSmoked=$isSmoked, isCritical=$isCritical, noDocuments=$noDocuments)"
    }
}
