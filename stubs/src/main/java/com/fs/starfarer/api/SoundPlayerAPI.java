package com.fs.starfarer.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.lwjgl.util.vector.Vector2f;

/** Stand-in for the game's sound player, a device: it prints each sound played and keeps it. */
public class SoundPlayerAPI {
    public final List<String> played = new ArrayList<>();

    public void playSound(String id, float pitch, float volume, Vector2f loc, Vector2f vel) {
        String line = String.format(Locale.ROOT, "%s pitch %.2f volume %.2f", id, pitch, volume);
        System.out.println("sound " + line);
        played.add(line);
    }
}
