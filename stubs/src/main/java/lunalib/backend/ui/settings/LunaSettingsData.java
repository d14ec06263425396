package lunalib.backend.ui.settings;

/** Stand-in for LunaLib's LunaSettingsData: one field of a mod's settings. */
public class LunaSettingsData {
    public final String modId;
    public final String fieldId;
    public final Object defaultValue;
    /** A radio's options, comma-separated. */
    public final String secondaryValue;

    public LunaSettingsData(String modId, String fieldId, String fieldName, String fieldType, String fieldDescription,
            Object defaultValue, String secondaryValue, double minValue, double maxValue, String tab) {
        this.modId = modId;
        this.fieldId = fieldId;
        this.defaultValue = defaultValue;
        this.secondaryValue = secondaryValue;
    }
}
