package com.fs.starfarer.api.fleet;

import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;

/** Stand-in for the game's FleetMemberAPI: a ship of a fleet, with its hull and captain. */
public class FleetMemberAPI {
    public final ShipHullSpecAPI hullSpec;
    public final PersonAPI captain;

    public FleetMemberAPI(ShipHullSpecAPI hullSpec, PersonAPI captain) {
        this.hullSpec = hullSpec;
        this.captain = captain;
    }

    public ShipHullSpecAPI getHullSpec() {
        return hullSpec;
    }

    public PersonAPI getCaptain() {
        return captain;
    }
}
