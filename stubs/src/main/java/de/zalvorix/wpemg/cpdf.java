// Stand-in for the B4X cPDF library class (B4XPDF, compiled by B4J into the app package):
// written from this project's callers only (main._pdf_generate, _pdf_printtable, _savepdf),
// with the members they call. Real PDF output through Apache PDFBox 3.
// Coordinates are in the unit given to _initialize ("pt"), origin bottom-left, y growing upwards
// (the callers lower y to move down the page and put the page number at y=15).
// Pages are created at once; drawing operations are buffered per page (so _spage(n) can go back)
// and rendered in _savetofile.
package de.zalvorix.wpemg;

import anywheresoftware.b4a.BA;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;

public class cpdf {
    public static class _tpdftextsize {
        public double fWidth;
    }

    private interface Op { void draw(PDPageContentStream cs) throws IOException; }

    public final double _pagesizea4portraitwidth = -595.28, _pagesizea4portraitheight = -841.89;
    public final double _pagesizea4landscapewidth = -841.89, _pagesizea4landscapeheight = -595.28;
    public final String _fonthelvetica = "Helvetica";
    public final int _fontnormal = 0, _fontbold = 1;
    public final String _propertyauthor = "Author", _propertytitle = "Title", _propertykeywords = "Keywords";
    public final String _rectangleborderandfill = "B";
    public final String _alignleft = "L", _aligncenter = "C";
    public final int _compressalways = 0;
    public final double[] _colorblack = {0, 0, 0}, _colorwhite = {1, 1, 1}, _colorgray = {0.5, 0.5, 0.5},
            _colorred = {1, 0, 0}, _colorpixsysblue = {0.2, 0.2, 0.4};

    private PDDocument doc;
    private final ArrayList<PDPage> pages = new ArrayList<>();
    private final ArrayList<ArrayList<Op>> ops = new ArrayList<>();
    private int current = -1;
    private double k = 1, x, y;
    private PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
    private double fontSize = 10, drawWidth = 1;
    private double[] textColor = {0, 0, 0}, fillColor = {1, 1, 1}, drawColor = {0, 0, 0};

    public cpdf _initialize(BA _ba, String unit) {
        String u = unit == null ? "pt" : unit.trim().toLowerCase();
        k = u.equals("mm") ? 72 / 25.4 : u.equals("cm") ? 72 / 2.54 : u.equals("in") ? 72 : 1;
        doc = new PDDocument();
        pages.clear();
        ops.clear();
        current = -1;
        return this;
    }

    public cpdf _sproperty(String key, String value) {
        PDDocumentInformation info = doc.getDocumentInformation();
        switch (key) {
            case "Author": info.setAuthor(value); break;
            case "Title": info.setTitle(value); break;
            case "Keywords": info.setKeywords(value); break;
            case "Subject": info.setSubject(value); break;
            case "Creator": info.setCreator(value); break;
            default: info.setCustomMetadataValue(key, value);
        }
        return this;
    }

    public cpdf _sx(double v) { x = v; return this; }
    public cpdf _sy(double v) { y = v; return this; }
    public double _gx() { return x; }
    public double _gy() { return y; }

    public String _pageadd(double w, double h) {
        // negative sizes are the page-size constants, already in points
        float pw = (float) (w < 0 ? -w : w * k), ph = (float) (h < 0 ? -h : h * k);
        PDPage p = new PDPage(new PDRectangle(pw, ph));
        doc.addPage(p);
        pages.add(p);
        ops.add(new ArrayList<>());
        current = pages.size() - 1;
        return "";
    }

    public String _spage(int n) {
        if (n < 1 || n > pages.size()) throw new IllegalArgumentException("Page " + n + " does not exist");
        current = n - 1;
        return "";
    }

    public int _gpagescount() { return pages.size(); }

    public String _sfont(String family, int style, double size, double[] rgb) {
        boolean b = (style & 1) != 0, i = (style & 2) != 0;
        String f = family == null ? "" : family.toLowerCase();
        Standard14Fonts.FontName n;
        if (f.startsWith("times")) n = b ? (i ? Standard14Fonts.FontName.TIMES_BOLD_ITALIC : Standard14Fonts.FontName.TIMES_BOLD)
                : (i ? Standard14Fonts.FontName.TIMES_ITALIC : Standard14Fonts.FontName.TIMES_ROMAN);
        else if (f.startsWith("courier")) n = b ? (i ? Standard14Fonts.FontName.COURIER_BOLD_OBLIQUE : Standard14Fonts.FontName.COURIER_BOLD)
                : (i ? Standard14Fonts.FontName.COURIER_OBLIQUE : Standard14Fonts.FontName.COURIER);
        else n = b ? (i ? Standard14Fonts.FontName.HELVETICA_BOLD_OBLIQUE : Standard14Fonts.FontName.HELVETICA_BOLD)
                : (i ? Standard14Fonts.FontName.HELVETICA_OBLIQUE : Standard14Fonts.FontName.HELVETICA);
        font = new PDType1Font(n);
        fontSize = size;
        if (rgb != null) textColor = rgb.clone();
        return "";
    }

    public String _sfillcolor(double[] rgb) { fillColor = rgb.clone(); return ""; }
    public String _sdrawcolor(double[] rgb) { drawColor = rgb.clone(); return ""; }
    public String _sdrawwidth(double w) { drawWidth = w * k; return ""; }

    private void add(Op op) {
        if (current < 0) throw new IllegalStateException("cPDF: no page, call PageAdd first");
        ops.get(current).add(op);
    }

    private static float f(double v) { return (float) v; }

    /** Drops control characters and replaces what the font's encoding cannot show with '?'. */
    private static String clean(PDType1Font fnt, String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == '\t') cp = ' ';
            if (Character.isISOControl(cp)) continue;
            String c = new String(Character.toChars(cp));
            try { fnt.encode(c); sb.append(c); } catch (IOException | IllegalArgumentException e) { sb.append('?'); }
        }
        return sb.toString();
    }

    private static double width(PDType1Font fnt, double size, String s) {
        try { return fnt.getStringWidth(s) / 1000.0 * size; } catch (IOException e) { return 0; }
    }

    private void text(double px, double py, String s) {
        final PDType1Font fnt = font;
        final float size = f(fontSize);
        final double[] col = textColor;
        final String t = clean(fnt, s);
        if (t.isEmpty()) return;
        add(cs -> {
            cs.beginText();
            cs.setFont(fnt, size);
            cs.setNonStrokingColor(f(col[0]), f(col[1]), f(col[2]));
            cs.newLineAtOffset(f(px), f(py));
            cs.showText(t);
            cs.endText();
        });
    }

    public String _outtext(double px, double py, String s) {
        text(px * k, py * k, s);
        return "";
    }

    /** Wrapped paragraph: y is the top of the first line and moves down one line height per line. */
    public String _outtextflow(double px, double w, String align, String s) {
        double left = px * k, width = w * k, lineH = fontSize * 1.2, top = y * k;
        int line = 0;
        for (String para : (s == null ? "" : s).split("\n", -1)) {
            ArrayList<String> lines = new ArrayList<>();
            StringBuilder cur = new StringBuilder();
            for (String word : clean(font, para).split(" ")) {
                String cand = cur.length() == 0 ? word : cur + " " + word;
                if (width(font, fontSize, cand) <= width || cur.length() == 0) {
                    cur.setLength(0);
                    cur.append(cand);
                    // a single word wider than the column is cut by characters
                    while (width(font, fontSize, cur.toString()) > width && cur.length() > 1) {
                        int cut = cur.length() - 1;
                        while (cut > 1 && width(font, fontSize, cur.substring(0, cut)) > width) cut--;
                        lines.add(cur.substring(0, cut));
                        cur.delete(0, cut);
                    }
                } else {
                    lines.add(cur.toString());
                    cur.setLength(0);
                    cur.append(word);
                }
            }
            lines.add(cur.toString());
            for (String l : lines) {
                double lw = width(font, fontSize, l);
                double lx = "C".equalsIgnoreCase(align) ? left + (width - lw) / 2 : "R".equalsIgnoreCase(align) ? left + width - lw : left;
                text(lx, top - fontSize - line * lineH, l);
                line++;
            }
        }
        y = (top - line * lineH) / k;
        return "";
    }

    public String _outline(double x1, double y1, double x2, double y2) {
        final double[] col = drawColor;
        final float lw = f(drawWidth);
        add(cs -> {
            cs.setStrokingColor(f(col[0]), f(col[1]), f(col[2]));
            cs.setLineWidth(lw);
            cs.moveTo(f(x1 * k), f(y1 * k));
            cs.lineTo(f(x2 * k), f(y2 * k));
            cs.stroke();
        });
        return "";
    }

    /** style "S" = border, "F"/"f" = fill, "B"/"FD"/"DF" = both. (x,y) is the lower-left corner. */
    public String _outrectangle(double rx, double ry, double w, double h, String style) {
        final double[] fc = fillColor, dc = drawColor;
        final float lw = f(drawWidth);
        final String st = style == null ? "S" : style.toUpperCase();
        final boolean fill = st.contains("F") || st.equals("B"), stroke = st.contains("S") || st.contains("D") || st.equals("B");
        add(cs -> {
            cs.setNonStrokingColor(f(fc[0]), f(fc[1]), f(fc[2]));
            cs.setStrokingColor(f(dc[0]), f(dc[1]), f(dc[2]));
            cs.setLineWidth(lw);
            cs.addRect(f(rx * k), f(ry * k), f(w * k), f(h * k));
            if (fill && stroke) cs.fillAndStroke(); else if (fill) cs.fill(); else cs.stroke();
        });
        return "";
    }

    /** Loads the image at once (a missing file throws to the caller) and places it with its lower-left corner at (x,y). */
    public String _outimage(String dir, String file, double ix, double iy, double w, double h) throws IOException {
        byte[] data;
        try (InputStream in = "AssetsDir".equals(dir) ? cpdf.class.getResourceAsStream("/Files/" + file)
                : new java.io.FileInputStream(new java.io.File(dir, file))) {
            if (in == null) throw new java.io.FileNotFoundException(file);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            in.transferTo(bo);
            data = bo.toByteArray();
        }
        final PDImageXObject img = PDImageXObject.createFromByteArray(doc, data, file);
        add(cs -> cs.drawImage(img, f(ix * k), f(iy * k), f(w * k), f(h * k)));
        return "";
    }

    public _tpdftextsize _gtextsize(String s) {
        _tpdftextsize r = new _tpdftextsize();
        r.fWidth = width(font, fontSize, clean(font, s)) / k;
        return r;
    }

    public String _savetofile(String dir, String file, int compression) throws IOException {
        if (doc == null) throw new IllegalStateException("cPDF: not initialized");
        for (int i = 0; i < pages.size(); i++) {
            try (PDPageContentStream cs = new PDPageContentStream(doc, pages.get(i), PDPageContentStream.AppendMode.APPEND, true)) {
                for (Op op : ops.get(i)) op.draw(cs);
            }
        }
        try {
            doc.save(new java.io.File(dir, file), compression == _compressalways ? CompressParameters.DEFAULT_COMPRESSION : CompressParameters.NO_COMPRESSION);
        } finally {
            doc.close();
            doc = null;
        }
        return "";
    }
}
