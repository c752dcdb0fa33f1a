import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

//the MIDlet; owns both canvases and the loop that drives them
public final class BigGameSafari2 extends MIDlet implements Runnable {

	/**
	 * The tests read and set this field directly, and it survives a MIDlet restarted in the same
	 * runner.
	 */
	static int screenId; //screen of the menu canvas

	int screenWidth = 128, screenHeight = 160; //the screen both canvases draw for
	int soundMuted; //0 = sound on
	String extraData = ""; //kept in the save beside the scores

	Font font;
	Display display;
	GameCanvas2 menuCanvas;
	GameCanvas gameCanvas;
	TextPainter textPainter;
	ProgressStore progressStore;
	Stats stats;
	NameScreen nameScreen;
	SubmitScreen submitScreen;

	private boolean running;

	protected void startApp() {
		if (display != null) //resumed after pauseApp: keep the screens and the loop
			return;
		screenId = 0;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		display = Display.getDisplay(this);
		textPainter = new TextPainter();
		stats = new Stats();
		menuCanvas = new GameCanvas2(this);
		gameCanvas = new GameCanvas(this);
		nameScreen = new NameScreen(this);
		submitScreen = new SubmitScreen(this);
		progressStore = new ProgressStore(this);
		// Loading needs the menu canvas to exist, because the saved string is handed to it.
		progressStore.load();

		display.setCurrent(menuCanvas);
		// This is set before the thread starts, so the loop's first check passes.
		running = true;
		new Thread(this).start();
	}

	//repaints the current canvas about every 100 ms; their paint() runs the game
	public void run() {
		while (running) {
			Displayable current = display.getCurrent();
			// Only the two canvases repaint; while a Form is current, the loop just sleeps.
			if (current == gameCanvas)
				gameCanvas.repaint();
			else if (current == menuCanvas)
				menuCanvas.refresh();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		// The loop sees this at its next check, within about 100 ms.
		running = false;
	}
}
