// Stand-in for the B4X library module XUIViewsUtils (XUI Views, compiled into the app package); the
// project only runs its module initialisation.
package de.zalvorix.wpemg;

public class xuiviewsutils {
	public static String _process_globals() throws Exception {
		return "";
	}
}
