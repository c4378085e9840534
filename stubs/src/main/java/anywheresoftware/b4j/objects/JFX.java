// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.JFX (with nested Colors,
// FontWrapper, PaintWrapper, ScreenWrapper): colours, images from dir/file, screens and
// ShowExternalDocument.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;
import javafx.stage.Screen;

public class JFX {
	public static Colors Colors = null;
	/** The last URL/file passed to ShowExternalDocument (for scripted runs). */
	public static String lastDocument;

	public static ImageViewWrapper.ImageWrapper LoadImage(String dir, String file) throws IOException {
		try (InputStream in = openInput(dir, file)) {
			Image img = new Image(in);
			if (img.isError()) throw new IOException("Cannot load image: " + file, img.getException());
			return (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), img);
		}
	}

	public static ScreenWrapper getPrimaryScreen() {
		return (ScreenWrapper) AbsObjectWrapper.ConvertToWrapper(new ScreenWrapper(), Screen.getPrimary());
	}

	public static List getScreens() {
		List l = new List();
		l.Initialize();
		for (Screen s : Screen.getScreens()) l.Add(s);
		return l;
	}

	/**
	 * The jFX method opens the document through the application's host services. This stub also
	 * prints the URL and stores it in lastDocument. It opens it only when FxBA.application is set,
	 * and it prints and swallows any failure.
	 */
	public void ShowExternalDocument(String url) {
		System.out.println("ShowExternalDocument: " + url);
		lastDocument = url;
		try {
			if (FxBA.application != null) FxBA.application.getHostServices().showDocument(url);
		} catch (Throwable t) {
			System.out.println("ShowExternalDocument failed: " + t);
		}
	}

	// ---- helpers shared by the stand-ins ----
	/** Opens dir/file; the DirAssets marker "AssetsDir" reads classpath /Files/. */
	public static InputStream openInput(String dir, String file) throws IOException {
		if ("AssetsDir".equals(dir)) {
			InputStream in = JFX.class.getResourceAsStream("/Files/" + file);
			if (in == null) in = JFX.class.getResourceAsStream("/Files/" + file.toLowerCase(java.util.Locale.US));
			if (in == null) throw new java.io.FileNotFoundException("Asset not found: " + file);
			return in;
		}
		return new FileInputStream(new java.io.File(dir, file));
	}

	/** CSS text of a colour ("rgba(r,g,b,a)"); other paints fall back to transparent. */
	public static String css(Paint p) {
		if (!(p instanceof Color)) return "transparent";
		Color c = (Color) p;
		return String.format(java.util.Locale.US, "rgba(%d,%d,%d,%.4f)", (int) Math.round(c.getRed() * 255), (int) Math.round(c.getGreen() * 255),
				(int) Math.round(c.getBlue() * 255), c.getOpacity());
	}

	/** Sets (or removes, when value is null) one CSS property in the node's inline style. */
	public static void putStyle(Node n, String prop, String value) {
		StringBuilder sb = new StringBuilder();
		for (String part : n.getStyle().split(";")) {
			String t = part.trim();
			if (t.isEmpty() || t.startsWith(prop + ":") || t.startsWith(prop + " ")) continue;
			sb.append(t).append("; ");
		}
		if (value != null) sb.append(prop).append(": ").append(value).append(";");
		n.setStyle(sb.toString().trim());
	}

	public static Color colorFromInt(int c) {
		return Color.rgb((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff, ((c >>> 24) & 0xff) / 255.0);
	}

	public static int colorToInt(Paint p) {
		if (!(p instanceof Color)) return 0;
		Color c = (Color) p;
		return ((int) Math.round(c.getOpacity() * 255) << 24) | ((int) Math.round(c.getRed() * 255) << 16)
				| ((int) Math.round(c.getGreen() * 255) << 8) | (int) Math.round(c.getBlue() * 255);
	}

	public static class Colors {
		/**
		 * Only three named colours exist here, whereas the jFX Colors also names others such as
		 * Red, Blue, Green and Gray.
		 */
		public static final Paint Transparent = Color.TRANSPARENT, White = Color.WHITE, Black = Color.BLACK;
		public static Color ARGB(int a, int r, int g, int b) { return Color.rgb(r, g, b, a / 255.0); }
		public static Color From32Bit(int c) { return colorFromInt(c); }
	}

	public static class FontWrapper extends AbsObjectWrapper<Font> { }

	public static class PaintWrapper extends AbsObjectWrapper<Paint> { }

	public static class ScreenWrapper extends AbsObjectWrapper<Screen> {
		public double getMinX() { return getObject().getVisualBounds().getMinX(); }
		public double getMinY() { return getObject().getVisualBounds().getMinY(); }
		public double getMaxX() { return getObject().getVisualBounds().getMaxX(); }
		public double getMaxY() { return getObject().getVisualBounds().getMaxY(); }
	}
}
