/*
 * Registers the LunaLib settings when the application loads. These are a radio that picks the
 * broadcast pack, and one boolean per unique and flagship entry that OIACVoicePackage reports for
 * each mod. The field ids match the keys that OIACCombatPlugin.init reads to remove disabled
 * entries.
 */
package data.scripts;

import com.fs.starfarer.api.BaseModPlugin;
import com.fs.starfarer.api.ModSpecAPI;

import lunalib.backend.ui.settings.LunaSettingsData;
import lunalib.backend.ui.settings.LunaSettingsLoader;
import lunalib.lunaSettings.LunaSettings;

import org.lazywizard.lazylib.JSONUtils;

public class OIACModPlugin extends BaseModPlugin {
    private static final String DETAIL = "Detailed";
    @Override
    public void onApplicationLoad() throws Exception {
        loadSettings();
    }

    private void loadSettings() {
        OIACVoicePackage vp = new OIACVoicePackage();
        LunaSettings.SettingsCreator.addRadio("OIAC", "BroadcastVoicePackage", OIACI18nUtil.getMiscString("OIACBroadcastVP0"), "", "NONE", vp.getBroadcastNames(), OIACI18nUtil.getMiscString("OIACVP"));
        for (ModSpecAPI mod : vp.getMods()) {
            String modId = mod.getId();
            boolean settingModded = false;
            JSONUtils.CommonDataJSONObject setting = LunaSettingsLoader.getSettings().get(modId);
            // With no stored settings for the mod, the defaults are saved and fetched again; if
            // the result is still null, the file writes below are skipped.
            if (setting == null) {
                LunaSettingsLoader.INSTANCE.saveDefaultsToFile(modId);
                setting = LunaSettingsLoader.getSettings().get(modId);
            }
            if (vp.getModUnique(modId).size() > 0) {
                for (String s : vp.getModUnique(modId)) {
                    String fieldId = ("DetailedUnique" + modId + s);
                    LunaSettings.SettingsCreator.addBoolean(modId, fieldId, s, OIACI18nUtil.getMiscString("OIACSpecialVP1"), false);
                    // Only absent keys are written, as false, so a choice already saved by the
                    // player is kept; errors from put or save are ignored.
                    if ((setting != null && !setting.has(fieldId))) {
                        try {
                            setting.put(fieldId, false);
                            setting.save();
                        }catch (Exception e) {}
                    }
                    // The entry is also added to LunaLib's settings data so the option appears in
                    // its menu.
                    LunaSettingsLoader.getSettingsData().add(new LunaSettingsData(modId, fieldId, s, "Boolean", OIACI18nUtil.getMiscString("OIACSpecialVP1"), true, "", 0.0, 0.0, OIACI18nUtil.getMiscString("OIACFlagshipVP1")));
                }
            }
            if (vp.getModFlagshipIds(modId).size() > 0) {
                for (String s : vp.getModFlagshipIds(modId)) {
                    String fieldId = ("DetailedFlagship" + modId + s);
                    LunaSettings.SettingsCreator.addBoolean(modId, fieldId, s, OIACI18nUtil.getMiscString("OIACFlagshipVP0"), false);
                    if ((setting != null && !setting.has(fieldId))) {
                        try {
                            setting.put(fieldId, false);
                            setting.save();
                        }catch (Exception e) {}
                    }
                    LunaSettingsLoader.getSettingsData().add(new LunaSettingsData(modId, fieldId, s, "Boolean", OIACI18nUtil.getMiscString("OIACFlagshipVP0"), false, "", 0.0, 0.0, OIACI18nUtil.getMiscString("OIACFlagshipVP1")));
                    settingModded = true;
                }
            }
            // The settings are reloaded only when a flagship entry was processed, because
            // settingModded is set only in the flagship loop.
            if (settingModded) LunaSettingsLoader.INSTANCE.load();
        }
    }
}
