package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

/** Stand-in for the game's battle viewport: only its centre. */
public class ViewportAPI {
    public final Vector2f center = new Vector2f();

    public Vector2f getCenter() {
        return center;
    }
}
