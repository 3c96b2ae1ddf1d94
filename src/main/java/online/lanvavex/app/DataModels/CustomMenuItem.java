/*
 * Plain holder for a menu entry. Strings default to empty and isShow to false.
 */
package online.lanvavex.app.DataModels;

public class CustomMenuItem {
    public String icon = "";
    public String name = "";
    public String link = "";
    public boolean isShow = false;
}
