// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.DirectoryChooserWrapper: a javafx
// DirectoryChooser. Scripted runs can queue answers in the static Deque `answers` ("" = cancelled).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import javafx.stage.DirectoryChooser;

public class DirectoryChooserWrapper extends AbsObjectWrapper<DirectoryChooser> {
	public static final Deque<String> answers = new ArrayDeque<String>();

	public void Initialize() { setObject(new DirectoryChooser()); }
	public void setTitle(String s) { getObject().setTitle(s); }
	public void setInitialDirectory(String dir) {
		File f = new File(dir);
		if (f.isDirectory()) getObject().setInitialDirectory(f);
	}

	public String Show(Form owner) {
		// Unlike the real class, queued answers skip the dialog.
		if (!answers.isEmpty()) return answers.pop();
		File f = getObject().showDialog(owner == null ? null : owner.stage);
		return f == null ? "" : f.getAbsolutePath();
	}
}
