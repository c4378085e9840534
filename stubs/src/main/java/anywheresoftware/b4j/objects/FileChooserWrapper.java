// Stand-in for the B4J jFX class anywheresoftware.b4j.objects.FileChooserWrapper: a javafx
// FileChooser. Scripted runs can queue answers in the static Deque `answers` (popped instead of
// opening the native dialog; "" = cancelled).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import javafx.stage.FileChooser;

public class FileChooserWrapper extends AbsObjectWrapper<FileChooser> {
	public static final Deque<String> answers = new ArrayDeque<String>();

	public void Initialize() { setObject(new FileChooser()); }
	public void setInitialDirectory(String dir) {
		File f = new File(dir);
		if (f.isDirectory()) getObject().setInitialDirectory(f);
	}
	public void setInitialFileName(String s) { getObject().setInitialFileName(s); }

	/** Adds an extension filter: description and a List of patterns such as "*.atr". */
	public void SetExtensionFilter(String description, List extensions) {
		java.util.List<String> ext = new ArrayList<String>();
		for (int i = 0; i < extensions.getSize(); i++) ext.add(String.valueOf(extensions.Get(i)));
		getObject().getExtensionFilters().setAll(new FileChooser.ExtensionFilter(description, ext));
	}

	public String ShowOpen(Form owner) {
		// Unlike the real class, a queued answer is returned without opening the dialog.
		if (!answers.isEmpty()) return answers.pop();
		File f = getObject().showOpenDialog(owner == null ? null : owner.stage);
		return f == null ? "" : f.getAbsolutePath();
	}

	public String ShowSave(Form owner) {
		if (!answers.isEmpty()) return answers.pop();
		File f = getObject().showSaveDialog(owner == null ? null : owner.stage);
		return f == null ? "" : f.getAbsolutePath();
	}
}
