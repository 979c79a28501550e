package com.ixtalin.game.dinokiller.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of a run, through GameModel as the render thread drives it: each frame is update()
 * then advanceRoleAnimation(), input goes through onPress/onLongPress/releaseButtons in logical 569x320
 * coordinates. Each run stands on one long floor (top 200, so the player runs at y 225 - 81 = 144)
 * and keeps out the flyers and pickups that the model spawns at random.
 */
@RunWith(RobolectricTestRunner.class)
public class GameModelTest {

	private static final int FLOOR_Y = 200;
	/**
	 * A pickup wait no test runs long enough to count down, so no pickup appears unless a test
	 * places one.
	 */
	private static final int NEVER = 1 << 30;

	/** A run on the long floor, the player landed on it. */
	private static GameModel newRun(int mode) {
		GameModel model = new GameModel(mode);
		// Long enough that no test scrolls past its end; the gap test puts its own platforms in
		// its place.
		model.platforms.add(new Character(model.groupId, 0, FLOOR_Y, 100000, -1, 2, 0, 0, 0));
		model.getFood().spawnCooldown = NEVER;
		// Twelve frames let the player drop onto the floor; the boss test counts these as idle
		// frames.
		frames(model, 12);
		return model;
	}

	private static void frames(GameModel model, int count) {
		for (int i = 0; i < count; i++) {
			// Cleared before every update, so a flyer spawned at random never moves or reaches the
			// player.
			model.getFlyingEnemies().clear();
			model.update();
			// Same order as the render thread: update first, then the animation step.
			model.advanceRoleAnimation();
		}
	}

	/** How far the first platform scrolls in one frame. */
	private static int scrolled(GameModel model) {
		Character floor = (Character) model.platforms.getFirst();
		int x = floor.getX();
		frames(model, 1);
		// Positive for a leftward scroll: 10 normally, 11 fast, 13 at night, 14 on the power ride,
		// 0 in the ending.
		return x - floor.getX();
	}

	/** A walker placed at x, a little below the floor line (the model keeps it on its platform). */
	private static Enemy walkerAt(GameModel model, int x) {
		Enemy walker = new Enemy(170, false, false, false);
		walker.setX(x);
		model.enemies.add(walker);
		return walker;
	}

	/** A pickup of this kind placed just ahead of the running player, run into. */
	private static void collect(GameModel model, int kind) {
		Coin pickup = model.getFood();
		// x 150 is ahead of the player at 63 and within its height, so the scroll brings it in
		// within 10 frames.
		pickup.place(kind, 150, 170);
		for (int i = 0; i < 10 && pickup.kind != 0; i++)
			frames(model, 1);
		assertEquals(0, pickup.kind);
		// Collecting starts a new spawn wait, so it is pushed off again.
		pickup.spawnCooldown = NEVER;
	}

	@Test
	public void jumpLeavesThePlatformAndLandsDoubleJumpAtMost() throws Exception {
		GameModel model = newRun(0);
		DinoPlayer player = model.player;
		assertEquals(1, player.getState());
		assertEquals(144, player.getY());

		// Press results by place: 1 jump (60, 280), 2 attack (500, 280), 3 pause (20, 20), 5 speed
		// (100, 30), 6 dragon (410, 235); 4 is a press that resumes a pause.
		assertEquals(1, model.onPress(60, 280));
		model.releaseButtons();
		assertEquals(2, player.getState());
		int top = player.getY();
		int airborne = 0;
		while (player.getState() != 1 && airborne < 100) {
			frames(model, 1);
			airborne++;
			top = Math.min(top, player.getY());
		}
		// One animation step a frame: the jump rises 107 pixels and lands 32 frames later.
		assertEquals(37, top);
		assertEquals(32, airborne);
		assertEquals(144, player.getY());

		// Presses at least 200 ms apart jump again in the air, but only once.
		Thread.sleep(250);
		// Landing cleared the count, so this press is the first jump of the pair.
		model.onPress(60, 280);
		frames(model, 5);
		Thread.sleep(250);
		model.onPress(60, 280);
		assertEquals(2, player.getJumpCount());
		frames(model, 5);
		Thread.sleep(250);
		// A third press in the air does not jump again.
		model.onPress(60, 280);
		assertEquals(2, player.getJumpCount());
		for (int i = 0; i < 100 && player.getState() != 1; i++)
			frames(model, 1);
		assertEquals(1, player.getState());
		assertEquals(144, player.getY());
		// Landing clears the count for the next jump.
		assertEquals(0, player.getJumpCount());
	}

	@Test
	public void fallIntoAGapCostsALifeAndRespawns() {
		GameModel model = newRun(0);
		DinoPlayer player = model.player;
		model.platforms.clear();
		// The floor now ends at x 200 and the next one begins at 435; the scroll brings the gap
		// under the player.
		model.platforms.add(new Character(1, -100, FLOOR_Y, 300, -1, 2, 0, 0, 0));
		model.platforms.add(new Character(2, 435, FLOOR_Y, 100000, -1, 2, 0, 0, 0));

		for (int i = 0; i < 60 && player.getState() != 4; i++)
			frames(model, 1);
		assertEquals(4, player.getState());
		// State 4 comes first; the life is taken up to 30 frames later.
		assertEquals(3, model.getLives());
		for (int i = 0; i < 30 && model.getLives() == 3; i++)
			frames(model, 1);
		assertEquals(2, model.getLives());
		assertEquals(3, player.getState());
		// Back at the start (63, 70), already 3 pixels into its drop.
		assertEquals(63, player.getX());
		assertEquals(73, player.getY());
		assertEquals(5, model.getWeapon().getDarts().size());

		// From y 73 it lands back on 144 within 15 frames.
		frames(model, 15);
		assertEquals(1, player.getState());
		assertEquals(144, player.getY());
		assertEquals(2, model.getLives());
	}

	@Test
	public void pickupsGiveLifeDartsAndJuice() {
		GameModel model = newRun(0);
		Coin pickup = model.getFood();
		// When its wait runs out the first pickup to appear is darts, at the right edge.
		pickup.spawnCooldown = 1;
		frames(model, 1);
		assertEquals(3, pickup.kind);
		assertEquals(569, pickup.getX());
		// One the player misses is cleared once it has scrolled off the left.
		pickup.place(1, 150, 0);
		// It stays for 18 frames and is cleared on the 19th, which starts a 200-frame wait.
		frames(model, 18);
		assertEquals(1, pickup.kind);
		frames(model, 1);
		assertEquals(0, pickup.kind);
		assertEquals(200, pickup.spawnCooldown);
		assertEquals(3, model.getLives());

		// A life, which flies to its place on the HUD; darts 30 and 60; juice 3 and 6, every 30 of
		// which is a dragon-fire charge.
		collect(model, 1);
		assertEquals(4, model.getLives());
		assertEquals(1, model.getHud().getFlyingIconType());
		collect(model, 2);
		assertEquals(30, model.getWeapon().ammo);
		collect(model, 3);
		assertEquals(90, model.getWeapon().ammo);
		collect(model, 6);
		assertEquals(3, model.getCoinCount());
		assertEquals(3, model.powerProgress);
		// 3 + 4 × 6 = 27, still short of 30, so the charges stay at the 1 a run starts with.
		for (int i = 0; i < 4; i++)
			collect(model, 7);
		assertEquals(27, model.powerProgress);
		assertEquals(1, model.getDragonCharges());
		// 27 + 6 = 33 passes 30: one more charge, and the progress restarts at 0, not 3, though
		// the count keeps all 33.
		collect(model, 7);
		assertEquals(33, model.getCoinCount());
		assertEquals(0, model.powerProgress);
		assertEquals(2, model.getDragonCharges());
	}

	@Test
	public void powerRideCrossesTheScreenThreeTimesThenDropsThePlayerBack() {
		GameModel model = newRun(0);
		DinoPlayer player = model.player;
		collect(model, 5);
		assertEquals(5, player.getState());
		assertEquals(0, player.getY());
		assertEquals(14, scrolled(model));

		int wraps = 0;
		int furthest = 0;
		boolean wooShown = false;
		for (int i = 0; i < 300 && player.getState() == 5; i++) {
			frames(model, 1);
			// A pass starts over at x -40, and the first pass is not counted, so 2 wraps mean
			// three crossings.
			if (player.getState() == 5 && player.getX() == -40)
				wraps++;
			furthest = Math.max(furthest, player.getX());
			wooShown |= !model.wooEffects.isEmpty();
			// The effects fade, but their alpha never goes below 0.
			for (Object shown : model.wooEffects)
				assertTrue(((Effect2) shown).getAlpha() >= 0);
		}
		// Each pass ends as the rider's front edge (x + 90) passes 589.
		assertEquals(2, wraps);
		assertEquals(496, furthest);
		assertTrue(wooShown);
		assertEquals(3, player.getState());
		assertEquals(63, player.getX());
		assertEquals(20, player.getY());
		assertEquals(3, model.getWeapon().getFireballs().size());
		assertEquals(10, scrolled(model));
		frames(model, 20);
		assertEquals(1, player.getState());
		assertEquals(3, model.getLives());
	}

	@Test
	public void nightModeSpeedsUpTheRunCrushesWalkersAndWearsOff() {
		GameModel model = newRun(0);
		DinoPlayer player = model.player;
		Coin pickup = model.getFood();
		pickup.place(8, 250, 170);
		frames(model, 1);
		// Kind 8 is moved down onto the floor, its bottom edge at 225, the player's foot line.
		assertEquals(FLOOR_Y + 25, pickup.getBottomEdge());
		for (int i = 0; i < 20 && pickup.kind != 0; i++)
			frames(model, 1);
		assertEquals(0, pickup.kind);
		pickup.spawnCooldown = NEVER;
		assertTrue(player.isNightMode());

		assertEquals(13, scrolled(model));
		// At night the player stands at y 128, 16 above its usual 144.
		assertEquals(128, player.getY());
		// At night a walker over the player is crushed and no life is lost.
		Enemy walker = walkerAt(model, 70);
		frames(model, 1);
		assertEquals(3, walker.getState());
		assertEquals(3, model.getLives());
		assertEquals(2 / 500f, model.getNightProgress(), 0f);

		// Starts at 2, the frames already counted in the progress above.
		int night = 2;
		while (player.isNightMode() && night < 600) {
			frames(model, 1);
			night++;
		}
		// It wears off on the 502nd frame; the speed comes back the frame after.
		assertEquals(502, night);
		frames(model, 1);
		assertEquals(10, scrolled(model));
	}

	@Test
	public void walkerFallsToTheSweepAndToADart() {
		GameModel model = newRun(0);
		Enemy first = walkerAt(model, 70);
		// With no darts, attack is the sweep, which hits the walker over the player at once.
		assertEquals(2, model.onPress(500, 280));
		model.releaseButtons();
		frames(model, 1);
		assertEquals(3, first.getState());
		// A hit walker is gone from the list within 20 frames.
		frames(model, 20);
		assertFalse(model.enemies.contains(first));
		assertEquals(3, model.getLives());

		// While a cannon is up, a fireball after the first still hits a walker.
		model.getCannons().add(new Jumper(450, 0));
		Enemy third = walkerAt(model, 300);
		model.getWeapon().spawnFireball(100, 0);
		model.getWeapon().spawnFireball(300, 150);
		frames(model, 1);
		assertEquals(3, third.getState());
		model.getCannons().clear();
		model.getWeapon().getFireballs().clear();

		collect(model, 2);
		Enemy second = walkerAt(model, 400);
		// One frame sets it on the floor, its bottom edge at 225.
		frames(model, 1);
		assertEquals(FLOOR_Y + 25, second.getBottomEdge());
		// With darts in stock the same button throws one: 30 - 1 = 29.
		assertEquals(2, model.onPress(500, 280));
		model.releaseButtons();
		assertEquals(29, model.getWeapon().ammo);
		assertEquals(1, model.getWeapon().getDarts().size());
		for (int i = 0; i < 30 && second.getState() == 1; i++)
			frames(model, 1);
		assertEquals(3, second.getState());
		// The dart that hit is removed.
		assertTrue(model.getWeapon().getDarts().isEmpty());
		assertEquals(3, model.getLives());
	}

	@Test
	public void dragonButtonSpendsAChargeOnAFireThatCrossesAndEnds() {
		GameModel model = newRun(0);
		Helicopter dragonFire = model.getDragonFire();
		Enemy walker = walkerAt(model, 400);
		// A run starts with one charge.
		assertEquals(1, model.getDragonCharges());
		assertEquals(6, model.onPress(410, 235));
		model.releaseButtons();
		assertEquals(0, model.getDragonCharges());
		assertTrue(dragonFire.isRunning());

		frames(model, 1);
		// The fire starts one screen to the left (-569) and moves 11 a frame.
		assertEquals(-569 + 11, dragonFire.getX());
		// While it flies, a press there no longer starts the fire, and no charge is spent.
		assertNotEquals(6, model.onPress(410, 235));
		model.releaseButtons();
		assertEquals(0, model.getDragonCharges());
		frames(model, 19);
		assertEquals(3, walker.getState());

		int flying = 20;
		while (dragonFire.isRunning() && flying < 200) {
			frames(model, 1);
			flying++;
		}
		// From -569 at 11 a frame, frame 104 is the first at or past 569: -569 + 11 × 104 = 575.
		assertEquals(104, flying);
		assertTrue(dragonFire.getX() >= 569);
		assertEquals(3, model.getLives());
	}

	@Test
	public void bossEntersAfterIdleFramesAndLeavesWhenBeatenDroppingPickups() {
		GameModel model = newRun(0);
		Dino boss = model.getBoss();
		// Starts at 12, the frames newRun already ran.
		int idle = 12;
		while (boss.getState() == 0 && idle < 1000) {
			frames(model, 1);
			idle++;
		}
		// It comes after 900 idle frames with the 60 lives of a first visit, and settles with its
		// bottom bobbing in 130..210.
		assertEquals(901, idle);
		assertEquals(1, boss.getState());
		assertEquals(60, boss.getLives());
		frames(model, 150);
		// The bounds allow 4 pixels beyond the 130..210 bob.
		assertTrue(boss.getBottomEdge() >= 126 && boss.getBottomEdge() <= 214);

		// Nearly beaten: the dragon fire takes its last life.
		boss.changeLives(1 - boss.getLives());
		assertEquals(6, model.onPress(410, 235));
		model.releaseButtons();
		// Counted before, so only the pickups the boss drops are measured.
		int before = model.coins.size();
		for (int i = 0; i < 110 && boss.getState() != 5; i++)
			frames(model, 1);
		assertEquals(5, boss.getState());
		assertEquals(0, boss.getLives());
		assertEquals(4, model.player.getMood());

		int leaving = 0;
		while (boss.getState() == 5 && leaving < 200) {
			frames(model, 1);
			leaving++;
		}
		// It leaves up, down or right, then drops 6..13 pickups.
		assertEquals(0, boss.getState());
		assertTrue(leaving > 10);
		// Off screen in its direction: bottom at or above -150, y at or below 370, or x at or past
		// 619.
		assertTrue(boss.getBottomEdge() <= -150 || boss.getY() >= 370 || boss.getX() >= 619);
		int dropped = model.coins.size() - before;
		assertTrue(dropped >= 6 && dropped <= 13);
	}

	@Test
	public void lastLifeStartsTheEndingWhichReachesGameOverByTapOrTimer() {
		GameModel tapped = newRun(0);
		loseLivesToWalkers(tapped);
		assertEquals(4, tapped.gameState);
		assertEquals(6, tapped.player.getState());
		// The ending stops the scroll.
		assertEquals(0, scrolled(tapped));
		// The ending's button counts only once its score has run up; otherwise 600 frames end it.
		tapped.onPress(250, 100);
		assertEquals(4, tapped.gameState);
		for (int i = 0; i < 300 && !tapped.getHud().isOverlayComplete(); i++)
			frames(tapped, 1);
		// A press off the ending's button leaves the ending running.
		tapped.onPress(60, 280);
		assertEquals(4, tapped.gameState);
		tapped.onPress(250, 100);
		assertEquals(3, tapped.gameState);

		GameModel timed = newRun(0);
		loseLivesToWalkers(timed);
		// Counting the frame of the last hit, these 598 and one more make the 600 that end it.
		frames(timed, 598);
		assertEquals(4, timed.gameState);
		frames(timed, 1);
		assertEquals(3, timed.gameState);
	}

	/** Three walkers run into the player, each after the cooldown of the hit before. */
	private static void loseLivesToWalkers(GameModel model) {
		frames(model, 10);
		for (int lives = 2; lives >= 0; lives--) {
			walkerAt(model, 70);
			frames(model, 1);
			assertEquals(lives, model.getLives());
			assertEquals(1, model.getHud().advanceHurtFlash());
			if (lives > 0) {
				// 25 frames outlast the cooldown after a hit, so the next walker hurts again.
				frames(model, 25);
				assertEquals(lives, model.getLives());
				assertEquals(1, model.gameState);
			}
		}
	}

	@Test
	public void pauseButtonPausesATapResumesAndSpeedButtonTogglesFastMode() {
		GameModel model = newRun(0);
		assertEquals(3, model.onPress(20, 20));
		assertEquals(2, model.gameState);
		// While paused, a long press on attack starts no charge.
		model.onLongPress(500, 280);
		assertFalse(model.getHud().isCharging());
		// Any press resumes a paused run, and is not taken as a jump.
		assertEquals(4, model.onPress(60, 280));
		model.releaseButtons();
		assertEquals(1, model.gameState);
		assertEquals(1, model.player.getState());

		assertEquals(10, scrolled(model));
		assertEquals(5, model.onPress(100, 30));
		assertEquals(1, model.getSpeedMode());
		// The speed button shows frame 2 in fast mode and 1 otherwise.
		assertEquals(2, model.getHud().getButtonFrame(5));
		assertEquals(11, scrolled(model));
		assertEquals(5, model.onPress(100, 30));
		assertEquals(0, model.getSpeedMode());
		assertEquals(1, model.getHud().getButtonFrame(5));
		assertEquals(10, scrolled(model));

		// Mode 1 starts fast, and the speed button slows it to 10.
		GameModel fast = newRun(1);
		assertEquals(11, scrolled(fast));
		fast.onPress(100, 30);
		assertEquals(10, scrolled(fast));
	}

	@Test
	public void sweepThroughThreeWalkersSendsFiveBonusPickupsToThePlayer() {
		GameModel model = newRun(0);
		for (int i = 0; i < 3; i++)
			walkerAt(model, 70 + 10 * i);
		model.onPress(500, 280);
		model.releaseButtons();
		// When the 4-frame sweep ends, its 3 hits show a popup and send 5 pickups to the player.
		frames(model, 4);
		assertTrue(model.getPopups().getProjectiles().isEmpty());
		frames(model, 1);
		Projectile popup = (Projectile) model.getPopups().getProjectiles().getFirst();
		assertEquals(3, popup.getHitCount());
		assertEquals(5, popup.getBonusCoins());
		assertEquals(5, bonusPickups(model, false));

		// After 80 frames all five are collected: none is left at state 1, and the count matches
		// the list.
		frames(model, 80);
		assertEquals(5, bonusPickups(model, false));
		assertEquals(0, bonusPickups(model, true));
		assertEquals(model.coins.size(), model.getCoinCount());
	}

	/** Bonus pickups (kind 2) in the model, or only those not yet collected. */
	private static int bonusPickups(GameModel model, boolean flying) {
		int count = 0;
		for (Object coin : model.coins)
			if (((Shooter) coin).getKind() == 2 && (!flying || ((Shooter) coin).getState() == 1))
				count++;
		return count;
	}

	@Test
	public void blinkingStoppedOnAHiddenFrameShowsTheSpriteAgain() {
		Cloud cloud = new Cloud();
		cloud.showMilestone(1);
		// Ticks until a hidden frame, so the stop lands on one.
		while (cloud.isBlinkVisible())
			cloud.tick();
		cloud.stopBlinking();
		cloud.tick();
		assertTrue(cloud.isBlinkVisible());
	}

	@Test
	public void hitFlashShowsFramesOneToEightThenNone() {
		GameModel model = newRun(0);
		GameWorld hud = model.getHud();
		assertEquals(0, hud.getPlayerEffectFrame());
		hud.startHitFlash();
		// update() leaves it alone: each drawn frame reads (and advances) it, 3 draws a frame.
		frames(model, 10);
		// Each read advances it, so every assertEquals here stands for one draw.
		for (int frame = 1; frame <= 8; frame++)
			for (int tick = 0; tick < 3; tick++)
				assertEquals(frame, hud.getPlayerEffectFrame());
		assertEquals(0, hud.getPlayerEffectFrame());
	}
}
