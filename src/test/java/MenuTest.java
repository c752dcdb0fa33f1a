/*
 * checks the menu canvas from launch: the MIDlet's own loop up to the sound prompt, then keys and
 * single frames through the main menu items, the paged texts and Exit.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// the start, the main menu, the paged texts, Exit
public class MenuTest {

	@Test
	public void startRunsLoadingSoundPromptIntroThenMenu() throws Exception {
		// no stopLoop here: the MIDlet's loop must paint its way to screen 101 on its own, waited
		// for up to ten seconds.
		Phone phone = new Phone();
		// the MIDlet's own loop paints the loading bar until the sound prompt
		for (int i = 0; i < 100 && BigGameSafari2.screenId != 101; i++)
			Thread.sleep(100);
		assertEquals(101, BigGameSafari2.screenId);
		phone.stopLoop();

		phone.pressAndPaint(Phone.POUND); // No: mute
		assertEquals(1, phone.midlet.soundMuted);
		assertEquals(1, BigGameSafari2.screenId);
		// FIRE ends the intro; the next frame reaches the main menu, screen 2.
		phone.pressAndPaint(Phone.FIRE);
		phone.frames(1);
		assertEquals(2, BigGameSafari2.screenId);
		assertSame(phone.midlet.menuCanvas, phone.current());

		// paused and resumed, the MIDlet keeps its screens where they were
		GameCanvas2 menu = phone.midlet.menuCanvas;
		org.microemu.MIDletBridge.getMIDletAccess().pauseApp();
		// startApp returns at once because display is already set, so the same canvas and screen
		// remain.
		org.microemu.MIDletBridge.getMIDletAccess().startApp();
		phone.settle();
		assertSame(menu, phone.midlet.menuCanvas);
		assertEquals(2, BigGameSafari2.screenId);
	}

	@Test
	public void soundItemTogglesAndSetsTheVolumeOnlyWhileOn() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		GameCanvas2 menu = phone.midlet.menuCanvas;
		assertEquals(0, phone.midlet.soundMuted);
		// the third item is Sound: two LEFTs leave the volume at 3, and of three RIGHTs only two
		// take effect, stopping at 5.
		phone.pressAndPaint(Phone.DOWN, Phone.DOWN, Phone.LEFT, Phone.LEFT);
		assertEquals(3, menu.volume);
		phone.pressAndPaint(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
		assertEquals(5, menu.volume); // 5 is the most

		phone.pressAndPaint(Phone.FIRE);
		assertEquals(1, phone.midlet.soundMuted);
		// while muted, LEFT leaves the volume alone.
		phone.pressAndPaint(Phone.LEFT);
		assertEquals(5, menu.volume);
		phone.pressAndPaint(Phone.FIRE);
		assertEquals(0, phone.midlet.soundMuted);
		assertEquals(2, BigGameSafari2.screenId);
	}

	@Test
	public void instructionsAndAboutTurnPagesAndGoBack() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		GameCanvas2 menu = phone.midlet.menuCanvas;
		phone.pressAndPaint(Phone.DOWN, Phone.FIRE);
		assertEquals(21, BigGameSafari2.screenId);
		assertEquals(1, menu.currentPage);
		// a second DOWN on the last page stays there, as UP does on page 1.
		phone.pressAndPaint(Phone.DOWN, Phone.DOWN);
		assertEquals(2, menu.currentPage); // the last page
		phone.pressAndPaint(Phone.UP, Phone.UP);
		assertEquals(1, menu.currentPage);
		phone.pressAndPaint(Phone.POUND);
		assertEquals(2, BigGameSafari2.screenId);

		// the fifth item shows its first line on screen 25, and FIRE there returns to the menu.
		phone.pressAndPaint(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(25, BigGameSafari2.screenId);
		assertEquals("Did you know", menu.messageLines[0]);
		phone.pressAndPaint(Phone.DOWN);
		assertEquals(2, menu.currentPage);
		phone.pressAndPaint(Phone.FIRE);
		assertEquals(2, BigGameSafari2.screenId);
	}

	@Test
	public void exitFromTheMenuEndsTheMidlet() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		// 26 is the Exit screen; one frame later the MIDlet is gone.
		phone.pressAndPaint(Phone.UP, Phone.FIRE); // up from the first item is Exit
		assertEquals(26, BigGameSafari2.screenId);
		phone.frames(1);
		assertNotSame(phone.midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
	}
}
