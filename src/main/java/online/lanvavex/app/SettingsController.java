/*
 * Holds one optional custom menu item, parsed from a JSON settings string, in a lazily created
 * shared instance. init parses the string and replaces the stored item, and the getters then read
 * the item's fields. isShowCustomMenu returns false until init yields an item.
 */
package online.lanvavex.app;

import android.text.TextUtils;
import android.util.Log;

import online.lanvavex.app.DataModels.CustomMenuItem;

import org.json.JSONObject;

public class SettingsController {
    static SettingsController _shared;
    public static SettingsController getInstance() {
        if(_shared==null) _shared = new SettingsController();
        return _shared;
    }
    CustomMenuItem _customMenuItem ;
    public SettingsController() {
    }

    public  void init(String json){
        _customMenuItem = Map(json);
    }

    public boolean isShowCustomMenu(){
        boolean ret = false;
        if(_customMenuItem!=null)
            ret = _customMenuItem.isShow;
        return ret;
    }
    /**
     * Call only after isShowCustomMenu returns true, since the stored item is null until a
     * successful init.
     */
    public String getLink(){
        return _customMenuItem.link ;
    }
    public String getName(){
        return _customMenuItem.name ;
    }

    public String getIconMenu() {
        return _customMenuItem.icon;
    }

    CustomMenuItem Map(String json){
        CustomMenuItem ret = null;
        // Null or empty input, or text that fails to parse, yields null, which isShowCustomMenu
        // reports as false.
        if(json!=null&&!TextUtils.isEmpty(json)){
            try {
                JSONObject obj = new JSONObject(json);
                ret = Map(obj);
            }catch (Exception e){
                Log.e("lanvavex",e.getMessage());
            }
        }
        return ret;
    }

    CustomMenuItem Map(JSONObject json){
        if(json==null) return null;
        CustomMenuItem item = new CustomMenuItem();
        // Only the nested "menu" object is read. Missing keys become empty strings or false
        // through the opt methods, and a missing "menu" object yields null.
        JSONObject menuJson = json.optJSONObject("menu");
        if(menuJson!=null) {
            item.name   = menuJson.optString("name");
            item.link   = menuJson.optString("link");
            item.icon   = menuJson.optString("icon");
            item.isShow = menuJson.optBoolean("isShow");
            return item;
        }
        return null;
    }


}
