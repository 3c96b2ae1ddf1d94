/*
 * Copies the build's DEBUG flag into a reassignable static field.
 */
package online.lanvavex.app.utils;

import ru.matreshcar.app.BuildConfig;

public class Debug {
    public static boolean isDebug = BuildConfig.DEBUG;
}
