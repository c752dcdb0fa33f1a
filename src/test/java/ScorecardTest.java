/*
 * tests SubmitScreen and the menu's Global Scorecard against a local HttpServer. The MIDlet's
 * requests reach it through the proxy properties, so it sees each absolute URL; it records them
 * decoded and answers a submit with a fixed line and any other request with table. The hold latch
 * keeps an answer back, so a test can show that keys are handled while a request waits.
 */
import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

// submitting a score and the Global Scorecard, against a loopback server
// that the game reaches as its HTTP proxy
public class ScorecardTest {

	private HttpServer server;
	/**
	 * request URIs decoded, in arrival order; the server thread adds them, the test reads them.
	 */
	private final List<String> requests = new ArrayList<String>();
	/**
	 * the reply body for requests that are not a submit; entries end in two tildes.
	 */
	private String table = "";
	private CountDownLatch hold = new CountDownLatch(0); //the server answers once it is counted down

	@Before
	public void startServer() throws Exception {
		// port 0 lets the system pick a free port, read back for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String uri = exchange.getRequestURI().toString();
			requests.add(URLDecoder.decode(uri, "UTF-8"));
			try {
				hold.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			// ISO-8859-1 gives one byte per char, which SubmitScreen turns back into one char per
			// byte.
			byte[] body = (uri.contains("submithighscore1.asp") ? "Ranked 3rd" : table).getBytes("ISO-8859-1");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void submitSendsTheScoreWithNameEmailAndCountryAndShowsTheAnswer() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		BigGameSafari2 midlet = phone.midlet;
		phone.toLevel(7);
		int score = phone.photo();
		assertTrue(score > 0);
		phone.untilState(44, 2000);
		phone.pressAndPaint(Phone.POUND, Phone.POUND, Phone.STAR); // best photo, scores, Submit
		phone.frames(1);
		assertEquals(13, BigGameSafari2.screenId);

		// STAR answers Yes at screen 13 and opens the name form.
		phone.press(Phone.STAR); // Yes
		assertSame(midlet.nameScreen, phone.current());
		((TextField) midlet.nameScreen.get(0)).setString("Åsa");
		((TextField) midlet.nameScreen.get(1)).setString("asa@example.org");
		// commandAction does not look at its command, so null is passed.
		midlet.nameScreen.commandAction(null, midlet.nameScreen); // OK
		phone.settle();
		assertSame(midlet.menuCanvas, phone.current());
		assertEquals(99999, BigGameSafari2.screenId);
		phone.frames(1);
		assertNotNull(phone.find(Phone.MENU)); // the country picker on the menu background

		for (int i = 0; i < 10; i++)
			phone.pressAndPaint(Phone.RIGHT); // K
		// the server now waits on the latch, so the request is pending while the keys are timed.
		hold = new CountDownLatch(1);
		long start = System.currentTimeMillis();
		phone.pressAndPaint(Phone.DOWN, Phone.FIRE); // Kenya
		assertTrue(System.currentTimeMillis() - start < 1000); // the keys are not held up by the request
		assertSame(midlet.submitScreen, phone.current());
		hold.countDown();
		// up to five seconds for the reply item to appear on the form.
		Phone.await(() -> midlet.submitScreen.size() > 0);
		// the proxy sees the absolute URL, so its scheme and host are cut before comparing; Åsa
		// comes back decoded.
		assertEquals("/backend/submithighscore1.asp?game=BigGameSafari2&name=Åsa&email=asa@example.org&country=Kenya&score=" + score,
				requests.get(0).replaceFirst("^http://www.bluelantern.example", ""));
		assertEquals("Ranked 3rd", ((StringItem) midlet.submitScreen.get(0)).getText());

		// Back sets screen 2 and shows the menu canvas.
		midlet.submitScreen.commandAction(null, midlet.submitScreen); // Back
		phone.settle();
		assertSame(midlet.menuCanvas, phone.current());
		assertEquals(2, BigGameSafari2.screenId);
	}

	@Test
	public void submitThatCannotReachTheServerSaysSo() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		// with the server gone the connection fails, and the caught exception puts the failure
		// line on the form.
		server.stop(0);
		phone.midlet.nameScreen.playerFields[0] = "Ann";
		phone.midlet.nameScreen.playerFields[1] = "";
		phone.midlet.submitScreen.showResult(120, "Peru");
		assertEquals("Your score could not be sent.", ((StringItem) phone.midlet.submitScreen.get(0)).getText());
	}

	@Test
	public void scorecardShowsTheTenBestAndScrolls() throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 1; i <= 10; i++)
			body.append(i).append(". Player").append(i).append(' ').append(1000 - i).append("~~");
		table = body.toString();
		Phone phone = new Phone().stopLoop().toMenu();
		GameCanvas2 menu = phone.midlet.menuCanvas;
		phone.pressAndPaint(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(24, BigGameSafari2.screenId);
		hold = new CountDownLatch(1);
		long start = System.currentTimeMillis();
		phone.pressAndPaint(Phone.STAR); // Continue
		assertTrue(System.currentTimeMillis() - start < 1000); // the keys are not held up by the request
		// the screen stays 24 while the request waits, and turns 255 once the table arrives.
		assertEquals(24, BigGameSafari2.screenId);
		hold.countDown();
		Phone.await(() -> BigGameSafari2.screenId == 255);
		assertEquals(255, BigGameSafari2.screenId);
		// no name was entered, so name and email go out empty.
		assertTrue(requests.get(0).endsWith("/backend/globalhighscore1.asp?game=BigGameSafari2&name=&email="));
		String[] entries = (String[]) Phone.read(menu, "scoreTexts");
		assertEquals("1. Player1 999", entries[0]);
		assertEquals("10. Player10 990", entries[9]);

		for (int i = 0; i < 7; i++)
			phone.pressAndPaint(Phone.DOWN);
		// seven DOWNs move the offset only as far as 5.
		assertEquals(5, Phone.read(menu, "scrollOffset")); // the last five
		phone.pressAndPaint(Phone.UP);
		assertEquals(4, Phone.read(menu, "scrollOffset"));
		phone.pressAndPaint(Phone.POUND);
		assertEquals(2, BigGameSafari2.screenId);
	}

	@Test
	public void scorecardDecodesUnicodeEscapes() throws Exception {
		// the body holds literal backslash-u escapes, four named entries and six empty ones
		// between the tildes.
		table = "\\u00c5sa 300~~Jos\\u00e9 M\\u00fcller 250~~plain 200~~\\u00e9\\u00e8~~~~~~~~~~~~~~";
		Phone phone = new Phone().stopLoop().toMenu();
		phone.pressAndPaint(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.FIRE);
		Phone.await(() -> BigGameSafari2.screenId == 255);
		assertEquals(255, BigGameSafari2.screenId);
		String[] entries = (String[]) Phone.read(phone.midlet.menuCanvas, "scoreTexts");
		assertArrayEquals(new String[] { "Åsa 300", "José Müller 250", "plain 200", "éè", "", "", "", "", "", "" }, entries);
	}

	@Test
	public void scorecardWithoutTheServerGoesBackToTheMenu() throws Exception {
		Phone phone = new Phone().stopLoop().toMenu();
		server.stop(0);
		// with no server, FIRE then STAR sends the request, and its failure returns the menu to
		// screen 2.
		phone.pressAndPaint(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.STAR);
		Phone.await(() -> BigGameSafari2.screenId == 2);
		assertEquals(2, BigGameSafari2.screenId);
	}
}
