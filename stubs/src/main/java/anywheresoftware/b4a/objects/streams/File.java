// Stand-in for the B4J jCore class anywheresoftware.b4a.objects.streams.File: B4X File keywords
// (DirAssets = classpath /Files/, DirData, DirTemp, read/write helpers, async list/copy).
package anywheresoftware.b4a.objects.streams;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class File {
	public static final String ASSETS = "AssetsDir";

	public static String getDirAssets() { return ASSETS; }
	public static String getDirTemp() { return System.getProperty("java.io.tmpdir"); }

	/**
	 * DirData here always uses the user's home folder plus appName, and creates it, on every
	 * system, while jCore on Windows uses the folder for roaming application data.
	 */
	public static String DirData(String appName) {
		java.io.File f = new java.io.File(System.getProperty("user.home"), appName);
		f.mkdirs();
		return f.getAbsolutePath();
	}

	/** The project writes Windows separators; on other systems a backslash is read as a separator. */
	static String fix(String p) {
		return java.io.File.separatorChar == '/' && p != null ? p.replace('\\', '/') : p;
	}

	static java.io.File file(String dir, String name) {
		if (ASSETS.equals(dir)) throw new RuntimeException("DirAssets is read-only: " + name);
		return new java.io.File(fix(dir), fix(name));
	}

	private static java.net.URL asset(String name) {
		String n = fix(name);
		java.net.URL u = File.class.getResource("/Files/" + n);
		if (u == null) u = File.class.getResource("/Files/" + n.toLowerCase(BA.cul));
		return u;
	}

	public static String Combine(String dir, String name) { return file(dir, name).getPath(); }

	public static boolean Exists(String dir, String name) {
		if (ASSETS.equals(dir)) return asset(name) != null;
		return file(dir, name).exists();
	}

	public static boolean Delete(String dir, String name) { return file(dir, name).delete(); }

	public static long LastModified(String dir, String name) { return file(dir, name).lastModified(); }

	public static void MakeDir(String parent, String dir) { new java.io.File(fix(parent), fix(dir)).mkdirs(); }

	public static InputStream OpenInput(String dir, String name) throws IOException {
		if (ASSETS.equals(dir)) {
			java.net.URL u = asset(name);
			if (u == null) throw new FileNotFoundException("Asset not found: " + name);
			return u.openStream();
		}
		return new FileInputStream(file(dir, name));
	}

	public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
		OutputStreamWrapper w = new OutputStreamWrapper();
		w.setObject(new FileOutputStream(file(dir, name), append));
		return w;
	}

	public static byte[] ReadBytes(String dir, String name) throws IOException {
		try (InputStream in = OpenInput(dir, name)) {
			return in.readAllBytes();
		}
	}

	public static void WriteBytes(String dir, String name, byte[] data) throws IOException {
		try (OutputStream out = new FileOutputStream(file(dir, name))) {
			out.write(data);
		}
	}

	public static String ReadString(String dir, String name) throws IOException {
		return new String(ReadBytes(dir, name), StandardCharsets.UTF_8);
	}

	public static void WriteString(String dir, String name, String text) throws IOException {
		WriteBytes(dir, name, text.getBytes(StandardCharsets.UTF_8));
	}

	public static List ReadList(String dir, String name) throws IOException {
		List l = new List();
		l.Initialize();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(OpenInput(dir, name), StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null) l.Add(line);
		}
		return l;
	}

	public static void WriteList(String dir, String name, List list) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getSize(); i++) sb.append(BA.ObjectToString(list.Get(i))).append('\n');
		WriteString(dir, name, sb.toString());
	}

	public static void Copy(String dir1, String name1, String dir2, String name2) throws IOException {
		byte[] data = ReadBytes(dir1, name1);
		WriteBytes(dir2, name2, data);
	}

	/**
	 * This stub always returns an initialized list that can be changed, empty when the folder
	 * can't be read. jCore returns a read-only list, and an uninitialized one when the folder is
	 * not accessible.
	 */
	public static List ListFiles(String dir) {
		List l = new List();
		l.Initialize();
		String[] names = new java.io.File(fix(dir)).list();
		if (names != null) {
			Arrays.sort(names);
			for (String n : names) l.Add(n);
		}
		return l;
	}

	/** Lists dir on a worker thread; raises complete(success As Boolean, files As List) with the returned object as sender. */
	public static Object ListFilesAsync(BA ba, String dir) {
		Object sender = new Object();
		start(() -> {
			java.io.File d = new java.io.File(fix(dir));
			boolean ok = d.isDirectory();
			List l = ok ? ListFiles(dir) : new List();
			if (!ok) l.Initialize();
			ba.raiseEventFromDifferentThread(sender, "complete", ok, l);
		});
		return sender;
	}

	/** Copies on a worker thread; raises complete(success As Boolean) with the returned object as sender. */
	public static Object CopyAsync(BA ba, String dir1, String name1, String dir2, String name2) {
		Object sender = new Object();
		start(() -> {
			boolean ok;
			try {
				Copy(dir1, name1, dir2, name2);
				ok = true;
			} catch (Exception e) {
				ba.setLastException(e);
				ok = false;
			}
			ba.raiseEventFromDifferentThread(sender, "complete", ok);
		});
		return sender;
	}

	private static void start(Runnable r) {
		Thread t = new Thread(r, "b4x-file-async");
		t.setDaemon(true);
		t.start();
	}

	// Stand-in for the jCore File.OutputStreamWrapper.
	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		public void WriteBytes(byte[] b, int offset, int length) throws IOException { getObject().write(b, offset, length); }
		public void Close() throws IOException { getObject().close(); }
	}
}
