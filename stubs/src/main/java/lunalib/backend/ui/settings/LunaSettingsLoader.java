package lunalib.backend.ui.settings;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.ModSpecAPI;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.lazywizard.lazylib.JSONUtils.CommonDataJSONObject;

/**
 * Stand-in for LunaLib's settings loader: the fields of each enabled mod's data/config/LunaSettings.csv and of
 * LunaSettings.SettingsCreator, and each mod's saved values, a JSON file per mod in the folder given to start.
 */
public class LunaSettingsLoader {
    public static final LunaSettingsLoader INSTANCE = new LunaSettingsLoader();
    private static final List<LunaSettingsData> settingsData = new ArrayList<>();
    private static final Map<String, CommonDataJSONObject> settings = new HashMap<>();
    private static File folder;

    /** LunaLib's own start: the fields the enabled mods define, then the values saved in folder. */
    public static void start(File savedIn) {
        folder = savedIn;
        settingsData.clear();
        for (ModSpecAPI mod : Global.getSettings().getModManager().getEnabledModsCopy()) {
            JSONArray rows;
            try {
                rows = Global.getSettings().loadCSV("data/config/LunaSettings.csv", mod.getId());
            } catch (RuntimeException e) {
                continue;
            }
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                settingsData.add(new LunaSettingsData(mod.getId(), row.getString("fieldID"), row.getString("fieldName"),
                        row.getString("fieldType"), row.optString("fieldDescription"), row.getString("defaultValue"),
                        row.optString("secondaryValue"), row.optDouble("minValue", 0), row.optDouble("maxValue", 0), row.optString("tab")));
            }
        }
        INSTANCE.load();
    }

    public static Map<String, CommonDataJSONObject> getSettings() {
        return settings;
    }

    public static List<LunaSettingsData> getSettingsData() {
        return settingsData;
    }

    /** Reads every enabled mod's saved values anew. */
    public void load() {
        settings.clear();
        for (ModSpecAPI mod : Global.getSettings().getModManager().getEnabledModsCopy()) {
            File file = file(mod.getId());
            if (file.exists()) settings.put(mod.getId(), new CommonDataJSONObject(file));
        }
    }

    /** Saves the defaults of the mod's fields as its values. */
    public void saveDefaultsToFile(String modId) {
        CommonDataJSONObject saved = new CommonDataJSONObject(file(modId));
        for (LunaSettingsData data : settingsData) {
            if (data.modId.equals(modId)) saved.put(data.fieldId, data.defaultValue);
        }
        try {
            saved.save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        settings.put(modId, saved);
    }

    private static File file(String modId) {
        return new File(folder, modId + ".json");
    }
}
