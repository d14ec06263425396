package com.fs.starfarer.api.graphics;

/** Stand-in for the game's sprite; the renderer is a device, so a sprite keeps its path, its size and where it was last drawn. */
public class SpriteAPI {
    public final String path;
    public float width;
    public float height;
    public float centerX;
    public float centerY;

    public SpriteAPI(String path) {
        this.path = path;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void renderAtCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    @Override
    public String toString() {
        return path + " " + width + "x" + height + " centred at (" + centerX + ", " + centerY + ")";
    }
}
