/*
 * Static facade for a few array helpers: each method forwards its arguments unchanged to
 * ArraysKt___ArraysKt or ArraysKt___ArraysJvmKt and returns that result, and the class also
 * inherits everything ArraysKt___ArraysKt declares.
 */
package kotlin.collections;

import java.util.List;

public final class ArraysKt extends ArraysKt___ArraysKt {
    public static <T> List<T> asList(T[] array) {
        return ArraysKt___ArraysJvmKt.asList(array);
    }

    public static <T> T getOrNull(T[] array, int index) {
        // The result is cast back to T unchecked, so no element check happens here.
        return (T) ArraysKt___ArraysKt.getOrNull(array, index);
    }

    public static final char single(char[] array) {
        return ArraysKt___ArraysKt.single(array);
    }

    public static final <T> T singleOrNull(T[] array) {
        return (T) ArraysKt___ArraysKt.singleOrNull(array);
    }

    public static final List<Character> sorted(char[] array) {
        return ArraysKt___ArraysKt.sorted(array);
    }

    public static final <T> List<T> toList(T[] array) {
        return ArraysKt___ArraysKt.toList(array);
    }
}
