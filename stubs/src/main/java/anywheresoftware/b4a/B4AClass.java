// Stand-in for the B4J jCore interface anywheresoftware.b4a.B4AClass: what every B4X class instance is.
package anywheresoftware.b4a;

public interface B4AClass {
	BA getBA();

	abstract static class ImplB4AClass implements B4AClass {
		public BA ba;
		public BA getBA() { return ba; }
		public boolean IsInitialized() { return ba != null; }
	}
}
