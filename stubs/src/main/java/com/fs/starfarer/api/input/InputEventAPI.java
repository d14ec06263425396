package com.fs.starfarer.api.input;

/** Stand-in for the game's input event: the mod only passes them on. */
public interface InputEventAPI {
}
