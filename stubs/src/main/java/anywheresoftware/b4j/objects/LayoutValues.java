// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.LayoutValues: the size/scale a
// layout was loaded with (passed to the designer scripts).
package anywheresoftware.b4j.objects;

public class LayoutValues {
	public int Width, Height;
	public float Scale = 1.0f;

	public LayoutValues(int width, int height) { Width = width; Height = height; }

	@Override public String toString() { return Width + " x " + Height + ", scale = " + Scale; }
}
