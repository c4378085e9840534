// Stand-in for the B4X (jXUI) class anywheresoftware.b4a.objects.B4XCanvas (with nested B4XRect):
// draws on a javafx Canvas added to a panel.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4j.objects.JFX;
import javafx.geometry.VPos;
import javafx.scene.SnapshotParameters;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class B4XCanvas {
	private Canvas canvas;
	private B4XViewWrapper target;

	/** Creates a canvas that fills the given panel (added as its first child). */
	public void Initialize(B4XViewWrapper view) {
		target = view;
		Pane p = (Pane) view.getObject();
		canvas = new Canvas(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
		canvas.setMouseTransparent(true);
		p.getChildren().add(0, canvas);
	}

	public boolean IsInitialized() { return canvas != null; }
	private GraphicsContext g() { return canvas.getGraphicsContext2D(); }
	public B4XViewWrapper getTargetView() { return target; }
	public B4XRect getTargetRect() { B4XRect r = new B4XRect(); r.Initialize(0, 0, (float) canvas.getWidth(), (float) canvas.getHeight()); return r; }
	public void Resize(double w, double h) { canvas.setWidth(Math.max(1, w)); canvas.setHeight(Math.max(1, h)); }
	public void Invalidate() { }
	public void Release() { if (canvas.getParent() instanceof Pane) ((Pane) canvas.getParent()).getChildren().remove(canvas); canvas = null; }

	public void ClearRect(B4XRect r) { g().clearRect(r.Left, r.Top, r.getWidth(), r.getHeight()); }

	public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
		g().setStroke(JFX.colorFromInt(color));
		g().setLineWidth(strokeWidth);
		g().strokeLine(x1, y1, x2, y2);
	}

	public void DrawRect(B4XRect r, int color, boolean filled, float strokeWidth) {
		if (filled) { g().setFill(JFX.colorFromInt(color)); g().fillRect(r.Left, r.Top, r.getWidth(), r.getHeight()); }
		else { g().setStroke(JFX.colorFromInt(color)); g().setLineWidth(strokeWidth); g().strokeRect(r.Left, r.Top, r.getWidth(), r.getHeight()); }
	}

	public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
		if (filled) { g().setFill(JFX.colorFromInt(color)); g().fillOval(x - radius, y - radius, 2 * radius, 2 * radius); }
		else { g().setStroke(JFX.colorFromInt(color)); g().setLineWidth(strokeWidth); g().strokeOval(x - radius, y - radius, 2 * radius, 2 * radius); }
	}

	/** Draws text with its baseline at y; alignment "LEFT", "CENTER" or "RIGHT". */
	public void DrawText(String text, float x, float y, B4XViewWrapper.B4XFont font, int color, String alignment) {
		g().setFont(font.getObject());
		g().setFill(JFX.colorFromInt(color));
		g().setTextAlign(TextAlignment.valueOf(alignment.toUpperCase(java.util.Locale.US)));
		g().setTextBaseline(VPos.BASELINE);
		g().fillText(text, x, y);
	}

	public void DrawTextRotated(String text, float x, float y, B4XViewWrapper.B4XFont font, int color, String alignment, float degrees) {
		g().save();
		g().translate(x, y);
		g().rotate(degrees);
		DrawText(text, 0, 0, font, color, alignment);
		g().restore();
	}

	public void DrawBitmap(Image img, B4XRect r) { g().drawImage(img, r.Left, r.Top, r.getWidth(), r.getHeight()); }

	/** Size of the text: Left 0, Top = -ascent, Width/Height of the text. */
	public B4XRect MeasureText(String text, B4XViewWrapper.B4XFont font) {
		Text t = new Text(text);
		t.setFont(font == null ? Font.getDefault() : font.getObject());
		B4XRect r = new B4XRect();
		double w = t.getLayoutBounds().getWidth(), h = t.getLayoutBounds().getHeight();
		r.Initialize(0, (float) -t.getBaselineOffset(), (float) w, (float) (h - t.getBaselineOffset()));
		return r;
	}

	public B4XViewWrapper.B4XBitmapWrapper CreateBitmap() {
		SnapshotParameters sp = new SnapshotParameters();
		sp.setFill(Color.TRANSPARENT);
		return (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), canvas.snapshot(sp, null));
	}

	public static class B4XRect {
		public float Left, Top, Right, Bottom;

		public void Initialize(float left, float top, float right, float bottom) { Left = left; Top = top; Right = right; Bottom = bottom; }
		public float getLeft() { return Left; }
		public void setLeft(float v) { Left = v; }
		public float getTop() { return Top; }
		public void setTop(float v) { Top = v; }
		public float getRight() { return Right; }
		public void setRight(float v) { Right = v; }
		public float getBottom() { return Bottom; }
		public void setBottom(float v) { Bottom = v; }
		public float getWidth() { return Right - Left; }
		public void setWidth(float w) { Right = Left + w; }
		public float getHeight() { return Bottom - Top; }
		public void setHeight(float h) { Bottom = Top + h; }
		public float getCenterX() { return (Left + Right) / 2; }
		public float getCenterY() { return (Top + Bottom) / 2; }
		@Override public String toString() { return "(" + Left + ", " + Top + ", " + Right + ", " + Bottom + ")"; }
	}
}
