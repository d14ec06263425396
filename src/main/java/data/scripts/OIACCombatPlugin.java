/*
 * Plays combat voice lines and draws the player's portrait in a frame near the top-right of the
 * screen. advance runs every frame. It loads the settings once through init, then ticks three
 * TimeoutTracker cooldown sets and a 0.2 second scanner, and then calls playSoundIfNecessary. That
 * method reacts to the player ship's state, to friendly losses, to the battle's start and end, and
 * to other side-0 ships with named captains, asking OIACVoicePackage to play matching lines. An
 * action type held in a tracker blocks its line from playing again, and set refreshes the timeout
 * while the condition lasts. So a line only repeats after its condition has been absent for the
 * whole timeout.
 */
package data.scripts;

import com.fs.starfarer.api.GameState;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.ModSpecAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI;
import com.fs.starfarer.api.combat.ViewportAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.TimeoutTracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lunalib.lunaSettings.LunaSettings;

import org.lwjgl.util.vector.Vector2f;

public class OIACCombatPlugin extends BaseEveryFrameCombatPlugin {
    /**
     * Taken from the global engine when the plugin is built; init's engine parameter never
     * replaces it.
     */
    private CombatEngineAPI engine = Global.getCombatEngine();
    @SuppressWarnings("deprecation")
    private SpriteAPI player;
    @SuppressWarnings("deprecation")
    private SpriteAPI frame;
    private static final float SCREEN_WIDTH = Global.getSettings().getScreenWidth();
    private static final float SCREEN_HEIGHT = Global.getSettings().getScreenHeight();
    /**
     * Cooldowns for the flagship's own lines, keyed by action type; the Idle line can only play
     * when this holds nothing.
     */
    private TimeoutTracker<OIACVoicePackage.ActionType> shipTracker = new TimeoutTracker<>();
    /**
     * Cooldowns for broadcast lines such as engagement, losses and flagship damage.
     */
    private TimeoutTracker<OIACVoicePackage.ActionType> broadcastTracker = new TimeoutTracker<>();
    /**
     * Ships that have already crossed the low-hull threshold; entries are never removed, so each
     * ship gets at most one chance per combat.
     */
    private Set<ShipAPI> dangeredShips = new HashSet<>();
    /**
     * One cooldown per action type shared by all officers, so only one officer speaks a given line
     * type within the interval.
     */
    private TimeoutTracker<OIACVoicePackage.ActionType> officerTracker = new TimeoutTracker<>();
    private IntervalUtil officerScanner = new IntervalUtil(0.2f, 0.2f);
    private boolean playSound = false;
    private int volume = 50;
    /**
     * Stays empty until init resolves the broadcast pack chosen in the settings.
     */
    private String BroadcastModId = "";
    private OIACVoicePackage vp = new OIACVoicePackage();
    /**
     * advance keeps calling init until this is true; init sets it only after passing the
     * title-screen check.
     */
    private boolean VPInit = false;
    /**
     * Hull points of the flagship on the previous frame; it starts at 0, so the first frame cannot
     * count as a hull drop.
     */
    private float lastFrameFlagshipHp = 0f;
    /**
     * Snapshot of side 0's destroyed members, used to find the losses that are new this frame.
     */
    private List<FleetMemberAPI> lastFrameLostShip = new ArrayList<>();
    /**
     * Cooldown seen on the previous frame; a positive value followed by zero marks the moment the
     * system becomes ready.
     */
    private float lastFrameSystemCd = 0f;
    /**
     * One-shot flag for the Start broadcast.
     */
    private boolean start = true;
    /**
     * One-shot flag shared by the Victory and Lost broadcasts, so only one of them can ever play.
     */
    private boolean end = true;
    private boolean showPlayerImage = false;
    /**
     * Officer cooldown length in seconds, replaced from the VoiceInterval setting in init.
     */
    private float interval = 8.0f;
    private static final String DETAIL = "Detailed";

    /**
     * Reads the LunaLib options, then removes from vp each unique and flagship entry whose per-mod
     * toggle is off. The keys are the prefix, the mod id and the entry id joined together,
     * matching what OIACModPlugin registers. It then resolves the broadcast pack and seeds Idle
     * for 15 seconds, so no idle line can play in the first 15 seconds.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void init(CombatEngineAPI engine) {
        this.player = Global.getSettings().getSprite("graphics/portraits/portrait_generic.png");
        this.frame = Global.getSettings().getSprite("graphics/ui/OIACImage.png");
        this.playSound = LunaSettings.getBoolean("OIAC", "UseVoicePackage");
        this.volume = LunaSettings.getInt("OIAC", "VoicePackageVolume");
        this.showPlayerImage = LunaSettings.getBoolean("OIAC", "ShowPlayerImage");
        this.interval = LunaSettings.getFloat("OIAC", "VoiceInterval");
        //delete not pick vp id
        if (Global.getCurrentState() == GameState.TITLE) return;
        for (ModSpecAPI mod : vp.getMods()) {
            String modId = mod.getId();
            if (vp.getModUnique(modId).size() > 0)
            for (String s: vp.getModUnique(modId)) {
                boolean detailed = LunaSettings.getBoolean(modId, "DetailedUnique" + modId +s);
                if (!detailed) vp.clearThisUnique(s, modId);
            }
            if (vp.getModFlagshipIds(modId).size() > 0)
            for (String s: vp.getModFlagshipIds(modId)) {
                boolean detailed = LunaSettings.getBoolean(modId, "DetailedFlagship" + modId +s);
                if (!detailed) vp.clearThisFlagship(s, modId);
            }
        }
        // The radio value is mapped to a mod id through vp; this id is passed to every broadcast
        // call.
        BroadcastModId = vp.pickModId(LunaSettings.getString("OIAC", "BroadcastVoicePackage"));
        shipTracker.add(OIACVoicePackage.ActionType.Idle, 15f);
        VPInit = true;
        vp.logUniqueOfficerIds();
    }

    /**
     * Steps run in this order: skip on the title screen, load settings lazily, skip while the
     * deployment dialog is open or no viewport exists, then tick the trackers. Ticking before
     * playing lets cooldowns that expired this frame free their lines now.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void advance(float amount, List<InputEventAPI> events) {
        if (Global.getCurrentState() == GameState.TITLE) return;
        if (!VPInit) init(engine);
        if (engine.getCombatUI() != null && engine.getCombatUI().isShowingDeploymentDialog()) return;
        ViewportAPI viewport = engine.getViewport();
        if (viewport == null) return;
        shipTracker.advance(amount);
        broadcastTracker.advance(amount);
        officerTracker.advance(amount);
        // The scanner has to be advanced every frame so that intervalElapsed in
        // playSoundIfNecessary turns true once per 0.2 seconds.
        officerScanner.advance(amount);
        if (playSound) {
            playSoundIfNecessary(engine.getPlayerShip());
        }
    }

    /**
     * The portrait is drawn only when the ShowPlayerImage option is on.
     */
    @Override
    public void renderInUICoords(ViewportAPI viewport) {
        if (Global.getCurrentState() == GameState.TITLE) return;
        if (showPlayerImage) drawPlayerImage(viewport);
    }

    /**
     * Passed as the velocity for broadcast and officer lines, which do not follow a moving ship.
     */
    public static final Vector2f zeroVector = new Vector2f(0f, 0f);
    @Override
    public void processInputPreCoreControls(float amount, List<InputEventAPI> events) {}

    /**
     * Holds all per-frame voice logic. Flagship lines need a living player ship. FlagshipLost
     * needs a dead one. Losses, start, end and the officer scan run even when ship is null.
     * Broadcasts are placed at the viewport centre.
     */
    private void playSoundIfNecessary(ShipAPI ship) {
        Vector2f viewloc = engine.getViewport().getCenter();
        if (ship != null && ship.isAlive()) {
            boolean firing = false;
            // Point-defense weapons are ignored, and the first other weapon found firing ends the
            // scan.
            for (WeaponAPI w : ship.getAllWeapons()) {
                if (w.getSpec().getAIHints().contains(WeaponAPI.AIHints.PD) || w.getSpec().getAIHints().contains(WeaponAPI.AIHints.PD_ONLY)) continue;
                if (w.isFiring()) {
                    firing = true;
                    break;
                }
            }
            // A carrier whose fighters are not pulled back counts as firing even when no gun is.
            if (!firing && ship.hasLaunchBays() && !ship.isPullBackFighters()) firing = true;
            // If Fire is absent the line plays; otherwise the cooldown is refreshed to 1.5
            // seconds. For example, firing for 10 seconds plays one line, and another can play
            // only after a pause of more than 1.5 seconds.
            if (firing) {
                if (!shipTracker.contains(OIACVoicePackage.ActionType.Fire)) {
                    vp.PlayFlagshipSound(ship.getHullSpec().getHullId(), OIACVoicePackage.ActionType.Fire, volume, ship.getLocation(), ship.getVelocity(), ship.isPhased());
                    shipTracker.add(OIACVoicePackage.ActionType.Fire, 1.5f);
                }
                else shipTracker.set(OIACVoicePackage.ActionType.Fire, 1.5f);
            }
            if (ship.getSystem()!=null && ship.getSystem().isOn()) {
                if (shipTracker.contains(OIACVoicePackage.ActionType.System)) {
                    shipTracker.set(OIACVoicePackage.ActionType.System, 1f);
                } else {
                    vp.PlayFlagshipSound(ship.getHullSpec().getHullId(), OIACVoicePackage.ActionType.System, volume, ship.getLocation(), ship.getVelocity(), ship.isPhased());
                    shipTracker.add(OIACVoicePackage.ActionType.System, 1f);
                }
            }
            // Plays on the frame the cooldown reaches exactly zero after being positive on the
            // previous frame; resetting the stored value stops it from repeating.
            if (ship.getSystem()!=null && ship.getSystem().getCooldownRemaining() == 0 && lastFrameSystemCd > 0) {
                vp.PlayFlagshipSound(ship.getHullSpec().getHullId(), OIACVoicePackage.ActionType.SystemCooldown, volume, ship.getLocation(), ship.getVelocity(), ship.isPhased());
                lastFrameSystemCd = 0;
            }
            else if (ship.getSystem()!=null) lastFrameSystemCd = ship.getSystem().getCooldownRemaining();
            if (ship.getFluxTracker().isOverloaded()) {
                if (shipTracker.contains(OIACVoicePackage.ActionType.Overload)) {
                    shipTracker.set(OIACVoicePackage.ActionType.Overload, 1f);
                } else {
                    vp.PlayFlagshipSound(ship.getHullSpec().getHullId(), OIACVoicePackage.ActionType.Overload, volume, ship.getLocation(), ship.getVelocity(), ship.isPhased());
                    shipTracker.add(OIACVoicePackage.ActionType.Overload, 1f);
                }
            }
            if (ship.getFluxTracker().isVenting()) {
                if (shipTracker.contains(OIACVoicePackage.ActionType.Vent)) {
                    shipTracker.set(OIACVoicePackage.ActionType.Vent, 2f);
                } else {
                    vp.PlayFlagshipSound(ship.getHullSpec().getHullId(), OIACVoicePackage.ActionType.Vent, volume, ship.getLocation(), ship.getVelocity(), ship.isPhased());
                    shipTracker.add(OIACVoicePackage.ActionType.Vent, 2f);
                }
            }
            ShipEngineControllerAPI controller = ship.getEngineController();
            // Movement counts if any of these controller flags is set or speed is above 75% of the
            // unboosted maximum; with a maximum of 100, that means above 75.
            if (controller.isAccelerating() || controller.isAcceleratingBackwards() || controller.isDecelerating() || controller.isStrafingLeft() || controller.isTurningRight() || ship.getVelocity().length() > ship.getMaxSpeedWithoutBoost()*0.75f) {
                if (shipTracker.contains(OIACVoicePackage.ActionType.Move)) {
                    shipTracker.set(OIACVoicePackage.ActionType.Move, 1f);
                } else {
                    vp.PlayFlagshipSound(ship.getHullSpec().getHullId(), OIACVoicePackage.ActionType.Move, volume, ship.getLocation(), ship.getVelocity(), ship.isPhased());
                    shipTracker.add(OIACVoicePackage.ActionType.Move, 1f);
                }
            }
            if (ship.getPhaseCloak() != null && ship.getPhaseCloak().isOn()) {
                if (shipTracker.contains(OIACVoicePackage.ActionType.Phase)) {
                    shipTracker.set(OIACVoicePackage.ActionType.Phase, 1f);
                } else {
                    vp.PlayFlagshipSound(ship.getHullSpec().getHullId(), OIACVoicePackage.ActionType.Phase, volume, ship.getLocation(), ship.getVelocity(), ship.isPhased());
                    shipTracker.add(OIACVoicePackage.ActionType.Phase, 1f);
                }
            }
            // Runs only when no flagship line is cooling down. About 95% of the time Idle plays;
            // otherwise Special is tried, and Idle is used if Special reports it did not play.
            // Either branch sets an 8 second Idle cooldown.
            if (shipTracker.getItems().isEmpty()) {
                if (Math.random() > 0.05) {
                    vp.PlayFlagshipSound(ship.getHullSpec().getHullId(), OIACVoicePackage.ActionType.Idle, volume, ship.getLocation(), ship.getVelocity(), ship.isPhased());
                    shipTracker.add(OIACVoicePackage.ActionType.Idle, 8f);
                } else {
                    if (!vp.PlayFlagshipSound(ship.getHullSpec().getHullId(), OIACVoicePackage.ActionType.Special, volume, ship.getLocation(), ship.getVelocity(), ship.isPhased()))
                        vp.PlayFlagshipSound(ship.getHullSpec().getHullId(), OIACVoicePackage.ActionType.Idle, volume, ship.getLocation(), ship.getVelocity(), ship.isPhased());
                    shipTracker.add(OIACVoicePackage.ActionType.Idle, 8f);
                }
            }
            // Fires when hull fell by more than 5 points since the last frame; with no refresh
            // here, steady damage repeats the line every 8 seconds.
            if (ship.getHitpoints() < (lastFrameFlagshipHp-5f) && (!broadcastTracker.contains(OIACVoicePackage.ActionType.FlagshipUnderAttack))) {
                vp.PlayBroadcastSound(BroadcastModId, OIACVoicePackage.ActionType.FlagshipUnderAttack, ship.getHullSize(), volume, ship.getLocation(), zeroVector);
                broadcastTracker.add(OIACVoicePackage.ActionType.FlagshipUnderAttack, 8f);
            }
            // Updated only while the flagship is alive.
            lastFrameFlagshipHp = ship.getHitpoints();
            // Refreshed to 8 seconds while significant enemies remain in range, so one engagement
            // plays one line.
            if (ship.areSignificantEnemiesInRange()) {
                if (broadcastTracker.contains((OIACVoicePackage.ActionType.FlagshipEngage))) {
                    broadcastTracker.set(OIACVoicePackage.ActionType.FlagshipEngage, 8f);
                } else {
                    vp.PlayBroadcastSound(BroadcastModId, OIACVoicePackage.ActionType.FlagshipEngage, ship.getHullSize(), volume, viewloc, zeroVector);
                    broadcastTracker.add(OIACVoicePackage.ActionType.FlagshipEngage, 8f);
                }
            }
            // Only when enemies are in range but none are significant; sustained sightings are
            // refreshed every 15 seconds.
            if (ship.areAnyEnemiesInRange() && (!ship.areSignificantEnemiesInRange())) {
                if (broadcastTracker.contains(OIACVoicePackage.ActionType.EnemyInSight)) {
                    broadcastTracker.set(OIACVoicePackage.ActionType.EnemyInSight, 15f);
                } else {
                    vp.PlayBroadcastSound(BroadcastModId, OIACVoicePackage.ActionType.EnemyInSight, ship.getHullSize(), volume, viewloc, zeroVector);
                    broadcastTracker.add(OIACVoicePackage.ActionType.EnemyInSight, 15f);
                }
            }
        }
        // The cooldown is refreshed every frame while the dead ship is still the player ship, so
        // the loss broadcast plays once.
        if (ship != null && !ship.isAlive()) {
            if (broadcastTracker.contains(OIACVoicePackage.ActionType.FlagshipLost)) {
                broadcastTracker.set(OIACVoicePackage.ActionType.FlagshipLost, 6f);
            } else {
                vp.PlayBroadcastSound(BroadcastModId, OIACVoicePackage.ActionType.FlagshipLost, ship.getHullSize(), volume, viewloc, zeroVector);
                broadcastTracker.add(OIACVoicePackage.ActionType.FlagshipLost, 6f);
            }
        }
        // Subtracting the previous snapshot from side 0's destroyed list leaves only the members
        // destroyed since last frame.
        List<FleetMemberAPI> thisFrameLostShip = Global.getCombatEngine().getFleetManager(0).getDestroyedCopy();
        thisFrameLostShip.removeAll(lastFrameLostShip);
        // Skipped while a ShipLost or FlagshipLost broadcast is cooling down.
        if (!thisFrameLostShip.isEmpty() && (!broadcastTracker.contains(OIACVoicePackage.ActionType.ShipLost) && (!broadcastTracker.contains(OIACVoicePackage.ActionType.FlagshipLost)))) {
            // an officer line takes precedence; otherwise the first lost ship gets a single broadcast
            for (FleetMemberAPI m:thisFrameLostShip) {
                // Officers known to vp set the full interval and other named captains set half of
                // it; with an interval of 8, that is 8 or 4 seconds.
                if (vp.hasOfficerId(m.getCaptain().getId()) && !officerTracker.contains(OIACVoicePackage.ActionType.FlagshipLost)) {
                    if (vp.PlayUniqueSound(m.getHullSpec().getHullId(), m.getCaptain().getId(), m.getCaptain().getPersonalityAPI().getId(),OIACVoicePackage.ActionType.FlagshipLost, volume, viewloc, viewloc, false)) {
                        officerTracker.add(OIACVoicePackage.ActionType.FlagshipLost, interval);
                        break;
                    }
                } else if ((!m.getCaptain().getNameString().equals("")) && !officerTracker.contains(OIACVoicePackage.ActionType.FlagshipLost)) {
                    if (vp.PlayUniqueSound(m.getHullSpec().getHullId(), m.getCaptain().getId(), m.getCaptain().getPersonalityAPI().getId(),OIACVoicePackage.ActionType.FlagshipLost, volume, viewloc, viewloc, false)) {
                        officerTracker.add(OIACVoicePackage.ActionType.FlagshipLost, interval / 2f);
                        break;
                    }
                }
                // While an officer loss line is cooling down, the ship gets no broadcast.
                // Otherwise ShipLost is tried for this ship and the loop ends, so at most one
                // broadcast plays per frame. Its 6 second cooldown is set only if the broadcast
                // reports that it played.
                if (officerTracker.contains(OIACVoicePackage.ActionType.FlagshipLost)) continue;
                if (vp.PlayBroadcastSound(BroadcastModId, OIACVoicePackage.ActionType.ShipLost, m.getHullSpec().getHullSize(), volume, viewloc, zeroVector))
                    broadcastTracker.add(OIACVoicePackage.ActionType.ShipLost, 6.0f);
                break;
            }
        }
        // The snapshot is taken every frame whether or not a line played, so losses during a
        // cooldown are never announced later.
        lastFrameLostShip= Global.getCombatEngine().getFleetManager(0).getDestroyedCopy();
        // Plays once after more than 5 seconds in contact with the enemy; the hull size is null
        // when there is no player ship.
        if (start && engine.getElapsedInContactWithEnemy() > 5f) {
            vp.PlayBroadcastSound(BroadcastModId, OIACVoicePackage.ActionType.Start, ship != null ? ship.getHullSize() : null, volume, viewloc, zeroVector);
            start = false;
        }
        // Winning side 0 plays Victory and side 1 plays Lost; clearing end stops either from
        // playing again.
        if (end && engine.getWinningSideId() == 0) {
            vp.PlayBroadcastSound(BroadcastModId, OIACVoicePackage.ActionType.Victory, ship != null ? ship.getHullSize() : null, volume, viewloc, zeroVector);
            end = false;
        }
        if (end && engine.getWinningSideId() == 1) {
            vp.PlayBroadcastSound(BroadcastModId, OIACVoicePackage.ActionType.Lost, ship != null ? ship.getHullSize() : null, volume, viewloc, zeroVector);
            end = false;
        }
        // Every 0.2 seconds, scans side-0 ships other than the player's, skipping fighters and
        // ships whose captain is null or has an empty name.
        if (officerScanner.intervalElapsed()) {
            for (ShipAPI os : engine.getShips()) {
                if (os == engine.getPlayerShip()) continue;
                if (os.getOwner()!=0) continue;
                if (os.isFighter()) continue;
                if (os.getCaptain() == null) continue;
                if (os.getCaptain().getNameString().equals("")) continue;
                if (os.getFluxTracker().isOverloadedOrVenting() && !officerTracker.contains(OIACVoicePackage.ActionType.Overload)) {
                    // Officer lines use the D-parent hull id, while lost-ship lines use getHullId.
                    if (vp.PlayUniqueSound(os.getHullSpec().getDParentHullId(), os.getCaptain().getId(), os.getCaptain().getPersonalityAPI().getId(),OIACVoicePackage.ActionType.Overload, volume, viewloc, viewloc, os.isPhased())) {
                        officerTracker.add(OIACVoicePackage.ActionType.Overload, interval);
                    }
                }
                // Triggers below 40% hull, for example under 400 of 1000. The ship is marked
                // before the cooldown check, so if the shared cooldown blocks the line, that ship
                // never gets another try.
                if (os.getHitpoints() < os.getMaxHitpoints()*0.4f && (!dangeredShips.contains(os))) {
                    dangeredShips.add(os);
                    if ((!officerTracker.contains(OIACVoicePackage.ActionType.FlagshipUnderAttack)) && vp.PlayUniqueSound(os.getHullSpec().getDParentHullId(), os.getCaptain().getId(), os.getCaptain().getPersonalityAPI().getId(),OIACVoicePackage.ActionType.FlagshipUnderAttack, volume, viewloc, viewloc, os.isPhased())) {
                        officerTracker.add(OIACVoicePackage.ActionType.FlagshipUnderAttack, interval);
                    }
                }
                // During a ship's first 8 seconds deployed, the captain id is logged on every
                // scan, up to 40 lines per ship at 0.2 seconds apart.
                if (os.getFullTimeDeployed() < 8f) {
                    Global.getLogger(this.getClass()).info("find officer "+os.getCaptain().getId());
                    if ((!officerTracker.contains(OIACVoicePackage.ActionType.Start)) && vp.PlayUniqueSound(os.getHullSpec().getDParentHullId(), os.getCaptain().getId(), os.getCaptain().getPersonalityAPI().getId(),OIACVoicePackage.ActionType.Start, volume, viewloc, viewloc, os.isPhased())) {
                        officerTracker.add(OIACVoicePackage.ActionType.Start, interval);
                    }
                }
            }
        }


    }

    /**
     * Uses the campaign player's portrait when a sector exists, otherwise the player ship
     * captain's; the sprite is fetched again every frame. Positions come from a 1920x1080 layout:
     * at 2560x1440 the scale is 1.333, giving a centre of about (2320, 1333) and a 171 pixel
     * portrait.
     */
    @SuppressWarnings("deprecation")
    private void drawPlayerImage(ViewportAPI viewport) {
        if (Global.getSector() != null) {
            PersonAPI captain = Global.getSector().getPlayerPerson();
            this.player = Global.getSettings().getSprite(captain.getPortraitSprite());
        } else if (engine.getPlayerShip() != null && engine.getPlayerShip().getCaptain() != null) {
            PersonAPI captain = engine.getPlayerShip().getCaptain();
            this.player = Global.getSettings().getSprite(captain.getPortraitSprite());
        }

        float wscale = SCREEN_WIDTH / 1920;
        float hscale = SCREEN_HEIGHT / 1080;
        float x = 1740 * wscale;
        float y = 1000 * hscale;
        float w = 128 * wscale;
        float h = 128 * hscale;

        player.setSize(w, h);
        player.renderAtCenter(x, y);

        // The 136 unit frame is drawn after the 128 unit portrait at the same centre, leaving a 4
        // unit border on each side at the reference scale.
        frame.setSize(136 * wscale, 136 * hscale);
        frame.renderAtCenter(x, y);
    }
}
