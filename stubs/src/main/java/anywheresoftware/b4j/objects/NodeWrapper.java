// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.NodeWrapper (with its nested
// ConcreteNodeWrapper, ControlWrapper, EventWrapper, ConcreteEventWrapper, MouseEventWrapper):
// wraps a javafx Node, its position/size/tag/visibility and wires its events by event name.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.animation.FadeTransition;
import javafx.beans.value.ChangeListener;
import javafx.event.Event;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.*;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.util.Duration;

public class NodeWrapper<T extends Node> extends AbsObjectWrapper<T> {
	static final String KBA = "b4j.ba", KEV = "b4j.ev", KWIRED = "b4j.wired";

	/** Creates the node for Initialize; subclasses override. */
	protected T newNode() { throw new RuntimeException("Initialize is not supported by " + getClass().getSimpleName()); }

	public void Initialize(BA ba, String eventName) { innerInitialize(ba, eventName.toLowerCase(BA.cul), false); }

	public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		if (!keepOldObject) setObject(newNode());
		wire(getObject(), ba, eventName);
	}

	// ---- event plumbing (shared by all node types) ----
	static void setEvent(Node n, BA ba, String ev) {
		n.getProperties().put(KBA, ba);
		n.getProperties().put(KEV, ev == null ? "" : ev.toLowerCase(BA.cul));
	}

	static void raise(Node n, String event, Object... args) {
		BA ba = (BA) n.getProperties().get(KBA);
		String ev = (String) n.getProperties().get(KEV);
		if (ba == null || ev == null || ev.length() == 0) return;
		ba.raiseEvent(n, ev + "_" + event, args);
	}

	static boolean hasSub(Node n, String event) {
		BA ba = (BA) n.getProperties().get(KBA);
		return ba != null && ba.subExists(n.getProperties().get(KEV) + "_" + event);
	}

	/** Records ba/event on the node and attaches its listeners once (always, so awaited events work). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void wire(Node n, BA ba, String ev) {
		setEvent(n, ba, ev);
		if (n.getProperties().put(KWIRED, Boolean.TRUE) != null) return;
		n.addEventHandler(MouseEvent.MOUSE_CLICKED, e -> raise(n, "mouseclicked", AbsObjectWrapper.ConvertToWrapper(new MouseEventWrapper(), e)));
		if (n instanceof CheckBox) {
			((CheckBox) n).selectedProperty().addListener((o, a, b) -> raise(n, "checkedchange", b));
		} else if (n instanceof ToggleButton) {
			((ToggleButton) n).selectedProperty().addListener((o, a, b) -> raise(n, "selectedchange", b));
		}
		if (n instanceof ButtonBase && !(n instanceof CheckBox))
			((ButtonBase) n).addEventHandler(javafx.event.ActionEvent.ACTION, e -> raise(n, hasSub(n, "click") ? "click" : "action"));
		if (n instanceof TextInputControl)
			((TextInputControl) n).textProperty().addListener((o, a, b) -> raise(n, "textchanged", a == null ? "" : a, b == null ? "" : b));
		if (n instanceof TextField)
			((TextField) n).addEventHandler(javafx.event.ActionEvent.ACTION, e -> raise(n, "action"));
		if (n instanceof ComboBox) {
			ComboBox c = (ComboBox) n;
			c.valueProperty().addListener((ChangeListener) (o, a, b) -> raise(n, "valuechanged", b));
			c.getSelectionModel().selectedIndexProperty().addListener((o, a, b) -> raise(n, "selectedindexchanged", ((Number) b).intValue()));
		}
		if (n instanceof ColorPicker)
			((ColorPicker) n).valueProperty().addListener((o, a, b) -> raise(n, "valuechanged", AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), b)));
		if (n instanceof Slider)
			((Slider) n).valueProperty().addListener((o, a, b) -> raise(n, "valuechange", b.doubleValue()));
		if (n instanceof TabPane)
			((TabPane) n).getSelectionModel().selectedIndexProperty().addListener((o, a, b) -> raise(n, "tabchanged",
					AbsObjectWrapper.ConvertToWrapper(new TabPaneWrapper.TabWrapper(), ((TabPane) n).getSelectionModel().getSelectedItem())));
	}

	// ---- geometry (int arguments widen to double) ----
	public double getLeft() { return getObject().getLayoutX(); }
	public void setLeft(double v) { getObject().setLayoutX(v); }
	public double getTop() { return getObject().getLayoutY(); }
	public void setTop(double v) { getObject().setLayoutY(v); }
	public double getPrefWidth() { return prefW(getObject()); }
	public void setPrefWidth(double v) { setPrefW(getObject(), v); }
	public double getPrefHeight() { return prefH(getObject()); }
	public void setPrefHeight(double v) { setPrefH(getObject(), v); }

	static double prefW(Node n) {
		if (n instanceof Region) return ((Region) n).getPrefWidth();
		if (n instanceof ImageView) return ((ImageView) n).getFitWidth();
		if (n instanceof Canvas) return ((Canvas) n).getWidth();
		return n.prefWidth(-1);
	}
	static double prefH(Node n) {
		if (n instanceof Region) return ((Region) n).getPrefHeight();
		if (n instanceof ImageView) return ((ImageView) n).getFitHeight();
		if (n instanceof Canvas) return ((Canvas) n).getHeight();
		return n.prefHeight(-1);
	}
	static void setPrefW(Node n, double v) {
		v = Math.max(0, v);
		if (n instanceof Region) { Region r = (Region) n; r.setPrefWidth(v); r.resize(v, r.getHeight()); }
		else if (n instanceof ImageView) ((ImageView) n).setFitWidth(v);
		else if (n instanceof Canvas) ((Canvas) n).setWidth(v);
	}
	static void setPrefH(Node n, double v) {
		v = Math.max(0, v);
		if (n instanceof Region) { Region r = (Region) n; r.setPrefHeight(v); r.resize(r.getWidth(), v); }
		else if (n instanceof ImageView) ((ImageView) n).setFitHeight(v);
		else if (n instanceof Canvas) ((Canvas) n).setHeight(v);
	}
	/** Current width (the layout size of a Region, else its preferred width). */
	static double width(Node n) {
		if (n instanceof Region) { Region r = (Region) n; return r.getWidth() > 0 || r.getPrefWidth() < 0 ? r.getWidth() : r.getPrefWidth(); }
		return n.getLayoutBounds().getWidth();
	}
	static double height(Node n) {
		if (n instanceof Region) { Region r = (Region) n; return r.getHeight() > 0 || r.getPrefHeight() < 0 ? r.getHeight() : r.getPrefHeight(); }
		return n.getLayoutBounds().getHeight();
	}

	// ---- common properties ----
	public Object getTag() { return getObject().getUserData(); }
	public void setTag(Object tag) { getObject().setUserData(tag); }
	public boolean getVisible() { return getObject().isVisible(); }
	public void setVisible(boolean b) { getObject().setVisible(b); }
	/**
	 * Enabled can only be set here, while the B4J Node also lets it be read.
	 */
	public void setEnabled(boolean b) { getObject().setDisable(!b); }
	public void setAlpha(double a) { getObject().setOpacity(a); }
	public void RequestFocus() { getObject().requestFocus(); }

	public ConcreteNodeWrapper getParent() {
		return (ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteNodeWrapper(), getObject().getParent());
	}

	public void RemoveNodeFromParent() { removeFromParent(getObject()); }

	static void removeFromParent(Node n) {
		Parent p = n.getParent();
		if (p instanceof Pane) ((Pane) p).getChildren().remove(n);
		else if (p instanceof Group) ((Group) p).getChildren().remove(n);
	}

	/** Fades to alpha over ms; raises ev_animationcompleted (sender = node) when done. */
	public void SetAlphaAnimated(int ms, double alpha) { fade(getObject(), ms, alpha, null); }

	static void fade(Node n, int ms, double alpha, Runnable after) {
		if (ms <= 0) {
			n.setOpacity(alpha);
			if (after != null) after.run();
			javafx.application.Platform.runLater(() -> raise(n, "animationcompleted"));
			return;
		}
		FadeTransition ft = new FadeTransition(Duration.millis(ms), n);
		ft.setToValue(alpha);
		ft.setOnFinished(e -> { if (after != null) after.run(); raise(n, "animationcompleted"); });
		ft.play();
	}

	// ---- nested wrappers ----
	/** Wrapper for any node. */
	public static class ConcreteNodeWrapper extends NodeWrapper<Node> {
		@Override protected Node newNode() { return new Pane(); }
	}

	/** Base of the javafx Control wrappers. */
	public static class ControlWrapper<T extends Control> extends NodeWrapper<T> {
		public double getWidth() { return width(getObject()); }
		public double getHeight() { return height(getObject()); }
		public void setTooltipText(String s) { getObject().setTooltip(s == null || s.length() == 0 ? null : new Tooltip(s)); }
	}

	public static class EventWrapper<T extends Event> extends AbsObjectWrapper<T> {
		public void Consume() { getObject().consume(); }
	}

	public static class ConcreteEventWrapper extends EventWrapper<Event> { }

	public static class MouseEventWrapper extends EventWrapper<MouseEvent> {
		public boolean getPrimaryButtonPressed() { return getObject().getButton() == MouseButton.PRIMARY || getObject().isPrimaryButtonDown(); }
		public boolean getSecondaryButtonPressed() { return getObject().getButton() == MouseButton.SECONDARY || getObject().isSecondaryButtonDown(); }
		public boolean getMiddleButtonPressed() { return getObject().getButton() == MouseButton.MIDDLE || getObject().isMiddleButtonDown(); }
	}
}
