/*
 * Describes an extra dialog button: its label resource, its style code (0 normal, 1 light) and its
 * click action.
 */
package online.lanvavex.app.WebPageDialog;

public class ButtonDefinition
{
    public int TextResourceId;
    public int ButtonAppearance;
    public Runnable OnClick;
}
