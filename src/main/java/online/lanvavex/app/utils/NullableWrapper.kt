/*
 * Holds one possibly null value in a data class, so its equality and hash follow the wrapped
 * value.
 */
package online.lanvavex.app.utils

data class NullableWrapper<out T>(val value: T? = null)
