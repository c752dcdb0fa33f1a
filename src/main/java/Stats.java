//play statistics
final class Stats {
	int playCount; //games started
}
