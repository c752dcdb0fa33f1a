/*
 * checks what outlives a level and a restart: finishing a level raises unlockedLevel, the Top
 * Score table ranks scores, and ProgressStore writes both to the record store that Phone.restart
 * keeps, so the new MIDlet reads them back.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// a finished level unlocks the next, the Top Score table, both kept across restarts
public class ProgressTest {

	// runs the level's clock down to its last second
	static void endLevel(Phone phone) throws Exception {
		Phone.write(phone.midlet.gameCanvas, "timeLeft", 1);
		// up to 20 frames for the best photo screen, state 5.
		phone.untilState(5, 20);
	}

	@Test
	public void finishedLevelIsUnlockedAndKeptThenTheNextBriefingFollows() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		GameCanvas game = phone.midlet.gameCanvas;
		phone.toLevel(8);
		int score = phone.photo();
		assertTrue(score > 0);

		endLevel(phone);
		assertEquals(5, game.state); // the best photo
		// finishing level 1 sets unlockedLevel to 1, the number of the level just done.
		assertEquals(1, phone.midlet.menuCanvas.unlockedLevel);
		phone.pressAndPaint(Phone.POUND);
		assertEquals(6, game.state); // the scores
		phone.pressAndPaint(Phone.POUND);
		// two POUNDs lead through the scores to the next level's briefing, with the score kept.
		phone.untilState(3, 5);
		assertEquals("At the base", phone.midlet.menuCanvas.messageLines[0]);
		assertEquals(score, game.score);

		phone.restart();
		assertEquals(1, phone.midlet.menuCanvas.unlockedLevel);
		phone.toMenu().toMap();
		// level 2 now opens its briefing where it showed the locked board before.
		phone.pickLevel(Phone.RIGHT); // level 2 is open now
		phone.untilState(3, 200);
		assertEquals("At the base", phone.midlet.menuCanvas.messageLines[0]);
	}

	@Test
	public void afterTheLastLevelComeTheClosingTextAndTheSubmitPrompt() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		GameCanvas game = phone.midlet.gameCanvas;
		// set directly so that level 4 is open without playing the others.
		phone.midlet.menuCanvas.unlockedLevel = 3;
		phone.toMap();
		phone.pickLevel(Phone.DOWN); // the bottom left quarter: level 4
		phone.untilState(3, 200);
		assertEquals("A band of poachers", phone.midlet.menuCanvas.messageLines[0]);
		phone.pressAndPaint(Phone.POUND);

		Phone.write(game, "timeLeft", 1);
		// after level 4 comes state 66, the closing text, instead of the best photo.
		phone.untilState(66, 20);
		assertEquals(4, phone.midlet.menuCanvas.unlockedLevel);
		assertEquals("Your success", phone.midlet.menuCanvas.messageLines[0]);
		phone.pressAndPaint(Phone.POUND, Phone.POUND);
		assertEquals(6, game.state);
		phone.pressAndPaint(Phone.STAR); // Submit
		phone.frames(1);
		assertEquals(13, BigGameSafari2.screenId);

		// level 1 played again leaves the levels after it open
		phone.pressAndPaint(Phone.POUND); // No: the main menu
		phone.toBriefing();
		phone.pressAndPaint(Phone.POUND);
		endLevel(phone);
		// replaying level 1 leaves unlockedLevel at 4 rather than lowering it to 1.
		assertEquals(4, phone.midlet.menuCanvas.unlockedLevel);
	}

	@Test
	public void topScoreShowsTheGameEndedAndKeepsItAcrossRestarts() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		GameCanvas game = phone.midlet.gameCanvas;
		phone.toLevel(10);
		int score = phone.photo();
		assertTrue(score > 0);
		phone.untilState(44, 2000); // game over
		phone.pressAndPaint(Phone.POUND, Phone.POUND, Phone.POUND);
		phone.frames(1);
		assertEquals(2, BigGameSafari2.screenId);

		// the fourth item is Top Score, screen 23, with this game's score ranked first.
		phone.pressAndPaint(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(23, BigGameSafari2.screenId);
		assertEquals(score, phone.midlet.menuCanvas.scores[0]);

		phone.restart();
		assertEquals(score, phone.midlet.menuCanvas.scores[0]);
		// a single game leaves the second place at 0.
		assertEquals(0, phone.midlet.menuCanvas.scores[1]);
	}

	@Test
	public void saveWritesWhatLoadingReadsBack() throws Exception {
		Phone phone = new Phone().stopLoop();
		GameCanvas2 menu = phone.midlet.menuCanvas;
		// an empty entry and a zero score check that both survive the round trip.
		String[] initials = { "Kenya", "Peru", "", "Oman", "Chad", "Fiji" };
		int[] scores = { 900, 450, 300, 25, 7, 0 };
		for (int i = 0; i < 6; i++) {
			menu.initials[i] = initials[i];
			menu.scores[i] = scores[i];
		}
		menu.unlockedLevel = 3;
		phone.midlet.extraData = "xy";
		phone.midlet.progressStore.save();

		phone.restart();
		menu = phone.midlet.menuCanvas;
		assertArrayEquals(initials, menu.initials);
		assertArrayEquals(scores, menu.scores);
		assertEquals(3, menu.unlockedLevel);
		assertEquals("xy", phone.midlet.extraData);
	}

	@Test
	public void rankingPlacesANewScoreAndLeavesTheTableForOneBelowAll() throws Exception {
		Phone phone = new Phone().stopLoop();
		GameCanvas2 menu = phone.midlet.menuCanvas;
		// the format save writes: initials, separator 2i, score, separator 2i+1 for each of six
		// slots, then extraData, empty here, and the level, 2.
		menu.loadSaveData("A@500/B*400~C^300(D)200!E#100%F&0$2");
		// 350 in the last slot rises above 300 to third place, and F's 0 is pushed out.
		menu.scores[5] = 350;
		menu.initials[5] = "Peru";
		phone.midlet.nameScreen.selectedCountry = "Chile";
		phone.midlet.nameScreen.saveScore();
		assertArrayEquals(new int[] { 500, 400, 350, 300, 200, 100 }, menu.scores);
		assertArrayEquals(new String[] { "A", "B", "Peru", "C", "D", "E" }, menu.initials);
		assertEquals("Chile", phone.midlet.nameScreen.savedCountry);

		// 50 is below every other score, so it stays last and nothing moves.
		menu.scores[5] = 50;
		menu.initials[5] = "Chile";
		phone.midlet.nameScreen.saveScore();
		assertArrayEquals(new int[] { 500, 400, 350, 300, 200, 50 }, menu.scores);
		assertArrayEquals(new String[] { "A", "B", "Peru", "C", "D", "Chile" }, menu.initials);
	}
}
