package com.fs.starfarer.api;

/** Stand-in for the game's GameState: where the game is. */
public enum GameState {
    TITLE, CAMPAIGN, COMBAT
}
