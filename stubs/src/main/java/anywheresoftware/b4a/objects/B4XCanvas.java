// Stand-in for the B4X (jXUI) class anywheresoftware.b4a.objects.B4XCanvas (with nested B4XRect):
// only the nested B4XRect is used here.
package anywheresoftware.b4a.objects;

public class B4XCanvas {
	public static class B4XRect {
		public float Left, Top, Right, Bottom;

		public void Initialize(float left, float top, float right, float bottom) { Left = left; Top = top; Right = right; Bottom = bottom; }
		public float getLeft() { return Left; }
		public float getTop() { return Top; }
		public float getRight() { return Right; }
		public float getBottom() { return Bottom; }
	}
}
