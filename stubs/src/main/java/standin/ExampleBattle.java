/*
 * startGame must run first: it fills Global.settings and builds the class loader over the mods'
 * jars that create uses for every plugin class. choosePacks then edits and saves LunaLib's stored
 * settings. startBattle sets Global.combatEngine, which frames reads on each call. main scripts
 * the battle by flipping fields on ships, systems and the engine between calls to frames, and
 * prints each step, so plugins see each state for a whole number of 0.1 s frames.
 */
package standin;

import com.fs.starfarer.api.BaseModPlugin;
import com.fs.starfarer.api.GameState;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.ModSpecAPI;
import com.fs.starfarer.api.SettingsAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import lunalib.backend.ui.settings.LunaSettingsData;
import lunalib.backend.ui.settings.LunaSettingsLoader;
import lunalib.lunaSettings.LunaSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.lazywizard.lazylib.JSONUtils.CommonDataJSONObject;

/**
 * Plays the game's part, as Starsector itself is not here: started with mod folders (the OIAC repo first, then
 * voice packs), it loads them and their jars, starts LunaLib and each mod plugin, turns the voice packs on as a
 * player would in LunaLib's menu, and runs one short scripted battle through the combat plugins the mods name.
 */
public class ExampleBattle {
    private static ClassLoader loader;

    /** The game's start: the mods, their jars, LunaLib's settings (saved in saves), then each mod plugin. */
    public static void startGame(File saves, String... modFolders) throws Exception {
        Global.settings = new SettingsAPI(modFolders);
        Global.currentState = GameState.TITLE;
        List<URL> jars = new ArrayList<>();
        for (ModSpecAPI mod : mods()) {
            JSONArray names = mod.info.optJSONArray("jars");
            for (int i = 0; names != null && i < names.length(); i++) jars.add(new File(mod.path, names.getString(i)).toURI().toURL());
        }
        loader = new URLClassLoader(jars.toArray(new URL[0]), ExampleBattle.class.getClassLoader());
        LunaSettingsLoader.start(saves);
        for (ModSpecAPI mod : mods()) {
            if (mod.info.has("modPlugin")) ((BaseModPlugin) create(mod.info.getString("modPlugin"))).onApplicationLoad();
        }
    }

    /** What a player does in LunaLib's menu: every voice-pack switch on, and the first pack chosen for broadcasts. */
    public static void choosePacks() throws IOException {
        for (LunaSettingsData data : LunaSettingsLoader.getSettingsData()) {
            CommonDataJSONObject saved = LunaSettingsLoader.getSettings().get(data.modId);
            if (data.fieldId.startsWith("Detailed")) saved.put(data.fieldId, true);
            else if (data.fieldId.equals("BroadcastVoicePackage")) saved.put(data.fieldId, data.secondaryValue.split(",")[1]);
            else continue;
            saved.save();
        }
    }

    /** The game's battle start: the plugins each mod names under "plugins" in data/config/settings.json, given the engine. */
    public static List<BaseEveryFrameCombatPlugin> startBattle(CombatEngineAPI engine) throws Exception {
        Global.combatEngine = engine;
        List<BaseEveryFrameCombatPlugin> plugins = new ArrayList<>();
        for (ModSpecAPI mod : mods()) {
            File settings = new File(mod.path, "data/config/settings.json");
            JSONObject names = settings.exists() ? new JSONObject(SettingsAPI.read(settings)).optJSONObject("plugins") : null;
            if (names == null) continue;
            for (String name : names.keySet()) {
                BaseEveryFrameCombatPlugin plugin = (BaseEveryFrameCombatPlugin) create(names.getString(name));
                plugin.init(engine);
                plugins.add(plugin);
            }
        }
        return plugins;
    }

    /** Runs the battle for seconds, in frames of 0.1 s: ships deployed and contact with the enemy count up. */
    public static void frames(List<BaseEveryFrameCombatPlugin> plugins, float seconds) {
        CombatEngineAPI engine = Global.getCombatEngine();
        for (int i = 0; i < Math.round(seconds * 10); i++) {
            for (ShipAPI ship : engine.ships) ship.fullTimeDeployed += 0.1f;
            if (engine.playerShip != null && engine.playerShip.anyEnemiesInRange) engine.elapsedInContactWithEnemy += 0.1f;
            for (BaseEveryFrameCombatPlugin plugin : plugins) {
                // Every frame hands the plugins an empty input-event list, so nothing driven by
                // keys or mouse ever fires here, unlike the game, which passes that frame's input
                // events.
                plugin.advance(0.1f, new ArrayList<>());
                plugin.renderInUICoords(engine.getViewport());
            }
        }
    }

    /** A ship of the player's side, deployed. */
    public static ShipAPI ship(CombatEngineAPI engine, String hullId, HullSize size, PersonAPI captain) {
        ShipAPI ship = new ShipAPI(new ShipHullSpecAPI(hullId, size), captain, 1000f);
        engine.ships.add(ship);
        return ship;
    }

    public static void lose(CombatEngineAPI engine, ShipAPI ship) {
        ship.alive = false;
        engine.ships.remove(ship);
        engine.destroyed.get(ship.owner).add(new FleetMemberAPI(ship.hullSpec, ship.captain));
    }

    private static List<ModSpecAPI> mods() {
        return Global.getSettings().getModManager().getEnabledModsCopy();
    }

    private static Object create(String className) throws Exception {
        return Class.forName(className, true, loader).newInstance();
    }

    private static void say(String what) {
        System.out.println("-- " + what);
    }

    public static void main(String[] args) throws Exception {
        startGame(new File("saves"), args);
        for (CommonDataJSONObject saved : LunaSettingsLoader.getSettings().values()) {
            for (String key : saved.keySet()) {
                if (key.startsWith("Detailed")) say("switch " + key + " was saved as " + saved.get(key) + "; the player turns it on");
            }
        }
        choosePacks();
        say("broadcast voice package: " + LunaSettings.getString("OIAC", "BroadcastVoicePackage"));

        Global.settings.screenWidth = 2560f;
        Global.settings.screenHeight = 1440f;
        PersonAPI player = new PersonAPI("player", "Player", "steady", "graphics/portraits/portrait_player.png");
        Global.sector = new SectorAPI(player);
        CombatEngineAPI engine = new CombatEngineAPI();
        ShipAPI flagship = ship(engine, "eagle", HullSize.CRUISER, player);
        engine.playerShip = flagship;
        WeaponAPI gun = new WeaponAPI();
        WeaponAPI pd = new WeaponAPI();
        pd.aiHints.add(WeaponAPI.AIHints.PD);
        pd.firing = true;
        flagship.weapons.add(gun);
        flagship.weapons.add(pd);
        ShipAPI ace = ship(engine, "hammerhead", HullSize.DESTROYER, new PersonAPI("sample_ace", "Ada", "aggressive", "graphics/portraits/ada.png"));
        ShipAPI lasher = ship(engine, "lasher", HullSize.FRIGATE, new PersonAPI("lasher_crew", "", "steady", "graphics/portraits/crew.png"));
        Global.currentState = GameState.COMBAT;
        List<BaseEveryFrameCombatPlugin> plugins = startBattle(engine);

        say("the battle starts: the flagship's guns fire, the ace's ship deploys");
        gun.firing = true;
        frames(plugins, 2f);
        gun.firing = false;
        say("the flagship's system turns on, then cools down");
        flagship.system.on = true;
        frames(plugins, 1f);
        flagship.system.on = false;
        flagship.system.cooldownRemaining = 1f;
        frames(plugins, 0.5f);
        flagship.system.cooldownRemaining = 0f;
        frames(plugins, 0.5f);
        say("the flagship overloads");
        flagship.fluxTracker.overloaded = true;
        frames(plugins, 1f);
        flagship.fluxTracker.overloaded = false;
        say("the flagship vents");
        flagship.fluxTracker.venting = true;
        frames(plugins, 1f);
        flagship.fluxTracker.venting = false;
        say("the flagship accelerates");
        flagship.engineController.accelerating = true;
        frames(plugins, 1f);
        flagship.engineController.accelerating = false;
        say("the flagship phases");
        flagship.phaseCloak.on = true;
        flagship.phased = true;
        frames(plugins, 1f);
        flagship.phaseCloak.on = false;
        flagship.phased = false;
        say("enemies come in sight");
        flagship.anyEnemiesInRange = true;
        frames(plugins, 2f);
        say("a strong enemy comes in range and hits the flagship; the ace overloads and is badly hit");
        flagship.significantEnemiesInRange = true;
        flagship.hitpoints -= 100f;
        ace.fluxTracker.overloaded = true;
        ace.hitpoints = 300f;
        frames(plugins, 2f);
        say("the ace's ship is lost");
        lose(engine, ace);
        frames(plugins, 1f);
        say("the flagship holds its position");
        frames(plugins, 8f);
        say("the lasher is lost");
        lose(engine, lasher);
        frames(plugins, 1f);
        say("the enemy retreats");
        engine.winningSideId = 0;
        frames(plugins, 1f);
        say("portrait: " + Global.settings.getSprite(player.portraitSprite));
        say("frame: " + Global.settings.getSprite("graphics/ui/OIACImage.png"));
    }
}
