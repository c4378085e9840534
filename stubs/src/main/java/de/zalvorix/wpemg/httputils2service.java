// Stand-in for the B4X library module HttpUtils2Service (jOkHttpUtils2, compiled into the app
// package). The requests themselves run in httpjob; the project only runs this module's initialisation.
package de.zalvorix.wpemg;

public class httputils2service {
	public static String _process_globals() throws Exception {
		return "";
	}
}
