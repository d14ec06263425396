/*
 * Drives the mod end to end through ExampleBattle with the sample voice pack, then checks which
 * sound ids play, in what order and at what pitch and volume, along with the settings the mod
 * registers and the portrait it draws. Before each test, startGame calls ExampleBattle.startGame
 * on a fresh temp folder and builds a player-captained cruiser flagship with one gun. In a test,
 * battle() enters COMBAT and starts the plugins, and run() advances those plugins frame by frame.
 * Global.soundPlayer is replaced before each test, so played and heard() hold only that test's
 * sounds.
 */
package data.scripts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fs.starfarer.api.GameState;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.SettingsAPI;
import com.fs.starfarer.api.SoundPlayerAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;

import data.scripts.OIACVoicePackage.ActionType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import lunalib.backend.ui.settings.LunaSettingsLoader;
import lunalib.lunaSettings.LunaSettings;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lazywizard.lazylib.JSONUtils.CommonDataJSONObject;

import standin.ExampleBattle;

/** The mod as the game joins it (standin.ExampleBattle), on the sample voice pack of stubs/examplevoicepack. */
class OIACTest {
    /**
     * Handed to ExampleBattle.startGame as the folder where saved settings go, one JSON file per
     * mod; JUnit gives each test an empty one.
     */
    @TempDir
    File saves;
    /**
     * Its public fields are the battle state that the tests change between runs.
     */
    CombatEngineAPI engine = new CombatEngineAPI();
    ShipAPI flagship;
    WeaponAPI gun = new WeaponAPI();
    /**
     * Set by battle(); a second battle() call replaces the plugins, so later runs advance only the
     * new battle.
     */
    List<BaseEveryFrameCombatPlugin> plugins;

    @BeforeEach
    void startGame() throws Exception {
        // A new recorder for each test, so played starts empty.
        Global.soundPlayer = new SoundPlayerAPI();
        // With no sector, the captain of the player ship gives the portrait, as the end of
        // drawsPlayerPortraitInFrame checks.
        Global.sector = null;
        ExampleBattle.startGame(saves, ".", "stubs/examplevoicepack");
        // The expected values in drawsPlayerPortraitInFrame assume this 2560x1440 screen: sizes
        // times 4/3, and a frame centre x of 2320.
        Global.settings.screenWidth = 2560f;
        Global.settings.screenHeight = 1440f;
        // The hull id eagle is what selects the eagle_ lines of the sample pack for this flagship.
        flagship = ExampleBattle.ship(engine, "eagle", HullSize.CRUISER, new PersonAPI("player", "Player", "steady", "captain.png"));
        flagship.weapons.add(gun);
        engine.playerShip = flagship;
    }

    private void battle() throws Exception {
        // The mod is expected to act only in COMBAT; titleScreenDoesNothing starts the plugins in
        // TITLE instead.
        Global.currentState = GameState.COMBAT;
        plugins = ExampleBattle.startBattle(engine);
    }

    private void run(float seconds) {
        ExampleBattle.frames(plugins, seconds);
    }

    /**
     * Keeps only the sound id, the first word of each recorded line, so tests can compare ids
     * without pitch and volume.
     */
    private List<String> heard() {
        List<String> ids = new ArrayList<>();
        for (String line : Global.soundPlayer.played) ids.add(line.split(" ")[0]);
        return ids;
    }

    /**
     * The mod's live saved values; a put here changes what the mod reads next, and the file on
     * disk is left as it was.
     */
    private static CommonDataJSONObject saved(String modId) {
        return LunaSettingsLoader.getSettings().get(modId);
    }

    // What the mod does, one test each.

    @Test
    void loadsVoicePackagesAndDropsBadRows() {
        OIACVoicePackage vp = new OIACVoicePackage();
        // NONE is listed first and is the radio's default, as registersSettingsAtStartUp checks.
        assertEquals("NONE,OIAC Sample Voices", vp.getBroadcastNames());
        // the rows of officer "ghost" (unknown type, unknown action) and of hull "ghostship" (no SoundID) are dropped
        assertEquals(new TreeSet<>(Arrays.asList("Universal", "sample_ace")), new TreeSet<>(vp.getModUnique("oiac_sample")));
        assertEquals(new TreeSet<>(Arrays.asList("Universal", "eagle")), new TreeSet<>(vp.getModFlagshipIds("oiac_sample")));
    }

    @Test
    void registersSettingsAtStartUp() {
        // Read straight from the temp folder, which shows that the sample pack's switches are
        // saved as off at start.
        JSONObject file = new JSONObject(SettingsAPI.read(new File(saves, "oiac_sample.json")));
        assertFalse(file.getBoolean("DetailedUniqueoiac_samplesample_ace"));
        assertFalse(file.getBoolean("DetailedFlagshipoiac_sampleeagle"));
        assertEquals("NONE", LunaSettings.getString("OIAC", "BroadcastVoicePackage"));
        // The radio's options are the same comma-separated list that getBroadcastNames gives.
        assertTrue(LunaSettingsLoader.getSettingsData().stream()
                .anyMatch(d -> d.fieldId.equals("BroadcastVoicePackage") && d.secondaryValue.equals("NONE,OIAC Sample Voices")));
    }

    @Test
    void battleReadsSettings() throws Exception {
        ExampleBattle.choosePacks();
        // A volume of 30 on the 0 to 100 scale is heard as 0.30.
        saved("OIAC").put("VoicePackageVolume", 30);
        battle();
        gun.firing = true;
        flagship.significantEnemiesInRange = true;
        // One 0.1 s frame plays both lines: eagle_fire for the firing gun, then engage for the
        // enemies in range.
        run(0.1f);
        assertEquals(Arrays.asList("eagle_fire pitch 1.00 volume 0.30", "engage pitch 1.00 volume 0.30"), Global.soundPlayer.played);

        // With the pack switched off, the new battle adds nothing, so only the first battle's two
        // sounds are heard.
        saved("OIAC").put("UseVoicePackage", false);
        battle();
        run(1f);
        assertEquals(2, heard().size());
    }

    @Test
    void flagshipSpeaksItsLines() throws Exception {
        ExampleBattle.choosePacks();
        battle();
        WeaponAPI pd = new WeaponAPI();
        // A firing weapon with the PD hint does not count as fire, so this second passes in
        // silence.
        pd.aiHints.add(WeaponAPI.AIHints.PD);
        pd.firing = true;
        flagship.weapons.add(pd);
        run(1f);
        assertEquals(new ArrayList<>(), heard());
        gun.firing = true;
        run(1f);
        gun.firing = false;
        flagship.system.on = true;
        run(1f);
        flagship.system.on = false;
        flagship.system.cooldownRemaining = 1f;
        run(0.5f);
        // The cooldown running out is heard as eagle_system_ready, ahead of the overload set in
        // the same step.
        flagship.system.cooldownRemaining = 0f;
        flagship.fluxTracker.overloaded = true;
        run(1f);
        flagship.fluxTracker.overloaded = false;
        flagship.fluxTracker.venting = true;
        run(1f);
        flagship.fluxTracker.venting = false;
        flagship.engineController.accelerating = true;
        run(1f);
        flagship.engineController.accelerating = false;
        flagship.phaseCloak.on = true;
        flagship.phased = true;
        run(1f);
        flagship.phaseCloak.on = false;
        flagship.phased = false;
        // Ten quiet seconds let an idle or a special line play; which of the two plays is random,
        // so either is accepted.
        run(10f);
        List<String> heard = heard();
        assertEquals(Arrays.asList("eagle_fire", "eagle_system", "eagle_system_ready", "eagle_overload", "eagle_vent", "eagle_move", "eagle_phase"),
                heard.subList(0, 7));
        // The seventh sound, the phase line, plays at pitch 1.03 and at volume 0.50 when no volume
        // is saved.
        assertEquals("eagle_phase pitch 1.03 volume 0.50", Global.soundPlayer.played.get(6));
        assertTrue(heard.get(7).equals("eagle_idle") || heard.get(7).equals("eagle_special"), heard.toString());
    }

    @Test
    void broadcastsFromChosenPackUntilFlagshipIsLost() throws Exception {
        // The empty name makes this frigate's captain no officer, so of this ship only its loss is
        // heard.
        ShipAPI lasher = ExampleBattle.ship(engine, "lasher", HullSize.FRIGATE, new PersonAPI("crew", "", "steady", "crew.png"));
        ExampleBattle.choosePacks();
        battle();
        // Any enemy in range gives enemy_in_sight; the 10 lost hitpoints then give under_attack,
        // and significant enemies give engage.
        flagship.anyEnemiesInRange = true;
        run(1f);
        flagship.significantEnemiesInRange = true;
        flagship.hitpoints -= 10f;
        run(1f);
        ExampleBattle.lose(engine, lasher);
        run(6f);
        ExampleBattle.lose(engine, flagship);
        // Side 1 is the enemy's, so the end is heard as defeat; officersSpeak sets side 0 and
        // hears victory.
        engine.winningSideId = 1;
        run(1f);
        assertEquals(Arrays.asList("enemy_in_sight", "under_attack", "engage", "frigate_lost", "battle_start", "flagship_lost", "defeat"), heard());
    }

    @Test
    void officersSpeak() throws Exception {
        // The pack has lines for the officer id sample_ace itself, and these are the ace_ lines
        // heard below.
        ShipAPI ace = ExampleBattle.ship(engine, "hammerhead", HullSize.DESTROYER, new PersonAPI("sample_ace", "Ada", "aggressive", "ada.png"));
        ExampleBattle.choosePacks();
        battle();
        run(1f);
        ace.fluxTracker.overloaded = true;
        run(1f);
        ace.fluxTracker.overloaded = false;
        // Cutting hitpoints to 300 makes the officer say ace_hull_low.
        ace.hitpoints = 300f;
        run(9f);
        ExampleBattle.lose(engine, ace);
        run(1f);
        // With no player ship, 6 seconds in contact with the enemy and side 0 winning, the end is
        // heard as victory.
        engine.playerShip = null;
        engine.elapsedInContactWithEnemy = 6f;
        engine.winningSideId = 0;
        run(1f);
        assertEquals(Arrays.asList("ace_start", "ace_overload", "ace_hull_low", "ace_lost", "battle_start", "victory"), heard());
    }

    @Test
    void drawsPlayerPortraitInFrame() throws Exception {
        // With a sector, the player's own portrait is drawn instead of the flagship captain's.
        Global.sector = new SectorAPI(new PersonAPI("player", "Player", "steady", "player.png"));
        battle();
        run(0.1f);
        SpriteAPI portrait = Global.settings.getSprite("player.png");
        SpriteAPI frame = Global.settings.getSprite("graphics/ui/OIACImage.png");
        // 128 and 136 are the portrait and frame sizes before this screen's 4/3 scale; the
        // portrait's centre y is 1000 × 4/3, about 1333.
        assertEquals(128f * 4 / 3, portrait.width, 0.01f);
        assertEquals(136f * 4 / 3, frame.height, 0.01f);
        assertEquals(2320f, frame.centerX, 0.01f);
        assertEquals(1000f * 4 / 3, portrait.centerY, 0.01f);

        Global.sector = null;
        run(0.1f);
        // Without a sector, the captain's portrait is drawn at the same x.
        assertEquals(2320f, Global.settings.getSprite("captain.png").centerX, 0.01f);
    }

    // The rules that these rest on.

    @Test
    void shipLostPicksFirstLineNoLargerThanLostShip() {
        OIACVoicePackage vp = new OIACVoicePackage();
        for (HullSize size : new HullSize[] {HullSize.FRIGATE, HullSize.DESTROYER, HullSize.CAPITAL_SHIP}) {
            // Volume 100 is full volume; on this pack a frigate gets frigate_lost, a destroyer
            // ship_lost and a capital ship cruiser_lost.
            vp.PlayBroadcastSound("oiac_sample", ActionType.ShipLost, size, 100, null, null);
        }
        // the FIGHTER row is dropped; the row of size HUGE counts as DESTROYER
        assertEquals(Arrays.asList("frigate_lost", "ship_lost", "cruiser_lost"), heard());
    }

    @Test
    void officerLineByIdElseUniversalByPersonalityAndHull() {
        OIACVoicePackage vp = new OIACVoicePackage();
        // Lookup order, one call per step: the line of the officer's id; else the Universal line
        // for hull and personality (sunder, steady); else for personality alone (steady); else for
        // any (timid on lasher).
        vp.PlayUniqueSound("sunder", "sample_ace", "steady", ActionType.Start, 100, null, null, false);
        vp.PlayUniqueSound("sunder", "other", "steady", ActionType.Start, 100, null, null, false);
        vp.PlayUniqueSound("lasher", "other", "steady", ActionType.Start, 100, null, null, false);
        vp.PlayUniqueSound("lasher", "other", "timid", ActionType.Start, 100, null, null, false);
        assertEquals(Arrays.asList("ace_start", "sunder_steady_start", "steady_start", "any_start"), heard());
    }

    @Test
    void flagshipLineOfItsHullElseUniversalHull() {
        OIACVoicePackage vp = new OIACVoicePackage();
        // falcon has no lines of its own, so Fire is heard as any_fire; the Vent call returns
        // false and plays nothing; 100 plays at volume 1.00.
        assertTrue(vp.PlayFlagshipSound("eagle", ActionType.Idle, 100, null, null, true));
        assertTrue(vp.PlayFlagshipSound("falcon", ActionType.Fire, 100, null, null, true));
        assertFalse(vp.PlayFlagshipSound("falcon", ActionType.Vent, 100, null, null, false));
        assertEquals(Arrays.asList("eagle_idle pitch 1.03 volume 1.00", "any_fire pitch 1.03 volume 1.00"), Global.soundPlayer.played);
    }

    @Test
    void lineHeldOffWhileItsTimeoutRuns() throws Exception {
        ExampleBattle.choosePacks();
        battle();
        // Overloads start 1 s apart, so the second is held off; the third comes 2 s after the
        // second and plays, so the timeout lies between 1 and 3 seconds.
        for (int i = 0; i < 2; i++) {
            flagship.fluxTracker.overloaded = true;
            run(0.5f);
            flagship.fluxTracker.overloaded = false;
            run(0.5f);
        }
        run(1f);
        flagship.fluxTracker.overloaded = true;
        run(0.1f);
        assertEquals(Arrays.asList("eagle_overload", "eagle_overload"), heard());
    }

    @Test
    void switchLeftOffSilencesItsPack() throws Exception {
        ExampleBattle.ship(engine, "hammerhead", HullSize.DESTROYER, new PersonAPI("sample_ace", "Ada", "aggressive", "ada.png"));
        ExampleBattle.choosePacks();
        // With both detailed switches off, the eagle flagship and sample_ace fall back to the
        // Universal lines any_fire and any_start.
        saved("oiac_sample").put("DetailedFlagshipoiac_sampleeagle", false);
        saved("oiac_sample").put("DetailedUniqueoiac_samplesample_ace", false);
        battle();
        gun.firing = true;
        run(1f);
        assertEquals(Arrays.asList("any_fire", "any_start"), heard());
    }

    @Test
    void secondStartReadsSavedSettingsBack() throws Exception {
        ExampleBattle.choosePacks();
        // The second start over the same folder reads back the values saved after the first, so
        // the switch is on and the pack is chosen.
        ExampleBattle.startGame(saves, ".", "stubs/examplevoicepack");
        assertTrue(LunaSettings.getBoolean("oiac_sample", "DetailedUniqueoiac_samplesample_ace"));
        assertEquals("OIAC Sample Voices", LunaSettings.getString("OIAC", "BroadcastVoicePackage"));
    }

    @Test
    void titleScreenDoesNothing() throws Exception {
        Global.currentState = GameState.TITLE;
        plugins = ExampleBattle.startBattle(engine);
        gun.firing = true;
        run(1f);
        assertEquals(new ArrayList<>(), heard());
        // Outside COMBAT the frame is never sized, so its width stays 0.
        assertEquals(0f, Global.settings.getSprite("graphics/ui/OIACImage.png").width);
    }
}
