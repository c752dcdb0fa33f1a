import javax.microedition.rms.RecordStore;

//keeps the top scores and the unlocked level in a record store
final class ProgressStore {

	private static final String STORE = "BigGameSafari2";
	/**
	 * Entry i ends its initials with char 2i and its score with char 2i+1, so entry 0 writes
	 * "A@500/". Six entries use all twelve.
	 */
	private static final String SEPARATORS = "@/*~^()!#%&$"; //around each initials/score pair

	private BigGameSafari2 midlet;

	ProgressStore(BigGameSafari2 app) {
		midlet = app;
	}

	//hands the saved string to the menu canvas
	void load() {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			// Record 1 is the only one. The first save adds it, and later saves overwrite it.
			if (store.getNumRecords() > 0)
				midlet.menuCanvas.loadSaveData(new String(store.getRecord(1)));
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//writes what loadSaveData reads back
	void save() {
		GameCanvas2 menu = midlet.menuCanvas;
		StringBuffer data = new StringBuffer();
		for (int i = 0; i < menu.scores.length; i++) {
			data.append(menu.initials[i]).append(SEPARATORS.charAt(2 * i));
			data.append(menu.scores[i]).append(SEPARATORS.charAt(2 * i + 1));
		}
		// Nothing separates these two, so "xy" and level 3 end the string as "xy3".
		data.append(midlet.extraData).append(menu.unlockedLevel);
		// This uses the platform's default charset, as new String in load does.
		byte[] bytes = data.toString().getBytes();
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0)
				store.setRecord(1, bytes, 0, bytes.length);
			else
				store.addRecord(bytes, 0, bytes.length);
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
