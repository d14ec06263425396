/*
 * Mods are read from the constructor's folders in that order, and getString searches them in that
 * order, rereading each strings.json on every call and throwing when no mod has the id.
 */
package com.fs.starfarer.api;

import com.fs.starfarer.api.graphics.SpriteAPI;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.CDL;
import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the game's SettingsAPI: the enabled mods, read from their folders, and the files they hold. */
public class SettingsAPI {
    private final List<ModSpecAPI> mods = new ArrayList<>();
    private final Map<String, SpriteAPI> sprites = new HashMap<>();
    public float screenWidth = 1920f;
    public float screenHeight = 1080f;

    public SettingsAPI(String... modFolders) {
        for (String folder : modFolders) mods.add(new ModSpecAPI(new File(folder)));
    }

    public static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ModManagerAPI getModManager() {
        return () -> new ArrayList<>(mods);
    }

    public interface ModManagerAPI {
        List<ModSpecAPI> getEnabledModsCopy();
    }

    /** The CSV file at path in that one mod; throws where the mod has none. */
    public JSONArray loadCSV(String path, String modId) {
        for (ModSpecAPI mod : mods) {
            if (mod.getId().equals(modId)) return CDL.toJSONArray(read(new File(mod.path, path)));
        }
        throw new IllegalArgumentException("no mod " + modId);
    }

    /** The string id of category in the enabled mods' data/strings/strings.json. */
    public String getString(String category, String id) {
        for (ModSpecAPI mod : mods) {
            File file = new File(mod.path, "data/strings/strings.json");
            JSONObject strings = file.exists() ? new JSONObject(read(file)).optJSONObject(category) : null;
            if (strings != null && strings.has(id)) return strings.getString(id);
        }
        throw new IllegalArgumentException("no string " + category + "." + id);
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    public SpriteAPI getSprite(String path) {
        return sprites.computeIfAbsent(path, SpriteAPI::new);
    }
}
