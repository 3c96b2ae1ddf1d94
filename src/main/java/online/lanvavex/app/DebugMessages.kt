/*
 * Singleton that exposes addLine as a static method for Java callers.
 */
package online.lanvavex.app

object DebugMessages {
  private val stringBuilder = StringBuilder()

  @JvmStatic
  fun addLine(line: String) {
  }
}
