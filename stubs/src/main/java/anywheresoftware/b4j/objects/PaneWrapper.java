// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.PaneWrapper (with nested
// ConcretePaneWrapper and AnchorPaneWrapper): a javafx Pane that holds nodes and loads layouts.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;

public class PaneWrapper<T extends Pane> extends NodeWrapper<T> {
	/** Adds a node at left/top with the given size (negative size keeps the node's own). */
	public void AddNode(Node n, double left, double top, double width, double height) {
		NodeWrapper.removeFromParent(n);
		getObject().getChildren().add(n);
		n.relocate(left, top);
		if (width >= 0) setPrefW(n, width);
		if (height >= 0) setPrefH(n, height);
	}

	public LayoutValues LoadLayout(BA ba, String layoutFile) throws Exception {
		return LayoutBuilder.loadLayout(layoutFile, ba, getObject(), -1, -1);
	}

	public void RemoveAllNodes() { getObject().getChildren().clear(); }
	public double getWidth() { return width(getObject()); }
	public double getHeight() { return height(getObject()); }

	public static class ConcretePaneWrapper extends PaneWrapper<Pane> {
		@Override protected Pane newNode() { return new Pane(); }
	}

	public static class AnchorPaneWrapper extends PaneWrapper<AnchorPane> {
		@Override protected AnchorPane newNode() { return new AnchorPane(); }
	}
}
