import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

//form for the player's name and email; keeps the country and ranks the top scores
final class NameScreen extends Form implements CommandListener {

	private BigGameSafari2 midlet;
	private TextField nameField, emailField;

	String[] playerFields = new String[2]; //name, email
	String selectedCountry = "", savedCountry = "";

	NameScreen(BigGameSafari2 app) {
		super("Submit Score");
		midlet = app;
		nameField = new TextField("Name", "", 20, TextField.ANY);
		emailField = new TextField("Email", "", 40, TextField.EMAILADDR);
		append(nameField);
		append(emailField);
		addCommand(new Command("OK", Command.OK, 1));
		setCommandListener(this);
	}

	//OK: keep the fields and go to the country picker
	public void commandAction(Command c, Displayable d) {
		playerFields[0] = nameField.getString();
		playerFields[1] = emailField.getString();
		// 99999 is the menu canvas's country picker; it shows on the menu background.
		BigGameSafari2.screenId = 99999;
		midlet.display.setCurrent(midlet.menuCanvas);
	}

	//ranks the six entries high to low and saves them
	void saveScore() {
		GameCanvas2 menu = midlet.menuCanvas;
		for (int i = 0; i < menu.scores.length - 1; i++) {
			for (int j = menu.scores.length - 1; j > i; j--) {
				if (menu.scores[j] > menu.scores[j - 1]) {
					int score = menu.scores[j];
					menu.scores[j] = menu.scores[j - 1];
					menu.scores[j - 1] = score;
					String initials = menu.initials[j];
					menu.initials[j] = menu.initials[j - 1];
					menu.initials[j - 1] = initials;
				}
			}
		}
		// Only a saved score updates savedCountry.
		savedCountry = selectedCountry;
		midlet.progressStore.save();
	}
}
