/*
 * Looks up a text by key in the settings' "misc" string category.
 */
package data.scripts;

import com.fs.starfarer.api.Global;

public class OIACI18nUtil {
    public static String getMiscString(String key) {
        return Global.getSettings().getString("misc", key);
    }
}
