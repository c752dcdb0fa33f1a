/*
 * plays the game canvas through Phone: each test stops the MIDlet's loop, walks from the main menu
 * to the map or a level, then presses keys and paints single frames. It checks the canvas state,
 * score, damage, the clock and the placeholder colours that find locates; levels are entered with
 * a fixed seed, so each run plays alike.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

// the map, the briefing, play, the in-game menu and game over
public class GameTest {

	@Test
	public void storyLeadsToTheMapWhereALockedLevelShowsTheBoard() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		GameCanvas game = phone.midlet.gameCanvas;
		// FIRE on the first menu item starts the story, screen 20; POUND leaves it for the game
		// canvas and counts one play.
		phone.pressAndPaint(Phone.FIRE);
		assertEquals(20, BigGameSafari2.screenId);
		phone.pressAndPaint(Phone.POUND);
		assertSame(game, phone.current());
		assertEquals(1, phone.midlet.stats.playCount);

		phone.untilState(2, 200);
		phone.frames(5);
		phone.pickLevel(Phone.RIGHT); // the top right quarter: level 2, not yet unlocked
		phone.frames(1);
		assertNotNull(phone.find(Phone.LOCKED));
		phone.press(Phone.FIRE); // closes the board
		phone.frames(1);
		assertNull(phone.find(Phone.LOCKED));
		assertEquals(2, game.state);

		// the top left quarter is level 1, open from the start, so the map gives way to its
		// briefing, state 3.
		phone.pickLevel(Phone.LEFT);
		phone.untilState(3, 200);
		assertEquals("Safari season", phone.midlet.menuCanvas.messageLines[0]);
	}

	@Test
	public void briefingPagesThenTheLevelStartsAndTheClockRuns() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		GameCanvas game = phone.midlet.gameCanvas;
		phone.toBriefing();
		phone.pressAndPaint(Phone.DOWN);
		assertEquals(2, phone.midlet.menuCanvas.currentPage);
		phone.pressAndPaint(Phone.UP);
		assertEquals(1, phone.midlet.menuCanvas.currentPage);

		phone.pressAndPaint(Phone.POUND);
		assertEquals(0, game.state);
		phone.frames(20);
		// twenty frames after POUND starts the level, the clock must read 97.
		assertEquals(97, Phone.read(game, "timeLeft"));

		// animals that walked off the world come back in from its edge
		int[] animalType = (int[]) Phone.read(game, "animalType");
		// -1 marks every animal as gone; after the next frame each slot must hold a type again and
		// keep one through nine more frames.
		java.util.Arrays.fill(animalType, -1);
		phone.frames(1);
		for (int i = 0; i < 9; i++) {
			phone.frames(1);
			for (int type : animalType)
				assertTrue(type >= 0);
		}
	}

	@Test
	public void photoScoresTheAnimalTilesThatNoObstacleHides() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		GameCanvas game = phone.midlet.gameCanvas;
		phone.toLevel(43); // an animal below the frame, no obstacle in sight
		// three zero speeds stop the animals, so the second photo sees the same scene as the
		// first.
		Phone.write(game, "animalSpeed", new int[3]); // the animals stand still
		int open = phone.photo();
		assertTrue(open > 0);
		phone.frames(12); // the photo and its flash
		int[] frame = phone.find(Phone.FRAME);

		// level 1's third obstacle, a stone at y 100, set down in the middle of the frame
		int[][] obstaclesX = (int[][]) Phone.read(game, "obstaclesX");
		// for example, a frame centre at x 60 with midScrollX 200 gives 60 - 200 - 15 = -155, the
		// world x that puts the stone there.
		obstaclesX[0][2] = frame[0] - (Integer) Phone.read(game, "midScrollX") - 15;
		phone.press(Phone.FIRE);
		phone.frames(2);
		// the stone hides some animal tiles, so the second photo adds less than the first.
		assertTrue(game.score - open < open);
	}

	@Test
	public void rifleDropsAHunterForABonusAndHuntersCostHealth() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		GameCanvas game = phone.midlet.gameCanvas;
		phone.toLevel(2);
		// ZERO swaps the camera for the rifle: the sight shows and the frame is gone; ZERO again
		// brings the frame back.
		phone.pressAndPaint(Phone.ZERO);
		assertNotNull(phone.find(Phone.SIGHT));
		assertNull(phone.find(Phone.FRAME));

		phone.lookForHunter();
		phone.aim(Phone.SIGHT, Phone.HUNTER);
		int before = game.score;
		phone.press(Phone.FIRE);
		phone.frames(4);
		// a hunter hit with the sight gives exactly 100 points within four frames.
		assertEquals(before + 100, game.score);

		// up to 300 frames for the remaining hunter to hit; the loop stops at the first hit, which
		// must leave damage at 1.
		for (int i = 0; i < 300 && (Integer) Phone.read(game, "damage") == 0; i++)
			phone.frames(1); // the other hunter fires
		assertEquals(1, Phone.read(game, "damage"));
		phone.pressAndPaint(Phone.ZERO);
		assertNotNull(phone.find(Phone.FRAME));
	}

	@Test
	public void photoOfAHunterIsRefused() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		GameCanvas game = phone.midlet.gameCanvas;
		phone.toLevel(2);
		phone.lookForHunter();
		phone.press(Phone.DOWN);
		phone.frames(6);
		phone.release(Phone.DOWN);
		phone.aim(Phone.FRAME, Phone.HUNTER);
		int before = game.score;
		phone.press(Phone.FIRE);
		phone.frames(1);
		assertNotNull(phone.find(Phone.POPUP));
		assertEquals(before, game.score);
	}

	@Test
	public void inGameMenuContinuesPausesAndGoesToTheMainMenuAndBack() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		GameCanvas game = phone.midlet.gameCanvas;
		phone.toLevel(3);
		phone.pressAndPaint(Phone.STAR);
		assertTrue(game.menuOpen);
		phone.pressAndPaint(Phone.FIRE); // Continue
		assertFalse(game.menuOpen);

		phone.pressAndPaint(Phone.POUND);
		assertTrue(game.paused);
		Object clock = Phone.read(game, "timeLeft");
		phone.frames(20);
		assertEquals(clock, Phone.read(game, "timeLeft"));
		phone.pressAndPaint(Phone.POUND);
		assertFalse(game.paused);

		phone.pressAndPaint(Phone.STAR, Phone.DOWN, Phone.DOWN, Phone.FIRE); // Main Menu
		assertSame(phone.midlet.menuCanvas, phone.current());
		phone.frames(1);
		assertEquals(2, BigGameSafari2.screenId);
		// the menu's player is read before Continue, as leaving the menu closes it.
		Player menuMusic = (Player) Phone.read(phone.midlet.menuCanvas, "player");
		phone.pressAndPaint(Phone.FIRE); // Continue, the first item now
		assertSame(game, phone.current());
		assertEquals(Player.CLOSED, menuMusic.getState()); // the menu's music is let go
		assertFalse(game.paused);
		assertEquals(0, game.state);
		phone.frames(10);
		// back in the level, the canvas stays in play, state 0, for ten frames.
		assertEquals(0, game.state);

		phone.pressAndPaint(Phone.STAR, Phone.DOWN, Phone.FIRE); // New Game
		assertEquals(0, game.score);
		phone.untilState(2, 200);
		assertEquals(2, game.state);
	}

	@Test
	public void gameEndsWhenHealthRunsOut() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		GameCanvas game = phone.midlet.gameCanvas;
		phone.toLevel(5);
		// with seed 5 and no keys pressed, hunters take all health within 2000 frames, and state
		// 44 shows the closing text.
		phone.untilState(44, 2000);
		assertEquals("The poachers", phone.midlet.menuCanvas.messageLines[0]);
		phone.pressAndPaint(Phone.POUND);
		assertEquals(45, game.state); // best photo
		phone.pressAndPaint(Phone.POUND);
		assertEquals(46, game.state); // scores, Submit(*) / Menu(#)
		// the third POUND leaves the game canvas, and one frame later the menu is at screen 2.
		phone.pressAndPaint(Phone.POUND);
		assertSame(phone.midlet.menuCanvas, phone.current());
		phone.frames(1);
		assertEquals(2, BigGameSafari2.screenId);
	}

	@Test
	public void exitFromTheInGameMenuEndsTheMidlet() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		phone.toLevel(6);
		phone.pressAndPaint(Phone.STAR, Phone.UP, Phone.FIRE); // up from Continue is Exit
		assertNotSame(phone.midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
	}
}
