/*
 * The flags hold only what the host sets; the game's controller reports the ship's current
 * maneuvers.
 */
package com.fs.starfarer.api.combat;

/** Stand-in for the game's engine controller: what the ship's engines are doing. */
public class ShipEngineControllerAPI {
    public boolean accelerating;
    public boolean acceleratingBackwards;
    public boolean decelerating;
    public boolean strafingLeft;
    public boolean turningRight;

    public boolean isAccelerating() {
        return accelerating;
    }

    public boolean isAcceleratingBackwards() {
        return acceleratingBackwards;
    }

    public boolean isDecelerating() {
        return decelerating;
    }

    public boolean isStrafingLeft() {
        return strafingLeft;
    }

    public boolean isTurningRight() {
        return turningRight;
    }
}
