// Stand-in for the B4J StringUtils library class anywheresoftware.b4a.objects.StringUtils (the project only creates one).
package anywheresoftware.b4a.objects;

/**
 * Empty, unlike the library class.
 */
public class StringUtils {
}
