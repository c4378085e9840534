// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.LayoutBuilder (with nested
// LayoutData): loads a layout from classpath /Files/<name>.json (this project's replacement for
// the binary .bjl files), builds the nodes, wires their events, creates custom views, fills the
// loading class's _<view> fields and runs the designer script LS_<name>.LS_general.
// A view's optional "hanchor" (LEFT, RIGHT, BOTH) and "vanchor" (TOP, BOTTOM, BOTH) keep its
// distances to its parent's edges as in the layout's size; they are applied before and after the
// designer script, at load and whenever a form's root pane is resized.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.*;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

public class LayoutBuilder {
	static final String FORM_ROOT = "b4j.formroot";
	private static final HashMap<String, java.util.Map<String, Object>> cache = new HashMap<>();

	/** The views of a loaded layout, by (lower-case) name, for the designer scripts. */
	public static class LayoutData {
		final HashMap<String, Node> views = new HashMap<>();

		public NodeWrapper.ConcreteNodeWrapper get(String name) {
			Node n = views.get(name.toLowerCase(BA.cul));
			if (n == null) {
				System.out.println("LayoutData: unknown view '" + name + "'");
				n = new Pane();
				views.put(name.toLowerCase(BA.cul), n);
			}
			return (NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), n);
		}
	}

	@SuppressWarnings("unchecked")
	public static LayoutValues loadLayout(String file, BA ba, Pane parent, double width, double height) throws Exception {
		String name = file.toLowerCase(BA.cul);
		if (name.endsWith(".bjl")) name = name.substring(0, name.length() - 4);
		java.util.Map<String, Object> json = read(name);
		if (width <= 0) width = size(parent.getScene(), parent, true, num(json.get("width"), 600));
		if (height <= 0) height = size(parent.getScene(), parent, false, num(json.get("height"), 400));
		LayoutData data = new LayoutData();
		HashMap<String, Pane> containers = new HashMap<>();
		HashMap<Pane, double[]> designSizes = new HashMap<>();
		designSizes.put(parent, new double[] { num(json.get("width"), width), num(json.get("height"), height) });
		List<Object[]> anchors = new ArrayList<>();
		LinkedHashMap<String, Object> values = new LinkedHashMap<>(); // name -> node or custom view instance
		for (Object o : (List<Object>) json.get("views")) {
			java.util.Map<String, Object> v = (java.util.Map<String, Object>) o;
			String vn = str(v.get("name"), "").toLowerCase(BA.cul);
			String type = str(v.get("type"), "Pane");
			String pn = str(v.get("parent"), "").toLowerCase(BA.cul);
			Pane container = pn.length() == 0 ? parent : containers.get(pn);
			if (container == null) { System.out.println("Layout " + name + ": unknown parent '" + pn + "' of " + vn); container = parent; }
			String ev = str(v.get("event"), str(v.get("name"), ""));
			Node n;
			if (type.equalsIgnoreCase("CustomView")) {
				Pane base = new Pane();
				common(base, v);
				place(base, container, v);
				containers.put(vn, base);
				values.put(vn, createCustom(ba, base, v, ev));
				n = base;
			} else {
				n = create(type, v, ba, ev, containers, vn, container);
				if (n instanceof Control && v.get("contextmenu") instanceof List) {
					ContextMenu cm = new ContextMenu();
					for (Object m : (List<Object>) v.get("contextmenu")) cm.getItems().add(menuItem((java.util.Map<String, Object>) m, ba, ev, false));
					((Control) n).setContextMenu(cm);
				}
				common(n, v);
				textProps(n, v);
				place(n, container, v);
				NodeWrapper.wire(n, ba, ev);
				values.put(vn, n);
			}
			data.views.put(vn, n);
			if (containers.get(vn) != null) designSizes.put(containers.get(vn), new double[] { num(v.get("width"), 0), num(v.get("height"), 0) });
			if (v.get("hanchor") != null || v.get("vanchor") != null)
				anchors.add(new Object[] { n, n.getParent(), str(v.get("hanchor"), "LEFT").toUpperCase(BA.cul), str(v.get("vanchor"), "TOP").toUpperCase(BA.cul),
						new double[] { num(v.get("left"), 0), num(v.get("top"), 0), num(v.get("width"), 0), num(v.get("height"), 0) } });
		}
		setFields(ba, values, data.views, name);
		LayoutValues lv = new LayoutValues();
		Method script = findScript(name);
		layout(script, anchors, designSizes, ba, parent, data, width, height);
		if ((script != null || !anchors.isEmpty()) && parent.getProperties().containsKey(FORM_ROOT)) {
			javafx.beans.InvalidationListener l = ob -> {
				if (parent.getWidth() <= 0 || parent.getHeight() <= 0) return;
				try {
					layout(script, anchors, designSizes, ba, parent, data, parent.getWidth(), parent.getHeight());
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
			parent.widthProperty().addListener(l);
			parent.heightProperty().addListener(l);
		}
		return lv;
	}

	/** Anchors, designer script, then anchors again (for views inside panels the script resized). */
	private static void layout(Method script, List<Object[]> anchors, HashMap<Pane, double[]> designSizes, BA ba, Pane parent, LayoutData data,
			double width, double height) throws Exception {
		anchor(anchors, designSizes, parent, width, height);
		if (script == null) return;
		script.invoke(null, ba, parent, new LayoutValues(), data, (int) width, (int) height, 1.0f);
		anchor(anchors, designSizes, parent, width, height);
	}

	private static void anchor(List<Object[]> anchors, HashMap<Pane, double[]> designSizes, Pane parent, double width, double height) {
		for (Object[] a : anchors) {
			Node n = (Node) a[0];
			Pane c = (Pane) a[1];
			double[] r = (double[]) a[4], d = designSizes.get(c);
			if (c == null || d == null) continue;
			double cw = c == parent ? width : c.getPrefWidth() > 0 ? c.getPrefWidth() : c.getWidth();
			double ch = c == parent ? height : c.getPrefHeight() > 0 ? c.getPrefHeight() : c.getHeight();
			// Worked example for RIGHT: design width 600, left 500 and width 80 keep a right gap
			// of 20. At a parent width of 800 with pref width 80, layoutX is 800 - 20 - 80 = 700.
			// With BOTH, the width becomes 80 + 800 - 600 = 280 instead.
			if (a[2].equals("RIGHT")) n.setLayoutX(cw - (d[0] - r[0] - r[2]) - NodeWrapper.prefW(n));
			else if (a[2].equals("BOTH")) { n.setLayoutX(r[0]); NodeWrapper.setPrefW(n, Math.max(0, r[2] + cw - d[0])); }
			if (a[3].equals("BOTTOM")) n.setLayoutY(ch - (d[1] - r[1] - r[3]) - NodeWrapper.prefH(n));
			else if (a[3].equals("BOTH")) { n.setLayoutY(r[1]); NodeWrapper.setPrefH(n, Math.max(0, r[3] + ch - d[1])); }
		}
	}

	/** Current size of the parent: the scene's for a scene root, else its size, else its pref size, else def. */
	private static double size(Scene sc, Pane p, boolean w, double def) {
		if (sc != null && sc.getRoot() == p && (w ? sc.getWidth() : sc.getHeight()) > 0) return w ? sc.getWidth() : sc.getHeight();
		double cur = w ? p.getWidth() : p.getHeight(), pref = w ? p.getPrefWidth() : p.getPrefHeight();
		return cur > 0 ? cur : pref > 0 ? pref : def;
	}

	private static Method findScript(String layout) {
		String pkg = BA.packageName == null ? "de.zalvorix.wpemg" : BA.packageName;
		String cls = pkg + ".designerscripts.LS_" + layout.replaceAll("[^a-z0-9]", "_");
		try {
			for (Method m : Class.forName(cls).getMethods()) if (m.getName().equals("LS_general")) return m;
		} catch (ClassNotFoundException e) {
			// no designer script for this layout
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static synchronized java.util.Map<String, Object> read(String name) throws Exception {
		java.util.Map<String, Object> m = cache.get(name);
		if (m == null) {
			try (InputStream in = JFX.openInput("AssetsDir", name + ".json")) {
				m = (java.util.Map<String, Object>) new Json(new String(in.readAllBytes(), StandardCharsets.UTF_8)).value();
			}
			cache.put(name, m);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	private static Node create(String type, java.util.Map<String, Object> v, BA ba, String ev, HashMap<String, Pane> containers, String vn, Pane container) {
		String text = str(v.get("text"), "");
		switch (type.toLowerCase(BA.cul)) {
		case "pane": case "anchorpane": { Pane p = type.equalsIgnoreCase("pane") ? new Pane() : new javafx.scene.layout.AnchorPane(); containers.put(vn, p); return p; }
		case "label": return new Label(text);
		case "button": return new Button(text);
		case "togglebutton": { ToggleButton t = new ToggleButton(text); t.setSelected(bool(v.get("checked"), bool(v.get("selected"), false))); return t; }
		case "radiobutton": {
			RadioButton r = new RadioButton(text);
			ToggleGroup g = (ToggleGroup) container.getProperties().computeIfAbsent("b4j.togglegroup", k -> new ToggleGroup());
			r.setToggleGroup(g);
			r.setSelected(bool(v.get("checked"), bool(v.get("selected"), false)));
			return r;
		}
		case "checkbox": { CheckBox c = new CheckBox(text); c.setSelected(bool(v.get("checked"), false)); return c; }
		case "textfield": case "passwordfield": case "textarea": {
			TextInputControl t = type.equalsIgnoreCase("textfield") ? new TextField(text) : type.equalsIgnoreCase("textarea") ? new TextArea(text) : new PasswordField();
			if (v.get("hint") != null) t.setPromptText(str(v.get("hint"), ""));
			if (t instanceof TextArea) ((TextArea) t).setWrapText(bool(v.get("wrap"), true));
			return t;
		}
		case "combobox": {
			ComboBox<Object> c = new ComboBox<>();
			if (v.get("items") instanceof List) c.getItems().addAll((List<Object>) v.get("items"));
			return c;
		}
		case "imageview": {
			ImageView iv = new ImageView();
			iv.setPreserveRatio(bool(v.get("preserveratio"), true));
			if (v.get("image") != null) {
				try { iv.setImage(JFX.LoadImage("AssetsDir", str(v.get("image"), "")).getObject()); }
				catch (Exception e) { System.out.println("Layout image not loaded: " + e.getMessage()); }
			}
			return iv;
		}
		case "menubar": {
			MenuBar mb = new MenuBar();
			if (v.get("menus") instanceof List) for (Object m : (List<Object>) v.get("menus")) {
				MenuItem mi = menuItem((java.util.Map<String, Object>) m, ba, ev, true);
				if (mi instanceof Menu) mb.getMenus().add((Menu) mi);
			}
			return mb;
		}
		case "tabpane": return new TabPane();
		case "scrollpane": {
			ScrollPane sp = new ScrollPane();
			Pane inner = new Pane();
			inner.setPrefSize(num(v.get("innerwidth"), num(v.get("width"), 100)), num(v.get("innerheight"), num(v.get("height"), 100)));
			sp.setContent(inner);
			containers.put(vn, inner);
			return sp;
		}
		case "slider": {
			Slider s = new Slider(num(v.get("min"), 0), num(v.get("max"), 100), num(v.get("value"), 0));
			return s;
		}
		case "colorpicker": return new ColorPicker();
		case "progressindicator": return new ProgressIndicator(num(v.get("progress"), -1));
		case "progressbar": return new ProgressBar(num(v.get("progress"), -1));
		default:
			System.out.println("Layout: unknown view type " + type + ", using a Pane");
			Pane p = new Pane();
			containers.put(vn, p);
			return p;
		}
	}

	@SuppressWarnings("unchecked")
	private static MenuItem menuItem(java.util.Map<String, Object> m, BA ba, String ev, boolean top) {
		String t = str(m.get("type"), top || m.get("items") != null ? "Menu" : "MenuItem");
		MenuItem mi;
		switch (t.toLowerCase(BA.cul)) {
		case "menu":
			Menu menu = new Menu(str(m.get("text"), ""));
			if (m.get("items") instanceof List) for (Object o : (List<Object>) m.get("items")) menu.getItems().add(menuItem((java.util.Map<String, Object>) o, ba, ev, false));
			mi = menu;
			break;
		case "separator": case "separatormenuitem": return new SeparatorMenuItem();
		case "checkmenuitem": CheckMenuItem c = new CheckMenuItem(str(m.get("text"), "")); c.setSelected(bool(m.get("selected"), false)); mi = c; break;
		default: mi = new MenuItem(str(m.get("text"), ""));
		}
		mi.setUserData(m.containsKey("tag") ? m.get("tag") : "");
		mi.setDisable(!bool(m.get("enabled"), true));
		MenuItemWrapper.wire(mi, ba, str(m.get("event"), ev));
		return mi;
	}

	private static void place(Node n, Pane container, java.util.Map<String, Object> v) {
		container.getChildren().add(n);
		double w = num(v.get("width"), -1), h = num(v.get("height"), -1);
		n.relocate(num(v.get("left"), 0), num(v.get("top"), 0));
		if (n instanceof Region) {
			Region r = (Region) n;
			if (w >= 0) r.setPrefWidth(w);
			if (h >= 0) r.setPrefHeight(h);
			r.setMinSize(Region.USE_PREF_SIZE, Region.USE_PREF_SIZE);
			r.resize(w >= 0 ? w : r.prefWidth(-1), h >= 0 ? h : r.prefHeight(-1));
		} else {
			if (w >= 0) NodeWrapper.setPrefW(n, w);
			if (h >= 0) NodeWrapper.setPrefH(n, h);
		}
	}

	private static void common(Node n, java.util.Map<String, Object> v) {
		n.setUserData(v.containsKey("tag") ? v.get("tag") : "");
		n.setVisible(bool(v.get("visible"), true));
		n.setDisable(!bool(v.get("enabled"), true));
		if (v.get("style") != null) n.setStyle(str(v.get("style"), ""));
		if (n instanceof Region && (v.get("color") != null || v.get("borderwidth") != null))
			B4XViewWrapper.colorAndBorder((Region) n, color(v.get("color"), 0), num(v.get("borderwidth"), 0), color(v.get("bordercolor"), 0xFF000000),
					num(v.get("cornerradius"), 0));
	}

	private static void textProps(Node n, java.util.Map<String, Object> v) {
		if (v.get("textcolor") != null) {
			if (n instanceof Labeled) ((Labeled) n).setTextFill(JFX.colorFromInt(color(v.get("textcolor"), 0xFF000000)));
			else if (n instanceof TextInputControl) JFX.putStyle(n, "-fx-text-fill", JFX.css(JFX.colorFromInt(color(v.get("textcolor"), 0xFF000000))));
		}
		if (v.get("textsize") != null || v.get("bold") != null || v.get("font") != null) {
			Font f = font(n);
			Font nf = Font.font(v.get("font") != null ? family(str(v.get("font"), "")) : f == null ? Font.getDefault().getFamily() : f.getFamily(), bool(v.get("bold"), false) ? FontWeight.BOLD : FontWeight.NORMAL,
					num(v.get("textsize"), f == null ? Font.getDefault().getSize() : f.getSize()));
			if (n instanceof Labeled) ((Labeled) n).setFont(nf);
			else if (n instanceof TextInputControl) ((TextInputControl) n).setFont(nf);
		}
		if (v.get("alignment") != null) {
			Pos p = Pos.valueOf(str(v.get("alignment"), "CENTER_LEFT"));
			if (n instanceof Labeled) ((Labeled) n).setAlignment(p);
			else if (n instanceof TextField) ((TextField) n).setAlignment(p);
		}
		if (n instanceof Labeled && v.get("wrap") != null) ((Labeled) n).setWrapText(bool(v.get("wrap"), false));
		if (n instanceof Control && v.get("tooltip") != null) ((Control) n).setTooltip(new Tooltip(str(v.get("tooltip"), "")));
	}

	private static final HashMap<String, String> families = new HashMap<>();

	/** Font family by name; its font file (FontAwesome: the font-awesome webjar's, else Files/<name>.ttf) is loaded once when present. */
	private static String family(String name) {
		return families.computeIfAbsent(name, k -> {
			try (InputStream in = LayoutBuilder.class.getResourceAsStream(k.equals("FontAwesome") ? "/META-INF/resources/webjars/font-awesome/4.7.0/fonts/fontawesome-webfont.ttf"
					: "/Files/" + k.toLowerCase(BA.cul) + ".ttf")) {
				Font f = in == null ? null : Font.loadFont(in, 12);
				return f == null ? k : f.getFamily();
			} catch (Exception e) {
				return k;
			}
		});
	}

	private static Font font(Node n) {
		return n instanceof Labeled ? ((Labeled) n).getFont() : n instanceof TextInputControl ? ((TextInputControl) n).getFont() : null;
	}

	@SuppressWarnings("unchecked")
	private static Object createCustom(BA ba, Pane base, java.util.Map<String, Object> v, String ev) throws Exception {
		String ct = str(v.get("customtype"), "");
		Class<?> c = null;
		for (String pkg : new String[] { BA.packageName, "de.zalvorix.wpemg", "b4j.example" }) {
			if (pkg == null) continue;
			try { c = Class.forName(pkg + "." + ct.toLowerCase(BA.cul)); break; } catch (ClassNotFoundException e) { /* next */ }
		}
		if (c == null) throw new RuntimeException("Custom view class not found: " + ct);
		Object inst = c.getDeclaredConstructor().newInstance();
		Object callBack = ba.eventsTarget != null ? ba.eventsTarget : Class.forName(ba.className);
		LabelWrapper lbl = new LabelWrapper();
		Label l = new Label(str(v.get("text"), ""));
		textProps(l, v);
		lbl.setObject(l);
		Map props = new Map();
		props.Initialize();
		props.Put("tag", v.containsKey("tag") ? v.get("tag") : "");
		if (v.get("props") instanceof java.util.Map) for (java.util.Map.Entry<String, Object> e : ((java.util.Map<String, Object>) v.get("props")).entrySet()) props.Put(e.getKey(), e.getValue());
		try {
			call(inst, "_initialize", ba, callBack, ev);
			call(inst, "_designercreateview", base, lbl, props);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
		return inst;
	}

	private static void call(Object target, String name, Object... args) throws Exception {
		for (Method m : target.getClass().getMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length) { m.invoke(target, args); return; }
		throw new RuntimeException(target.getClass().getName() + " has no " + name + " with " + args.length + " parameters");
	}

	/** Sets the loading class's fields _<view> to wrappers of the field's type (or the custom view). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void setFields(BA ba, java.util.Map<String, Object> values, java.util.Map<String, Node> nodes, String layout) throws Exception {
		Class<?> cls;
		try { cls = Class.forName(ba.className); } catch (ClassNotFoundException e) { return; }
		for (java.util.Map.Entry<String, Object> e : values.entrySet()) {
			Field f = field(cls, "_" + e.getKey());
			if (f == null) continue;
			Object target = Modifier.isStatic(f.getModifiers()) ? null : ba.eventsTarget;
			if (target == null && !Modifier.isStatic(f.getModifiers())) continue;
			Class<?> t = f.getType();
			Object val = e.getValue(), value;
			if (t.isInstance(val)) value = val;
			else if (ObjectWrapper.class.isAssignableFrom(t) && !Modifier.isAbstract(t.getModifiers())) {
				Object node = nodes.get(e.getKey());
				Class<?> wt = wrapped(t);
				if (!wt.isInstance(node))
					System.out.println("Layout " + layout + ": field " + f.getName() + " (" + t.getSimpleName() + ") gets a " + node.getClass().getSimpleName());
				ObjectWrapper w = (ObjectWrapper) t.getDeclaredConstructor().newInstance();
				w.setObject(node);
				value = w;
			} else {
				System.out.println("Layout " + layout + ": field " + f.getName() + " (" + t.getSimpleName() + ") does not fit " + val.getClass().getSimpleName());
				continue;
			}
			f.setAccessible(true);
			f.set(target, value);
		}
	}

	/** The javafx type a wrapper class wraps (its first concrete type argument), else Object. */
	private static Class<?> wrapped(Class<?> c) {
		// The walk goes up until a superclass carries a type argument. For example, LabelWrapper's
		// generic superclass is LabeledWrapper<Label>, so Label is returned. A parameterized
		// argument such as ComboBox<Object> yields its raw ComboBox.
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			java.lang.reflect.Type t = c.getGenericSuperclass();
			if (t instanceof java.lang.reflect.ParameterizedType) {
				java.lang.reflect.Type a = ((java.lang.reflect.ParameterizedType) t).getActualTypeArguments()[0];
				if (a instanceof java.lang.reflect.ParameterizedType) a = ((java.lang.reflect.ParameterizedType) a).getRawType();
				if (a instanceof Class) return (Class<?>) a;
			}
		}
		return Object.class;
	}

	private static Field field(Class<?> c, String name) {
		for (; c != null; c = c.getSuperclass())
			try { return c.getDeclaredField(name); } catch (NoSuchFieldException e) { /* up */ }
		return null;
	}

	// ---- small value helpers ----
	static String str(Object o, String def) { return o == null ? def : String.valueOf(o); }
	static double num(Object o, double def) { return o instanceof Number ? ((Number) o).doubleValue() : o == null ? def : Double.parseDouble(o.toString()); }
	static boolean bool(Object o, boolean def) { return o instanceof Boolean ? (Boolean) o : o == null ? def : Boolean.parseBoolean(o.toString()); }
	/** "#AARRGGBB" / "#RRGGBB" or a number → ARGB int. */
	static int color(Object o, int def) {
		if (o == null) return def;
		if (o instanceof Number) return ((Number) o).intValue();
		String s = o.toString().trim();
		if (s.startsWith("#")) s = s.substring(1);
		long l = Long.parseLong(s, 16);
		// Six digits or fewer get an opaque alpha, so "#336699" gives 0xFF336699. Eight digits
		// keep their own alpha: "#80FF0000" parses to a long and narrows to the negative int
		// 0x80FF0000.
		return s.length() <= 6 ? (int) (0xFF000000L | l) : (int) l;
	}

	/** Minimal JSON reader: objects → LinkedHashMap, arrays → ArrayList, numbers → Integer/Long/Double. */
	static final class Json {
		private final String s;
		private int i;

		Json(String s) { this.s = s; }

		Object value() {
			ws();
			char c = s.charAt(i);
			if (c == '{') {
				LinkedHashMap<String, Object> m = new LinkedHashMap<>();
				i++; ws();
				if (s.charAt(i) == '}') { i++; return m; }
				while (true) {
					ws(); String k = string(); ws(); expect(':');
					m.put(k, value()); ws();
					if (s.charAt(i++) == '}') return m;
				}
			}
			if (c == '[') {
				ArrayList<Object> l = new ArrayList<>();
				i++; ws();
				if (s.charAt(i) == ']') { i++; return l; }
				while (true) {
					l.add(value()); ws();
					if (s.charAt(i++) == ']') return l;
				}
			}
			if (c == '"') return string();
			if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
			if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
			if (s.startsWith("null", i)) { i += 4; return null; }
			int st = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
			String n = s.substring(st, i);
			if (n.isEmpty()) throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + st);
			// Integer literals that fit an int become Integer, larger ones become Long, and
			// anything with a dot or exponent becomes Double. For example, "42" gives 42,
			// "3000000000" gives a Long and "1.5" gives a Double.
			if (n.matches("-?\\d+")) { long l = Long.parseLong(n); return l == (int) l ? (Object) (int) l : (Object) l; }
			return Double.parseDouble(n);
		}

		private String string() {
			expect('"');
			StringBuilder sb = new StringBuilder();
			while (true) {
				char c = s.charAt(i++);
				if (c == '"') return sb.toString();
				if (c != '\\') { sb.append(c); continue; }
				char e = s.charAt(i++);
				switch (e) {
				case 'n': sb.append('\n'); break;
				case 't': sb.append('\t'); break;
				case 'r': sb.append('\r'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
				default: sb.append(e);
				}
			}
		}

		private void expect(char c) {
			if (s.charAt(i) != c) throw new IllegalArgumentException("JSON: expected '" + c + "' at " + i);
			i++;
		}

		private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
	}
}
