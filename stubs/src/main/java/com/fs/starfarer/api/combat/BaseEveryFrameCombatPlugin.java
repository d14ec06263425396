package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.input.InputEventAPI;

import java.util.List;

/** Stand-in for the game's BaseEveryFrameCombatPlugin: what the game calls on a combat plugin in a battle. */
public class BaseEveryFrameCombatPlugin {
    public void init(CombatEngineAPI engine) {
    }

    public void advance(float amount, List<InputEventAPI> events) {
    }

    public void renderInUICoords(ViewportAPI viewport) {
    }

    public void processInputPreCoreControls(float amount, List<InputEventAPI> events) {
    }
}
