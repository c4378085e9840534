// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.Form: a javafx Stage with an
// AnchorPane root. Raises <ev>_closerequest(ConcreteEventWrapper) (Consume keeps it open),
// <ev>_closed() and <ev>_resize(width, height); sender = the Form.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.scene.Scene;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Paint;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Only the setter of WindowLeft exists in this stub, so the window's left edge cannot be read
 * back, while the jFX Form lets WindowLeft be both read and written.
 */
public class Form {
	public Stage stage;
	private BA ba;
	private String ev;
	private AnchorPane root;

	public void Initialize(BA ba, String eventName, double width, double height) { init(ba, new Stage(), eventName, width, height); }

	public void initWithStage(BA ba, Stage stage, double width, double height) { init(ba, stage, "mainform", width, height); }

	private void init(BA ba, Stage st, String eventName, double width, double height) {
		this.ba = ba;
		this.ev = eventName == null ? "" : eventName.toLowerCase(BA.cul);
		this.stage = st;
		root = new AnchorPane();
		root.getProperties().put(LayoutBuilder.FORM_ROOT, Boolean.TRUE);
		NodeWrapper.setEvent(root, ba, ev);
		Scene scene = new Scene(root, width, height);
		st.setScene(scene);
		st.setOnCloseRequest(e -> raise("closerequest", AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteEventWrapper(), e)));
		st.setOnHidden(e -> raise("closed"));
		scene.widthProperty().addListener((o, a, b) -> raise("resize", scene.getWidth(), scene.getHeight()));
		scene.heightProperty().addListener((o, a, b) -> raise("resize", scene.getWidth(), scene.getHeight()));
	}

	private void raise(String event, Object... args) {
		if (ba != null && ev.length() > 0) ba.raiseEvent(this, ev + "_" + event, args);
	}

	public boolean IsInitialized() { return stage != null; }
	public PaneWrapper.AnchorPaneWrapper getRootPane() {
		return (PaneWrapper.AnchorPaneWrapper) AbsObjectWrapper.ConvertToWrapper(new PaneWrapper.AnchorPaneWrapper(), root);
	}
	public Scene getScene() { return stage.getScene(); }
	public void Show() { stage.show(); }
	public void Close() { if (stage != null) stage.close(); }
	public boolean getShowing() { return stage != null && stage.isShowing(); }
	public String getTitle() { return stage.getTitle(); }
	public void setTitle(String s) { stage.setTitle(s); }
	public void setAlwaysOnTop(boolean b) { stage.setAlwaysOnTop(b); }
	public void setWindowLeft(double v) { stage.setX(v); }
	public double getWindowTop() { return stage.getY(); }
	public void setWindowTop(double v) { stage.setY(v); }
	public double getWindowWidth() { return stage.getWidth(); }
	public void setWindowWidth(double v) { stage.setWidth(v); }
	public double getWindowHeight() { return stage.getHeight(); }
	public void setWindowHeight(double v) { stage.setHeight(v); }
	/** Size of the form's content (scene). */
	public double getWidth() { return stage.getScene().getWidth(); }
	public double getHeight() { return stage.getScene().getHeight(); }
	/** Fills the scene and the root pane (whose default CSS background would hide a transparent fill). */
	public void setBackColor(Paint p) {
		stage.getScene().setFill(p);
		root.setBackground(new Background(new BackgroundFill(p, null, null)));
	}

	/** StageStyle by name (DECORATED, UNDECORATED, TRANSPARENT, UTILITY, UNIFIED); only before the first Show. */
	public void SetFormStyle(String style) {
		try {
			stage.initStyle(StageStyle.valueOf(style.toUpperCase(BA.cul)));
		} catch (IllegalStateException e) {
			System.out.println("SetFormStyle ignored: " + e.getMessage());
		}
	}
}
