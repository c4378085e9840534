// Stand-in for the B4X (jXUI) class anywheresoftware.b4a.objects.B4XViewWrapper (with nested XUI,
// B4XBitmapWrapper and B4XFont): a cross-platform view over any javafx Node whose text, colours,
// layout and children dispatch on the node type; XUI gives colours, panels, bitmaps and the
// asynchronous message boxes (result raised as msgbox_result(int)).
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.NodeWrapper;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.*;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelReader;
import javafx.scene.layout.*;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.util.Duration;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
	private static final String KBW = "b4x.bw", KBC = "b4x.bc", KRAD = "b4x.radius";

	private Node node() { return (Node) getObject(); }

	private static B4XViewWrapper wrap(Object o) { return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), o); }

	// ---- text ----
	public String getText() {
		Object o = getObject();
		if (o instanceof Labeled) return ((Labeled) o).getText();
		if (o instanceof TextInputControl) return ((TextInputControl) o).getText();
		if (o instanceof ComboBox) return String.valueOf(((ComboBox<?>) o).getValue());
		return "";
	}
	public void setText(String s) {
		Object o = getObject();
		if (o instanceof Labeled) ((Labeled) o).setText(s);
		else if (o instanceof TextInputControl) ((TextInputControl) o).setText(s);
		else System.out.println("B4XView.Text not supported on " + o.getClass().getSimpleName());
	}
	public void setTextColor(int c) {
		Object o = getObject();
		if (o instanceof Labeled) ((Labeled) o).setTextFill(JFX.colorFromInt(c));
		else if (o instanceof TextInputControl) JFX.putStyle((Node) o, "-fx-text-fill", JFX.css(JFX.colorFromInt(c)));
	}
	public void setEditTextHint(String s) { if (getObject() instanceof TextInputControl) ((TextInputControl) getObject()).setPromptText(s); }

	// ---- colours ----
	public void setColor(int c) {
		Node n = node();
		if (!(n instanceof Region)) return;
		java.util.Map<Object, Object> p = n.getProperties();
		colorAndBorder((Region) n, c, num(p.get(KBW)), p.get(KBC) == null ? 0xFF000000 : (Integer) p.get(KBC), num(p.get(KRAD)));
	}
	private static double num(Object o) { return o == null ? 0 : (Double) o; }

	public void SetColorAndBorder(int color, double borderWidth, int borderColor, double cornerRadius) {
		if (getObject() instanceof Region) colorAndBorder((Region) getObject(), color, borderWidth, borderColor, cornerRadius);
	}

	/** Background colour, border width/colour and corner radius of a Region. */
	public static void colorAndBorder(Region r, int color, double bw, int bc, double radius) {
		java.util.Map<Object, Object> p = r.getProperties();
		p.put(KBW, bw); p.put(KBC, bc); p.put(KRAD, radius);
		CornerRadii cr = radius > 0 ? new CornerRadii(radius) : CornerRadii.EMPTY;
		r.setBackground(new Background(new BackgroundFill(JFX.colorFromInt(color), cr, Insets.EMPTY)));
		r.setBorder(bw > 0 ? new Border(new BorderStroke(JFX.colorFromInt(bc), BorderStrokeStyle.SOLID, cr, new BorderWidths(bw))) : null);
	}

	public void SetColorAnimated(int ms, int fromColor, int toColor) {
		if (ms <= 0) { setColor(toColor); return; }
		Color a = JFX.colorFromInt(fromColor), b = JFX.colorFromInt(toColor);
		animate(ms, f -> setColor(JFX.colorToInt(a.interpolate(b, f))), null);
	}

	private static void animate(int ms, java.util.function.DoubleConsumer step, Runnable done) {
		SimpleDoubleProperty t = new SimpleDoubleProperty(0);
		t.addListener((o, x, y) -> step.accept(y.doubleValue()));
		Timeline tl = new Timeline(new KeyFrame(Duration.millis(ms), new KeyValue(t, 1.0)));
		tl.setOnFinished(e -> { step.accept(1.0); if (done != null) done.run(); });
		tl.play();
	}

	// ---- state ----
	public boolean getEnabled() { return !node().isDisabled(); }
	public void setEnabled(boolean b) { node().setDisable(!b); }
	public boolean getVisible() { return node().isVisible(); }
	public void setVisible(boolean b) { node().setVisible(b); }
	public Object getTag() { return node().getUserData(); }
	public void setTag(Object o) { node().setUserData(o); }
	public void setAlpha(double a) { node().setOpacity(a); }
	public void RequestFocus() { node().requestFocus(); }
	public void SetAlphaAnimated(int ms, float alpha) { fadeTo(node(), ms, alpha, null); }

	private static void fadeTo(Node n, int ms, double alpha, Runnable after) {
		if (ms <= 0) { n.setOpacity(alpha); if (after != null) after.run(); return; }
		double from = n.getOpacity();
		animate(ms, f -> n.setOpacity(from + (alpha - from) * f), after);
	}

	public void SetVisibleAnimated(BA ba, int ms, boolean visible) { SetVisibleAnimated(ms, visible); }
	public void SetVisibleAnimated(int ms, boolean visible) {
		Node n = node();
		if (visible) {
			if (!n.isVisible()) n.setOpacity(0);
			n.setVisible(true);
			fadeTo(n, ms, 1, null);
		} else {
			fadeTo(n, ms, 0, () -> { n.setVisible(false); n.setOpacity(1); });
		}
	}

	// ---- geometry ----
	public double getLeft() { return node().getLayoutX(); }
	public void setLeft(double v) { node().setLayoutX(v); }
	public double getTop() { return node().getLayoutY(); }
	public void setTop(double v) { node().setLayoutY(v); }
	public double getWidth() { return size(node(), true); }
	public double getHeight() { return size(node(), false); }
	public void setHeight(double v) { setSize(node(), v, false); }

	private static double size(Node n, boolean w) {
		if (n instanceof Region) {
			Region r = (Region) n;
			double cur = w ? r.getWidth() : r.getHeight(), pref = w ? r.getPrefWidth() : r.getPrefHeight();
			return pref >= 0 ? pref : cur;
		}
		if (n instanceof ImageView) return w ? ((ImageView) n).getFitWidth() : ((ImageView) n).getFitHeight();
		if (n instanceof javafx.scene.canvas.Canvas) return w ? ((javafx.scene.canvas.Canvas) n).getWidth() : ((javafx.scene.canvas.Canvas) n).getHeight();
		return w ? n.getLayoutBounds().getWidth() : n.getLayoutBounds().getHeight();
	}

	private static void setSize(Node n, double v, boolean w) {
		if (n instanceof Region) {
			Region r = (Region) n;
			if (w) { r.setPrefWidth(v); r.resize(v, r.getHeight()); } else { r.setPrefHeight(v); r.resize(r.getWidth(), v); }
		} else if (n instanceof ImageView) {
			if (w) ((ImageView) n).setFitWidth(v); else ((ImageView) n).setFitHeight(v);
		} else if (n instanceof javafx.scene.canvas.Canvas) {
			if (w) ((javafx.scene.canvas.Canvas) n).setWidth(v); else ((javafx.scene.canvas.Canvas) n).setHeight(v);
		}
	}

	public void SetLayoutAnimated(int ms, double left, double top, double width, double height) {
		Node n = node();
		if (ms <= 0) { n.relocate(left, top); setSize(n, width, true); setSize(n, height, false); return; }
		double l0 = n.getLayoutX(), t0 = n.getLayoutY(), w0 = size(n, true), h0 = size(n, false);
		animate(ms, f -> {
			n.relocate(l0 + (left - l0) * f, t0 + (top - t0) * f);
			setSize(n, w0 + (width - w0) * f, true);
			setSize(n, h0 + (height - h0) * f, false);
		}, null);
	}

	// ---- tree ----
	public B4XViewWrapper getParent() { return wrap(node().getParent()); }
	private javafx.collections.ObservableList<Node> children() {
		Object o = getObject();
		if (o instanceof Pane) return ((Pane) o).getChildren();
		if (o instanceof javafx.scene.Group) return ((javafx.scene.Group) o).getChildren();
		throw new RuntimeException("Not a panel: " + o.getClass().getSimpleName());
	}
	public int getNumberOfViews() { return children().size(); }
	public B4XViewWrapper GetView(int i) { return wrap(children().get(i)); }
	public void AddView(Node n, double left, double top, double width, double height) {
		removeFromParent(n);
		children().add(n);
		n.relocate(left, top);
		setSize(n, width, true);
		setSize(n, height, false);
	}
	private static void removeFromParent(Node n) {
		Parent p = n.getParent();
		if (p instanceof Pane) ((Pane) p).getChildren().remove(n);
		else if (p instanceof javafx.scene.Group) ((javafx.scene.Group) p).getChildren().remove(n);
	}
	public void BringToFront() { node().toFront(); }
	public void SendToBack() { node().toBack(); }

	/** All descendant nodes (raw javafx nodes, depth first), descending into panes. */
	public BA.IterableList GetAllViewsRecursive() {
		ArrayList<Object> all = new ArrayList<>();
		collect(node(), all);
		return new BA.IterableList() {
			public int getSize() { return all.size(); }
			public Object Get(int i) { return all.get(i); }
		};
	}
	private static void collect(Node n, ArrayList<Object> all) {
		if (!(n instanceof Pane)) return;
		for (Node c : ((Pane) n).getChildren()) { all.add(c); collect(c, all); }
	}

	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		LayoutBuilder.loadLayout(layoutFile, ba, (Pane) getObject(), -1, -1);
	}

	// ---- scroll views ----
	private ScrollPane sp() { return (ScrollPane) getObject(); }
	public B4XViewWrapper getScrollViewInnerPanel() {
		if (!(sp().getContent() instanceof Pane)) sp().setContent(new Pane());
		return wrap(sp().getContent());
	}

	// ---- nested types ----
	public static class B4XFont extends AbsObjectWrapper<Font> { }

	/**
	 * Only Width and WriteToStream exist in this stub; the jXUI B4XBitmap also offers Height,
	 * Resize, Crop and further members.
	 */
	public static class B4XBitmapWrapper extends AbsObjectWrapper<Image> {
		public double getWidth() { return getObject().getWidth(); }
		/** Writes the image as PNG or JPEG (quality 0..100) to the stream. */
		public void WriteToStream(OutputStream out, int quality, String format) throws IOException {
			Image img = getObject();
			int w = (int) img.getWidth(), h = (int) img.getHeight();
			boolean jpeg = format.toUpperCase(BA.cul).startsWith("JP");
			BufferedImage bi = new BufferedImage(w, h, jpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
			PixelReader pr = img.getPixelReader();
			for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) bi.setRGB(x, y, pr.getArgb(x, y));
			if (!javax.imageio.ImageIO.write(bi, jpeg ? "jpg" : "png", out)) throw new IOException("No writer for " + format);
		}
	}

	/** Cross-platform helpers (all static, also callable through an instance). */
	public static class XUI {
		public static final int Color_Black = 0xFF000000, Color_White = 0xFFFFFFFF, Color_Red = 0xFFFF0000, Color_Green = 0xFF00FF00,
				Color_Blue = 0xFF0000FF, Color_Gray = 0xFF888888, Color_LightGray = 0xFFCCCCCC,
				Color_Yellow = 0xFFFFFF00, Color_Transparent = 0;
		public static final int DialogResponse_Positive = -1, DialogResponse_Cancel = -3, DialogResponse_Negative = -2;
		/** Alias used once by the project (the B4X name is DialogResponse_Positive). */
		public static final int DialogResponse_POSITIVE = DialogResponse_Positive;

		public static int Color_ARGB(int a, int r, int g, int b) { return (a << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff); }
		public static int Color_RGB(int r, int g, int b) { return Color_ARGB(255, r, g, b); }
		public static float getScale() { return 1f; }

		public static B4XFont CreateDefaultFont(float size) { return font(Font.font(Font.getDefault().getFamily(), size)); }
		private static B4XFont font(Font f) { return (B4XFont) AbsObjectWrapper.ConvertToWrapper(new B4XFont(), f); }

		/** A new Pane (tag "") with the given event name. */
		public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
			Pane p = new Pane();
			p.setUserData("");
			NodeWrapper.wire(p, ba, eventName);
			return wrap(p);
		}

		public static B4XBitmapWrapper LoadBitmap(String dir, String file) throws IOException {
			try (InputStream in = JFX.openInput(dir, file)) { return bmp(new Image(in), file); }
		}
		public static B4XBitmapWrapper LoadBitmapResize(String dir, String file, int width, int height, boolean keepRatio) throws IOException {
			try (InputStream in = JFX.openInput(dir, file)) { return bmp(new Image(in, width, height, keepRatio, true), file); }
		}
		private static B4XBitmapWrapper bmp(Image img, String file) throws IOException {
			if (img.isError()) throw new IOException("Cannot load bitmap: " + file, img.getException());
			return (B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XBitmapWrapper(), img);
		}

		public static Object MsgboxAsync(BA ba, String message, String title) { return Msgbox2Async(ba, message, title, "OK", "", "", null); }
		/** Overload for the one call passing Objects. */
		public static Object MsgboxAsync(BA ba, Object message, Object title) { return MsgboxAsync(ba, String.valueOf(message), String.valueOf(title)); }

		/**
		 * Shows a message box without blocking; when it closes raises msgbox_result(int) on ba with
		 * sender = the returned object (Positive -1, Cancel -3, Negative -2). "" hides a button.
		 */
		public static Object Msgbox2Async(BA ba, String message, String title, String positive, String cancel, String negative, Image icon) {
			// This stub also echoes every message box to standard output, which the jXUI dialog
			// does not.
			System.out.println("Msgbox: [" + title + "] " + message);
			Alert a = new Alert(Alert.AlertType.NONE);
			a.setTitle(title);
			a.setHeaderText(null);
			a.setContentText(message);
			if (icon != null) a.setGraphic(new ImageView(icon));
			ButtonType yes = positive.length() > 0 ? new ButtonType(positive, ButtonBar.ButtonData.YES) : null;
			ButtonType can = cancel.length() > 0 ? new ButtonType(cancel, ButtonBar.ButtonData.CANCEL_CLOSE) : null;
			ButtonType no = negative.length() > 0 ? new ButtonType(negative, ButtonBar.ButtonData.NO) : null;
			for (ButtonType b : new ButtonType[] { yes, no, can }) if (b != null) a.getButtonTypes().add(b);
			if (a.getButtonTypes().isEmpty()) a.getButtonTypes().add(ButtonType.OK);
			a.setOnHidden(e -> {
				ButtonType r = a.getResult();
				int res = r != null && r == yes ? DialogResponse_Positive : r != null && r == no ? DialogResponse_Negative
						: r == ButtonType.OK ? DialogResponse_Positive : DialogResponse_Cancel;
				ba.raiseEvent(a, "msgbox_result", res);
			});
			a.show();
			return a;
		}
	}
}
