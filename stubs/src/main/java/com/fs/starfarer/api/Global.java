/*
 * Keeps game-wide objects in public static fields the host assigns, and each getter returns its
 * field as set, null until then.
 */
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;

import org.apache.log4j.Logger;

/** Stand-in for the game's Global: what the running game holds, set by the host that plays the game's part. */
public class Global {
    public static SettingsAPI settings;
    public static CombatEngineAPI combatEngine;
    public static SoundPlayerAPI soundPlayer = new SoundPlayerAPI();
    public static SectorAPI sector;
    public static GameState currentState = GameState.TITLE;

    public static SettingsAPI getSettings() {
        return settings;
    }

    public static CombatEngineAPI getCombatEngine() {
        return combatEngine;
    }

    public static SoundPlayerAPI getSoundPlayer() {
        return soundPlayer;
    }

    public static SectorAPI getSector() {
        return sector;
    }

    public static GameState getCurrentState() {
        return currentState;
    }

    public static Logger getLogger(Class<?> forClass) {
        return Logger.getLogger(forClass);
    }
}
