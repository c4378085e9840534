// Stand-in for the B4J Json library class anywheresoftware.b4j.objects.collections.JSONParser:
// a small recursive-descent JSON reader. Objects become java.util.LinkedHashMap, arrays
// java.util.ArrayList, numbers Integer/Long/Double, plus String, Boolean and null.
package anywheresoftware.b4j.objects.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Only Initialize and NextArray are provided here, while the B4J JSONParser also has NextObject,
 * which reads a top-level JSON object into a Map; text that starts with '{' fails here with "JSON
 * array expected".
 */
public class JSONParser {
	private String s;
	private int pos;

	public void Initialize(String text) {
		s = text == null ? "" : text;
		pos = 0;
		if (s.startsWith("\uFEFF")) pos = 1;
	}

	/** Parses a top-level JSON array. */
	public List NextArray() {
		skipWs();
		if (peek() != '[') throw error("JSON array expected");
		return AbsObjectWrapper.ConvertToWrapper(new List(), parseValue());
	}

	private Object parseValue() {
		skipWs();
		char c = peek();
		switch (c) {
			case '{': {
				pos++;
				LinkedHashMap<String, Object> m = new LinkedHashMap<>();
				skipWs();
				if (peek() == '}') { pos++; return m; }
				while (true) {
					skipWs();
					if (peek() != '"') throw error("object key expected");
					String k = parseString();
					skipWs();
					expect(':');
					m.put(k, parseValue());
					skipWs();
					char d = next();
					if (d == '}') return m;
					if (d != ',') throw error("',' or '}' expected");
				}
			}
			case '[': {
				pos++;
				ArrayList<Object> l = new ArrayList<>();
				skipWs();
				if (peek() == ']') { pos++; return l; }
				while (true) {
					l.add(parseValue());
					skipWs();
					char d = next();
					if (d == ']') return l;
					if (d != ',') throw error("',' or ']' expected");
				}
			}
			case '"':
				return parseString();
			case 't': word("true"); return Boolean.TRUE;
			case 'f': word("false"); return Boolean.FALSE;
			case 'n': word("null"); return null;
			default:
				if (c == '-' || (c >= '0' && c <= '9')) return parseNumber();
				throw error("unexpected character '" + c + "'");
		}
	}

	private String parseString() {
		expect('"');
		StringBuilder sb = new StringBuilder();
		while (true) {
			char c = next();
			if (c == '"') return sb.toString();
			if (c != '\\') { sb.append(c); continue; }
			char e = next();
			switch (e) {
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'n': sb.append('\n'); break;
				case 'r': sb.append('\r'); break;
				case 't': sb.append('\t'); break;
				case 'u':
					if (pos + 4 > s.length()) throw error("bad \\u escape");
					sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
					pos += 4;
					break;
				default: sb.append(e);
			}
		}
	}

	private Object parseNumber() {
		int start = pos;
		boolean dbl = false;
		while (pos < s.length()) {
			char c = s.charAt(pos);
			if (c >= '0' && c <= '9' || c == '-' || c == '+') pos++;
			else if (c == '.' || c == 'e' || c == 'E') { dbl = true; pos++; }
			else break;
		}
		String t = s.substring(start, pos);
		try {
			if (!dbl) {
				long v = Long.parseLong(t);
				if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) return (int) v;
				return v;
			}
		} catch (NumberFormatException ignored) {
			// too large for a long: read as a double
		}
		try {
			return Double.parseDouble(t);
		} catch (NumberFormatException e) {
			throw error("bad number '" + t + "'");
		}
	}

	private void word(String w) {
		if (!s.startsWith(w, pos)) throw error("'" + w + "' expected");
		pos += w.length();
	}

	private void expect(char c) {
		if (next() != c) throw error("'" + c + "' expected");
	}

	private char peek() {
		if (pos >= s.length()) throw error("unexpected end of text");
		return s.charAt(pos);
	}

	private char next() {
		char c = peek();
		pos++;
		return c;
	}

	private void skipWs() {
		while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
	}

	private RuntimeException error(String msg) {
		return new RuntimeException("JSON parse error at position " + pos + ": " + msg);
	}
}
