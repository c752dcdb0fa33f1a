import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

// Runs BigGameSafari2 in MicroEmulator's headless runner. Once started, the test stops the
// MIDlet's own loop and plays its part, repainting the current canvas one frame at a time.
class Phone {

	// placeholder colours the tests look for
	static final int ANIMAL = 0xC86E28, HUNTER = 0x5A3C8C, FRAME = 0xFFFFFF, SIGHT = 0x00FFFF, POPUP = 0xFF00FF, LOCKED = 0x000080,
			ARROW = 0xF0D228, MENU = 0xD6BA78;

	/**
	 * The negative codes are the game keys as the emulator sends them; 42, 35 and 48 are '*', '#'
	 * and '0'.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42, POUND = 35, ZERO = 48;

	BigGameSafari2 midlet;

	Phone() throws Exception {
		// With the system class loader, the MIDlet's classes are the test's own. The cast and the
		// static screenId depend on that.
		Headless.main(new String[] { "--usesystemclassloader", "BigGameSafari2" });
		midlet = (BigGameSafari2) MIDletBridge.getCurrentMIDlet();
	}

	// ends the MIDlet's loop, so that only the test paints
	Phone stopLoop() throws Exception {
		// destroyApp(false) only clears running. The 250 ms sleep outlasts the loop's 100 ms
		// pause, so its last pass is over.
		midlet.destroyApp(false);
		Thread.sleep(250);
		settle();
		return this;
	}

	// closes the MIDlet and starts it again in the same emulator, with the same record stores
	void restart() throws Exception {
		// The record stores stay in place, so the new MIDlet loads what the old one saved.
		midlet.destroyApp(true);
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		midlet = (BigGameSafari2) MIDletBridge.getCurrentMIDlet();
		stopLoop();
	}

	// waits until the emulator has done what the MIDlet asked for, and what that asked for in turn
	void settle() throws InterruptedException {
		// Each round waits for work the last round queued. The rounds stop once the MIDlet is
		// gone, as after Exit. A 2 s timeout ends a round and is not treated as a failure.
		for (int round = 0; round < 3 && MIDletBridge.getCurrentMIDlet() == midlet; round++) {
			final CountDownLatch done = new CountDownLatch(1);
			midlet.display.callSerially(new Runnable() {
				public void run() {
					done.countDown();
				}
			});
			done.await(2, TimeUnit.SECONDS);
		}
	}

	Displayable current() {
		return midlet.display.getCurrent();
	}

	// one turn of the MIDlet's loop: the current canvas repaints, and the test waits for it
	void frames(int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			// Unlike run(), this refreshes the menu canvas even while a Form is current.
			if (current() == midlet.gameCanvas)
				midlet.gameCanvas.repaint();
			else
				midlet.menuCanvas.refresh();
			settle();
		}
	}

	// keys go through the emulator, as the keypad's do
	void press(int key) throws InterruptedException {
		// Keys go through display access, so they take the same path as the keypad's.
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		settle();
	}

	void release(int key) throws InterruptedException {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
		settle();
	}

	// keys of the menu screens and the game's text screens need a frame to show their effect
	void pressAndPaint(int... keys) throws InterruptedException {
		for (int key : keys) {
			press(key);
			frames(1);
		}
	}

	// paints until the menu canvas shows the screen, at most the given frames
	void untilScreen(int screenId, int most) throws InterruptedException {
		for (int i = 0; i < most && BigGameSafari2.screenId != screenId; i++)
			frames(1);
	}

	void untilState(int state, int most) throws InterruptedException {
		for (int i = 0; i < most && midlet.gameCanvas.state != state; i++)
			frames(1);
	}

	// from the start through the sound prompt (sound kept) and the intro to the main menu
	Phone toMenu() throws Exception {
		// This allows at most 40 frames to reach the sound prompt. * keeps the sound (# would
		// mute), FIRE leaves the intro, and one more frame reaches the menu.
		untilScreen(101, 40);
		pressAndPaint(STAR, FIRE);
		frames(1);
		return this;
	}

	// from the main menu through the story to the map, the crosshair ready
	void toMap() throws Exception {
		pressAndPaint(FIRE, POUND);
		untilState(2, 200);
		// Five frames let the map's crosshair become ready.
		frames(5);
	}

	// moves the map's crosshair from the centre into the quarter that way (0: top left), and picks it
	void pickLevel(int key) throws InterruptedException {
		// Key 0 moves nothing, so the centre picks the top left level.
		if (key != 0) {
			press(key);
			// Holding the key for three frames takes the crosshair out of the centre.
			frames(3);
			release(key);
			frames(1);
		}
		press(FIRE);
	}

	// from the main menu into level 1's briefing
	void toBriefing() throws Exception {
		toMap();
		pickLevel(0);
		untilState(3, 200);
		frames(1);
	}

	// from the main menu into level 1, its randomness seeded so that each run plays alike
	void toLevel(long seed) throws Exception {
		toBriefing();
		// The seed is set after the briefing and before #, so the level draws from it.
		write(midlet.gameCanvas, "rnd", new Random(seed));
		pressAndPaint(POUND);
		frames(1);
	}

	// waits up to 5 s for what a request on its own thread brings
	static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		// 50 polls of 100 ms make 5 s.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
	}

	// the centre of the pixels of that colour on the screen, above the game's panel; null if none
	int[] find(int colour) {
		J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
		Rectangle canvas = display.getDisplayPaintable();
		// The screen is 128 wide, and the top 135 of its 160 rows are read. The panel below is
		// left out.
		int[] rgb = new int[128 * 135];
		((Image) display.getDisplayImage()).getRGB(rgb, 0, 128, canvas.x, canvas.y, 128, 135);
		int x = 0, y = 0, count = 0;
		for (int i = 0; i < rgb.length; i++) {
			// Alpha is masked off before comparing.
			if ((rgb[i] & 0xFFFFFF) == colour) {
				x += i % 128;
				y += i / 128;
				count++;
			}
		}
		// This is the mean position of all matching pixels. Two separate patches give a point
		// between them.
		return count == 0 ? null : new int[] { x / count, y / count };
	}

	// moves the camera frame or the rifle sight over what has the target colour, as a player would
	void aim(int sight, int target) throws InterruptedException {
		frames(1);
		if (find(target) == null)
			throw new AssertionError("nothing in sight to aim at");
		for (int i = 0; i < 60; i++) {
			int[] from = find(sight), to = find(target);
			if (to == null)
				return; // covered by the frame
			int dx = to[0] - from[0], dy = to[1] - from[1];
			// Within 8 px both ways counts as on target. X is matched first, then y.
			if (Math.abs(dx) < 9 && Math.abs(dy) < 9)
				return;
			// One press and release, each followed by a frame, moves one step.
			int key = Math.abs(dx) >= 9 ? (dx > 0 ? RIGHT : LEFT) : (dy > 0 ? DOWN : UP);
			press(key);
			frames(1);
			release(key);
			frames(1);
		}
	}

	// waits for the arrow that points at a hunter, then scrolls that way until he is in sight
	void lookForHunter() throws InterruptedException {
		int[] arrow = null;
		for (int i = 0; i < 300 && (arrow = find(ARROW)) == null; i++)
			frames(1);
		// An arrow in the left half, x below 64, points left.
		int key = arrow[0] < 64 ? LEFT : RIGHT;
		press(key);
		for (int i = 0; i < 100 && find(HUNTER) == null; i++)
			frames(1);
		release(key);
	}

	// aims the camera at an animal and takes the photo; returns the score after it
	int photo() throws InterruptedException {
		aim(FRAME, ANIMAL);
		press(FIRE);
		frames(2);
		return midlet.gameCanvas.score;
	}

	static Object read(Object owner, String name) throws Exception {
		// Only the object's own class is searched, not its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void write(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}
}
