/*
 * Holds public mutable fields that start at zero and empty strings.
 */
package online.lanvavex.app.data;

public class ObjectInspect {

    public int type = 0;


    public float total = 0;
    public String totalCost = "";

    public String timer = "";

}
