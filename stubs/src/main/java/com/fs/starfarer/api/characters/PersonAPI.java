/*
 * All four values stay fixed, unlike the game's person, whose personality and portrait can change.
 */
package com.fs.starfarer.api.characters;

/** Stand-in for the game's PersonAPI: a captain or the player. An empty name is no officer. */
public class PersonAPI {
    public final String id;
    public final String nameString;
    public final String personality;
    public final String portraitSprite;

    public PersonAPI(String id, String nameString, String personality, String portraitSprite) {
        this.id = id;
        this.nameString = nameString;
        this.personality = personality;
        this.portraitSprite = portraitSprite;
    }

    public String getId() {
        return id;
    }

    public String getNameString() {
        return nameString;
    }

    public PersonalityAPI getPersonalityAPI() {
        return () -> personality;
    }

    public interface PersonalityAPI {
        String getId();
    }

    public String getPortraitSprite() {
        return portraitSprite;
    }
}
