package com.fs.starfarer.api;

/** Stand-in for the game's BaseModPlugin: what the game calls on a mod's plugin. */
public class BaseModPlugin {
    public void onApplicationLoad() throws Exception {
    }
}
