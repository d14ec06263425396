/*
 * Builds an index of voice sounds from each enabled mod's data/voicepackage/OIACVoicePackages.csv,
 * then plays a matching sound when asked. The constructor turns each CSV row into an OIACSound,
 * which parses and checks the row. It then files the sound by type into one of three maps: unique
 * sounds keyed by officer id then mod id, flagship sounds keyed by hull spec id then mod id, and
 * broadcast sounds keyed by mod id. The Play methods look up a key, fall back to the "Universal"
 * key where they support it, and scan for the requested action. They pass the chosen sound id to
 * the game's sound player. The clear methods remove one mod's entries from the unique and flagship
 * maps.
 */
package data.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.ModSpecAPI;
import com.fs.starfarer.api.SettingsAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.lwjgl.util.vector.Vector2f;

public class OIACVoicePackage {
	/**
	 * Pitch passed to the sound player instead of 1 when the flagship or unique caller reports a
	 * phased ship; broadcasts always use 1.
	 */
	private static final float phasepitch = 1.03F;
	
	private Map<String, Map<String, List<OIACSound>>> UniqueVP = new HashMap<String, Map<String, List<OIACSound>>>();// OfficerId; ModId;Sound
	private Map<String, Map<String, List<OIACSound>>> FlagshipVP = new HashMap<String, Map<String, List<OIACSound>>>(); // hullSpecId;ModId;Sound
	private Map<String, List<OIACSound>> BroadcastVP = new HashMap<String, List<OIACSound>>();// ModId;Sound
	private List<ModSpecAPI> mods;
	/**
	 * Both strings start with a "NONE" entry, so after a comma split index 0 is NONE and broadcast
	 * mods sit at 1..BroadcastNum. For example, broadcast mods a and b give "NONE,a,b", and
	 * pickModId(2, keys) returns "b".
	 */
	private String BroadcastKeys = "NONE";
	private String BroadcastNames = "NONE";
	private int BroadcastNum = 0;
	
	
	
	public OIACVoicePackage() {
		SettingsAPI settings = Global.getSettings();
		// The enabled-mod list is captured once here, while pickModId(String) queries the mod
		// manager again on each call.
		mods = settings.getModManager().getEnabledModsCopy();
		for (ModSpecAPI mod : mods) {
			JSONArray csvData = null;
			try {
				csvData = settings.loadCSV("data/voicepackage/OIACVoicePackages.csv", mod.getId());
			}
			catch(Exception e) {
				// A mod without this CSV makes loadCSV throw, so that mod is skipped rather than
				// aborting the whole load.
				continue;
			}
			String modid = mod.getId();
			for(int i=0; i<csvData.length();i++) {
				try {
					JSONObject row = csvData.getJSONObject(i);
					// A missing column makes getString throw; the catch below drops only that row.
					OIACSound sound = new OIACSound(row.getString("SoundID"),
							row.getString("VoicePackageType"),
							row.getString("HullSpecId"),
							row.getString("HullSize"), 
							row.getString("Personality"), 
							row.getString("Action"),
							row.getString("OfficerId"));
					
					// Rows that OIACSound marked Unknown reach the default branch and are dropped.
					switch (sound.getType()) {
						case Unique:
							String officerId = sound.getOfficerId();
							Global.getLogger(this.getClass()).info(sound.getSoundID()+" "+officerId);
							// Sounds are grouped per mod under each officer id, so clearThisUnique
							// can remove one mod's set without touching the others.
							if(UniqueVP.containsKey(officerId)) {
								if(UniqueVP.get(officerId).containsKey(modid)) {
									UniqueVP.get(officerId).get(modid).add(sound);
								}
								else {
									List<OIACSound> s = new ArrayList<OIACSound>();
									s.add(sound);
									UniqueVP.get(officerId).put(modid,s);
								}
							}
								
							else {
								Map<String, List<OIACSound>> m = new HashMap<String, List<OIACSound>>();
								List<OIACSound> s = new ArrayList<OIACSound>();
								s.add(sound);
								m.put(modid,s);
								UniqueVP.put(officerId,m);
								Global.getLogger(this.getClass()).info(sound.getSoundID()+" "+officerId);
							}
							break;
						case Flagship:
							String flagshipid = sound.getHullSpecID();
							if(FlagshipVP.containsKey(flagshipid)) {
								if(FlagshipVP.get(flagshipid).containsKey(modid)) {
									FlagshipVP.get(flagshipid).get(modid).add(sound);
								}
								else {
									List<OIACSound> s = new ArrayList<OIACSound>();
									s.add(sound);
									FlagshipVP.get(flagshipid).put(modid,s);
								}
							}
							else {
								Map<String, List<OIACSound>> m = new HashMap<String, List<OIACSound>>();
								List<OIACSound> s = new ArrayList<OIACSound>();
								s.add(sound);
								m.put(modid,s);
								FlagshipVP.put(flagshipid,m);
							}
							break;
						case Broadcast:
							// Only a mod's first broadcast row registers it in the key and name
							// strings and in the count, so BroadcastNum counts mods, not sounds.
							if(BroadcastVP.containsKey(modid)) {
								BroadcastVP.get(modid).add(sound);
							}
							else {
								List<OIACSound> s = new ArrayList<OIACSound>();
								s.add(sound);
								BroadcastVP.put(modid,s);
								BroadcastKeys+=","+mod.getId();
								BroadcastNames+=","+mod.getName();
								BroadcastNum +=1;
							}
							break;
						default:
							break;
					}
						
				}
				catch(Exception e) {
					continue;
				}
			}
		}
	}
	
	public String getBroadcastKeys() {
		return BroadcastKeys;
	}
	
	public int getBroadcastNum() {
		return BroadcastNum;
	}
	
	public String getBroadcastNames() {
		return BroadcastNames;
	}
	
	public String pickModId(int index, String keys) {
		String[] s = keys.split(",");
		// An index past the end returns "unknown"; index 0 returns the leading "NONE" entry.
		if(index > s.length-1) return "unknown";
		else return s[index];
	}
	
	public String pickModId(String name) {
		for(ModSpecAPI mod : Global.getSettings().getModManager().getEnabledModsCopy()) {
			// The first enabled mod whose display name matches wins; "NONE" is returned if none
			// matches.
			if(mod.getName().equals(name)) return mod.getId();
		}
		return "NONE";
	}
	
	
	public List<ModSpecAPI> getMods() {
		return mods;
	}
	
	/**
	 * Collects the officer ids that have at least one sound from the given mod, in HashMap
	 * iteration order.
	 */
	public List<String> getModUnique(String modid) {
		List<String> s = new ArrayList<String>();
		Iterator<String> i = UniqueVP.keySet().iterator();
		while(i.hasNext()) {
			String h = i.next();
			if(UniqueVP.get(h).containsKey(modid)) s.add(h);
		}
		return s;
	}
	
	public void logUniqueOfficerIds() {
		String names = "Unique now has names as ";
		for(String s:UniqueVP.keySet()) {
			names += " " + s + " ";
		}
		Global.getLogger(this.getClass()).info(names);
	}
	
	public List<String> getModFlagshipIds(String modid) {
		List<String> s = new ArrayList<String>();
		Iterator<String> i = FlagshipVP.keySet().iterator();
		while(i.hasNext()) {
			String h = i.next();
			if(FlagshipVP.get(h).containsKey(modid)) s.add(h);
		}
		return s;
	}
	
	/**
	 * The break only leaves the inner loop, so the scan goes on through every mod. The result is
	 * the first matching sound in the last mod, in hash order, that has one. An unknown hull falls
	 * back to the "Universal" hull entry. The method returns true only when playSound did not
	 * throw.
	 */
	public boolean PlayFlagshipSound(
			String HullSpecId, 
			ActionType action, 
			int volume, 
			Vector2f loc, 
			Vector2f vel,
			boolean isPhase) {
		// A null action returns false even when a Universal entry exists.
		if(action == null || !FlagshipVP.containsKey(HullSpecId)) {
			if(action != null && FlagshipVP.containsKey("Universal")){
				Map<String, List<OIACSound>> u = FlagshipVP.get("Universal");
				OIACSound s = null;
				Iterator<String> m = u.keySet().iterator();
				while(m.hasNext()) {
					for(OIACSound us: u.get(m.next())) {
						if(us.getAction() == action) {
							s = us;
							break;
						}
					}
				}
				float p = 1f;
				if(isPhase) p = phasepitch;
				if(s != null) {
					try {
						// Volume is taken as 0 to 100 and scaled, so 80 becomes 0.8.
						Global.getSoundPlayer().playSound(s.getSoundID(), p, volume/100f, loc, vel);
					}
					catch(Exception e) {
						return false;
					}
					return true;
				}
				else return false;
			}
			else return false;
		}
		Map<String, List<OIACSound>> u = FlagshipVP.get(HullSpecId);
		OIACSound s = null;
		Iterator<String> m = u.keySet().iterator();
		while(m.hasNext()) {
			for(OIACSound us: u.get(m.next())) {
				if(us.getAction() == action) {
					s = us;
					break;
				}
			}
		}
		float p = 1f;
		if(isPhase) p = phasepitch;
		if(s != null) {
			try {
				Global.getSoundPlayer().playSound(s.getSoundID(), p, volume/100f, loc, vel);
			}
			catch(Exception e) {
				return false;
			}
			return true;
		}
		else return false;
	}

	/**
	 * Personality filtering applies only when the officer has no entry of its own and the shared
	 * "Universal" officer entry is used. An exact hull match is preferred. Otherwise a fallback bs
	 * is used: a sound for the "Universal" hull, or in the universal case a sound with an empty
	 * personality.
	 */
	public boolean PlayUniqueSound(
			String HullSpecId, 
			String OfficerId, 
			String Personality,
			ActionType action, 
			int volume, 
			Vector2f loc, 
			Vector2f vel,
			boolean isPhase) {
		if(action == null) return false;

		Map<String, List<OIACSound>> u;
		boolean isUniversal = false;
		if(UniqueVP.containsKey(OfficerId)) u = UniqueVP.get(OfficerId);
		else {
			u = UniqueVP.get("Universal");
			isUniversal = true;
		}
		if(u == null) return false;
		
		OIACSound s = null;
		OIACSound bs = null;
		Iterator<String> m = u.keySet().iterator();
		while(m.hasNext()) {
			String k = m.next();
			for(OIACSound us: u.get(k)) {
				if(us.getAction() != action) continue;
				else {
					// On the universal path a sound with another personality is skipped, but one
					// with an empty personality is kept as the fallback.
					if(isUniversal && !Personality.equals(us.Personality)) {
						if(us.Personality.equals("")) bs = us;
						continue;
					}
					else if(us.getHullSpecID().equals(HullSpecId)) {
						s = us;
						break;
					}
					else {
						if("Universal".equals(us.getHullSpecID())) bs = us;
					}
				}
			}// end of for
			// A fallback from one mod becomes s, and a later mod's exact hull match can still
			// replace it, though a later fallback cannot. For example, with mod A holding a
			// universal-hull Fire sound X and mod B an exact-hull Fire sound Y, the result is Y in
			// either iteration order.
			if(s == null) s = bs;
		}// end of while
		float p = 1f;
		if(isPhase) p = phasepitch;
		if(s != null) {
			try {
				Global.getSoundPlayer().playSound(s.getSoundID(), p, volume/100f, loc, vel);
			}
			catch(Exception e) {
				return false;
			}
			return true;
		}
		else return false;
	}

	/**
	 * For actions other than ShipLost there is no break, so the last matching sound in the mod's
	 * list wins. For ShipLost the scan stops at the first sized match and otherwise resets s, so a
	 * null size never plays anything.
	 */
	public boolean PlayBroadcastSound(
			String modid, 
			ActionType action,
			HullSize size, 
			int volume, 
			Vector2f loc, 
			Vector2f vel) {
		OIACSound s = null;
		if(action == null || !BroadcastVP.containsKey(modid)) return false;
		for(OIACSound bs : BroadcastVP.get(modid)) {
			if(bs.getAction() == action && action != ActionType.ShipLost) {
				s = bs;
			}
			else if(bs.getAction() == action && action == ActionType.ShipLost) {
				// a ShipLost sound only fits a lost ship at least as large as its own size
				s = bs;
				// compareTo follows the declaration order of the HullSize constants.
				if(size != null && bs.getSize().compareTo(size)<=0) break;
				s = null;
			}
		}
		
		if(s != null) {
			try {
				Global.getSoundPlayer().playSound(s.getSoundID(), 1f, volume/100f, loc, vel);
			}
			catch(Exception e) {
				return false;
			}
			return true;
		}
		else return false;
	}
	
	/**
	 * Once an officer's last mod set is removed, the officer key goes too, so hasOfficerId turns
	 * false and PlayUniqueSound uses the Universal entry for that officer.
	 */
	public void clearThisUnique(String OfficerId,String modid) {
		if(UniqueVP.containsKey(OfficerId) && UniqueVP.get(OfficerId).containsKey(modid)) {
			UniqueVP.get(OfficerId).remove(modid);
			if(UniqueVP.get(OfficerId).isEmpty()) UniqueVP.remove(OfficerId);
		}
	}

	public void clearThisFlagship(String HullSpecId,String modid) {
		if(FlagshipVP.containsKey(HullSpecId) && FlagshipVP.get(HullSpecId).containsKey(modid)) {
			FlagshipVP.get(HullSpecId).remove(modid);
			if(FlagshipVP.get(HullSpecId).isEmpty()) FlagshipVP.remove(HullSpecId);
		}
	}

	public boolean hasOfficerId(String id) {
		return UniqueVP.containsKey(id);
	}
	
	/**
	 * One CSV row. Any parse failure sets Type to Unknown, which makes the constructor above
	 * discard the row. This is a non-static inner class, so it is built through an
	 * OIACVoicePackage instance.
	 */
	public class OIACSound {
		private String SoundID = "";
		private SoundType Type = null;
		private String HullSpecID = "";
		private HullSize Size = null;
		private String Personality = "";
		private ActionType Action = null;
		/**
		 * Broadcast and rejected sounds keep this default officer id.
		 */
		private String OfficerId = "Universal";
		
		
		public OIACSound(
				String SoundID, 
				String Type,
				String HullSpecId,
				String Size,
				String Personality,
				String Action,
				String OfficerId) {
			this.SoundID = SoundID;
			this.Personality = Personality;
			// An empty hull column becomes "Universal", which the flagship and unique lookups
			// treat as the fallback hull.
			if(HullSpecId == null || HullSpecId.equals("")) HullSpecID = "Universal";
			else HullSpecID = HullSpecId;
			
			try {
				this.Type = SoundType.valueOf(Type);
			}
			catch(Exception e) {
				this.Type = SoundType.Unknown;
			}
			// Action is parsed only for the three known types, and an invalid or missing Action
			// turns the row Unknown. An empty officer id maps to the shared Universal officer
			// entry.
			switch(this.Type) {
				case Unique:
					try {
						this.Action = ActionType.valueOf(Action);
						if(!OfficerId.equals("")) this.OfficerId = OfficerId;
						else {
							this.OfficerId = "Universal";
							Global.getLogger(this.getClass()).info(this.SoundID);
						}
					}
					catch(Exception e) {
						this.Type = SoundType.Unknown;
					}
					break;
				case Flagship:
					try {
						this.Action = ActionType.valueOf(Action);
						if(!OfficerId.equals("")) this.OfficerId = OfficerId;
						else {
							this.OfficerId = "Universal";
						}
					}
					catch(Exception e) {
						this.Type = SoundType.Unknown;
					}
					break;
				case Broadcast:
					try {
						this.Action = ActionType.valueOf(Action);
					}
					catch(Exception e) {
						this.Type = SoundType.Unknown;
					}
					// Size is read only for ShipLost broadcasts and falls back to DESTROYER when
					// the column names no HullSize constant.
					if(this.Action == ActionType.ShipLost) {
						try {
							this.Size = HullSize.valueOf(Size);
						}
						catch(Exception e) {
							this.Size = HullSize.DESTROYER;
						}
					}
					break;
				default: break;
			}
			// Size is set only on ShipLost broadcasts, so this rejection and the empty sound id
			// check below are the last checks a row must pass.
			if(this.Size == HullSize.FIGHTER || this.Size == HullSize.DEFAULT) this.Type = SoundType.Unknown;
			if(this.SoundID == null || this.SoundID.equals("")) this.Type = SoundType.Unknown;
		}
		
		public String getSoundID() {
			return SoundID;
		}
		
		public SoundType getType() {
			return Type;
		}
		
		public String getHullSpecID() {
			return HullSpecID;
		}
		
		public ActionType getAction() {
			return Action ;
		}
		
		public String getPersonality() {
			return Personality;
		}
		
		public HullSize getSize() {
			return Size;
		}
		
		public String getOfficerId() {
			return OfficerId;
		}
		
	}
	
	/**
	 * Constant names must match the CSV Action column exactly, since valueOf is case-sensitive.
	 */
	public enum ActionType {
		Move,
		Idle,
		Fire,
		System,
		SystemCooldown,
		Phase,
		Overload,
		Vent,
		Special,
		Start,
		EnemyInSight,
		FlagshipEngage,
		FlagshipUnderAttack,
		FlagshipLost,
		ShipLost,
		Victory,
		Lost
	}
	
	/**
	 * Matches the VoicePackageType column by exact name; Unknown marks rows that are rejected.
	 */
	public enum SoundType {
		Unique,
		Flagship,
		Broadcast,
		Unknown
	}
}
