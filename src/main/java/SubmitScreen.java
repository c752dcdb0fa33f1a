/*
 * sends the score, the name and email that NameScreen kept and the given country as query
 * parameters of one HTTP GET, then shows the reply on this form, or a failure line if any step
 * throws; Back sets the menu canvas's screen to 2 and shows it.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

//sends a score to the score server and shows its answer
final class SubmitScreen extends Form implements CommandListener {

	private BigGameSafari2 midlet;

	SubmitScreen(BigGameSafari2 app) {
		super("Global Scorecard");
		midlet = app;
		addCommand(new Command("Back", Command.BACK, 1));
		setCommandListener(this);
	}

	void showResult(int score, String country) {
		// clears the previous reply so only this request's answer is shown.
		deleteAll();
		HttpConnection con = null;
		InputStream is = null;
		try {
			String[] fields = midlet.nameScreen.playerFields;
			con = (HttpConnection) Connector.open("http://www.bluelantern.example/backend/submithighscore1.asp?game=BigGameSafari2&name="
					+ GameCanvas2.urlEncode(fields[0]) + "&email=" + GameCanvas2.urlEncode(fields[1])
					+ "&country=" + GameCanvas2.urlEncode(country) + "&score=" + score);
			is = con.openInputStream();
			StringBuffer answer = new StringBuffer();
			// each byte read becomes one char, so the reply shows as if it were ISO-8859-1; -1
			// ends the stream.
			for (int read = is.read(); read != -1; read = is.read())
				answer.append((char) read);
			append(answer.toString());
		} catch (Exception e) {
			e.printStackTrace();
			append("Your score could not be sent.");
		} finally {
			try {
				if (is != null)
					is.close();
				con.close();
			} catch (Exception e) {
			}
		}
	}

	//Back: the main menu
	public void commandAction(Command c, Displayable d) {
		BigGameSafari2.screenId = 2;
		midlet.display.setCurrent(midlet.menuCanvas);
	}
}
