package lib.util.json;

/**
 * Client of the JSON test screen. It holds no connection of its own, so close() has nothing to
 * release.
 */
public class JsonClient {

	public void close() {
	}
}
