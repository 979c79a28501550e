/*
 * Runs a frame-stepped side-scrolling run. Each update() scrolls the layers and platforms, settles
 * weapon, dart, fireball and dragon-fire hits, and moves walkers, flyers, pickups, the boss and
 * its cannons and mines. It then checks the player's landing and damage and, unless the ending
 * countdown is running, spawns new terrain, enemies and food and re-reads the difficulty tables.
 * Input from onPress, onLongPress and releaseButtons changes gameState, jumps, the speed mode,
 * dragon-fire charges and weapon use between frames. All state lives in shared fields: distance
 * drives terrain, spawning and difficulty, while the combo counters collect kills during a sweep,
 * dragon fire or rocket ride and awardCombo pays them out when that effect ends.
 */
package com.ixtalin.game.dinokiller.core;

import android.graphics.Point;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

/**
 * Per-frame simulation of a side-scrolling run: platforms, walkers, flyers, a boss with cannons
 * and mines, pickups, a weapon and the dragon fire. update() advances one frame;
 * onPress/onLongPress/releaseButtons feed input. gameState 1 is running, 2 paused, 4 the ending
 * countdown and 3 game over.
 */
public final class GameModel {
	/**
	 * farLayer scrolls at 0.3 and nearLayer at 5 by default; setSpeedMode and resetSpeed change
	 * only nearLayer's speed, except mode 2, which stops both.
	 */
	public ScrollingBackground farLayer;
	public ScrollingBackground nearLayer;
	private int enemyInterval;
	/**
	 * Incremented once per generatePlatforms call and stamped on every platform that call creates,
	 * so the elevator step in update can move one whole group by comparing ids.
	 */
	public int groupId;
	/**
	 * Platforms in the order generatePlatforms appends them, each starting at the previous one's
	 * right edge plus any gap, so the list runs left to right; the lookups in spawnEnemy,
	 * spawnFood and the landing check take the first match as the leftmost.
	 */
	public LinkedList platforms;
	/**
	 * Width of the x band used for kind-1 flyers in spawnFlyer; updateDifficulty sets it to 50,
	 * 70, 80 or 120.
	 */
	private int enemyRange;
	public LinkedList enemies;
	/**
	 * 0 keeps new groups near y 200 with small steps; any other value picks heights from 150, 160,
	 * 245 or 260 and is also the per-frame pixel step of the elevator movement in update.
	 */
	private int difficultyLevel;
	private int variant;
	/**
	 * A group gets random.nextInt(maxSegments) + 4 middle segments, so 12 gives 4 to 15.
	 */
	private int maxSegments;
	/**
	 * Grows by scrollSpeed each frame; the shown distance is distance / 10, so at scrollSpeed 10
	 * it rises by one shown unit per frame.
	 */
	private int distance;
	private Random random;
	private int enemyTimer;
	private int flyerTimer;
	private int flyerInterval;
	private int scrollSpeed;
	/**
	 * N of the 1-in-N roll that canSpawnEnemy and canSpawnFlyer use inside their time windows;
	 * getSpawnRoll replaces it with 2 during the rocket ride.
	 */
	private int spawnRollBase;
	/**
	 * Sets the bound of spawnFlyer's roll: 0 gives 3, 1 gives 6 and 2 gives 9.
	 */
	private int danger;
	private boolean allowDivers;
	/**
	 * Shown distance at which the previous burst ended; updateSpawnGroups starts the next burst
	 * once the shown distance is 710 past it.
	 */
	private int distanceOffset;
	/**
	 * tickCounter spaces burst flyers in frames and patternCounter counts the flyers of the
	 * current burst; setPendingPattern resets both.
	 */
	private int tickCounter;
	private int patternCounter;
	private int pendingPattern;
	private int kills;
	/**
	 * nightTimer counts frames since night mode started; nightDuration is the count after which
	 * update calls disableNight.
	 */
	private int nightDuration;
	private int nightTimer;
	/**
	 * Times the rocket ride has wrapped the player round the screen; the third wrap ends the ride.
	 */
	private int rocketPasses;
	private GameWorld hud;
	public DinoPlayer player;
	public LinkedList wooEffects;
	public int wooTimer;
	public int gameState;
	private int lives;
	/**
	 * Frames of contact immunity, set to 20 after each hit or respawn and counted down only in the
	 * role branch of update.
	 */
	private int collisionCooldown;
	/**
	 * Dragon-fire uses in hand: starts at 1, grows each time powerProgress reaches 30 and is spent
	 * by the dragon button in onPress.
	 */
	private int dragonCharges;
	/**
	 * Runs from 0 to 29 between charges; addCoins resets it to 0 when it reaches 30 or drops below
	 * 0.
	 */
	public int powerProgress;
	/**
	 * The single food slot; spawnFood places into it and update moves, collects or clears it.
	 */
	private Coin food;
	private int foodCount;
	private int boostTimer;
	private Level weapon;
	private Helicopter dragonFire;
	/**
	 * 0 or 1 from the speed button; setSpeedMode applies mode 2 for the ending without storing it.
	 */
	private int speedMode;
	private LinkedList flyingEnemies;
	private int coinCount;
	/**
	 * Wall-clock milliseconds of the last walker and flyer spawns, used for the 3000 ms and 2600
	 * ms windows.
	 */
	private long lastEnemyTime;
	private long lastFlyerTime;
	private Dino boss;
	/**
	 * Frames the boss has spent in state 0; after more than idleLimit (900) of them update calls
	 * tryBossEntry.
	 */
	private int idleTicks;
	private int idleLimit;
	private LinkedList cannons;
	/**
	 * Each boss attack has a frame timer and an interval from updateDifficulty; ringCount and
	 * dashCount count the mines and dashes already made in the current run.
	 */
	private int volleyTimer;
	private int volleyInterval;
	private LinkedList mines;
	private int ringTimer;
	private int ringInterval;
	private int ringCount;
	private int maxRingCount;
	private LinkedList splashes;
	private Spawner particles;
	private int dashTimer;
	private int dashInterval;
	private int dashCount;
	private int maxDashes;
	private int spawnRate;
	private ProjectileManager popups;
	private Cloud milestones;
	public LinkedList coins;
	/**
	 * Time of the last accepted jump tap; taps within 200 ms of it are ignored.
	 */
	private long lastTapTime;
	/**
	 * Time of the last dart; darts are spaced at least 100 ms apart.
	 */
	private long lastDartTime;
	/**
	 * Frames left in the ending countdown; update sets gameState 3 when it reaches 0.
	 */
	private int endingTimer;
	/**
	 * How far left of x 419 the boss may drift while bobbing.
	 */
	private int bossDriftRange;
	/**
	 * Kill counters for the sweep, the dragon fire and the rocket ride; each is paid out by
	 * awardCombo when its effect ends.
	 */
	private Stats combo;
	private Counter viewOffset;
	private int shootTimer;
	private int shootInterval;
	/**
	 * lastGapDistance and lastBridgeDistance hold the shown distance of the last long gap or
	 * one-segment bridge; gapDistance and bridgeDistance are the spacing needed before the next
	 * may appear.
	 */
	private int lastGapDistance;
	private int gapDistance;
	private int lastBridgeDistance;
	private int bridgeDistance;

	/**
	 * mode is stored in speedMode before resetSpeed reads it, so mode 1 starts at scroll 11 with
	 * the speed button already pressed. updateDifficulty runs here so the spawn intervals and boss
	 * timings hold their distance-0 values before the first update; it replaces the enemyInterval
	 * of 40 set below with 25.
	 */
	public GameModel(int mode) {
		random = new Random();
		enemyTimer = 0;
		flyerTimer = 0;
		distanceOffset = 0;
		tickCounter = 0;
		patternCounter = 0;
		pendingPattern = 0;
		kills = 0;
		nightDuration = 0;
		nightTimer = 0;
		rocketPasses = 0;
		// With these starting values the first long gap can appear only past shown distance 2600
		// and the first bridge past 2200.
		lastGapDistance = 1500;
		gapDistance = 1100;
		lastBridgeDistance = 1400;
		bridgeDistance = 800;
		lastTapTime = 0L;
		lastDartTime = 0L;
		endingTimer = 0;
		farLayer = new ScrollingBackground();
		farLayer.setSpeed(0.3F);
		nearLayer = new ScrollingBackground();
		nearLayer.setSpeed(5F);
		platforms = new LinkedList();
		groupId = 0;
		enemies = new LinkedList();
		enemyInterval = 40;
		distance = 0;
		scrollSpeed = 10;
		difficultyLevel = 0;
		speedMode = mode;
		hud = new GameWorld();
		if (speedMode == 1)
			hud.pressButton(5);
		player = new DinoPlayer();
		player.reset();
		wooEffects = new LinkedList();
		wooTimer = 0;
		gameState = 1;
		lives = 3;
		collisionCooldown = 20;
		dragonCharges = 1;
		food = new Coin();
		weapon = new Level();
		dragonFire = new Helicopter();
		flyingEnemies = new LinkedList();
		flyerInterval = 45;
		danger = 0;
		lastFlyerTime = System.currentTimeMillis();
		lastEnemyTime = System.currentTimeMillis();
		if (boss == null) {
			boss = new Dino();
			idleLimit = 900;
			cannons = new LinkedList();
			volleyTimer = 0;
			mines = new LinkedList();
			ringTimer = 0;
			ringCount = 0;
			maxRingCount = 0;
			dashTimer = 0;
			dashCount = 0;
			maxDashes = 1;
			splashes = new LinkedList();
		}
		resetSpeed();
		updateDifficulty();
		particles = new Spawner();
		popups = new ProjectileManager();
		milestones = new Cloud();
		coins = new LinkedList();
		powerProgress = 0;
		coinCount = 0;
		combo = new Stats();
		viewOffset = new Counter();
	}

	/**
	 * During the rocket ride (player state 5) the roll becomes 1 in 2 whatever spawnRollBase is.
	 */
	private int getSpawnRoll() {
		return player.getState() == 5 ? 2 : spawnRollBase;
	}

	/**
	 * burstSize is 0 below shown 1000, so nothing spawns there; from then on each burst of 3 to 8
	 * flyers goes out one every seventh frame. Example: at shown 1000 with distanceOffset 0 the
	 * 710 threshold is passed, three flyers appear, distanceOffset becomes 710, and the next burst
	 * waits until shown 1420.
	 */
	private void updateSpawnGroups() {
		int shownDistance = distance / 10;
		if (shownDistance >= distanceOffset + 710) {
			int burstSize = 4;
			if (shownDistance >= 1000 && shownDistance <= 2000)
				burstSize = 3;
			else if (shownDistance > 2000 && shownDistance <= 4000)
				burstSize = 4;
			else if (shownDistance > 4000 && shownDistance <= 6000)
				burstSize = 4;
			else if (shownDistance > 6000 && shownDistance <= 9000)
				burstSize = 5;
			else if (shownDistance > 9000 && shownDistance <= 12000)
				burstSize = 5;
			else if (shownDistance > 12000 && shownDistance <= 25000)
				burstSize = 6;
			else if (shownDistance > 25000)
				burstSize = 8;
			else
				burstSize = 0;
			// tickCounter++ compares the old value, so a flyer spawns when it was 6, on every
			// seventh call; when burstSize is 0 the left test fails first and tickCounter is not
			// advanced.
			if (patternCounter < burstSize && tickCounter++ >= 6) {
				tickCounter = 0;
				spawnFlyer();
				patternCounter++;
				if (patternCounter >= burstSize) {
					if (distanceOffset == 0)
						distanceOffset = 710;
					else
						distanceOffset += 710;
					patternCounter = 0;
				}
			}
		}
	}

	private void spawnFlyer() {
		// Danger 0 and 1 roll only 0..2 or 0..5, which all give kind 2; danger 2 rolls 0..8 and
		// gives kind 1 on 6, 7 or 8, a 1-in-3 chance.
		int bound = danger == 0 ? 3 : danger != 1 ? 9 : 6;
		int kind = 2;
		switch (random.nextInt(bound)) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			kind = 2;
			break;
		case 6:
		case 7:
		case 8:
			kind = 1;
			break;
		default:
			kind = 2;
			break;
		}
		int x;
		int y;
		// Kind 1 starts above the screen at y -55 with x from 569 - enemyRange to 578, so 489..578
		// for enemyRange 80. Kind 2 enters at the right edge, x 579, at y 20..89.
		if (kind == 1) {
			x = 569 - enemyRange + random.nextInt(enemyRange + 10);
			y = -55;
		} else if (kind == 2) {
			x = 579;
			y = random.nextInt(70) + 20;
		} else {
			x = 569 - enemyRange + 10 + random.nextInt(10);
			y = random.nextInt(60) + 20;
		}
		// A flyer dives only while allowDivers is set, with 1-in-3 odds.
		boolean diving = allowDivers && random.nextInt(3) == 0;
		flyingEnemies.add(new Effect(x, y, diving));
		if (kind == 3)
			SoundManager.playSound(SoundManager.SND_ATTACK_BY_SKY);
	}

	private void spawnEnemy() {
		int version;
		switch (random.nextInt(6)) {
			case 0:
			case 1:
			case 2:
			case 3:
				version = variant;
				break;

			default:
				version = variant;
				break;
		}
		// A walker spawns only on a middle segment (segment type 2) that is still beyond x 564. It is
		// placed 65 pixels above that segment's mid Y.
		int platformMidY = -1;
		// As the list runs left to right, this finds the nearest type-2 segment coming in from the
		// right. canSpawnEnemy also accepts an end segment beyond 570, so a frame can pass that
		// check and still add no walker here.
		for (Iterator it = platforms.iterator(); it.hasNext();)
		{
			Character platform = (Character) it.next();
			if (platform.getSegmentType() == 2 && platform.getX() > 564)
			{
				platformMidY = platform.getMidY();
				break;
			}
		}

		if (platformMidY != -1)
		{
			// fast has 1-in-3 odds, backward 1-in-6 and patrolling 1-in-2, each rolled on its own.
			boolean fast = random.nextInt(3) == 0;
			boolean backward = random.nextInt(6) == 0;
			boolean patrolling = random.nextInt(2) == 0;
			enemies.add(new Enemy(platformMidY - 65, fast, backward, patrolling));
		}
	}

	private void updateRocketRide() {
		// update calls this method only while the player is in state 5, so woo effects advance
		// only during the ride.
		for (Iterator effects = wooEffects.iterator(); effects.hasNext();)
		{
			Effect2 effect = (Effect2) effects.next();
			if (!effect.isFinished())
				effect.advance();
		}

		// The rest of this method handles the rocket ride only. Each pass past x 589 wraps the
		// player round to x -40, and the third pass ends the ride back at the top.
		if (player.getState() != 5)
			return;
		// rocket ride
		player.moveX(8);
		if (player.getRightEdge() > 589)
			if (++rocketPasses >= 3) {
				rocketPasses = 0;
				// Leaving the ride fires three fireballs at y offsets -40, +30 and +100 and drops
				// the player into the falling state 3 at x 63, y 20.
				weapon.spawnFireball(player.getX(), player.getY() - 40);
				weapon.spawnFireball(player.getX(), player.getY() + 30);
				weapon.spawnFireball(player.getX(), player.getY() + 100);
				player.setY(20); // back to the top
				player.setX(63); // back to the start position
				player.setState(3);
				// Speed is restored only while it still holds the ride value 14.
				if (scrollSpeed == 14) {
					resetSpeed();
				}
				wooTimer = 0;
				return;
			} else {
				// Each wrap puts the player back at x -40 and shows one of frames 1 to 4, each
				// with 1-in-4 odds.
				player.setX(-40);
				int frame = 4;
				switch (random.nextInt(4)) {
				case 0:
					frame = 1;
					break;

				case 1:
					frame = 2;
					break;

				case 2:
					frame = 3;
					break;

				default:
					frame = 4;
					break;
				}
				player.setFrame(frame);
			}
		// The fixed woo cadence is 70 frames. A woo effect appears 150 pixels behind the player's
		// front edge at a random height of 40..119.
		if (++wooTimer >= 70) {
			// The rocket pickup sets wooTimer to 30..49, so the first woo of a ride comes 21 to 40
			// frames in and later ones every 70 frames.
			wooTimer = 0;
			wooEffects.add(new Effect2(player.getRightEdge() - 150, random.nextInt(80) + 40));
			SoundManager.playSound(SoundManager.SND_WOO);
			hud.startSwing(1);
		}
	}

	/**
	 * The first call lays 25 to 27 flat segments 106 wide at y 200 from x 0 plus a 90-wide end
	 * cap, so with 25 segments the cap starts at x 2650. Later calls add a gap, a 90-wide start
	 * segment (type 1), the middle segments (type 2, 106 wide) and a 90-wide end cap (type 3), all
	 * at one height.
	 */
	private void generatePlatforms() {
		groupId++;
		if (platforms.isEmpty()) {
			int x = 0;
			int count = random.nextInt(3) + 25;
			for (int n = 0; n < count; n++) {
				platforms.add(new Character(groupId, x, 200, 106, -1, 2, 0, 0, 0));
				x += 106;
			}

			platforms.add(new Character(groupId, x, 200, 90, -1, 3, 0, 0, 0));
			return;
		}
		Character last = (Character) platforms.getLast();
		int x = last.getRight();
		int lastY = last.getY();
		int y = 200;
		// On level 0 the height follows the last group's y: from 0 or 200 each of 175, 200 and 225
		// has 1-in-3 odds, from 175 it goes to 175 or 200, and from any other height to 200 or
		// 245. On higher levels 260 and 150 each have 1-in-8 odds and the rest splits evenly
		// between 245 and 160.
		if (difficultyLevel != 0) {
			switch (random.nextInt(8)) {
			case 0:
				y = 260;
				break;

			case 1:
				y = 150;
				break;

			default:
				y = random.nextInt(2) != 0 ? 245 : 160;
				break;
			}
		} else if (lastY == 0 || lastY == 200) {
			switch (random.nextInt(3)) {
			case 0:
				y = 175;
				break;

			default:
				y = 200;
				break;
			case 2:
				y = 225;
				break;
			}
		} else if (lastY == 175) {
			switch (random.nextInt(2)) {

			default:
				y = 200;
				break;
			case 0:
				y = 175;
				break;
			}
		} else {
			switch (random.nextInt(2)) {
			case 0:
				y = 200;
				break;
			case 1:
				y = 245;
				break;
			}
		}

		// Gaps are normally 80..159 pixels. A 235-pixel gap has even odds once the shown distance
		// is more than gapDistance past the last long gap: with the last at 1500 that is from
		// 2601, and the next one not before another 1100.
		int gap = random.nextInt(80) + 80;
		if (distance / 10 - lastGapDistance > gapDistance
				&& random.nextInt(2) == 0) {
			lastGapDistance = distance / 10;
			gap = 235;
		}
		x += gap;
		platforms.add(new Character(groupId, x, y, 90, 185, 1, 0, 0, 0));
		x += 90;
		// A bridge group has one middle segment, with 1-in-3 odds once the shown distance is more
		// than bridgeDistance past the last bridge.
		int segments = random.nextInt(maxSegments) + 4;
		if (distance / 10 - lastBridgeDistance > bridgeDistance
				&& random.nextInt(3) == 0) {
			lastBridgeDistance = distance / 10;
			segments = 1;
		}
		boolean roadblockPlaced = false;
		for (int n = 0; n < segments; n++) {
			boolean roadblock = false;
			// A roadblock sits only on an inner segment, never the first or last, so groups of one
			// or two segments get none; beyond shown 2500 and outside the ride, each inner segment
			// has even odds until one is placed.
			if (!roadblockPlaced && n > 0 && n < segments - 1) {
				roadblock = (player.getState() != 5 && distance / 10 > 2500 && random
						.nextInt(6) < 3);
				if (roadblock)
					roadblockPlaced = true;
			}
			// Two random per-segment values passed to Character: 20..49 and 5..24.
			int gravity = random.nextInt(30) + 20;
			int hitOffsetX = random.nextInt(20) + 5;
			platforms.add(new Character(groupId, x, y, 106, 185, 2, gravity, roadblock ? 1 : 0, hitOffsetX));
			x += 106;
		}

		platforms.add(new Character(groupId, x, y, 90, 185, 3, 0, 0, 0));
	}

	/**
	 * Because the test is > idleLimit, this returns true on the 901st idle frame in a row and
	 * restarts the count; any frame with the boss out of state 0 resets it.
	 */
	private boolean idleTooLong() {
		if (boss.getState() != 0) {
			idleTicks = 0;
			return false;
		}
		if (++idleTicks > idleLimit) {
			idleTicks = 0;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Picks one of four entry points with equal odds, each tied to entry side 1..4, and one of
	 * exit directions 1, 2 or 3 with equal odds, then asks the boss to enter.
	 */
	private boolean tryBossEntry() {
		int roll = random.nextInt(4);
		int x;
		int y;
		int entrySide;
		if (roll == 0) {
			x = 419;
			y = -120;
			entrySide = 1;
		} else if (roll == 1) {
			x = 319;
			y = -120;
			entrySide = 2;
		} else if (roll == 2) {
			x = 230;
			y = 320;
			entrySide = 3;
		} else {
			x = 569;
			y = 30;
			entrySide = 4;
		}
		int exitRoll = random.nextInt(3);
		int exitDirection = exitRoll == 0 ? 1 : exitRoll != 1 ? 3 : 2;
		// A refused entry leaves the boss timers untouched, and the next entry is tried after
		// another idleLimit frames.
		if (!boss.enter(x, y, entrySide, exitDirection)) {
			return false;
		}
		// A successful entry restarts the volley and mine timers, so the first of those attacks
		// comes a full interval after the boss appears.
		volleyTimer = 0;
		ringTimer = 0;
		setPendingPattern(spawnRate);
		// The cue depends on how many times the boss has appeared, taken mod 6. A result of 0 falls
		// to the default and plays SND_AS_SHADOW.
		switch (boss.getAppearanceCount() % 6) {
		case 1:
			if (random.nextInt(2) == 0)
				hud.startHitFlash();
			hud.startSwing(2);
			SoundManager.playSound(SoundManager.SND_POWER_LINE);
			break;

		case 2:
		default:
			SoundManager.playSound(SoundManager.SND_AS_SHADOW);
			break;

		case 3:
			hud.startSwing(2);
			break;

		case 4:
			break;

		case 5:
			hud.startHitFlash();
			SoundManager.playSound(SoundManager.SND_AS_SHADOW);
			break;
		}
		return true;
	}

	private void updateBoss() {
		int state = boss.getState();
		if (state == 0)
			return;
		// State 7 sinks the boss 2 pixels a frame until y 320 and does nothing else.
		if (state == 7) {
			if (boss.getY() < 320) {
				boss.moveY(2);
			}
			return;
		}
		// State 5 moves the boss out along its exit direction: up until its bottom edge reaches
		// -150, down until y 370, or right until x 619. Only when the target is reached does it go
		// idle and drop a shower of pickups.
		if (state == 5) {
			int direction = boss.getExitDirection();
			if (direction == 1 && boss.getBottomEdge() > -150) {
				boss.moveY(-5);
			} else if (direction == 2 && boss.getY() < 370) {
				boss.moveY(5);
			} else if (direction == 3 && boss.getX() < 619) {
				boss.moveX(5);
			} else {
				boss.setState(0);
				// 6 to 13 pickups land at x 599..898, beyond the right edge: above the top (y -10
				// less 0..49) for an up or right exit, below the bottom (330 plus 0..49) for a
				// down exit, each of variant 1 or 2 with even odds.
				int count = random.nextInt(8) + 6;
				int y = boss.getExitDirection() != 2 ? -10 : 330;
				for (int n = 0; n < count; n++) {
					int variant = random.nextInt(2) != 0 ? 2 : 1;
					int x = random.nextInt(300);
					int offset = random.nextInt(50);
					if (boss.getExitDirection() == 2)
						offset = -offset;
					x = 599 + x;
					spawnCoin(variant, x, y - offset, 1, true, 0, 0, 0);
				}

			}
			return;
		}
		if (state == 1) {
			int dy = 0;
			boolean drifting = false;
			// The boss bobs within offset 130..210. Inside that band it also drifts in x between
			// 419 - bossDriftRange and 419.
			if (boss.getBottomEdge() < 130) {
				dy = 4;
			} else if (boss.getBottomEdge() >= 210) {
				dy = -4;
			} else {
				drifting = true;
				// Inside the band dy is 0, +3 or -2 with equal odds.
				switch (random.nextInt(3)) {
				case 2:
					dy = 0;
					break;

				case 0:
					dy = 3;
					break;

				case 1:
					dy = -2;
					break;

				default:
					dy = 0;
					break;
				}
			}
			boss.moveY(dy);
			if (drifting) {
				int left = 419 - bossDriftRange;
				int dx;
				if (boss.getX() < left) {
					dx = 4;
				} else if (boss.getX() >= 419) {
					dx = -4;
				} else {
					dx = 0;
					// Inside the drift range dx is +2 with 4-in-8 odds, -7 with 1-in-8 and 0
					// otherwise.
					switch (random.nextInt(8)) {
					default:
						break;

					case 4:
						dx = -7;
						break;

					case 0:
					case 1:
					case 2:
					case 3:
						dx = 2;
						break;
					}
				}
				boss.moveX(dx);
			}
			return;
		}
	}

	/**
	 * Each of the four timers that fires sets a boss state, and the later setState wins, so a
	 * volley in the same frame as a shot leaves the boss in state 3. States 0, 5, 7, 8 and 9 skip
	 * all timers, so these pause rather than reset.
	 */
	private void updateBossAttacks() {
		int state = boss.getState();
		if (state == 0 || state == 5 || state == 7 || state == 8 || state == 9)
			return;
		// The shot resets the burst counters and sets state 6; nothing else is spawned here.
		if (++shootTimer >= shootInterval) {
			shootTimer = 0;
			setPendingPattern(spawnRate);
			boss.setState(6);
		}
		if (++volleyTimer > volleyInterval) {
			volleyTimer = 0;
			// A cannon starts 20 left of the boss's x and 150 above its bottom edge.
			cannons.add(new Jumper(boss.getX() - 20, boss.getBottomEdge() - 150));
			boss.setState(3);
		}
		// Mines come in runs of up to maxRingCount, 20 frames apart. Example with ringInterval 170
		// and maxRingCount 2: at 171 a mine drops and the timer falls to 151, at 171 again a
		// second drops, and at the next 171 the counters reset for another full interval.
		if (++ringTimer > ringInterval)
			if (ringCount < maxRingCount) {
				ringTimer -= 20;
				ringCount++;
				mines.add(new Crawler(boss.getAnchorX() - 60, boss.getAnchorY()));
				boss.setState(2);
			} else {
				ringTimer = 0;
				ringCount = 0;
			}
		// The boss dash repeats up to maxDashes times at 120-frame steps. It is skipped while the
		// player is in night mode.
		if (!player.isNightMode() && ++dashTimer >= dashInterval)
			if (dashCount < maxDashes) {
				// Subtracting 120 schedules the next dash of the same run 120 frames later; each
				// dash aims at the player's centre at that moment, and the timer does not count
				// during night mode.
				dashTimer -= 120;
				dashCount++;
				Point point = player.getCenter();
				boss.dashTo(point.x, point.y);
				SoundManager.playSound(SoundManager.SND_AS_SHADOWS);
			} else {
				dashTimer = 0;
				dashCount = 0;
			}
	}

	/**
	 * Only a running game enters the ending: gameState 4, player state 6, scrolling stopped and a
	 * 600-frame countdown.
	 */
	private void startEnding() {
		if (gameState == 1) {
			gameState = 4;
			player.setState(6);
			setSpeedMode(2);
			endingTimer = 600;
			hud.startCountdown();
		}
	}

	/**
	 * A call with the stored mode returns without touching speeds. Modes 1 and 0 set scroll 11 or
	 * 10 and only the near layer's speed.
	 */
	private void setSpeedMode(int mode) {
		if (mode == speedMode) {
			return;
		}
		if (mode == 2) {
			scrollSpeed = 0;
			farLayer.setSpeed(0.0F);
			nearLayer.setSpeed(0.0F);
		} else if (mode == 1) {
			scrollSpeed = 11;
			nearLayer.setSpeed(6F);
		} else {
			scrollSpeed = 10;
			nearLayer.setSpeed(5F);
		}
		if (mode != 2) {
			speedMode = mode;
		}
	}

	/**
	 * The pickup's corner goes 18 left of and 20 above the given point.
	 */
	private void spawnCoin(int variant, int x, int y, int kind, boolean floatHigh, int targetX,
			int targetY, int speed) {
		coins.add(new Shooter(variant, x - 18, y - 20, kind, floatHigh, targetX, targetY, speed));
	}

	/**
	 * Both static hit helpers accept null, switch the target to state 3 and play the kill sound.
	 */
	private static void hitCannon(Jumper cannon) {
		if (cannon != null) {
			cannon.setState(3);
			SoundManager.playSound(SoundManager.SND_KILL_MONSTER);
		}
	}

	private static void hitMine(Crawler mine) {
		if (mine != null) {
			mine.setState(3);
			SoundManager.playSound(SoundManager.SND_KILL_MONSTER);
		}
	}

	/**
	 * Every flyer kill adds to kills, which update hands to the hud's scene-change check.
	 */
	private void hitFlyer(Effect flyer) {
		flyer.setState(2);
		SoundManager.playSound(SoundManager.SND_KILL_MONSTER);
		kills++;
		// A defeated flyer drops a pickup with 2-in-3 odds, except while the dragon fire is up or
		// during the rocket ride.
		if (!dragonFire.isRunning() && player.getState() != 5
				&& random.nextInt(3) != 0) {
			Point point = flyer.getCenter();
			spawnCoin(1, point.x, point.y, 1, true, 0, 0, 0);
		}
	}

	/**
	 * Unlike hitFlyer this drops a pickup during the rocket ride too; only the dragon fire holds
	 * it back.
	 */
	private void hitEnemy(Enemy enemy) {
		enemy.setState(3);
		SoundManager.playSound(SoundManager.SND_KILL_MONSTER);
		kills++;
		if (!dragonFire.isRunning() && random.nextInt(3) != 0) {
			Point point = enemy.getCenter();
			spawnCoin(1, point.x, point.y, 1, true, 0, 0, 0);
		}
	}

	/**
	 * charged true fires the charged shot from releaseButtons. Otherwise this starts the weapon
	 * when idle, or throws a dart at most every 100 ms.
	 */
	private void useWeapon(boolean charged) {
		if (player.getState() == 5)
			return;
		boolean fired = false;
		int kind = 0;
		boolean backward = false;
		if (charged) {
			backward = true;
			fired = weapon.spawnFireball(player.getX(), player.getY());
			kind = 1;
		} else if (weapon.getDartMode() == 0) {
			// A sweep starts only outside night mode and when no sweep is active; starting one
			// clears sweepKills, so a sweep combo counts only that sweep's hits.
			if (!player.isNightMode() && weapon.getActive() != 1) {
				fired = weapon.startSweep(player.getX(), player.getY());
				if (fired)
					combo.sweepKills = 0;
				kind = 2;
			}
		} else if (System.currentTimeMillis() - lastDartTime >= 100L) {
			backward = true;
			lastDartTime = System.currentTimeMillis();
			fired = weapon.throwDart(player.getX(), player.getDartY(), false);
			// After the last dart, dart mode goes back to 0, so the next tap sweeps again.
			if (weapon.ammo == 0)
				weapon.setDartMode(0, 0);
			kind = 3;
		}
		if (fired) {
			// The roll animation and the sound follow only when something was actually fired.
			if (!player.isNightMode())
				player.startRoll(backward);
			if (kind == 1)
				SoundManager.playSound(SoundManager.SND_FIRE_PENGI);
			else if (kind == 2)
				SoundManager.playSound(SoundManager.SND_FIRE_DAO);
			else
				SoundManager.playSound(SoundManager.SND_FIRE_FEIBIAO);
		}
	}

	/**
	 * Inclusive test of the player's bottom edge against the platform's head and foot Y; the
	 * callers check x themselves.
	 */
	private boolean isOverPlatform(Character platform) {
		return player.getBottomEdge() >= platform.getHeadY()
				&& player.getBottomEdge() <= platform.getFootY();
	}

	/**
	 * coinCount only grows, but negative amounts still lower progress. Every 30 progress points grant
	 * a dragon-fire charge and start the count again.
	 */
	private void addCoins(int amount) {
		if (amount == 0) {
			return;
		}
		if (amount > 0)
			coinCount += amount;
		powerProgress += amount;
		// Example: progress 28 plus a 3-coin pickup gives 31, which grants one charge and sets
		// progress to 0, so the surplus 1 is dropped.
		if (powerProgress >= 30) {
			dragonCharges++;
			SoundManager.playSound(SoundManager.SND_POWER_LINE);
			powerProgress = 0;
		} else if (powerProgress < 0) {
			powerProgress = 0;
		}
	}

	/**
	 * Kind-2 pickups start at (10, 30) and head for the player's centre as it is at this call.
	 */
	private void spawnBonusCoins(int count) {
		int speed = -6;
		// Sends count pickups flying to the player. The trailing argument goes -5, -4, -3, then stays
		// at -2.
		for (int n = 0; n < count; n++) {
			speed++;
			if (speed >= -2) {
				speed = -2;
			}
			spawnCoin(1, 10, 30, 2, false, player.getCenter().x, player
					.getCenter().y, speed);
		}
		player.setMood(4);
	}

	/**
	 * Hit count hits maps to a tier 1..4 with thresholds that depend on source (5 sweep, 4
	 * fireball, 1 rocket, else dragon fire). Tiers give 2/5/8/12 bonus pickups.
	 */
	private void awardCombo(int source, int hits) {
		// Example: a sweep with 4 hits gives tier 2 and 5 pickups. A fireball with 3 hits, or
		// dragon fire or a ride with 3 or 4, still falls below tier 1, so a popup of tier 0 with 0
		// pickups is shown.
		int tier = 0;
		int bonusCoins = 2;
		if (source == 5) {
			if (hits == 2) {
				tier = 1;
			} else if (hits == 3 || hits == 4) {
				tier = 2;
			} else if (hits == 5) {
				tier = 3;
			} else if (hits >= 6) {
				tier = 4;
			}
		} else if (source == 4) {
			if (hits == 4) {
				tier = 1;
			} else if (hits == 5 || hits == 6) {
				tier = 2;
			} else if (hits == 7 || hits == 8) {
				tier = 3;
			} else if (hits >= 9) {
				tier = 4;
			}
		} else if (source == 1) {
			if (hits >= 5 && hits <= 7) {
				tier = 1;
			} else if (hits > 7 && hits <= 10) {
				tier = 2;
			} else if (hits > 10 && hits <= 13) {
				tier = 3;
			} else if (hits > 13) {
				tier = 4;
			}
		} else if (hits >= 5 && hits <= 7) {
			tier = 1;
		} else if (hits > 7 && hits <= 9) {
			tier = 2;
		} else if (hits > 9 && hits <= 12) {
			tier = 3;
		} else if (hits > 12) {
			tier = 4;
		}
		switch (tier) {
		case 1:
			bonusCoins = 2;
			break;

		case 2:
			bonusCoins = 5;
			break;

		case 3:
			bonusCoins = 8;
			break;

		case 4:
			bonusCoins = 12;
			break;

		default:
			bonusCoins = 0;
			break;
		}
		popups.spawn(hits, bonusCoins, tier);
		Log.v("*******", (new StringBuilder()).append("type=").append(tier)
				.append(",+value=").append(bonusCoins).toString());
		if (bonusCoins > 0)
			spawnBonusCoins(bonusCoins);
	}

	private boolean damageBoss(int amount) {
		// With no lives left the boss takes no damage, and one in state 8 is sent to state 5 to
		// leave.
		if (boss.getLives() <= 0) {
			if (boss.getState() == 8)
				boss.setState(5);
			return false;
		}
		boss.changeLives(amount);
		// Only fireball damage (-2) plays the kill sound here.
		if (amount == -2)
			SoundManager.playSound(SoundManager.SND_KILL_MONSTER);
		// If the boss is in state 5 after the change, the player's mood becomes 4.
		if (boss.getState() == 5)
			player.setMood(4);
		return true;
	}

	/**
	 * Resets the counters of updateSpawnGroups, so a burst in progress starts again from its first
	 * flyer; tryBossEntry and the boss shot call this.
	 */
	private void setPendingPattern(int pattern) {
		pendingPattern = pattern;
		patternCounter = 0;
		tickCounter = 0;
	}

	private int nextRandom(int bound) {
		return random.nextInt(bound);
	}

	/**
	 * Two independent tables: the first sets walker/flyer spawning and terrain by distance, the
	 * second sets boss timings. Beyond 5000 allowDivers keeps its earlier true value.
	 */
	private void updateDifficulty()
	{
		// Runs from the constructor and at the end of every update outside the ending. Example at
		// shown 2500: walkers and flyers every 15 frames, up to 13 segments, enemyRange 80, divers
		// on, danger 2, level 2; boss shot every 260 frames, one mine per 200, a volley every 700,
		// a dash every 300 and drift range 50. The first table puts 800 and 2000 in the lower
		// band, while the second switches at 2000.
		int shownDistance = distance / 10;
		if (shownDistance <= 800) {
			enemyInterval = 25;
			flyerInterval = 45;
			maxSegments = 12;
			enemyRange = 50;
			allowDivers = false;
			danger = 0;
			variant = 0;
			spawnRollBase = 3;
			difficultyLevel = 0;
		} else if (shownDistance > 800 && shownDistance <= 2000) {
			enemyInterval = 20;
			flyerInterval = 20;
			maxSegments = 11;
			enemyRange = 70;
			allowDivers = false;
			danger = 1;
			variant = 0;
			spawnRollBase = 3;
			difficultyLevel = 0;
		} else if (shownDistance > 2000 && shownDistance <= 5000) {
			enemyInterval = 15;
			flyerInterval = 15;
			maxSegments = 10;
			enemyRange = 80;
			allowDivers = true;
			danger = 2;
			variant = 0;
			spawnRollBase = 3;
			difficultyLevel = 2;
		} else if (shownDistance > 5000) {
			enemyInterval = 15;
			flyerInterval = 15;
			maxSegments = 9;
			enemyRange = 120;
			danger = 2;
			variant = 1;
			spawnRollBase = 2;
			difficultyLevel = 3;
		}
		if (shownDistance < 2000) {
			shootInterval = 250;
			spawnRate = 2;
			ringInterval = 230;
			maxRingCount = 1;
			volleyInterval = 650;
			dashInterval = 600;
			maxDashes = 1;
			bossDriftRange = 30;
		} else if (shownDistance >= 2000 && shownDistance < 3000) {
			shootInterval = 260;
			spawnRate = 3;
			ringInterval = 200;
			maxRingCount = 1;
			volleyInterval = 700;
			dashInterval = 300;
			maxDashes = 1;
			bossDriftRange = 50;
		} else if (shownDistance >= 3000 && shownDistance < 5000) {
			shootInterval = 220;
			spawnRate = 4;
			ringInterval = 170;
			maxRingCount = 2;
			volleyInterval = 280;
			dashInterval = 250;
			maxDashes = 1;
			bossDriftRange = 60;
		} else if (shownDistance >= 5000 && shownDistance < 8000) {
			shootInterval = 200;
			spawnRate = 4;
			ringInterval = 150;
			maxRingCount = 2;
			volleyInterval = 220;
			dashInterval = 230;
			maxDashes = 2;
			bossDriftRange = 90;
		} else if (shownDistance >= 8000 && shownDistance < 13000) {
			spawnRate = 5;
			shootInterval = 140;
			ringInterval = 180;
			maxRingCount = 3;
			volleyInterval = 200;
			dashInterval = 220;
			maxDashes = 2;
			bossDriftRange = 130;
		} else if (shownDistance >= 13000 && shownDistance < 23000) {
			spawnRate = 6;
			shootInterval = 110;
			ringInterval = 130;
			maxRingCount = 4;
			volleyInterval = 130;
			dashInterval = 200;
			maxDashes = 3;
			bossDriftRange = 140;
		} else if (shownDistance >= 23000) {
			spawnRate = 6;
			shootInterval = 100;
			ringInterval = 110;
			maxRingCount = 5;
			volleyInterval = 110;
			dashInterval = 170;
			maxDashes = 4;
			bossDriftRange = 140;
		}
	}

	/**
	 * Speed mode 1 gives scroll 11 and near layer 6, anything else 10 and 5; the ride and night
	 * mode use this to leave their own speeds of 14 and 13.
	 */
	private void resetSpeed() {
		if (speedMode != 0 && speedMode == 1)
		{
			scrollSpeed = 11;
			nearLayer.setSpeed(6F);
		} else
		{
			scrollSpeed = 10;
			nearLayer.setSpeed(5F);
		}
	}

	/**
	 * Pickups spawn only after the cooldown runs out. Some food spawn counts (0, 7, 4) force a
	 * fixed type; otherwise a 1-in-13 roll picks one or none.
	 */
	private void spawnFood() {
		if (food.spawnCooldown > 0)
			return;
		boolean queued = false;
		int type;
		// Forced types 3, 5 and 8 come at spawn counts 0, 7 and 4.
		if (food.getSpawnCount() == 0) {
			queued = true;
			type = 3;
		} else if (food.getSpawnCount() == 7) {
			queued = true;
			type = 5;
		} else if (food.getSpawnCount() == 4) {
			queued = true;
			type = 8;
		} else {
			type = 0;
		}
		// Out of 13: rolls 0-2 give type 2, 3 gives 3, 6 gives 5, 9 gives 6 or 7 (2 in 3 for 6),
		// 10-11 give 8, 5 gives an extra life (type 1) below 6 lives or type 7 otherwise, 7 and 8
		// make a second roll, and 4 and 12 give nothing.
		if (!queued)
			switch (nextRandom(13)) {
			case 0:
			case 1:
			case 2:
				type = 2;
				break;

			case 3:
				type = 3;
				break;

			case 6:
				type = 5;
				break;

			case 9:
				type = nextRandom(3) != 0 ? 6 : 7;
				break;

			case 10:
			case 11:
				type = 8;
				break;

			case 5:
				type = lives < 6 ? 1 : 7;
				break;

			case 7:
				int roll = nextRandom(6);
				if (roll == 0)
					type = 2;
				else
					if (roll == 1 || roll == 2)
						type = 6;
				else
					if (roll == 3)
						type = 8;
				else
					type = 5;
				break;

			case 8:
				int otherRoll = nextRandom(5);
				if (otherRoll == 0)
					type = 6;
				else
					if (otherRoll == 1)
						type = 1;
				else
					if (otherRoll == 2)
						type = 3;
				else
					if (otherRoll == 3)
						type = 8;
				else
					type = 5;
				break;

			default:
				type = 0;
				break;
			}
		// Type 0 clears the slot and spawns nothing this frame.
		if (type == 0) {
			food.clear();
			return;
		}
		int placeY = 130 - random.nextInt(30);
		int x = 569;
		// Type 8 must stand on the first platform at or beyond x 569 that is not an end cap, 65
		// above its mid Y. In night mode, or with no such platform, it is swapped for type 6, 1, 3
		// or 5 with equal odds.
		if (type == 8) {
			boolean placed = false;
			if (!player.isNightMode()) {
				Character platform = null;
				for (Iterator iterator = platforms.iterator(); iterator
					.hasNext();) {
					Character candidate = (Character) iterator.next();
					if (candidate.getX() >= 569 && candidate.getSegmentType() != 3) {
						platform = candidate;
						break;
					}
				}

				if (platform != null) {
					x = platform.getX();
					placeY = platform.getMidY() - 65;
					placed = true;
				}
			}
			if (!placed) {
				int roll = nextRandom(4);
				if (roll == 0) {
					type = 6;
				} else if (roll == 1) {
					type = 1;
				} else if (roll == 2) {
					type = 3;
				} else {
					type = 5;
				}
			}
		}
		// Type 8 keeps its platform height, type 5 goes at 130 and every other type at a fresh
		// 101..130; the placeY rolled above is used only for type 8.
		int y = type != 8 ? type != 5 ? 130 - random.nextInt(30) : 130
				: placeY;
		food.place(type, x, y);
		foodCount++;
	}

	/**
	 * Returns the lives left after one is taken. In player states 6 and 0 nothing is taken and 0
	 * is returned; callers then call startEnding, which acts only while gameState is 1.
	 */
	private int loseLife() {
		if (player.getState() == 6 || player.getState() == 0)
			return 0;
		player.setMood(2);
		if (--lives <= 0) {
			lives = 0;
			SoundManager.playSound(SoundManager.SND_RODIE);
		} else {
			SoundManager.playSound(SoundManager.SND_ROHELP);
		}
		return lives;
	}

	private boolean canSpawnEnemy() {
		boolean spawn = false;
		// A failed check sets the timer to 5, so the next try comes interval - 5 frames later: 10
		// frames with enemyInterval 15.
		if (++enemyTimer >= enemyInterval)
		{
			// The check allows a spawn only while 6 or fewer walkers exist.
			if (enemies.size() <= 6) {
				boolean platformAhead = false;
				for (Iterator iterator = platforms.iterator(); iterator
					.hasNext();) {
					Character platform = (Character) iterator.next();
					if ((platform.getSegmentType() == 2 || platform.getSegmentType() == 3)
							&& platform.getX() > 570) {
						platformAhead = true;
						break;
					}
				}

				// With a platform ahead, a walker is certain once 3 seconds have passed since the
				// last one; before that it comes on a 1-in-getSpawnRoll roll.
				if (!platformAhead)
					spawn = false;
				else if (System.currentTimeMillis() - lastEnemyTime >= 3000L)
					spawn = true;
				else if (random.nextInt(getSpawnRoll()) == 0)
					spawn = true;
				else
					spawn = false;
			} else {
				spawn = false;
			}
			if (!spawn)
				enemyTimer = 5;
			else {
				enemyTimer = 0;
				lastEnemyTime = System.currentTimeMillis();
			}
		}
		return spawn;
	}

	private boolean canSpawnFlyer() {
		boolean spawn = false;
		// Below 8 flyers a spawn is certain once 2600 ms have passed since the last one; before
		// that it needs a 1-in-getSpawnRoll roll. A failed try restarts the timer at 5, as in
		// canSpawnEnemy.
		if (++flyerTimer >= flyerInterval) {
			if (flyingEnemies.size() < 8) {
				spawn = true;
				if (System.currentTimeMillis() - lastFlyerTime < 2600L)
					if (random.nextInt(getSpawnRoll()) == 0)
						spawn = true;
					else
						spawn = false;
			} else {
				spawn = false;
			}
			if (!spawn)
				flyerTimer = 5;
			else {
				flyerTimer = 0;
				lastFlyerTime = System.currentTimeMillis();
			}
		}
		return spawn;
	}

	/**
	 * One step of the player's animation. The render thread calls this once per drawn frame, so
	 * update() does not step it.
	 */
	public final void advanceRoleAnimation() {
		player.animate();
	}

	/**
	 * One frame in fixed order: scroll, elevator step, weapon hits, walker and flyer motion, mood,
	 * landing and damage, night timer, food and pickups, pruning, hud and milestones, ride hits,
	 * boss, ending countdown, then spawning and difficulty. Walkers and flyers are hit-tested
	 * before they move in this frame.
	 */
	public final void update() {
		farLayer.scroll();
		nearLayer.scroll();
		for (Character platform : (LinkedList<Character>) platforms)
		{
			platform.moveX(-scrollSpeed);
		}

		distance += scrollSpeed;
		// find the platform group the player stands on
		int standingGroup = -1;
		int standingY = 0;
		for (Iterator it = platforms.iterator(); it.hasNext();)
		{
			Character platform = (Character) it.next();
			// A slack of 7 pixels either side lets the player count as standing at a group's edge;
			// the first match wins.
			if (player.getX() >= platform.getX() - 7 && player.getX() <= platform.getRight() + 7 && isOverPlatform(platform))
			{
				standingGroup = platform.getGroupId();
				standingY = platform.getY();
				break;
			}
		}

		// move the whole group like an elevator
		if (standingGroup != -1)
		{
			// A top y below 200 makes the whole group the player stands on sink by difficultyLevel
			// each frame, and one above 210 makes it rise. On level 0 the step is 0, so nothing
			// moves.
			if (standingY < 200)
			{
				// Example on level 2: while the player stands on it, a group at y 150 sinks 2
				// pixels a frame and stops after 25 frames at 200; tops at y 200..210 leave the
				// group still.
				for (Character aPlat : (LinkedList<Character>) platforms)
				{
					if (aPlat.getGroupId() == standingGroup)
					{
						aPlat.moveY(difficultyLevel);
					}
				}
			}
			else if (standingY > 210)
			{
				for (Character aPlat : (LinkedList<Character>) platforms)
				{
					if (aPlat.getGroupId() == standingGroup)
					{
						aPlat.moveY(-difficultyLevel);
					}
				}
			}
		}

		// sweep of the active weapon
		if (weapon.getActive() == 1)
		{
			// Left, top, right and bottom of the sweep, passed in that order to every overlaps
			// call below.
			int sweepRect[] = {weapon.getStartX(), weapon.getStartY(), weapon.getRightEdge(), weapon.getBottomEdge()};

			for (Enemy enemy : (LinkedList<Enemy>) enemies)
			{
				if (enemy.getState() != 0 && enemy.getState() != 3
						&& enemy.overlaps(sweepRect[0], sweepRect[1], sweepRect[2], sweepRect[3]))
				{
					hitEnemy(enemy);
					combo.sweepKills++;
				}
			}

			for (Effect flyer : (LinkedList<Effect>) flyingEnemies)
			{
				if (flyer.getState() != 2 && flyer.getState() != 0
						&& flyer.overlaps(sweepRect[0], sweepRect[1], sweepRect[2], sweepRect[3]))
				{
					hitFlyer(flyer);
					combo.sweepKills++;
				}
			}

			// The boss takes 1 damage on every frame the sweep overlaps it, with a splash at the
			// sweep's lower right.
			if (boss.getState() != 0 && boss.overlaps(sweepRect[0], sweepRect[1], sweepRect[2], sweepRect[3]))
			{
				damageBoss(-1);
				splashes.add(new Bird(sweepRect[2] + 10, sweepRect[3]));
			}

			for (Jumper cannon : (LinkedList<Jumper>) cannons)
			{
				if (cannon.getState() != 0 && cannon.getState() != 3
						&& cannon.overlaps(sweepRect[0], sweepRect[1], sweepRect[2], sweepRect[3]))
				{
					hitCannon(cannon);
				}
			}

			for (Crawler mine : (LinkedList<Crawler>) mines)
			{
				if (mine.getState() != 0 && mine.getState() != 3
						&& mine.overlaps(sweepRect[0], sweepRect[1], sweepRect[2], sweepRect[3]))
				{
					hitMine(mine);
				}
			}
		}
		else if (combo.sweepKills >= 2)
		{
			// Once the sweep is over, 2 or more hits pay a combo; a single hit stays in sweepKills
			// until useWeapon clears it at the next sweep.
			awardCombo(5, combo.sweepKills);
			combo.sweepKills = 0;
		}

		// Darts move before they are tested, so hits use this frame's positions.
		weapon.moveDarts();
		weapon.tickStep();

		LinkedList darts = weapon.getDarts();
		if (!darts.isEmpty())
		{
			// A dart is removed by the first walker or flyer it hits, and each target takes at
			// most one dart per frame.
			for (Enemy enemy : (LinkedList<Enemy>) enemies)
			{
				if (enemy.getState() != 3 && enemy.getState() != 0)
				{
					for (Iterator it = darts.iterator(); it.hasNext();)
					{
						Walker dart = (Walker) it.next();
						if (dart.getState() != 0 && enemy.collidesWith(dart))
						{
							hitEnemy(enemy);
							it.remove();
							break;
						}
					}
				}
			}

			for (Effect flyer : (LinkedList<Effect>) flyingEnemies)
			{
				if (flyer.getState() == 1)
				{
					for (Iterator it = darts.iterator(); it.hasNext();)
					{
						Walker dart = (Walker) it.next();
						if (dart.getState() != 0 && flyer.collidesWith(dart))
						{
							hitFlyer(flyer);
							it.remove();
							break;
						}
					}
				}
			}

			// At most one dart hits the boss per frame.
			for (Iterator it = darts.iterator(); it.hasNext();)
			{
				Walker dart = (Walker) it.next();
				if (boss.getState() != 0 && boss.collidesWith(dart))
				{
					damageBoss(-1);
					splashes.add(new Bird(dart.getX() + 10, dart.getY()));
					it.remove();
					break;
				}
			}

			for (Jumper cannon : (LinkedList<Jumper>) cannons)
			{
				if (cannon.getState() != 0 && cannon.getState() != 3)
				{
					for (Iterator it = darts.iterator(); it.hasNext();)
					{
						// A cannon that survives in state 1 is pushed 20 pixels right and the dart
						// flies on; otherwise the cannon is killed and the dart removed.
						if (cannon.collidesWith((Walker) it.next()))
						{
							cannon.takeHit();
							if (cannon.getState() == 1)
							{
								// damaged but still alive
								cannon.moveX(20);
								break;
							}
							hitCannon(cannon);
							it.remove();
							break;
						}
					}
				}
			}

			for (Crawler mine : (LinkedList<Crawler>) mines)
			{
				if (mine.getState() != 0 && mine.getState() != 3)
				{
					for (Iterator it = darts.iterator(); it.hasNext();)
					{
						if (mine.collidesWith((Walker) it.next()))
						{
							// A mine takes the dart only when the hit finishes it; otherwise the
							// dart stays, and this mine checks no other dart this frame.
							mine.takeHit();
							if (mine.getState() == 3)
							{
								it.remove();
								SoundManager.playSound(SoundManager.SND_KILL_MONSTER);
								hitMine(mine);
							}
							break;
						}
					}
				}
			}
		}

		weapon.moveFireballs();

		Iterator fireballs = weapon.getFireballs().iterator();
		while (fireballs.hasNext())
		{
			Walker fireball = (Walker) fireballs.next();
			for (Enemy enemy : (LinkedList<Enemy>) enemies)
			{
				if (enemy.getState() != 0 && enemy.getState() != 3 && enemy.collidesWith(fireball))
				{
					hitEnemy(enemy);
					// The fireball counts the hit and keeps flying, so it can hit several walkers
					// and flyers in one pass.
					fireball.addHit();
				}
			}

			for (Effect flyer : (LinkedList<Effect>) flyingEnemies)
			{
				if (flyer.getState() == 1 && flyer.collidesWith(fireball))
				{
					hitFlyer(flyer);
					fireball.addHit();
				}
			}

			// A boss hit costs 2 lives, ends the fireball and skips the cannon and mine checks for
			// it.
			if (boss.getState() != 0 && boss.collidesWith(fireball))
			{
				damageBoss(-2);
				splashes.add(new Bird(fireball.getX() + 10, fireball.getY()));
				fireball.setState(0);
				continue;
			}

			LinkedList allFireballs = weapon.getFireballs();
			// These scans repeat once per fireball of the outer loop; a cannon or mine killed in
			// an earlier pass is in state 3 and skipped.
			for (Jumper cannon : (LinkedList<Jumper>) cannons)
			{
				if (cannon.getState() != 0 && cannon.getState() != 3)
				{
					// a scan of its own, so the outer loop still reaches the later fireballs
					Iterator shots = allFireballs.iterator();
					while (shots.hasNext())
					{
						Walker shot = (Walker) shots.next();
						// A cannon in state 1 is killed and takes that shot; the scan goes on, but
						// the next colliding shot finds it in state 3 and only ends the scan. A
						// cannon in another live state stops at the first colliding shot with no
						// effect.
						if (cannon.collidesWith(shot))
						{
							if (cannon.getState() == 1)
							{
								hitCannon(cannon);
								shot.setState(0);
								continue;
							}
							break;
						}
					}
				}
			}

			for (Crawler mine : (LinkedList<Crawler>) mines)
			{
				if (mine.getState() != 0 && mine.getState() != 3)
				{
					// a scan of its own, as in the cannon loop
					Iterator shots = allFireballs.iterator();
					while (shots.hasNext())
					{
						Walker shot = (Walker) shots.next();
						if (mine.collidesWith(shot))
						{
							if (mine.getState() == 1)
							{
								SoundManager.playSound(SoundManager.SND_KILL_MONSTER);
								hitMine(mine);
								shot.setState(0);
								continue;
							}
							break;
						}
					}
				}
			}
		}

		if (dragonFire.isRunning())
		{
			dragonFire.advance();
			for (Enemy enemy : (LinkedList<Enemy>) enemies)
			{
				// Walkers and flyers are hit only once on screen, at x 569 or less.
				if (enemy.getState() != 0 && enemy.getState() != 3 && enemy.getX() <= 569 && dragonFire.collidesWith(enemy))
				{
					hitEnemy(enemy);
					combo.dragonFireKills++;
				}
			}

			for (Effect flyer : (LinkedList<Effect>) flyingEnemies)
			{
				if (flyer.getState() != 2 && flyer.getState() != 0 && flyer.getX() <= 569 && dragonFire.collidesWith(flyer))
				{
					hitFlyer(flyer);
					combo.dragonFireKills++;
				}
			}

			for (Character platform : (LinkedList<Character>) platforms)
			{
				if (platform.hasRoadblock() && dragonFire.overlaps(platform.getHitX(), platform.getHitY(), platform.getHitRight(), platform.getHitBottom()))
				{
					platform.knockDownRoadblock();
				}
			}

			// The boss is burned only in state 1, and the breaks below let at most one cannon and
			// one mine fall per frame.
			if (boss.getState() == 1 && dragonFire.collidesWith(boss))
			{
				damageBoss(-1);
			}

			for (Jumper cannon : (LinkedList<Jumper>) cannons)
			{
				if (cannon.getState() != 0 && cannon.getState() != 3 && dragonFire.collidesWith(cannon))
				{
					hitCannon(cannon);
					break;
				}
			}

			for (Crawler mine : (LinkedList<Crawler>) mines)
			{
				if (mine.getState() != 0 && mine.getState() != 3 && dragonFire.collidesWith(mine))
				{
					hitMine(mine);
					break;
				}
			}
		}
		else
		{
			// When the dragon fire stops, 3 or more kills pay a combo through the last table of
			// awardCombo; the counter is cleared on every frame the fire is off.
			if (combo.dragonFireKills >= 3)
			{
				awardCombo(2, combo.dragonFireKills);
			}
			combo.dragonFireKills = 0;
		}

		// move the enemies
		for (Enemy enemy : (LinkedList<Enemy>) enemies)
		{
			int state = enemy.getState();
			if (state == 1)
			{
				int step;
				// Kind 1 runs left faster than the ground: at scroll 10 it moves -12, or -13 when
				// fast. Kind 2 moves -(scroll - 8), -2 at scroll 10, so it walks 8 pixels a frame
				// right along the ground; at scroll 0 it moves +5.
				if (enemy.getKind() == 1)
					step = enemy.isFast() ? -2 - scrollSpeed - 1 : -2 - scrollSpeed;
				else
					step = scrollSpeed != 0 ? -(scrollSpeed - 8) : 5;
				enemy.moveX(step);
			}
			else if (state == 2)
			{
				// A falling walker (state 2) keeps scrolling and drops 5 pixels a frame until
				// pruning removes it below y 320.
				enemy.moveX(-scrollSpeed);
				enemy.moveY(5);
			}
			else if (state == 3)
			{
				// A walker in state 3 creeps 1 pixel left.
				enemy.moveX(-1);
			}
		}

		// keep running enemies on their platforms and turn them at the edges
		if (!enemies.isEmpty())
		{
			// previous carries the platform of the last running walker, so a walker with nothing
			// under it still has a platform to test its turn against.
			Character previous = null;
			for (Enemy enemy : (LinkedList<Enemy>) enemies)
			{
				if (enemy.getState() != 1)
					continue;

				int platformY = -1;
				boolean hasPlat = false;
				Character platform = previous;
				for (Iterator candidates = platforms.iterator(); candidates.hasNext();)
				{
					Character candidate = (Character) candidates.next();
					// A walker stands on the first platform whose x span holds its centre and
					// whose head..foot range holds its bottom edge; its bottom then snaps to that
					// mid Y.
					int center = enemy.getX() + enemy.getWidth() / 2;
					if (center > candidate.getX() && center <= candidate.getRight()
							&& enemy.getBottomEdge() >= candidate.getHeadY() && enemy.getBottomEdge() <= candidate.getFootY())
					{
						platformY = candidate.getMidY();
						platform = candidate;
						hasPlat = true;
						break;
					}
					platform = candidate;
				}
				if (!hasPlat)
				{
					// With no platform under it the walker starts falling and is shoved 15 pixels
					// left.
					platform = previous;
					enemy.setState(2);
					enemy.moveX(-15);
				}
				else
					enemy.setBottom(platformY);

				if (enemy.isPatrolling() && platform != null)
				{
					// Patrolling walkers turn at group ends: kind 1 becomes kind 2 within 5..20
					// pixels of a start segment's left edge, and kind 2 becomes kind 1 within
					// 5..20 pixels of an end cap's right edge.
					if (enemy.getKind() == 1 && platform.getSegmentType() == 1)
					{
						if (enemy.getX() >= platform.getX() + 5 && enemy.getX() <= platform.getX() + 20)
						{
							enemy.setKind(2);
						}
					}
					else if (enemy.getKind() == 2 && platform.getSegmentType() == 3
							&& enemy.getRightEdge() <= platform.getRight() - 5 && enemy.getRightEdge() >= platform.getRight() - 20)
					{
						enemy.setKind(1);
					}
				}
				previous = platform;
			}
		}

		for (Enemy enemy : (LinkedList<Enemy>) enemies)
		{
			enemy.update();
		}

		for (Effect flyer : (LinkedList<Effect>) flyingEnemies)
		{
			int state = flyer.getState();
			if (state == 1)
			{
				// Live flyers move 3 pixels faster than the ground. At or above a random y of
				// 20..44 they are pushed down 5; with a bottom below 150 they go down 5 only while
				// allowDivers is set and the bottom is under 170; in between, divers fall 5 a
				// frame and others sink 1 pixel on half the frames.
				flyer.moveX(-scrollSpeed - 3);
				if (flyer.getY() <= random.nextInt(25) + 20)
				{
					flyer.moveY(5);
				}
				else if (flyer.getBottomEdge() > 150)
				{
					if (allowDivers && flyer.getBottomEdge() < 170)
						flyer.moveY(5);
				}
				else if (!flyer.isDiving())
				{
					if (random.nextInt(2) == 0) {
						flyer.moveY(1);
					}
				}
				else
					flyer.moveY(5);
			}
			else if (state == 2)
			{
				// A hit flyer (state 2) drifts 1 pixel left.
				flyer.moveX(-1);
			}
		}

		for (Effect flyer : (LinkedList<Effect>) flyingEnemies)
		{
			flyer.update();
		}

		// Moods 2 and 4 are left in place; otherwise the mood is 3 while the ride, night mode,
		// dragon fire or charging is on, and 1 when none is.
		int mood = player.getMood();
		if (mood != 2 && mood != 4)
		{
			boolean isGuarded = player.getState() == 5 || player.isNightMode() || dragonFire.isRunning() || hud.isCharging();
			if (isGuarded) {
				if (mood != 3)
					player.setMood(3);
			} else
				player.setMood(1);
		}

		// handle role actions
		int role = player.getState();
		// Skipped in the ride, the ending and player state 0; the labelled breaks end this block
		// early after the last life is lost, while rising, and in a dead fall.
		handleRole:
		if (role != 5 && role != 6 && role != 0)
		{
			// Falling past y 380 costs a life directly. The five darts thrown in a column by the
			// respawned player's weapon clear the way ahead.
			if (player.getY() > 380 && player.getState() == 4)
			{
				if (--lives <= 0)
				{
					// If that was the last life the ending starts and the respawn below is
					// skipped.
					startEnding();
					break handleRole;
				}
				player.reset();
				collisionCooldown = 20;
				SoundManager.playSound(SoundManager.SND_FIRE_FEIBIAO);
				weapon.throwDart(player.getX(), player.getY() - 40, true);
				weapon.throwDart(player.getX(), player.getY() + 0, true);
				weapon.throwDart(player.getX(), player.getY() + 40, true);
				weapon.throwDart(player.getX(), player.getY() + 80, true);
				weapon.throwDart(player.getX(), player.getY() + 120, true);
			}

			int state = player.getState();
			if (state == 2)
			{
				// While rising the player goes up 8 pixels a frame, or 3 on frame 3 (frame 7 in
				// night mode); a rising player skips landing and contact damage.
				player.setY(player.getY() - (!player.isNightMode() && player.getFrame() == 3
						|| player.isNightMode() && player.getFrame() == 7 ? 3 : 8));
				viewOffset.raise();
				break handleRole;
			}
			if (state == 3)
			{
				// While falling the player drops 8 pixels, or 3 on frame 4 (frame 8 in night
				// mode), and then goes on to the landing check.
				player.setY((!player.isNightMode() && player.getFrame() == 4
						|| player.isNightMode() && player.getFrame() == 8 ? 3 : 8) + player.getY());
				viewOffset.lower();
			}
			else if (state == 4)
			{
				// State 4 is a dead fall of 8 pixels a frame with no landing, until y 380 costs
				// the life above.
				player.setY(player.getY() + 8);
				viewOffset.reset();
				break handleRole;
			}

			int landing = -1;
			int platformMidY = 0;
			// Platforms outside the player's x span (with 7 pixels slack) are skipped, and the
			// first one inside it decides: 1 when standing on it, 4 when more than 20 below its
			// foot, 3 otherwise. With no platform in the span the result stays 3, or -1 for an
			// empty list.
			for (Iterator it = platforms.iterator(); it.hasNext();)
			{
				Character platform = (Character) it.next();
				int px = player.getX();
				if (px < platform.getX() - 7 || px > platform.getRight() + 7)
				{
					landing = 3;
					continue;
				}
				if (isOverPlatform(platform))
				{
					platformMidY = platform.getMidY();
					landing = 1;
				}
				else if (player.getBottomEdge() > platform.getFootY() + 20)
				{
					landing = 4;
				}
				else
				{
					landing = 3;
				}
				break;
			}

			if (landing == 1)
			{
				if (player.getState() != 1)
				{
					player.setState(1);
					SoundManager.playSound(SoundManager.SND_LANDON);
					SoundManager.vibrate();
				}
				// Standing puts the player's y 81 above the platform mid Y, or 97 in night mode.
				int offset = player.isNightMode() ? 97 : 81;
				player.setY(platformMidY - offset);
				viewOffset.reset();
			}
			else if (landing == 4)
			{
				// Only a standing or falling player is killed by dropping below a platform's foot;
				// a rising player has already left this block.
				if (player.getState() == 1 || player.getState() == 3)
				{
					player.setState(4);
					player.setMood(2);
					SoundManager.playSound(SoundManager.SND_RODIE);
				}
			}
			else if (landing == 3 && player.getState() == 1)
			{
				// Stepping off an edge turns standing into falling.
				player.setState(3);
			}

			if (--collisionCooldown <= 0) {
				collisionCooldown = 0;

				// At most one damage hit per frame: hit stops further collisions from counting,
				// and each later danger group (walkers, boss, cannons, mines, roadblocks) is
				// checked only if nothing earlier hit.
				boolean hit = false;
				// Flyers: night mode kills on contact, a falling player kills one touched by a
				// strip 10 pixels tall at its feet, and any other contact is a hit. The loop goes
				// on after a hit, so later flyers can still be killed.
				for (Effect flyer : (LinkedList<Effect>) flyingEnemies) {
					if (flyer.getState() != 2 && flyer.getState() != 0) {
						if (player.isNightMode() && player.collidesWith(flyer))
							hitFlyer(flyer);
						// bounce off the flyer
						else if (player.getState() == 3 && flyer.overlaps(player.getRightEdge() + 10, player.getBottomEdge() - 10, player.getX() - 10, player.getBottomEdge()))
							hitFlyer(flyer);
						else if (!hit && player.collidesWith(flyer)) {
							Log.v("UIModel", "handleRoleAction():Hit by dragon");
							hit = true;
						}
					}
				}

				if (hit) {
					hud.startHurtFlash();
					collisionCooldown = 20;
					if (loseLife() == 0) {
						startEnding();
					}
				} else {
					// Only running walkers (state 1) are checked, by the same three rules as
					// flyers.
					for (Enemy enemy : (LinkedList<Enemy>) enemies) {
						if (enemy.getState() != 1) {
						} else if (player.isNightMode()
								&& player.collidesWith(enemy))
							hitEnemy(enemy);
						else if (player.getState() == 3
								&& enemy.overlaps(player.getRightEdge() + 10,
										player.getBottomEdge() - 10,
										player.getX() - 10,
										player.getBottomEdge()))
							hitEnemy(enemy);
						else if (!hit && player.collidesWith(enemy)) {
							Log.v("UIModel",
									"handleRoleAction():Hit by enemy");
							hit = true;
						}
					}

					if (hit) {
						hud.startHurtFlash();
						collisionCooldown = 20;
						if (loseLife() == 0) {
							startEnding();
						}
					} else {
						// The boss hurts only in state 8 on frames 3 to 6, and night mode does not
						// kill it.
						if (boss.getState() == 8
								&& boss.getFrame() >= 3 && boss.getFrame() <= 6
								&& boss.collidesWith(player)) {
							hit = true;
						}
						if (!hit) {
							// Cannons and mines are killed by contact in night mode and hurt the
							// player otherwise.
							for (Jumper cannon : (LinkedList<Jumper>) cannons) {
								if (cannon.getState() != 0 && cannon.getState() != 3) {
									if (player.isNightMode()
											&& player.collidesWith(cannon))
										hitCannon(cannon);
									else if (!hit
											&& player.collidesWith(cannon))
										hit = true;
								}
							}
						}

						if (!hit) {
							for (Crawler mine : (LinkedList<Crawler>) mines) {
								if (mine.getState() != 0 && mine.getState() != 3) {
									if (player.isNightMode()
											&& player.collidesWith(mine))
										hitMine(mine);
									else if (!hit
											&& player.collidesWith(mine))
										hit = true;
								}
							}
						}

						if (!hit) {
							for (Character platform : (LinkedList<Character>) platforms) {
								if (platform.hasRoadblock()) {
									// A night-mode player knocks roadblocks down; otherwise
									// contact with the hit box, narrowed by 5 pixels at left, top
									// and right, is a hit.
									if (player.isNightMode()
											&& player.overlaps(platform.getHitX(),
													platform.getHitY(),
													platform.getHitRight(),
													platform.getHitBottom()))
										platform.knockDownRoadblock();
									else if (!hit
											&& player.overlaps(
													platform.getHitX() + 5,
													platform.getHitY() + 5,
													platform.getHitRight() - 5,
													platform.getHitBottom())) {
										Log.v("UIModel",
												"handleRoleAction():Hit by roadblock");
										hit = true;
									}
								}
							}
						}

						if (hit) {
							hud.startHurtFlash();
							collisionCooldown = 20;
							if (loseLife() == 0)
								startEnding();
						}
					}
				}
			}
		}

		// Leaving night mode ends the night effect at once. Speed is only restored if it is still
		// the night-mode value 13, so a rocket speed of 14 is left alone.
		if (!player.isNightMode() && nightTimer > 0) {
			if (scrollSpeed == 13)
				resetSpeed();
			nightTimer = 0;
		}
		// Night mode lasts nightDuration frames counted by nightTimer. getNightProgress divides by
		// nightDuration, which is 0 until the first night-mode pickup sets it to 500.
		if (nightTimer++ > nightDuration)
			player.disableNight();

		// The cooldown keeps decreasing every frame and is never clamped, so spawnFood only
		// waits while it is positive.
		food.spawnCooldown--;
		// Food scrolls with the ground; a type-8 food also follows its platform's height.
		if (food.kind != 0) {
			food.moveX(-scrollSpeed);
			if (food.kind == 8) {
				int platformY = 0;
				boolean found = false;
				for (Iterator it = platforms.iterator(); it.hasNext();) {
					Character platform = (Character) it.next();
					int center = food.getX() + 20;
					if (center > platform.getX() && center <= platform.getRight()
							&& food.getBottomEdge() >= platform.getHeadY() && food.getBottomEdge() <= platform.getFootY()) {
						platformY = platform.getMidY();
						found = true;
						break;
					}
				}
				// A type-8 food with no platform under its centre is put into state 3;
				// otherwise it follows its platform's height.
				if (!found)
					food.setState(3);
				else
					food.setBottom(platformY);
			}
			// Food whose right end has scrolled past x 0 without being collected is cleared so
			// a new one can spawn.
			if (food.getRightEdge() >= 0) {
				if (player.overlaps(food.getX(), food.getY(), food.getRightEdge(), food.getBottomEdge())) {
					int type = food.kind;
					int foodX = food.getX();
					int foodY = food.getY();
					SoundManager.playSound(SoundManager.SND_EAT_FOOD);
					// Effects by type: 1 an extra life, 4 the dragon fire if not running, 2 and 3
					// dart mode with 30 or 60, 5 the rocket ride at scroll 14, 6 and 7 three or
					// six coins, 8 night mode for 500 frames at scroll 13. A type 8 eaten during
					// the ride is used up with no effect.
					if (type == 1) {
						player.setMood(4);
						lives++;
					} else if (type == 4) {
						if (!dragonFire.isRunning()) {
							dragonFire.start();
							SoundManager.playSound(SoundManager.SND_POWER_LINE);
						}
						hud.startSwing(2);
					} else if (type == 2) {
						weapon.setDartMode(1, 30);
					} else if (type == 3) {
						weapon.setDartMode(1, 60);
					} else if (type == 5) {
						player.setState(5);
						player.setY(0);
						boostTimer = 0;
						wooTimer = random.nextInt(20) + 30;
						scrollSpeed = 14;
						SoundManager.playSound(SoundManager.SND_GET_POWER);
						viewOffset.reset();
					} else if (type == 6) {
						addCoins(3);
					} else if (type == 7) {
						addCoins(6);
					} else if (type == 8 && player.getState() != 5) {
						player.enableNight();
						nightTimer = 0;
						nightDuration = 500;
						scrollSpeed = 13;
						SoundManager.playSound(SoundManager.SND_WOO);
					}
					// Only life, dart and coin pickups fly their icon to the hud.
					if (type == 1 || type == 2 || type == 3 || type == 6 || type == 7) {
						hud.startIconFly(type, foodX, foodY);
					}
					food.clear();
				}
			} else {
				food.clear();
			}
		}

		for (Shooter coin : (LinkedList<Shooter>) coins) {
			if (coin.getState() != 0) {
				coin.update();
				// Kind-1 pickups scroll 1 pixel faster than the ground while floating, 3 pixels a
				// step, toward a band re-rolled each frame: 91..120 when floatHigh, 141..160
				// otherwise; within the band plus 10 they stop floating. Other kinds home on the
				// player's centre.
				if (coin.getKind() == 1) {
					coin.moveX(-scrollSpeed - 1);
					if (coin.isFloating()) {
						int hoverY = coin.floatsHigh() ? 120 - random.nextInt(30)
								: 160 - random.nextInt(20);
						if (coin.getY() < hoverY)
							coin.moveY(3);
						else if (coin.getY() > hoverY + 10)
							coin.moveY(-3);
						else
							coin.stopFloating();
					}
				} else {
					coin.advance(player.getCenter().x, player.getCenter().y);
				}
			}
		}

		for (Shooter coin : (LinkedList<Shooter>) coins) {
			int state = coin.getState();
			// State 2 marks a collected pickup so it counts once; each is worth one coin.
			if (state != 0 && state != 2 && coin.collidesWith(player)) {
				coin.setState(2);
				addCoins(1);
				SoundManager.playSound(SoundManager.SND_COIN0);
			}
		}

		for (Iterator it = platforms.iterator(); it.hasNext();)
		{
			if (((Character) it.next()).getRight() < 0)
			{
				it.remove();
			}
		}

		// Walkers are dropped in state 0 or once y leaves -10..320.
		for (Iterator it = enemies.iterator(); it.hasNext();) {
			Enemy enemy = (Enemy) it.next();
			if (enemy.getState() == 0) {
				it.remove();
			} else if (enemy.getY() < -10) {
				it.remove();
			} else if (enemy.getY() > 320) {
				it.remove();
			}
		}

		for (Iterator it = flyingEnemies.iterator(); it.hasNext();) {
			Effect flyer = (Effect) it.next();
			if (flyer.getRightEdge() < 0) {
				it.remove();
			} else if (flyer.getState() == 0) {
				it.remove();
			}
		}

		// Darts and fireballs go once they end (state 0) or drop below 549.
		for (Iterator it = weapon.getDarts().iterator(); it
				.hasNext();) {
			Walker shot = (Walker) it.next();
			if (shot.getState() == 0 || shot.getBottomEdge() > 549) {
				it.remove();
			}
		}

		for (Iterator it = weapon.getFireballs().iterator(); it
				.hasNext();) {
			Walker shot = (Walker) it.next();
			if (shot.getState() == 0 || shot.getBottomEdge() > 549) {
				// Fireballs that expire after hitting 3 or more targets give a combo bonus for the
				// hits counted.
				int hits = shot.getHitCount();
				if (hits >= 3)
					awardCombo(4, hits);
				it.remove();
			}
		}

		// Woo effects go when finished or past x 569.
		for (Iterator it = wooEffects.iterator(); it.hasNext();) {
			Effect2 effect = (Effect2) it.next();
			if (effect.isFinished() || effect.posX > 569) {
				it.remove();
			}
		}

		// A pickup is dropped once it is not in state 0 and its right edge passes x 0.
		for (Iterator it = coins.iterator(); it.hasNext();) {
			Shooter coin = (Shooter) it.next();
			if (coin.getState() != 0 && coin.getRightEdge() < 0) {
				it.remove();
			}
		}

		hud.update();

		// distance milestones every 1000
		int shownDistance = distance / 10;
		boolean reached = false;
		for (int n = 0; n < 100; n++) {
			int mark = (n + 1) * 1000;
			if (milestones.getMilestone() == n * 1000) {
				if (shownDistance >= mark) {
					milestones.showMilestone(mark);
					reached = true;
				}
				break;
			}
		}
		if (reached)
			SoundManager.playSound(SoundManager.SND_WARNING);

		// The hud decides from the kill count when a scene change may start and gets the count
		// again to start it.
		if (!hud.isSceneChanging() && hud.canChangeScene(kills)) {
			hud.startSceneChange(kills);
		}

		if (player.getState() == 5)
		{
			updateRocketRide();

			// Ride contact kills flyers and running walkers and counts them for the ride combo;
			// the boss takes 1 in state 1, and at most one cannon and one mine fall per frame.
			for (Effect flyer : (LinkedList<Effect>) flyingEnemies)
			{
				if (flyer.getState() != 2 && flyer.getState() != 0 && player.collidesWith(flyer))
				{
					hitFlyer(flyer);
					combo.rideKills++;
				}
			}

			for (Enemy walker : (LinkedList<Enemy>) enemies)
			{
				if (walker.getState() == 1 && player.collidesWith(walker))
				{
					hitEnemy(walker);
					combo.rideKills++;
				}
			}

			if (boss.getState() == 1 && player.collidesWith(boss))
				damageBoss(-1);

			for (Jumper cannon : (LinkedList<Jumper>) cannons)
			{
				if (cannon.getState() != 0 && cannon.getState() != 3 && player.collidesWith(cannon))
				{
					hitCannon(cannon);
					break;
				}
			}

			for (Crawler mine : (LinkedList<Crawler>) mines)
			{
				if (mine.getState() != 0 && mine.getState() != 3 && player.collidesWith(mine))
				{
					hitMine(mine);
					break;
				}
			}
		}
		else if (combo.rideKills != 0)
		{
			// Ride kills pay a combo at 3 or more once the ride ends; fewer are simply dropped.
			if (combo.rideKills >= 3)
				awardCombo(1, combo.rideKills);
			combo.rideKills = 0;
		}

		particles.update();
		// Boss movement runs before boss.update and the attack timers, so new cannons and mines
		// start from the moved position.
		updateBoss();
		boss.update();
		updateBossAttacks();

		for (Jumper cannon : (LinkedList<Jumper>) cannons) {
			int state = cannon.getState();
			if (state != 0) {
				// Live cannons and mines in state 1 move 1 pixel faster than the ground; in other
				// live states they drift 3 right.
				cannon.moveX(state == 1 ? -(scrollSpeed + 1) : 3);
				cannon.update();
			}
		}

		for (Crawler mine : (LinkedList<Crawler>) mines) {
			int state = mine.getState();
			if (state != 0) {
				mine.moveX(state == 1 ? -(scrollSpeed + 1) : 3);
				mine.update();
			}
		}
		boss.followTarget();
		for (Iterator it = splashes.iterator(); it.hasNext();) {
			Bird splash = (Bird) it.next();
			if (splash.getState() == 1) {
				splash.update();
			} else {
				it.remove();
			}
		}
		popups.updateAll();
		milestones.tick();

		// The countdown runs before the ending test below, so it keeps going while gameState is 4
		// and ends the game after 600 frames.
		if (endingTimer > 0) {
			endingTimer--;
			if (endingTimer <= 0) {
				gameState = 3; // game over
			}
		}

		// In the ending nothing new spawns and difficulty stays as it was; the steps above still
		// run, with scrolling at 0.
		if (gameState == 4)
			return; // everything stays frozen while the ending runs
		// A new group is added once the last platform's right edge comes inside x 569.
		if (platforms.isEmpty() || ((Character) platforms.getLast()).getRight() < 569)
			generatePlatforms();
		if (idleTooLong())
			tryBossEntry();
		if (canSpawnEnemy())
			spawnEnemy();
		if (canSpawnFlyer())
			spawnFlyer();
		spawnFood();
		updateSpawnGroups();
		updateDifficulty();
	}

	/**
	 * Starts charging only while running; the hit area reaches 80 pixels left of, above and below
	 * button 2 and has no right limit.
	 */
	public final void onLongPress(int x, int y) {
		if (x >= hud.getButtonX(2) - 80
				&& y >= hud.getButtonY(2) - 80
				&& y <= hud.getButtonBottom(2) + 80 && gameState == 1) {
			hud.startCharging();
		}
	}

	public final float getNightProgress() {
		// Returns NaN before the first night mode because nightDuration is 0 then.
		return (float) ((1.0 * nightTimer) / nightDuration);
	}

	/**
	 * Result codes: 0 nothing, 1 jump area, 2 weapon fired, 3 pause, 4 resume, 5 speed, 6 dragon
	 * button. Game over ignores taps, the ending waits for the dialog button, a paused game
	 * resumes on any tap, and a running game tries pause, speed, jump, dragon and weapon areas in
	 * that order, so the first that holds the tap takes it.
	 */
	public final int onPress(int x, int y) {
		int result = 0;
		if (gameState == 3) {
			;
		} else if (gameState == 4) {
			// after the ending, the dialog button leads to the next state
			if (hud.isOverlayComplete() && x > hud.getButtonX(7) - 15
					&& x < hud.getButtonRight(7) + 15
					&& y > hud.getButtonY(7) - 15
					&& y < hud.getButtonBottom(7) + 15)
				gameState = 3;
		} else if (gameState == 2) {
			gameState = 1;
			result = 4;
		} else if (x <= hud.getButtonRight(3) + 10
				&& y <= hud.getButtonBottom(3) + 60) {
			gameState = 2;
			hud.pressButton(3);
			Log.v("UIModel", "handlePressButton(Pause)");
			SoundManager.playSound(SoundManager.SND_PAUSE);
			result = 3;
		} else if (x >= hud.getButtonX(5) - 20
				&& x <= hud.getButtonRight(5) + 60
				&& y >= hud.getButtonY(5)
				&& y <= hud.getButtonBottom(5) + 60) {
			// The hud's speed button mode chooses the toggle: 1 presses the button and sets fast
			// mode, anything else releases it and sets normal speed.
			if (hud.getSpeedButtonMode() == 1) {
				hud.pressButton(5);
				setSpeedMode(1);
			} else {
				hud.releaseButton(5);
				setSpeedMode(0);
			}
			SoundManager.playSound(SoundManager.SND_SPEED);
			result = 5;
		} else if (x <= hud.getButtonRight(1) + 100
				&& y >= hud.getButtonY(1) - 100
				&& y <= hud.getButtonBottom(1) + 100) {
			hud.pressButton(1);
			int role = player.getState();
			// A jump needs a standing, rising or falling player with fewer than 2 jumps and 200 ms
			// since the last accepted tap; result 1 is returned even when no jump starts.
			if ((role == 1 || role == 2 || role == 3)
					&& player.getJumpCount() < 2) {
				if ((System.currentTimeMillis() - lastTapTime) >= 200) {
					lastTapTime = System.currentTimeMillis();
					player.setState(2);
					SoundManager.playSound(SoundManager.SND_JUMP);
				}
			}
			result = 1;
		} else if (dragonCharges > 0 && x >= hud.getButtonX(6) - 15
				&& x <= hud.getButtonRight(6) + 15
				&& y >= hud.getButtonY(6) - 15
				&& y <= hud.getButtonBottom(6) + 15) {
			hud.pressButton(6);
			boolean isUsed = false;
			if (!dragonFire.isRunning()) {
				dragonFire.start();
				SoundManager.playSound(SoundManager.SND_POWER_LINE);
				hud.startSwing(2);
				isUsed = true;
			}
			// A charge is spent only when the dragon fire actually starts.
			if (isUsed && (--dragonCharges) < 0) {
				dragonCharges = 0;
			}
			result = 6;
		} else if (x >= hud.getButtonX(2) - 130
				&& y >= hud.getButtonY(2) - 130
				&& y <= hud.getButtonBottom(2) + 100) {
			// The weapon fires only when advanceChargeFrame returns 0.
			if (hud.advanceChargeFrame() == 0) {
				hud.pressButton(2);
				useWeapon(false);
				result = 2;
			}
		}
		return result;
	}

	/**
	 * Releases the pause, jump and weapon buttons but not speed or dragon; if a long press was
	 * charging, the charged shot fires now.
	 */
	public final void releaseButtons() {
		hud.releaseButton(3);
		hud.releaseButton(1);
		hud.releaseButton(2);
		if (hud.isCharging()) {
			hud.stopCharging();
			useWeapon(true);
		}
	}

	public final LinkedList getFlyingEnemies() {
		return flyingEnemies;
	}

	public final GameWorld getHud() {
		return hud;
	}

	public final Coin getFood() {
		return food;
	}

	/**
	 * Shown distance, in the same units as the difficulty tables.
	 */
	public final int getDistance() {
		return distance / 10;
	}

	public final int getLives() {
		return lives;
	}

	public final Dino getBoss() {
		return boss;
	}

	public final LinkedList getCannons() {
		return cannons;
	}

	public final LinkedList getMines() {
		return mines;
	}

	public final LinkedList getSplashes() {
		return splashes;
	}

	public final Level getWeapon() {
		return weapon;
	}

	public final Helicopter getDragonFire() {
		return dragonFire;
	}

	/**
	 * The button mode, 0 or 1 once set by the speed button; the ending's mode 2 is not stored.
	 */
	public final int getSpeedMode() {
		return speedMode;
	}

	public final int getDragonCharges() {
		return dragonCharges;
	}

	public final int getCoinCount() {
		return coinCount;
	}

	public final ProjectileManager getPopups() {
		return popups;
	}

	public final Cloud getMilestones() {
		return milestones;
	}

	public final Counter getViewOffset() {
		return viewOffset;
	}
}
