package com.fs.starfarer.api.combat;

/** Stand-in for the game's hull spec: its id and size. A hull that is no D-hull is its own parent. */
public class ShipHullSpecAPI {
    public final String hullId;
    public final ShipAPI.HullSize hullSize;

    public ShipHullSpecAPI(String hullId, ShipAPI.HullSize hullSize) {
        this.hullId = hullId;
        this.hullSize = hullSize;
    }

    public String getHullId() {
        return hullId;
    }

    public String getDParentHullId() {
        return hullId;
    }

    public ShipAPI.HullSize getHullSize() {
        return hullSize;
    }
}
