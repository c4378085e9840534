// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.ImageViewWrapper (with nested
// ImageWrapper): a javafx ImageView and the Image wrapper returned by JFX.LoadImage.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class ImageViewWrapper extends NodeWrapper<ImageView> {
	@Override protected ImageView newNode() { ImageView iv = new ImageView(); iv.setPreserveRatio(true); return iv; }
	public void SetImage(Image img) { getObject().setImage(img); }
	public void setPreserveRatio(boolean b) { getObject().setPreserveRatio(b); }

	public static class ImageWrapper extends AbsObjectWrapper<Image> { }
}
