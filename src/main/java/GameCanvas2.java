/*
 * Runs the menu side of the game on one canvas. paint draws whichever screen the shared static
 * BigGameSafari2.screenId names, and keyPressed and handleSelect move between screens by rewriting
 * that id and switching the display among this canvas, the game canvas and the name and submit
 * screens. Several paint cases are one-shot transitions: they free and reload images and the MIDI
 * player, update the high-score table and then hand control to another screen. The class also owns
 * the intro music and its volume, a six-slot local score table parsed from a save string, a paged
 * text renderer for the info screens, and a background HTTP fetch whose reply becomes the global
 * scorecard entries.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

//canvas for the menu; sound stuff, scoring and submitting
public final class GameCanvas2 extends Canvas {

	private BigGameSafari2 midlet; //BigGameSafari reference

	/**
	 * Set only by loadSaveData from the last character of the save string, so it holds a single
	 * digit from 0 to 9.
	 */
	int unlockedLevel; //highest level finished; the next one is open
	/**
	 * One-based page shown by drawPagedText, which clamps it into 1..pageCount and writes it back.
	 * UP and DOWN on the paged screens step it with no bounds, and handleSelect resets it to 0,
	 * which the clamp turns into page 1.
	 */
	public int currentPage;
	/**
	 * Page total from the last drawPagedText call: the line count divided by lines per page,
	 * rounded up.
	 */
	private int pageCount;

	/**
	 * Kept between 0 and 5 by the LEFT and RIGHT handlers. The player level is volume * 20, so it
	 * runs from 0 to 100, and the menu's volume bar is 5 * volume pixels wide.
	 */
	int volume = 5; //volume

	//images
	private Image soundIcon, loadingImage, menuBackground, volumeOnIcon, volumeOffIcon, introImage;

	/**
	 * Width in pixels of the red loading bar on screen 0. It grows by 5 per paint and resets on
	 * reaching 120, which fits in a byte.
	 */
	private byte progress;
	/**
	 * True while the player has chosen to submit a score; at the country picker it decides whether
	 * the submit screen follows.
	 */
	boolean submitting;

	/**
	 * Set when the game was left through screen 15, so that story screen 20 skips straight back to
	 * the game; New Game and Play Again clear it.
	 */
	private boolean resumed;

	//high score table
	String[] initials = { "A", "B", "C", "D", "E", "F" };
	/**
	 * Runs in parallel with initials. Slots 0 to 4 are the shown top five; slot 5 holds the newest
	 * score, written from the game's score before each high-score check.
	 */
	int[] scores = { 0, 0, 0, 0, 0, 0 };

	/**
	 * Item positions matter. handleSelect treats index 0 as start and 2 as the sound toggle, and
	 * sends any other index i to screen i + 20, so 1 gives 21 and 6 gives 26 (exit). Entries 0 and
	 * 2 are relabelled at run time.
	 */
	private String[] menuItems = { "Start Game", "Instructions", "Sound On", "Top Score", "Global Scorecard", "About Bluelantern", "Exit" }; //menu options
	/**
	 * Indexed by pauseIndex on screen 100: 0 resumes, 1 starts anew, 2 goes to the main menu and 3
	 * exits.
	 */
	private String[] pauseMenuItems = { "Continue", "New Game", "Main Menu", "Exit" }; //menu options in game

	//strings for message text
	String[] messageLines;

	/**
	 * Cursors for the main menu and the pause menu. Both wrap, so UP from 0 on the main menu gives
	 * 0 + 7 - 1 = 6.
	 */
	private int menuIndex, pauseIndex;
	/**
	 * Written here only as 0 on return to the menu, and as 2 just before the game canvas is shown.
	 */
	int subState; //game substate

	/**
	 * Twenty-six rows in order, one per letter A to Z, since the picker labels row i with 'A' + i.
	 * Every row ends with "other", and two rows hold only that.
	 */
	private String  countries[][];

	/**
	 * countryIndex picks the row (0 to 25, wrapping); countryItemIndex is the entry within it and
	 * is reset to 0 on each row change. optionIndex cycles from 0 to 2 on screen 7777.
	 */
	private int countryIndex, countryItemIndex, optionIndex;

	/**
	 * Slot count for the global scorecard arrays, fixed at 10 by parseScoreResponse.
	 */
	private int scoreCount;
	/**
	 * scoreTexts holds each scorecard entry after escape decoding; rawEntries holds the same entry
	 * as received.
	 */
	private String[] scoreTexts, rawEntries;

	/**
	 * Request inputs and the accumulated reply of the global score fetch, shared between
	 * fetchGlobalScores and parseScoreResponse.
	 */
	private String playerName, playerEmail, response, requestUrl;

	private HttpConnection con;
	private Player player;
	private InputStream midiStream;
	/**
	 * The MIDI player, its source stream and its volume control are created in the constructor and
	 * again by loadResources, and release drops them.
	 */
	private VolumeControl volumeControl;

	/**
	 * First scorecard row shown on screen 255. It stays between 0 and 5, so the five visible rows
	 * reach at most index 9 of the ten slots.
	 */
	private int scrollOffset;

	/**
	 * Loads only the loading, intro and sound-prompt images here; the menu background and volume
	 * icons wait for loadResources.
	 */
	public GameCanvas2(BigGameSafari2 app) { //constructor
		midlet = app;
		countries = new String[][]{
				{"Algeria", "Argentina","Armenia","Australia","Austria","Azerbaijan","other"},
				{"Bahrain","Bangladesh","Belgium","Bolivia","Bosnia","Botswana","Brazil","Brunei","Bulgaria","other"},
				{"Cambodia","Canada", "Chile","China","Colombia","Croatia","Cuba","Cyprus","Czech Republic","other"},
				{"Denmark","other"},
				{"Ecuador","Egypt", "Estonia", "Ethiopia","other"},
				{"Finland","France","other"},
				{"Germany", "Ghana", "Greece","other"},
				{"Hong Kong","Hungary","other"},
				{"India","Indonesia","Iran","Ireland","Israel","Italy","other"},
				{"Jamaica","Japan","Jordan","other"},
				{"Kazakhstan", "Kenya","Kuwait","other"},
				{"Latvia","Lebanon","Libya","Lithuania","other"},
				{"Macao", "Macedonia", "Malaysia", "Mauritius","Mexico","Morocco","other"},
				{"Namibia","Nepal", "Netherlands","New Zealand","Nigeria","Norway","other"},
				{"Oman","other", },
				{"Pakistan", "Paraguay", "Peru", "Philippines","Poland","Portugal","other"},
				{"Qatar","other"},
				{"Romania","Russia", "other"},
				{"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain","Sri Lanka","Sweden","Switzerland","Syria","other"},
				{"Taiwan","Tanzania","Thailand","Turkey","other"},
				{"Uganda","Ukraine","United Arab Emirates","United Kingdom","United States","Uruguay","other"},
				{"Venezuela","Vietnam","other"},{"other"},{"other"},{"Yemen","other"},
				{"Zambia","Zimbabwe","other"}
		};

		// A single try covers every step, so if an image is missing the player is never created,
		// and later player.start calls fail silently inside their own try blocks.
		try { //initialize images and sound
			loadingImage = Image.createImage("/loading.png");
			introImage = Image.createImage("/intro.png");
			soundIcon = Image.createImage("/sound.png");
			midiStream = this.getClass().getResourceAsStream("/intro.mid");
			player = Manager.createPlayer(midiStream, "audio/midi");
			player.prefetch();
			player.realize();
			volumeControl = (VolumeControl) player.getControl("VolumeControl");
			volumeControl.setLevel(volume*20);

		} catch (Exception e) { //catch exceptions
			e.printStackTrace();
		}
	}

	/**
	 * Frees the menu's images and music. loadResources does not reload the loading, intro and
	 * sound-prompt images, so screens 0, 1 and 101 rely on running before the first release.
	 * System.gc is only a hint to reclaim memory.
	 */
	public final void release() {
		try { //close the player and its stream before they are dropped
			player.close();
			midiStream.close();
		} catch (Exception e) {
		}
		loadingImage = null;
		introImage = null;
		menuBackground = null;
		midiStream = null;
		player = null;
		soundIcon = null;
		volumeOnIcon = null;
		volumeOffIcon = null;
		System.gc();
	}

	/**
	 * Prepares the menu after a game. It first asks the game canvas to free its images and marks
	 * it paused, then loads the volume icons, a fresh MIDI player at the current volume and the
	 * menu background.
	 */
	private void loadResources() {
		//clear resources from gameCanvas
		GameCanvas gameCanvas = midlet.gameCanvas;
		try{
			// Guarded on its own so that a failure here still lets the pause flag and the menu
			// resources be set.
			gameCanvas.releaseImages();
		}catch(Exception e){
			System.out.println("Error in image loading" + e);
		}
		gameCanvas.paused = true;

		//load sound & images
		try {
			volumeOnIcon = Image.createImage("/vol1.png");
			volumeOffIcon = Image.createImage("/vol0.png");
			midiStream = this.getClass().getResourceAsStream("/intro.mid");
			// A new player is made each time because release closes the previous one.
			player = Manager.createPlayer(midiStream, "audio/midi");
			player.prefetch();
			player.realize();
			volumeControl = (VolumeControl) player.getControl("VolumeControl");
			volumeControl.setLevel(volume*20);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try { //images load even when the sound can't
			menuBackground = Image.createImage("/menubg.png");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Acts as a state machine on BigGameSafari2.screenId. Most cases only draw, but the transition
	 * cases (0, 11112, 15 to 19, 7778, 9999, 26) do their work during the paint itself and change
	 * the id, and the new screen shows on the next repaint.
	 */
	public final void paint(Graphics g) {
		g.setFont(midlet.font); //set font

		g.setColor(0, 0, 0);
		// Clears a 320 by 320 area, which assumes the screen is no larger.
		g.fillRect(0, 0, 320, 320);

		switch (BigGameSafari2.screenId) {
		case 0:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, midlet.screenWidth, 320);

			// Anchor 3 is HCENTER|VCENTER, so the image is centred; anchor 20, used for the
			// backgrounds, is TOP|LEFT.
			g.drawImage(loadingImage, midlet.screenWidth / 2,midlet.screenHeight / 2, 3);
			g.setColor(255, 255, 255);
			// The white track, the red fill of progress pixels and the black outline share one 120
			// by 10 rectangle placed 20 pixels above the bottom edge.
			g.fillRect(midlet.screenWidth / 2 - 60,
					midlet.screenHeight - 20, 120, 10);
			g.setColor(255, 0, 0);
			g.fillRect(midlet.screenWidth / 2 - 60,
					midlet.screenHeight - 20, progress, 10);
			g.setColor(0, 0, 0);
			g.drawRect(midlet.screenWidth / 2 - 60,
					midlet.screenHeight - 20, 120, 10);
			// At 5 pixels per paint the bar fills after 24 paints, and then the sound prompt (101)
			// takes over.
			progress += 5;
			if (progress >= 120) {
				progress = 0;
				BigGameSafari2.screenId = 101;
			}
			break;

		case 1:
			// soundMuted 0 means music on; while it is 0, the menu screens start the player again
			// on every paint.
			if( midlet.soundMuted == 0) {
				try { player.start();} catch( Exception e){}
			}

			g.drawImage(introImage, 0, 0, 20);

			break;

		case 999:
			drawLoading(g);
			break;

		case 2:
			if(midlet.soundMuted == 0)
				try{player.start();}catch(Exception e){}

			g.drawImage(menuBackground, 0, 0, 20);
			// Rows are 15 pixels apart starting at y 35; the selected row uses style 1 and the
			// rest use style 2.
			for (int i = 0; i < menuItems.length; i++) {
				if(i != menuIndex) //draw appropriate text style
					midlet.textPainter.setStyle(2);
				else
					midlet.textPainter.setStyle(1);
				// With sound on, the Sound row shifts 15 pixels left and is followed by a volume
				// bar. The empty icon is drawn in full, then a clip 5 * volume pixels wide reveals
				// part of the full icon (volume 3 shows 15 pixels), and the clip is restored to
				// the whole 320 by 320 area.
				if (i == 2 && midlet.soundMuted == 0) {
					midlet.textPainter.drawText(g, menuItems[i],
							midlet.screenWidth / 2 - 15, 35 + i * 15 + 3, 17);
					g.drawImage(volumeOffIcon, midlet.screenWidth / 2 + 32
							- 15, 35 + i * 15, 20);
					g.setClip(midlet.screenWidth / 2 + 32 + 9 - 15,
							35 + i * 15 + 1, 5 * volume, 15);
					g.drawImage(volumeOnIcon, midlet.screenWidth / 2 + 32
							+ 9 - 15, 35 + i * 15 + 1, 20);
					g.setClip(0, 0, 320, 320);
				} else
					midlet.textPainter.drawText(g, menuItems[i],
							midlet.screenWidth / 2, 35 + i * 15 + 3, 17);
			}
			break;

		case 9:
			g.drawImage(menuBackground, 0, 0, 20);
			break;

		case 13:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
			g.drawImage(menuBackground, 0, 0, 20);

			// Submit prompt: star answers Yes and leads to the name screen, and pound returns to
			// the main menu.
			messageLines = new String[] { "Submit your score",
					"to compete with", "gamers from all",
					"around the globe", "(This feature",
					"will depend on", "carrier networks",
					"and handset", "compatibility.)", };

			g.setColor(0, 0, 0);
			g.fillRect(0, midlet.screenHeight - 15,
					midlet.screenWidth, 15);
			midlet.textPainter.setStyle(1);
			midlet.textPainter.drawText(g, "Yes(*)", 5, midlet.screenHeight - 15
					+ 1, 20);
			midlet.textPainter.drawText(g, "No(#)", midlet.screenWidth - 5,
					midlet.screenHeight - 15 + 1, 24);

			// Nine lines per page from y 40; this text fits on one page, so no page arrows are
			// drawn.
			drawPagedText(g, messageLines, midlet.screenWidth / 2, 40, 9, 11,
					2);
			break;

		case 910:
			g.drawImage(menuBackground, 0, 0, 20);
			break;

		case 11112:
			// Reached from the intro (screen 1). It stops the intro music, swaps the intro
			// resources for the menu ones and opens the main menu.
			if (midlet.soundMuted == 0) {
				try {
					player.stop();
				} catch (Exception e) {
				}
			}

			progress = 0;
			release();
			loadResources();

			BigGameSafari2.screenId = 2;

			break;

		case 18:

			// Return from the game to the submit prompt, with the start item relabelled Continue.
			// The return cases 15 to 19 and 9999 differ in the label given to item 0, whether
			// release runs first, whether the score is checked and which screen follows.
			drawLoading(g);
			release();
			loadResources();

			menuItems[0] = "Continue";
			subState = 0;
			BigGameSafari2.screenId = 13;

			midlet.display.setCurrent(midlet.menuCanvas);

			break;

		case 15:

			drawLoading(g);
			// Skips release, so the intro images survive; setting resumed makes screen 20 go
			// straight back into the game.
			loadResources();

			menuItems[0] = "Continue";

			resumed = true;

			pauseIndex = 0;
			BigGameSafari2.screenId = 2;
			subState = 0;

			midlet.display.setCurrent(midlet.menuCanvas);

			break;

		case 16:

			drawLoading(g);
			release();
			loadResources();

			menuItems[0] = "Play Again";

			// check for high scores
			scores[5] = midlet.gameCanvas.score;
			// The finished score counts as a high score when it is at least any of the top five:
			// with 50, 40, 30, 20, 10, a score of 10 qualifies but 9 does not. The entry goes to
			// the name screen's saveScore, with the saved country as its initials.
			if (midlet.gameCanvas.score >= scores[0]
					|| midlet.gameCanvas.score >= scores[1]
					|| midlet.gameCanvas.score >= scores[2]
					|| midlet.gameCanvas.score >= scores[3]
					|| midlet.gameCanvas.score >= scores[4]) {

				midlet.menuCanvas.scores[5] = midlet.gameCanvas.score;
				midlet.menuCanvas.initials[5] = midlet.nameScreen.savedCountry;
				midlet.nameScreen.saveScore();

			}

			// Goes on to the submit prompt, unlike case 17, which returns to the main menu.
			BigGameSafari2.screenId = 13;
			subState = 0;

			midlet.display.setCurrent(midlet.menuCanvas);
			break;

		case 17:

			drawLoading(g);
			release();
			loadResources();

			menuItems[0] = "Play Again";

			// check for high scores
			scores[5] = midlet.gameCanvas.score;
			// Same high-score check as case 16.
			if (midlet.gameCanvas.score >= scores[0]
					|| midlet.gameCanvas.score >= scores[1]
					|| midlet.gameCanvas.score >= scores[2]
					|| midlet.gameCanvas.score >= scores[3]
					|| midlet.gameCanvas.score >= scores[4]) {
				midlet.menuCanvas.scores[5] = midlet.gameCanvas.score;
				midlet.menuCanvas.initials[5] = midlet.nameScreen.savedCountry;
				midlet.nameScreen.saveScore();

			}

			BigGameSafari2.screenId = 2;
			subState = 0;

			midlet.display.setCurrent(midlet.menuCanvas);

			break;

		case 19:

			drawLoading(g);
			release();
			loadResources();

			menuItems[0] = "Play Again";
			subState = 0;

			BigGameSafari2.screenId = 13;
			midlet.display.setCurrent(midlet.menuCanvas);

			break;

		case 20:
			// When resumed is set, the story is skipped and the game canvas is shown again with
			// subState 2.
			if (!resumed) {

				if (midlet.soundMuted == 0) {
					try { player.start(); } catch (Exception e) {}
				}

				g.drawImage(menuBackground, 0, 0, 20);

				// 29 lines at 9 per page give 29 / 9 = 3 remainder 2, so 4 pages. UP and DOWN turn
				// the pages, and pound (Next) or FIRE start the game through 7778.
				messageLines = new String[] { "Your past exploits",
						"in the previous", "Safari Season",
						"have gained you a", "permanent position",
						"as the Chief", "Photographer for",
						"the International", "Geographic magazine.",
						"With your trusty", "camera in hand and",
						"a high powered rifle", "slung over your",
						"shoulders, your", "mission is to",
						"penetrate the", "deepest jungles",
						"and grasslands for", "a set of perfect",
						"photographs of", "the elusive",
						"wildlife to be", "found. However,",
						"beware the band", "of greedy poachers",
						"that you will come", "across, use your",
						"rifle to give them", "what they deserve.", };

				g.setColor(0, 0, 0);
				g.fillRect(0, midlet.screenHeight - 15,
						midlet.screenWidth, 15);
				midlet.textPainter.setStyle(1);
				midlet.textPainter.drawText(g, "Next(#)",
						midlet.screenWidth - 5, midlet.screenHeight - 15
								+ 1, 24);

				drawPagedText(g, messageLines, midlet.screenWidth / 2, 40, 9, 11,
						2);

			} else {
				subState = 2;
				midlet.display.setCurrent(midlet.gameCanvas);
			}
			break;

		case 21:
			if (midlet.soundMuted == 0) {
				try { player.start(); } catch (Exception e) {}
			}

			g.drawImage(menuBackground, 0, 0, 20);
			midlet.textPainter.setStyle(2);
			midlet.textPainter.drawText(g, menuItems[1],
					midlet.screenWidth / 2, 35, 17);

			g.setColor(0, 0, 0);
			g.fillRect(0, midlet.screenHeight - 15,
					midlet.screenWidth, 15);
			midlet.textPainter.setStyle(1);
			midlet.textPainter.drawText(g, "Back(#)",
					midlet.screenWidth, midlet.screenHeight - 15 + 1, 24);

			messageLines = new String[] { "You are armed", "with a gun as",
					"well as a camera", "(use 0 key to",
					"toggle between", "gun and camera).",
					"Use your mobile", "keypad to navigate",
					"and shoot down", "poachers (press 5",
					"in gun mode) and", "take pictures of",
					"animals (press 5", "in camera mode)", };

			// Seven lines per page from y 55, under the title; the 14 lines make 2 pages.
			drawPagedText(g, messageLines, midlet.screenWidth / 2, 55, 7, 11,2);
			break;
		case 23:

			if (midlet.soundMuted == 0) {
				try { player.start(); } catch (Exception e) {}
			}

			g.drawImage(menuBackground, 0, 0, 20);
			midlet.textPainter.setStyle(2);
			midlet.textPainter.drawText(g, menuItems[3],
					midlet.screenWidth / 2, 35, 17);
			// Rows start at y 70 and step by 15. Only slots 0 to 4 are listed, since slot 5 holds
			// the latest score, not a rank.
			int rowY = 70;

			midlet.textPainter.setStyle(2);
			midlet.textPainter.drawText(g, "Rank", 25, 55, 20);
			midlet.textPainter.drawText(g, "Score", midlet.screenWidth / 2, 55, 20);
			for (int row = 0; row < scores.length - 1; row++) {
				midlet.textPainter.drawText(g, "" + (row + 1), 25, rowY + 1, 20);
				midlet.textPainter.drawText(g, "" + scores[row], midlet.screenWidth / 2,
						rowY + 1, 20);
				g.setColor(0, 0, 0);
				g.drawLine(10, rowY - 2, midlet.screenWidth - 10, rowY - 2);
				rowY += 15;
			}
			g.setColor(0, 0, 0);
			g.fillRect(0, midlet.screenHeight - 15, midlet.screenWidth,
					15);
			midlet.textPainter.setStyle(1);
			midlet.textPainter.drawText(g, "Back(#)", midlet.screenWidth,
					midlet.screenHeight - 15 + 1, 24);
			break;

		case 24:
			if (midlet.soundMuted == 0) {
				try { player.start(); } catch (Exception e) {}
			}

			g.drawImage(menuBackground, 0, 0, 20);
			midlet.textPainter.setStyle(2);
			midlet.textPainter.drawText(g, menuItems[4],
					midlet.screenWidth / 2, 35, 17);

			// Global scorecard notice: star or FIRE starts the background fetch through
			// handleSelect, and pound goes back.
			messageLines = new String[] {
					"Retrieval of",
					"Global Scorecard",
					"will depend on",
					"carrier networks",
					"and handset",
					"compatibility"
			};

			drawPagedText(g, messageLines, midlet.screenWidth / 2, 60, 10, 11,2);
			g.setColor(0, 0, 0);
			g.fillRect(0, midlet.screenHeight - 15, midlet.screenWidth,
					15);
			midlet.textPainter.setStyle(1);
			midlet.textPainter.drawText(g, "Continue(*)", 5, midlet.screenHeight
					- 15 + 1, 20);
			midlet.textPainter.drawText(g, "Back(#)", midlet.screenWidth - 5,
					midlet.screenHeight - 15 + 1, 24);
			break;

		case 255:
			if (midlet.soundMuted == 0) {
				try { player.start(); } catch (Exception e) {}
			}

			g.drawImage(menuBackground, 0, 0, 20);
			midlet.textPainter.setStyle(2);
			midlet.textPainter.drawText(g, menuItems[4],
					midlet.screenWidth / 2, 35, 17);
			int entryY = 70;

			// Shows five of the ten fetched entries starting at scrollOffset; with scrollOffset 5
			// the rows are slots 5 to 9.
			for (int row = 0; row < 5; row++) {
				midlet.textPainter.drawText(g, "" + scoreTexts[row + scrollOffset],10, entryY + 1, 20);
				g.setColor(0, 0, 0);
				g.drawLine(10, entryY - 2, midlet.screenWidth - 10, entryY - 2);
				entryY += 15;
			}
			g.setColor(0, 0, 0);
			g.fillRect(0, midlet.screenHeight - 15, midlet.screenWidth, 15);
			midlet.textPainter.setStyle(1);
			midlet.textPainter.drawText(g, "Back(#)", midlet.screenWidth - 5,midlet.screenHeight - 15 + 1, 24);
			midlet.textPainter.setStyle(1);
			// '{' shows when earlier rows exist and '}' when more rows remain below.
			if (scrollOffset > 0) {
				midlet.textPainter.drawText(g, "{", midlet.screenWidth / 2,
						midlet.screenHeight - 12, 17);
			}
			if (scrollOffset < 5) {
				midlet.textPainter.drawText(g, "}", midlet.screenWidth / 2,
						midlet.screenHeight - 12, 17);
			}
			break;

		case 25:
			g.drawImage(menuBackground, 0, 0, 20);
			midlet.textPainter.setStyle(2);
			midlet.textPainter.drawText(g, menuItems[5],
					midlet.screenWidth / 2, 35, 17);

			messageLines = new String[] { "Did you know",
					"that Fugu is", "a fatal delicacy?",
					"Now experience the", "same heart pounding",
					"but yet deliciously", "prepared menu",
					"of games @ www.",
					"bluelantern.example.", "What are you",
					"waiting for?",
					"Get Hooked!", };

			g.setColor(0, 0, 0);
			g.fillRect(0, midlet.screenHeight - 15, midlet.screenWidth,
					15);
			midlet.textPainter.setStyle(1);
			midlet.textPainter.drawText(g, "Back(#)", midlet.screenWidth,
					midlet.screenHeight - 15 + 1, 24);
			// Six lines per page from y 60, so the 12 lines make 2 pages.
			drawPagedText(g, messageLines, midlet.screenWidth / 2, 60, 6, 11,2);

			break;

		// Exit: stops the music and ends the MIDlet through its own destroyApp, then
		// notifyDestroyed.
		case 26:
			if (midlet.soundMuted == 0) {
				try { player.stop(); } catch (Exception e) {}
			}
			midlet.destroyApp(false);
			midlet.notifyDestroyed();
			break;
		// Sound prompt after the loading bar. Yes (star or FIRE) leads to the intro with music; No
		// (pound) mutes first.
		case 101:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, midlet.screenWidth, 320);
			g.drawImage(soundIcon, midlet.screenWidth / 2,
					midlet.screenHeight / 2, 3);

			g.setColor(0, 0, 0);
			g.fillRect(0, midlet.screenHeight - 15, midlet.screenWidth,
					15);
			midlet.textPainter.setStyle(1);
			midlet.textPainter.drawText(g, "Yes(*)", 5, midlet.screenHeight - 15
					+ 1, 20);
			midlet.textPainter.drawText(g, "No(#)", midlet.screenWidth - 5,
					midlet.screenHeight - 15 + 1, 24);
			break;

		case 99999: //country picker
			g.drawImage(menuBackground, 0, 0, 20);
			midlet.textPainter.setStyle(2);
			midlet.textPainter.drawText(g, "Country", midlet.screenWidth / 2, 35, 17);
			// Shows the row as its letter, so index 2 shows C; the line below is the chosen entry
			// in that row.
			midlet.textPainter.drawText(g, "< " + (char) ('A' + countryIndex) + " >", midlet.screenWidth / 2, 60, 17);
			midlet.textPainter.drawText(g, countries[countryIndex][countryItemIndex], midlet.screenWidth / 2, 80, 17);

			g.setColor(0, 0, 0);
			g.fillRect(0, midlet.screenHeight - 15, midlet.screenWidth, 15);
			midlet.textPainter.setStyle(1);
			midlet.textPainter.drawText(g, "Select(*)", 5, midlet.screenHeight - 15 + 1, 20);
			break;

		// Starts a game: counts the play, sets the game canvas to its state 20 with subState 2 and
		// hands the display to it.
		case 7778:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
			g.setColor(255, 255, 255);
			g.drawString("LOADING...", midlet.screenWidth / 2,
					midlet.screenHeight / 2 - 15, 17);
			if (midlet.soundMuted == 0) {
				try {
					player.stop();
				} catch (Exception e) {
				}
			}
			midlet.stats.playCount++;

			midlet.gameCanvas.state = 20;
			subState = 2;

			midlet.display.setCurrent(midlet.gameCanvas);
			break;
		// Return case that lands on screen 910, where FIRE then moves on to the submit prompt
		// (13).
		case 9999:

			drawLoading(g);
			release();
			loadResources();

			menuItems[0] = "Play Again";
			subState = 0;

			BigGameSafari2.screenId = 910;

			midlet.display.setCurrent(midlet.menuCanvas);

			break;
		}

		// Painted last so it covers everything from y 160 down across 320 pixels, and x 128 to 227
		// above that, whatever the screen cases drew there.
		g.setColor(0, 0, 0);
		g.fillRect(0, 160, 320, 200);
		g.fillRect(128, 0, 100, 200);
	}

	/**
	 * The transition cases in paint only advance when a repaint like this one runs.
	 */
	public final void refresh() {
		repaint(0, 0, 320, 320);
	}

	/**
	 * Maps the key to a game action first. Star, pound and the soft-key codes are handled only in
	 * the default branch, which runs when the key maps to none of UP, DOWN, LEFT, RIGHT or FIRE.
	 */
	public final void keyPressed(int key) {
		int action = getGameAction(key);

		switch (action) {

		case UP:
			if (BigGameSafari2.screenId == 2) {
				// Wraps from the first item to the last.
				menuIndex = (menuIndex <= 0) ? menuIndex + menuItems.length - 1: menuIndex - 1;
			}else if(BigGameSafari2.screenId == 100) {
				pauseIndex = (pauseIndex <= 0) ? pauseIndex + pauseMenuItems.length - 1: pauseIndex - 1;
			}else if(BigGameSafari2.screenId == 99999) {//country
				// Wraps within the current country row.
				countryItemIndex = (countryItemIndex <= 0) ? countryItemIndex + countries[countryIndex].length - 1: countryItemIndex - 1;
			}else if(BigGameSafari2.screenId == 255){//Scoreboard
				if(scrollOffset > 0)scrollOffset--;
			}else if(BigGameSafari2.screenId == 7777){
				if(optionIndex > 0)optionIndex--;
				else optionIndex=2;
			} else if(BigGameSafari2.screenId == 20 || BigGameSafari2.screenId == 21 || BigGameSafari2.screenId == 25|| BigGameSafari2.screenId == 213 || BigGameSafari2.screenId == 214){
				currentPage--;
			}
			break;

		case LEFT:

			if (BigGameSafari2.screenId == 99999) {
				// Rows wrap across the 26 letters: LEFT from 0 gives 25 (Z), and RIGHT from 25
				// gives 0 (A). Each row change returns to the row's first entry.
				countryIndex = (countryIndex <= 0) ? countryIndex + 25
						: countryIndex - 1;
				countryItemIndex = 0;
			} else if (BigGameSafari2.screenId == 2 && midlet.soundMuted == 0
					&& menuIndex == 2 && volume > 0) {
				volume--;
				volumeControl.setLevel(volume * 20);
			}
			break;

		case RIGHT:
			if (BigGameSafari2.screenId == 99999) {
				countryIndex = (countryIndex >= 25) ? 0 : countryIndex + 1;
				countryItemIndex = 0;
			} else if (BigGameSafari2.screenId == 2 && midlet.soundMuted == 0
					&& menuIndex == 2 && volume < 5) {
				volume++;
				volumeControl.setLevel(volume * 20);
			}
			break;

		case DOWN:
			if (BigGameSafari2.screenId == 2) {
				menuIndex = (menuIndex >= menuItems.length - 1) ? 0
						: menuIndex + 1;
			}else if(BigGameSafari2.screenId == 100) {
				pauseIndex = (pauseIndex >= pauseMenuItems.length - 1) ? 0
						: pauseIndex + 1;
			}else if(BigGameSafari2.screenId == 255){//Scoreboard
				if(scrollOffset < 5)scrollOffset++;
			}else if(BigGameSafari2.screenId == 99999){//country
				countryItemIndex = (countryItemIndex >= countries[countryIndex].length - 1) ? 0
						: countryItemIndex + 1;
			}else if(BigGameSafari2.screenId == 7777){
				if(optionIndex < 2)optionIndex++;
				else optionIndex=0;

			} else if(BigGameSafari2.screenId == 20 || BigGameSafari2.screenId == 21 || BigGameSafari2.screenId == 25 || BigGameSafari2.screenId == 213 || BigGameSafari2.screenId == 214){
				currentPage++;
			}
			break;

			// FIRE key pressed;handle selections
		case FIRE:
			
			// On these screens FIRE does nothing except on 9, which moves to the submit prompt;
			// everywhere else FIRE acts as select.
			if(BigGameSafari2.screenId == 10 || BigGameSafari2.screenId == 7 ||BigGameSafari2.screenId == 13 || BigGameSafari2.screenId == 11 || BigGameSafari2.screenId == 9){
				if(BigGameSafari2.screenId == 9){
					BigGameSafari2.screenId=13;
					midlet.display.setCurrent(midlet.menuCanvas);
				}
			}else{
				handleSelect();
			}

			break;

			default:

				// These codes act like the star key (the Yes or Select label). On screens 11 and
				// 13 they set submitting and show the submit or name screen, and on every screen
				// except 7, 10, 11 and 13 they also run handleSelect.
				if (key == -21 || key == KEY_STAR || key==21 || key==-6 ) {
					if(BigGameSafari2.screenId == 11){
						submitting = true;

						midlet.display.setCurrent(midlet.submitScreen);
					}else if(BigGameSafari2.screenId == 13){
						submitting = true;

						midlet.display.setCurrent(midlet.nameScreen);
					}

					if(BigGameSafari2.screenId == 10 || BigGameSafari2.screenId == 7 ||BigGameSafari2.screenId == 13 || BigGameSafari2.screenId == 11){
					}else{
						handleSelect();
					}
				}

				// These codes act like the pound key (the No or Back label). Info screens return
				// to the menu, the sound prompt mutes and relabels the toggle, the submit prompt
				// is declined and the story screen starts the game.
				if ( key == -22||key == KEY_POUND || key==22 || key==-7 ) {
					if(BigGameSafari2.screenId == 24||BigGameSafari2.screenId == 21 || BigGameSafari2.screenId == 23|| BigGameSafari2.screenId == 25|| BigGameSafari2.screenId == 255){
						BigGameSafari2.screenId = 2;
					}else if(BigGameSafari2.screenId == 101) {//sound prompt
						menuItems[2] = "Sound Off";
						midlet.soundMuted = 1;
						BigGameSafari2.screenId = 1;
					} else if(BigGameSafari2.screenId == 13) {//submit score prompt
						submitting=false;
						BigGameSafari2.screenId = 2;
						midlet.display.setCurrent(midlet.menuCanvas);
					} else if (BigGameSafari2.screenId == 20) //story screen
						BigGameSafari2.screenId = 7778;
				}
			break;
		}
	}

	/**
	 * Applies the select action to the current screen by rewriting screenId or the display. On the
	 * main menu, index 0 acts on the current label of item 0: Start Game, Play Again or Continue.
	 */
	private void handleSelect() {

		if(BigGameSafari2.screenId == 23 || BigGameSafari2.screenId == 21 || BigGameSafari2.screenId == 25 || BigGameSafari2.screenId == 211 || BigGameSafari2.screenId == 212 || BigGameSafari2.screenId == 213 || BigGameSafari2.screenId == 214||
				BigGameSafari2.screenId == 	255) {
			BigGameSafari2.screenId = 2;
		} else if (BigGameSafari2.screenId == 101) {
			BigGameSafari2.screenId = 1;
		} else if(BigGameSafari2.screenId == 1){
			BigGameSafari2.screenId=  11112;
		}else if (BigGameSafari2.screenId == 20 ) {
			BigGameSafari2.screenId = 7778;
		} else if (BigGameSafari2.screenId == 2) {
			if (menuIndex > 0) { //selected an option other than start

				// Toggles by the item's label, so the label and soundMuted must always change
				// together.
				if (menuIndex == 2) {
					if (menuItems[2].equals("Sound On")) {
						menuItems[2] = "Sound Off";
						try {
							player.stop();
						} catch (Exception e) {
						}
						midlet.soundMuted = 1;
					} else if (menuItems[2].equals("Sound Off")) {
						menuItems[2] = "Sound On";
						try {
							player.start();
						} catch (Exception e) {
						}
						midlet.soundMuted = 0;
					}
				} else
					BigGameSafari2.screenId = menuIndex + 20;
			} else {

				// Play Again also clears resumed, so the story is shown rather than skipped.
				if (menuItems[0].equals("Play Again")) {
					resumed = false;

					BigGameSafari2.screenId = 20;
					midlet.display.setCurrent(midlet.menuCanvas);
				}
				if (menuItems[0].equals("Start Game")) {
					BigGameSafari2.screenId = 20;

					midlet.display.setCurrent(midlet.menuCanvas);
				}

				// Continue stops the menu music and resumes the paused game canvas.
				if (menuItems[0].equals("Continue")) {
					if (midlet.soundMuted == 0) {
						try { player.stop(); } catch (Exception e) {}
					}

					midlet.gameCanvas.menuOpen = false;
					midlet.gameCanvas.resume();

					subState = 2;

					midlet.display.setCurrent(midlet.gameCanvas);  
				}
			}

		} else if (BigGameSafari2.screenId == 24) {
			// The fetch runs on its own thread and, when done, changes screenId to 255 or back to
			// 2.
			startFetch();
		} else if (BigGameSafari2.screenId == 240) {
			startFetch();
		} else if (BigGameSafari2.screenId == 100) {
			switch (pauseIndex) {
			case 0:
				if (midlet.soundMuted == 0) {
					try {
						player.stop();
					} catch (Exception e) {
					}
				}

				subState = 2;
				midlet.display.setCurrent(midlet.gameCanvas);
				break;

			case 1:
				resumed = false;

				BigGameSafari2.screenId = 20;
				midlet.display.setCurrent(midlet.menuCanvas);
				break;

			case 2:
				BigGameSafari2.screenId = 2;
				midlet.display.setCurrent(midlet.menuCanvas);
				break;
			case 3:
				BigGameSafari2.screenId = 26;
				break;
			}
		} else if (BigGameSafari2.screenId == 910) {

			BigGameSafari2.screenId = 13;
			midlet.display.setCurrent(midlet.menuCanvas);
		} else if (BigGameSafari2.screenId == 99999) {

			// The chosen entry goes to nameScreen.selectedCountry; the score table below takes its
			// initials from nameScreen.savedCountry.
			midlet.nameScreen.selectedCountry = countries[countryIndex][countryItemIndex];

			// check for high scores
			scores[5] = midlet.gameCanvas.score;
			if (midlet.gameCanvas.score >= scores[0]
					|| midlet.gameCanvas.score >= scores[1]
					|| midlet.gameCanvas.score >= scores[2]
					|| midlet.gameCanvas.score >= scores[3]
					|| midlet.gameCanvas.score >= scores[4]) {
				midlet.menuCanvas.scores[5] = midlet.gameCanvas.score;
				midlet.menuCanvas.initials[5] = midlet.nameScreen.savedCountry;
				midlet.nameScreen.saveScore();

			}

			// When submitting, the upload runs on a new thread while the submit screen is shown;
			// otherwise the main menu returns.
			if (submitting) {
				BigGameSafari2.screenId = 11;
				new Thread() { //network I/O off the key event thread
					public void run() {
						midlet.submitScreen.showResult(midlet.gameCanvas.score,
								midlet.nameScreen.savedCountry);
					}
				}.start();
				midlet.display.setCurrent(midlet.submitScreen);
			} else {
				BigGameSafari2.screenId = 2;
				midlet.display.setCurrent(midlet.menuCanvas);
			}
		}

		// Every select resets the scorecard scroll and the page, so the next paged screen opens on
		// its first page after the clamp.
		scrollOffset=0;
		currentPage = 0;
	}

	/**
	 * Draws text rather than an image, so it still works after release has dropped the images.
	 */
	private void drawLoading(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
		g.setColor(255, 255, 255);
		g.drawString("LOADING...", midlet.screenWidth / 2, midlet.screenHeight / 2 - 15, 17);
	}

	/**
	 * Draws one page of text lines with page arrows below.
	 *
	 * @param g - graphics to draw on
	 * @param messages - lines of text
	 * @param xcoor - x coordinate of paged text
	 * @param ycoor - y coordinate of paged text
	 * @param numToDraw - how many strings should be displayed on each page
	 * @param lineSpacing - unused; lines are always 11 pixels apart
	 * @param type - unused; lines are always drawn in style 2
	 */
	public final void drawPagedText(Graphics g, String[] messages,int xcoor, int ycoor, int numToDraw, int lineSpacing, int type){

		// Rounds the page count up; for example, 29 lines at 9 per page give 3 full pages plus 1.
		if (messages.length % numToDraw == 0)
			pageCount = messages.length / numToDraw;
		else
			pageCount = messages.length / numToDraw + 1;

		if (currentPage < 1)
			currentPage = 1;
		if (currentPage > pageCount)
			currentPage = pageCount;

		midlet.textPainter.setStyle(2);

		// Draws lines (currentPage - 1) * numToDraw up to one short of currentPage * numToDraw,
		// each 11 pixels below the last. On the last page of 29 lines at 9 per page, p takes 27
		// and 28, then is set to 100, which ends the loop before it reads past the array.
		for (int p = (currentPage * numToDraw) - numToDraw; p < (currentPage * numToDraw); p++) {
			midlet.textPainter.drawText(g, messages[p], xcoor, ycoor + ((p - (currentPage * numToDraw) + numToDraw) * 11),17);
			if (p == messages.length - 1)	p = 100;
		}

		midlet.textPainter.setStyle(1);

		// '}' marks a later page and '{' an earlier one; text that fits on one page gets no arrow.
		if (currentPage == 1 && pageCount != 1) {
			midlet.textPainter.drawText(g, "}", xcoor, midlet.screenHeight - 12, 17);
		} else if (currentPage == pageCount && pageCount != 1) {
			midlet.textPainter.drawText(g, "{", xcoor, midlet.screenHeight - 12, 17);
		} else {
			if (pageCount > 1) {
				midlet.textPainter.drawText(g, "}", xcoor,midlet.screenHeight - 12, 17);
				midlet.textPainter.drawText(g, "{", xcoor, midlet.screenHeight - 12, 17);
			}
		}
	}

	/**
	 * Parses the save string. Initials and scores alternate, split by the separators @ / * ~ ^ ( )
	 * ! # % &; an optional $ begins extra data, and the last character is the unlocked level. For
	 * example, "A@10/B*9~C^8(D)7!E#6%F&5$xy3" gives initials A to F, scores 10 down to 5, extra
	 * data "xy" and level 3.
	 */
	final void loadSaveData(String data) {
		try {
			// Each field is found by the first occurrence of its separator, so initials must not
			// contain any separator character.
			initials[0] = data.substring(0, data.indexOf('@'));
			scores[0] = Integer.parseInt(data.substring(data.indexOf('@') + 1,
					data.indexOf('/')));
			initials[1] = data.substring(data.indexOf('/') + 1, data
					.indexOf('*'));
			scores[1] = Integer.parseInt(data.substring(
					data.indexOf('*') + 1, data.indexOf('~')));
			initials[2] = data.substring(data.indexOf('~') + 1, data
					.indexOf('^'));
			scores[2] = Integer.parseInt(data.substring(
					data.indexOf('^') + 1, data.indexOf('(')));
			initials[3] = data.substring(data.indexOf('(') + 1, data
					.indexOf(')'));
			scores[3] = Integer.parseInt(data.substring(
					data.indexOf(')') + 1, data.indexOf('!')));
			initials[4] = data.substring(data.indexOf('!') + 1, data
					.indexOf('#'));
			scores[4] = Integer.parseInt(data.substring(
					data.indexOf('#') + 1, data.indexOf('%')));

			initials[5] = data.substring(data.indexOf('%') + 1, data
					.indexOf('&'));
			// Without $, the sixth score runs to the end of the string and so includes the level
			// digit: "...F&53" gives score 53 and level 3.
			if (data.indexOf("$") != -1) {
				scores[5] = Integer.parseInt(data.substring(data
						.indexOf('&') + 1, data.indexOf('$')));
				midlet.extraData = data.substring(data.indexOf('$') + 1,data.length() - 1);
			} else {
				scores[5] = Integer.parseInt(data.substring(data
						.indexOf('&') + 1, data.length()));
				midlet.extraData = "";
			}

			unlockedLevel = Integer.parseInt(data.substring(data.length() - 1));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	//fetches the global scores on a thread of its own, off the key event thread
	private void startFetch() {
		new Thread() {
			public void run() {
				fetchGlobalScores();
			}
		}.start();
	}

	/**
	 * Reads the player's name and email from the name screen and requests the global score page
	 * with both as query parameters. It reads the whole reply one byte per character and hands it
	 * to parseScoreResponse. Any failure sends the menu back to screen 2.
	 */
	private void fetchGlobalScores() {
		InputStream is = null;
		try {
			if (midlet.nameScreen.playerFields[0] != null && midlet.nameScreen.playerFields[0] != "") {
				playerName = midlet.nameScreen.playerFields[0];
			} else playerName= "";

			if (midlet.nameScreen.playerFields[1] != null && midlet.nameScreen.playerFields[1] != "") {
				playerEmail = midlet.nameScreen.playerFields[1];
			} else playerEmail= "";

			response = "";
			requestUrl = "http://www.bluelantern.example/backend/globalhighscore1.asp?game=BigGameSafari2&name=" + urlEncode(playerName) + "&email=" + urlEncode(playerEmail);

			con = (HttpConnection) Connector.open(requestUrl);
			is = con.openInputStream();
			con.getLength();
			con.getResponseCode();
			int read = is.read();

			while(read!=-1) {

				response = response+(char)read;

				read = is.read();
			}

			parseScoreResponse();

		} catch (Exception e) {
			BigGameSafari2.screenId = 2;
			e.printStackTrace();
		} finally {
			// Closing runs whether or not the read succeeded; a failure here is only printed.
			try {
				if (is != null)
					is.close();
				con.close();
				con= null;
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// percent-encodes a value for use in the query string
	static String urlEncode(String text) throws java.io.UnsupportedEncodingException {
		StringBuffer out = new StringBuffer();
		byte[] bytes = text.getBytes("UTF-8");
		for (int n = 0; n < bytes.length; n++) {
			// Masking with 0xff turns the signed byte into a value from 0 to 255.
			int b = bytes[n] & 0xff;
			// Letters, digits, '-', '_' and '.' pass through; every other byte becomes %XX.
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_' || b == '.') {
				out.append((char) b);
			} else {
				// OR-ing with 0x100 forces three hex digits, so dropping the first leaves a
				// two-digit, zero-padded code. Space 0x20 gives "120" and then "%20"; é in UTF-8
				// (C3 A9) gives "%C3%A9".
				out.append('%').append(Integer.toHexString(0x100 | b).substring(1).toUpperCase());
			}
		}
		return out.toString();
	}

	private void parseScoreResponse() {
		try {

			scoreCount = 10;
			rawEntries = new String[scoreCount];
			scoreTexts = new String[scoreCount];

			int count = 0;
			while (response.indexOf("~~")!=-1) {

				rawEntries[count] = response.substring(0, response.indexOf("~~"));

				// turn \\uXXXX escape sequences in the entry into characters
				String entry = rawEntries[count];

				StringBuffer buf = new StringBuffer();
				int lastIndex = -2;
				// lastIndex starts at -2 so the first pass differs from currentIndex; indexOf
				// treats a negative start as 0.
				int currentIndex = entry.indexOf("\\u", lastIndex);
				while(lastIndex != currentIndex) {
					// Runs only on the first pass, when the entry holds no escape at all; the
					// whole entry is appended unchanged.
					if(currentIndex == -1) {
						buf.append(entry);
						break;
					}

					if(lastIndex < 0) lastIndex = 0;
					// An escape at position 0 is not split off; the part runs from 0 to the next
					// escape instead. When there is no next escape, the 0 set here makes an empty
					// part, and the next pass takes the whole entry.
					if(currentIndex==0) currentIndex = entry.indexOf("\\u",lastIndex+2);
					if(currentIndex==-1) currentIndex=0;

					String part = entry.substring(lastIndex,currentIndex);

					if ( part.indexOf("\\u") >= 0 ) { // check Unicode sequence
						String hexDigits = part.substring(2,6);
						// hold on to the string after Unicode
						String rest = part.substring(6,part.length());
						char value = (char) Integer.parseInt(hexDigits, 16);
						buf.append(value);
						buf.append(rest);
					} else { // does not have Unicode sequence
						buf.append(part);
					}

					// increment positions
					lastIndex = currentIndex;
					if ((currentIndex = entry.indexOf("\\u",lastIndex+2)) == -1)
						currentIndex = entry.length();
				}

				scoreTexts[count] = buf.toString();  

				// Drops the entry just read together with its "~~" separator.
				response = response.substring(response.indexOf("~~")+2);

				// count stops at 9, so entries after the tenth overwrite slot 9; the switch to
				// screen 255 happens when count first reaches 9.
				if (count < scoreCount - 1) {
					count++;
					if (count == scoreCount - 1) {
						BigGameSafari2.screenId = 255;
						midlet.display.setCurrent(midlet.menuCanvas);
					}
				}
			}
		} catch (Exception e) {
			BigGameSafari2.screenId = 2;
			e.printStackTrace();
		} 
	}
}
