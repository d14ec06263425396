package com.fs.starfarer.api.combat;

import java.util.EnumSet;
import java.util.Set;

/** Stand-in for the game's weapon: whether it fires, and its spec's AI hints. */
public class WeaponAPI {
    public enum AIHints {
        PD, PD_ONLY
    }

    public final Set<AIHints> aiHints = EnumSet.noneOf(AIHints.class);
    public boolean firing;

    public interface WeaponSpecAPI {
        Set<AIHints> getAIHints();
    }

    public WeaponSpecAPI getSpec() {
        return () -> aiHints;
    }

    public boolean isFiring() {
        return firing;
    }
}
