/*
 * Exercises CsvUtils on small CSV files written to a temporary folder and read back through file
 * Uris under Robolectric's application context. The condition, separator, encoding, numeric-column
 * and X-axis checks call CsvUtils directly. The chart and HTML writers go through helpers that
 * check every column and add empty conditions, then read the written file back from the app's
 * files directory. The expected strings spell out the exact flot data and the order the writers
 * must produce.
 */
package jp.gr.java_conf.siranet.csvtable;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CsvUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each call gets a fresh temporary file, so a test can build several inputs without clashing.
     * The bytes are UTF-8, matching the encoding every call here passes.
     */
    private Uri file(String text) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), text.getBytes(UTF_8));
        return Uri.fromFile(f);
    }

    /**
     * One Condition per column with every field empty, so no column constrains the rows.
     */
    private static Condition[] conditions(int n) {
        Condition[] c = new Condition[n];
        for (int i = 0; i < n; i++) {
            c[i] = new Condition();
        }
        return c;
    }

    private static boolean[] checked(int n) {
        boolean[] b = new boolean[n];
        Arrays.fill(b, true);
        return b;
    }

    /**
     * This task is never executed; it only fills the writers' task parameter.
     */
    private static AsyncTask<Void, Void, Void> task() {
        return new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... v) {
                return null;
            }
        };
    }

    @Test
    public void matchesCondition() {
        // greaterEqual compares numerically: "10" passes ≥ "9" although it sorts before "9" as
        // text, and "abc" fails.
        Condition c = new Condition();
        c.greaterEqual = "9";
        assertTrue(CsvUtils.matchesCondition("10", c));
        assertFalse(CsvUtils.matchesCondition("8.5", c));
        assertFalse(CsvUtils.matchesCondition("abc", c));
        c = new Condition();
        // lessEqual "b" against letters compares as text: "abc" sorts before "b" and "c" after it.
        c.lessEqual = "b";
        assertTrue(CsvUtils.matchesCondition("abc", c));
        assertFalse(CsvUtils.matchesCondition("c", c));
        c = new Condition();
        // Equal "1.0" accepts "1", so equality is numeric when both sides are numbers.
        c.Equal = "1.0";
        assertTrue(CsvUtils.matchesCondition("1", c));
        assertFalse(CsvUtils.matchesCondition("2", c));
        c = new Condition();
        // In is an exact string match: "3.0" is not in the list although it equals 3.
        c.In = Arrays.asList("0", "3", "7");
        assertTrue(CsvUtils.matchesCondition("3", c));
        assertFalse(CsvUtils.matchesCondition("3.0", c));
        // With a range added, every constraint that is set must hold. 0 and 7 are in the list but
        // outside 1..5, and 4 is in range but not in the list, so only 3 passes.
        c.greaterEqual = "1";
        c.lessEqual = "5";
        assertTrue(CsvUtils.matchesCondition("3", c));
        assertFalse(CsvUtils.matchesCondition("0", c));
        assertFalse(CsvUtils.matchesCondition("7", c));
        assertFalse(CsvUtils.matchesCondition("4", c));
    }

    @Test
    public void detectsSeparator() throws Exception {
        // countColumns splits the header on commas and countTabColumns on tabs, so each gives 1
        // for the other's file. An unclosed quote makes both return -1, and a quoted comma stays
        // inside one field.
        Uri comma = file("a,b,c\n1,2,3\n");
        assertEquals(3, CsvUtils.countColumns(ctx(), comma, "UTF-8"));
        assertEquals(1, CsvUtils.countTabColumns(ctx(), comma, "UTF-8"));
        Uri tab = file("a\tb\n1\t2\n");
        assertEquals(1, CsvUtils.countColumns(ctx(), tab, "UTF-8"));
        assertEquals(2, CsvUtils.countTabColumns(ctx(), tab, "UTF-8"));
        Uri open = file("\"abc");
        assertEquals(-1, CsvUtils.countColumns(ctx(), open, "UTF-8"));
        assertEquals(-1, CsvUtils.countTabColumns(ctx(), open, "UTF-8"));
        Uri quoted = file("\"a,b\",c\n1,2\n");
        assertEquals(2, CsvUtils.countColumns(ctx(), quoted, "UTF-8"));
        assertArrayEquals(new String[] {"a,b", "c"}, CsvUtils.readHeader(ctx(), quoted, ',', "UTF-8"));
    }

    @Test
    public void detectsEncoding() throws Exception {
        String jp = "名前,住所,電話\n山田太郎,東京都千代田区,03-1234-5678\n"
                + "鈴木花子,大阪府大阪市北区,06-9876-5432\n佐藤次郎,北海道札幌市中央区,011-222-3333\n";
        // The same Japanese text in two encodings must be told apart from the bytes alone, while
        // the plain ASCII sample is reported as "US-ASCII".
        assertEquals("SHIFT_JIS", CsvUtils.detectEncoding(
                new ByteArrayInputStream(jp.getBytes(Charset.forName("Shift_JIS")))));
        assertEquals("UTF-8", CsvUtils.detectEncoding(new ByteArrayInputStream(jp.getBytes(UTF_8))));
        assertEquals("US-ASCII", CsvUtils.detectEncoding(new ByteArrayInputStream("a,b\n1,2\n".getBytes(UTF_8))));
        // an empty file gives the detector nothing: the fallback answers
        assertEquals("US-ASCII", CsvUtils.detectEncoding(new ByteArrayInputStream(new byte[0])));
    }

    @Test
    public void isNumericColumnChecksFirstThreeRows() throws Exception {
        // Only the first three data rows count. Column 0 holds "12%", "3.5" and "7", which pass,
        // so the "z" in row four is never read. Column 1 fails on its empty cell, column 2 on "x",
        // and column 3 because the third row has no fourth cell.
        Uri uri = file("a,b,c,d\n12%,1,x,1\n3.5,,1,1\n7,2,1\nz,z,z,z\n");
        assertTrue(CsvUtils.isNumericColumn(ctx(), uri, ',', "UTF-8", 0));
        assertFalse(CsvUtils.isNumericColumn(ctx(), uri, ',', "UTF-8", 1));
        assertFalse(CsvUtils.isNumericColumn(ctx(), uri, ',', "UTF-8", 2));
        assertFalse(CsvUtils.isNumericColumn(ctx(), uri, ',', "UTF-8", 3));
    }

    @Test
    public void isValidAxisXFollowsMode() throws Exception {
        Uri uri = file("n,d,t,e\n1,2024/01/31,x,2024-01-31\n2.5,2024/02/01,y,2024-02-01\n");
        AxisXFormat number = new AxisXFormat(0, null, MainActivity.NUMBER_TYPE, null);
        // copy holds the same text as a separate String object and must give the same false result
        // as number on the text column.
        AxisXFormat copy = new AxisXFormat(0, null, new String("number"), null);
        AxisXFormat date = new AxisXFormat(2, "yyyy/MM/dd", MainActivity.DATE_TYPE, "%Y/%m/%d");
        AxisXFormat none = new AxisXFormat(5, null, null, null);
        assertTrue(CsvUtils.isValidAxisX(ctx(), uri, ',', "UTF-8", 0, number));
        assertFalse(CsvUtils.isValidAxisX(ctx(), uri, ',', "UTF-8", 2, number));
        assertFalse(CsvUtils.isValidAxisX(ctx(), uri, ',', "UTF-8", 2, copy));
        // Date mode parses with the pattern, so slash dates in column 1 pass and dash dates in
        // column 3 fail. A null mode accepts even the text column.
        assertTrue(CsvUtils.isValidAxisX(ctx(), uri, ',', "UTF-8", 1, date));
        assertFalse(CsvUtils.isValidAxisX(ctx(), uri, ',', "UTF-8", 3, date));
        assertTrue(CsvUtils.isValidAxisX(ctx(), uri, ',', "UTF-8", 2, none));
    }

    /**
     * Writes a chart script under name with a 100-row limit and every column checked, then returns
     * the file's text. The empty per-column String arrays are passed as they stand.
     */
    private String chart(Uri uri, String name, Condition[] conds, GraphParameter g, AxisXFormat f) throws Exception {
        CsvUtils.writeChartScript(ctx(), uri, ',', "UTF-8", 100, name, checked(conds.length), conds,
                new String[conds.length][], g, f, task());
        return new String(Files.readAllBytes(new File(ctx().getFilesDir(), name).toPath()), UTF_8);
    }

    @Test
    public void writeChartScript() throws Exception {
        // Each x value lists series B before A, yet the script must give A then B. Within each
        // series the Y1 line comes before the Y2 line, and only Y2 lines carry yaxis: 2.
        Uri uri = file("x,d,s,y1,y2\nJan,2024-01-31,B,2,20\nJan,2024-01-31,A,1,10\n"
                + "Feb,2024-02-01,B,4,40\nFeb,2024-02-01,A,3,30\n");
        GraphParameter g = new GraphParameter();
        g.axisX = 0;
        g.series = 2;
        g.axisY1 = new Integer[] {3};
        g.axisY2 = new Integer[] {4};
        // A null mode turns the text X column into indexes by first appearance: Jan is 0.0 and Feb
        // is 1.0, and the ticks carry the labels back.
        String js = chart(uri, "chart.js", conditions(5), g, new AxisXFormat(5, null, null, null));
        int a1 = js.indexOf("label:\"A:y1\",\ndata:[\n[0.0,1.0]\n,[1.0,3.0]\n]\n}");
        int a2 = js.indexOf("label:\"A:y2\",\ndata:[\n[0.0,10.0]\n,[1.0,30.0]\n], yaxis: 2\n}");
        int b1 = js.indexOf("label:\"B:y1\",\ndata:[\n[0.0,2.0]\n,[1.0,4.0]\n]\n}");
        int b2 = js.indexOf("label:\"B:y2\",\ndata:[\n[0.0,20.0]\n,[1.0,40.0]\n], yaxis: 2\n}");
        assertTrue(js, a1 >= 0 && a1 < a2 && a2 < b1 && b1 < b2);
        assertTrue(js, js.contains("ticks:[") && js.contains("[0,'Jan']") && js.contains("[1,'Feb']"));

        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched for the date run and restored in finally, so other tests
        // keep their own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            g.axisX = 1;
            g.axisY2 = null;
            Condition[] conds = conditions(5);
            // Equal "A" on the series column drops every B row, so no B label may appear.
            conds[2].Equal = "A";
            js = chart(uri, "date.js", conds, g,
                    new AxisXFormat(1, "yyyy-MM-dd", MainActivity.DATE_TYPE, "%Y-%m-%d"));
        } finally {
            TimeZone.setDefault(zone);
        }
        // The expected x values are UTC midnights of the two days, 86,400,000 ms apart, even
        // though the default zone was Tokyo during the write.
        assertTrue(js, js.contains("label:\"A:y1\",\ndata:[\n[1.7066592E12,1.0]\n,[1.7067456E12,3.0]\n]\n}"));
        assertFalse(js, js.contains("label:\"B:"));
        assertTrue(js, js.contains("xaxis: { mode: \"time\", timeformat: \"%Y-%m-%d\" }"));

        StringBuilder repeated = new StringBuilder("x,y\n");
        // Sixty rows cycle x through 0, 1, 2 with y equal to the row index, so x = 0 takes y 0, 3,
        // ..., 57.
        for (int i = 0; i < 60; i++) {
            repeated.append(i % 3).append(',').append(i).append('\n');
        }
        GraphParameter xy = new GraphParameter();
        xy.axisX = 0;
        xy.axisY1 = new Integer[] {1};
        js = chart(file(repeated.toString()), "repeated.js", conditions(2), xy,
                new AxisXFormat(0, null, MainActivity.NUMBER_TYPE, null));
        // Points come out grouped by ascending x and keep file order within a group. The last x =
        // 0 point (57) comes before the first x = 1 point (1), and the last x = 1 point (58)
        // before the first x = 2 point.
        assertTrue(js, js.indexOf("[0.0,57.0]") < js.indexOf("[1.0,1.0]") && js.indexOf("[1.0,58.0]") < js.indexOf("[2.0,2.0]"));
        // an empty y cell past the three rows the column check reads is a gap, not an error
        js = chart(file("x,y\n1,1\n2,2\n3,3\n4,\n"), "gap.js", conditions(2), xy,
                new AxisXFormat(0, null, MainActivity.NUMBER_TYPE, null));
        assertTrue(js, js.contains(",[4.0,null]"));
    }

    /**
     * Writes the table rows with limit as the maximum line count and a checked array of the given
     * length. The files used here have a two-column header.
     */
    private void htmlRows(Uri uri, int limit, int checked) throws Exception {
        CsvUtils.writeHtmlRows(ctx(), uri, ',', "UTF-8", limit, "rows.html", checked(checked), conditions(2), task());
    }

    @Test
    public void writeHtmlRowsRejectsBadRows() throws Exception {
        // Three data rows fit a limit of 3 but exceed 2. A three-entry checked array for a
        // two-column header, or a row with one cell, is an inconsistency.
        Uri three = file("a,b\n1,2\n3,4\n5,6\n");
        htmlRows(three, 3, 2);
        assertThrows(CsvMaxLineException.class, () -> htmlRows(three, 2, 2));
        assertThrows(CsvInconsistencyException.class, () -> htmlRows(three, 3, 3));
        assertThrows(CsvInconsistencyException.class, () -> htmlRows(file("a,b\n1,2\n3\n"), 3, 2));
    }
}
