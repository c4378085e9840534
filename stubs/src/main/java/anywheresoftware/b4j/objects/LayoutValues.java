// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.LayoutValues: handed to the
// designer scripts and returned by LoadLayout (nothing here reads its size/scale).
package anywheresoftware.b4j.objects;

public class LayoutValues { }
