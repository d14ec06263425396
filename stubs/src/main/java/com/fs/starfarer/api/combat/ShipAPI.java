/*
 * Every value changes only when the host writes a field; in the game, the engine itself moves the
 * ship, counts deployed time and applies damage each frame.
 */
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.characters.PersonAPI;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

/** Stand-in for the game's ship in battle: its state, set by the host frame by frame. */
public class ShipAPI {
    public enum HullSize {
        DEFAULT, FIGHTER, FRIGATE, DESTROYER, CRUISER, CAPITAL_SHIP
    }

    /** A ship system or phase cloak. */
    public static class ShipSystemAPI {
        public boolean on;
        public float cooldownRemaining;

        public boolean isOn() {
            return on;
        }

        public float getCooldownRemaining() {
            return cooldownRemaining;
        }
    }

    public static class FluxTrackerAPI {
        public boolean overloaded;
        public boolean venting;

        public boolean isOverloaded() {
            return overloaded;
        }

        public boolean isVenting() {
            return venting;
        }

        public boolean isOverloadedOrVenting() {
            return overloaded || venting;
        }
    }

    public final ShipHullSpecAPI hullSpec;
    public final PersonAPI captain;
    public final List<WeaponAPI> weapons = new ArrayList<>();
    public final ShipSystemAPI system = new ShipSystemAPI();
    public final ShipSystemAPI phaseCloak = new ShipSystemAPI();
    public final FluxTrackerAPI fluxTracker = new FluxTrackerAPI();
    public final ShipEngineControllerAPI engineController = new ShipEngineControllerAPI();
    public final Vector2f location = new Vector2f();
    public final Vector2f velocity = new Vector2f();
    public final float maxHitpoints;
    public float hitpoints;
    /**
     * Fixed at 100 unless set; the game derives it from the hull and its modifiers.
     */
    public float maxSpeedWithoutBoost = 100f;
    public float fullTimeDeployed;
    public int owner;
    public boolean alive = true;
    public boolean launchBays;
    public boolean pullBackFighters;
    public boolean phased;
    public boolean significantEnemiesInRange;
    public boolean anyEnemiesInRange;

    public ShipAPI(ShipHullSpecAPI hullSpec, PersonAPI captain, float maxHitpoints) {
        this.hullSpec = hullSpec;
        this.captain = captain;
        this.maxHitpoints = maxHitpoints;
        this.hitpoints = maxHitpoints;
    }

    public ShipHullSpecAPI getHullSpec() {
        return hullSpec;
    }

    public HullSize getHullSize() {
        return hullSpec.getHullSize();
    }

    public boolean isFighter() {
        return getHullSize() == HullSize.FIGHTER;
    }

    public PersonAPI getCaptain() {
        return captain;
    }

    public List<WeaponAPI> getAllWeapons() {
        return weapons;
    }

    public ShipSystemAPI getSystem() {
        return system;
    }

    public ShipSystemAPI getPhaseCloak() {
        return phaseCloak;
    }

    public FluxTrackerAPI getFluxTracker() {
        return fluxTracker;
    }

    public ShipEngineControllerAPI getEngineController() {
        return engineController;
    }

    public Vector2f getLocation() {
        return location;
    }

    public Vector2f getVelocity() {
        return velocity;
    }

    public float getMaxSpeedWithoutBoost() {
        return maxSpeedWithoutBoost;
    }

    public float getHitpoints() {
        return hitpoints;
    }

    public float getMaxHitpoints() {
        return maxHitpoints;
    }

    public float getFullTimeDeployed() {
        return fullTimeDeployed;
    }

    public int getOwner() {
        return owner;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean hasLaunchBays() {
        return launchBays;
    }

    public boolean isPullBackFighters() {
        return pullBackFighters;
    }

    public boolean isPhased() {
        return phased;
    }

    public boolean areSignificantEnemiesInRange() {
        return significantEnemiesInRange;
    }

    public boolean areAnyEnemiesInRange() {
        return anyEnemiesInRange;
    }
}
