// Stand-in for the B4X library module B4XCollections (compiled into the app package); the project
// only runs its module initialisation.
package de.zalvorix.wpemg;

public class b4xcollections {
	public static String _process_globals() throws Exception {
		return "";
	}
}
