// Stand-in for the B4X library module b4j.example.dateutils (DateUtils); the project only runs its
// module initialisation.
package b4j.example;

public class dateutils {
	public static String _process_globals() throws Exception {
		return "";
	}
}
