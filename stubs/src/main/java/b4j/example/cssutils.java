// Stand-in for the B4X library module b4j.example.cssutils (CSSUtils): inline-CSS helpers for nodes.
package b4j.example;

import java.util.Locale;

import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.NodeWrapper;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

public class cssutils {
	public static String _process_globals() throws Exception {
		return "";
	}

	/** Shows dir/file as the node's background image (scaled to fit, centred); replaces an earlier one. */
	public static String _setbackgroundimage(NodeWrapper.ConcreteNodeWrapper node, String dir, String file) throws Exception {
		String url;
		if (File.getDirAssets().equals(dir)) {
			java.net.URL u = cssutils.class.getResource("/Files/" + file);
			if (u == null) u = cssutils.class.getResource("/Files/" + file.toLowerCase(Locale.US));
			if (u == null) throw new java.io.FileNotFoundException("Asset not found: " + file);
			url = u.toExternalForm();
		} else {
			url = new java.io.File(File.Combine(dir, file)).toURI().toString();
		}
		Node n = node.getObject();
		StringBuilder sb = new StringBuilder();
		String old = n.getStyle();
		if (old != null) {
			for (String part : old.split(";")) {
				String p = part.trim();
				if (p.isEmpty() || p.startsWith("-fx-background-image") || p.startsWith("-fx-background-size")
						|| p.startsWith("-fx-background-repeat") || p.startsWith("-fx-background-position")) continue;
				sb.append(p).append("; ");
			}
		}
		sb.append("-fx-background-image: url(\"").append(url).append("\"); -fx-background-size: contain; ")
				.append("-fx-background-repeat: no-repeat; -fx-background-position: center;");
		n.setStyle(sb.toString());
		return "";
	}

	/** "#rrggbb" of a colour paint (alpha ignored). */
	public static String _colortohex(JFX.PaintWrapper paint) throws Exception {
		Paint p = paint.getObject();
		if (!(p instanceof Color)) throw new RuntimeException("Not a color: " + p);
		Color c = (Color) p;
		return String.format(Locale.US, "#%02x%02x%02x", Math.round(c.getRed() * 255), Math.round(c.getGreen() * 255), Math.round(c.getBlue() * 255));
	}
}
