package org.lazywizard.lazylib;

import com.fs.starfarer.api.SettingsAPI;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

/** Stand-in for LazyLib's JSONUtils: a JSON object kept in a file. */
public class JSONUtils {
    public static class CommonDataJSONObject extends JSONObject {
        private final File file;

        /** The object saved in file, or an empty one where there is none yet. */
        public CommonDataJSONObject(File file) {
            super(file.exists() ? SettingsAPI.read(file) : "{}");
            this.file = file;
        }

        public void save() throws IOException {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), toString(2).getBytes(StandardCharsets.UTF_8));
        }
    }
}
