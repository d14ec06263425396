package lunalib.lunaSettings;

import lunalib.backend.ui.settings.LunaSettingsData;
import lunalib.backend.ui.settings.LunaSettingsLoader;

import org.json.JSONObject;

/** Stand-in for LunaLib's LunaSettings: a mod's setting is its saved value, else its field's default. */
public class LunaSettings {
    private static Object value(String modId, String fieldId) {
        JSONObject saved = LunaSettingsLoader.getSettings().get(modId);
        if (saved != null && saved.has(fieldId)) return saved.get(fieldId);
        for (LunaSettingsData data : LunaSettingsLoader.getSettingsData()) {
            if (data.modId.equals(modId) && data.fieldId.equals(fieldId)) return data.defaultValue;
        }
        return null;
    }

    public static Boolean getBoolean(String modId, String fieldId) {
        Object value = value(modId, fieldId);
        return value == null ? null : Boolean.valueOf(value.toString());
    }

    public static Integer getInt(String modId, String fieldId) {
        Object value = value(modId, fieldId);
        return value == null ? null : (int) Double.parseDouble(value.toString());
    }

    public static Float getFloat(String modId, String fieldId) {
        Object value = value(modId, fieldId);
        return value == null ? null : Float.valueOf(value.toString());
    }

    public static String getString(String modId, String fieldId) {
        Object value = value(modId, fieldId);
        return value == null ? null : value.toString();
    }

    /** Fields that a mod adds from its code. */
    public static class SettingsCreator {
        public static void addRadio(String modId, String fieldId, String name, String description, String defaultValue, String options, String tab) {
            LunaSettingsLoader.getSettingsData().add(new LunaSettingsData(modId, fieldId, name, "Radio", description, defaultValue, options, 0, 0, tab));
        }

        public static void addBoolean(String modId, String fieldId, String name, String description, boolean defaultValue) {
            LunaSettingsLoader.getSettingsData().add(new LunaSettingsData(modId, fieldId, name, "Boolean", description, defaultValue, "", 0, 0, ""));
        }
    }
}
