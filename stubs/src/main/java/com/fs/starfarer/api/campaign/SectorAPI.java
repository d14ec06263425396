package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.characters.PersonAPI;

/** Stand-in for the game's campaign sector: only its player. */
public class SectorAPI {
    public final PersonAPI playerPerson;

    public SectorAPI(PersonAPI playerPerson) {
        this.playerPerson = playerPerson;
    }

    public PersonAPI getPlayerPerson() {
        return playerPerson;
    }
}
