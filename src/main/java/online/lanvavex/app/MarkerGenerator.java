/*
 * Creates one shared MarkerGenerator on the first getInstance call and returns it afterwards.
 */
package online.lanvavex.app;

public class MarkerGenerator extends BaseMarkerGenerator
{
    private static MarkerGenerator INSTANCE;

    public static MarkerGenerator getInstance() {
        if (INSTANCE == null) INSTANCE = new MarkerGenerator();
        return INSTANCE;
    }
}
