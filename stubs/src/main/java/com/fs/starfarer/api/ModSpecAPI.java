package com.fs.starfarer.api;

import java.io.File;

import org.json.JSONObject;

/** Stand-in for the game's ModSpecAPI: a mod folder, as its mod_info.json describes it. */
public class ModSpecAPI {
    public final File path;
    public final JSONObject info;

    public ModSpecAPI(File path) {
        this.path = path;
        this.info = new JSONObject(SettingsAPI.read(new File(path, "mod_info.json")));
    }

    public String getId() {
        return info.getString("id");
    }

    public String getName() {
        return info.getString("name");
    }
}
