/*
 * Static facade for map helpers: each method forwards its arguments unchanged to MapsKt__MapsKt
 * and returns its result, while the class also inherits what MapsKt___MapsKt declares.
 */
package kotlin.collections;

import java.util.Map;

import kotlin.Pair;

public final class MapsKt extends MapsKt___MapsKt {
    public static <K, V> Map<K, V> emptyMap() {
        return MapsKt__MapsKt.emptyMap();
    }

    public static final <K, V> V getValue(Map<K, ? extends V> map, K key) {
        return (V) MapsKt__MapsKt.getValue(map, key);
    }

    public static final int mapCapacity(int expectedSize) {
        return MapsKt__MapsKt.mapCapacity(expectedSize);
    }

    public static final <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt__MapsKt.mapOf(pairs);
    }
}
