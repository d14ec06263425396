package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.fleet.FleetMemberAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the game's combat engine, not a rebuilt one: the battle's state, set by the host frame by frame. */
public class CombatEngineAPI {
    public final ViewportAPI viewport = new ViewportAPI();
    public final List<ShipAPI> ships = new ArrayList<>();
    /** The fleet members lost, by side: 0 the player's, 1 the enemy's. */
    public final List<List<FleetMemberAPI>> destroyed = Arrays.asList(new ArrayList<>(), new ArrayList<>());
    public ShipAPI playerShip;
    public boolean showingDeploymentDialog;
    public float elapsedInContactWithEnemy;
    public int winningSideId = -1;

    public interface CombatUIAPI {
        boolean isShowingDeploymentDialog();
    }

    public interface CombatFleetManagerAPI {
        List<FleetMemberAPI> getDestroyedCopy();
    }

    public CombatUIAPI getCombatUI() {
        return () -> showingDeploymentDialog;
    }

    public ViewportAPI getViewport() {
        return viewport;
    }

    public ShipAPI getPlayerShip() {
        return playerShip;
    }

    public List<ShipAPI> getShips() {
        return ships;
    }

    public CombatFleetManagerAPI getFleetManager(int owner) {
        return () -> new ArrayList<>(destroyed.get(owner));
    }

    public float getElapsedInContactWithEnemy() {
        return elapsedInContactWithEnemy;
    }

    public int getWinningSideId() {
        return winningSideId;
    }
}
