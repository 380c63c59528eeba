/*
 * Drives MainActivity end to end under Robolectric. launch builds it from a VIEW intent, and every
 * background task runs inline because the AsyncTask executor is replaced before each test. Helpers
 * click real views, drain the main looper with idle, and read back the latest alert dialog or the
 * page file behind the WebView's last loaded URL. Each test opens a CSV through the intent or the
 * open-button result, works the column, row, graph or settings dialogs, and checks the regenerated
 * page or the message shown. StartApp reuses launch, loadedUrl and message.
 */
package jp.gr.java_conf.siranet.csvtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import siranet.java_conf.gr.jp.csvtable.R;

/**
 * Opening a file, columns, rows, graph and settings, each through MainActivity with its real
 * listeners, tasks and layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String FRUIT = "name,price\napple,100\nbanana,200\ncherry,300\n";

    @Before
    public void runTasksInline() {
        // Tasks run on the calling thread, so their work finishes inside the click or launch that
        // starts them. The idle that follows only has to deliver what they posted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Each call writes a new temporary file, so one test can open several CSVs.
     */
    Uri csv(String text) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
    }

    /**
     * setup takes the activity through create, start and resume. With a null uri the intent
     * carries no data, which is how tests start with no file open.
     */
    static ActivityController<MainActivity> launch(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (uri != null) {
            intent.setDataAndType(uri, "text/csv");
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when the WebView has loaded nothing, as after a rejected file.
     */
    static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * Turns the file URL back into a path and reads the generated HTML, so assertions see exactly
     * what the WebView was given.
     */
    static String page(Activity activity) throws IOException {
        return new String(Files.readAllBytes(Paths.get(Uri.parse(loadedUrl(activity)).getPath())), StandardCharsets.UTF_8);
    }

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Returns the latest dialog overall: the one the click opened if it opened any, otherwise an
     * older one still on record.
     */
    static AlertDialog click(Object owner, int id) {
        View view = owner instanceof Activity ? ((Activity) owner).findViewById(id) : ((Dialog) owner).findViewById(id);
        view.performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Fills the input dialog and presses its OK button; the dialog stays open when the value is
     * refused.
     */
    static void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.inputEditText)).setText(text);
        click(dialog, R.id.okButton);
    }

    /**
     * Picks a file the way a user does: the open button's request is answered with RESULT_OK and
     * the uri, then the looper is drained so loading completes.
     */
    static void choose(MainActivity activity, Uri uri) {
        click(activity, R.id.openButton);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    @Test
    public void opensFileFromAnotherApp() throws IOException {
        // The quoted "x,1" must stay one cell of the first row.
        MainActivity activity = launch(csv("a,b\n\"x,1\",2\ny,3\n")).get();
        assertEquals("file:///" + activity.getFilesDir() + "/" + activity.tableFileName, loadedUrl(activity));
        String page = page(activity);
        assertTrue(page.contains("<thead>\n<tr><th>a</th><th>b</th></tr>\n</thead>"));
        assertTrue(page.contains("<tr><td>x,1</td><td>2</td></tr>\n<tr><td>y</td><td>3</td></tr>\n</tbody>"));
        // Generating the table also copies the DataTables script into files/table beside the page.
        assertTrue(new File(activity.getFilesDir(), "table/datatables.min.js").exists());

        // A tab-separated file opens without any setting, so the separator is found for each file.
        MainActivity tabs = launch(csv("a\tb\n1\t2\n")).get();
        assertTrue(page(tabs).contains("<tr><td>1</td><td>2</td></tr>"));
    }

    @Test
    public void fileNeitherSplitReadsAsksForAnotherFile() throws IOException {
        // An unclosed quote makes neither comma nor tab splitting usable. The user is asked for
        // another file and nothing is loaded.
        MainActivity activity = launch(csv("a,b\n\"1,2\n")).get();
        assertEquals(activity.getString(R.string.Choose_file), message());
        assertNull(loadedUrl(activity));
    }

    @Test
    public void openButtonLoadsTheChosenFile() throws IOException {
        MainActivity activity = launch(null).get();
        click(activity, R.id.openButton);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        assertEquals("text/*", request.intent.getType());
        // Request code 2 marks the open-document result that MainActivity handles.
        assertEquals(2, request.requestCode);
        Uri fruit = csv(FRUIT);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(fruit));
        idle();
        assertTrue(page(activity).contains("<tr><td>banana</td><td>200</td></tr>"));

        String table = loadedUrl(activity);
        // A rejected second file must leave the previous page, columns and csvUri in place.
        choose(activity, csv("a,b\n\"1,2\n"));
        assertEquals(activity.getString(R.string.Choose_file), message());
        assertEquals(table, loadedUrl(activity));
        assertEquals("price", activity.columns[1]);
        assertEquals(fruit, activity.csvUri);
    }

    @Test
    public void columnsDialogShowsOnlyCheckedColumns() throws IOException {
        MainActivity activity = launch(csv("a,b,c\n1,2,3\n")).get();
        AlertDialog dialog = click(activity, R.id.columnButton);
        LinearLayout boxes = dialog.findViewById(R.id.columnCheckBoxesLayout);
        assertEquals(3, boxes.getChildCount());
        ((CheckBox) boxes.getChildAt(1)).setChecked(false);
        // Unchecking a box changes nothing until OK, so Cancel leaves columnsChecked as it was.
        click(dialog, R.id.cancelButton);
        assertTrue(activity.columnsChecked[1]);

        dialog = click(activity, R.id.columnButton);
        ((CheckBox) ((LinearLayout) dialog.findViewById(R.id.columnCheckBoxesLayout)).getChildAt(1)).setChecked(false);
        click(dialog, R.id.okButton);
        String page = page(activity);
        assertTrue(page.contains("<tr><th>a</th><th>c</th></tr>"));
        assertTrue(page.contains("<tr><td>1</td><td>3</td></tr>"));
    }

    @Test
    public void buttonsWithoutFileAskForOne() {
        MainActivity activity = launch(null).get();
        for (int button : new int[] {R.id.columnButton, R.id.rowButton, R.id.graphButton}) {
            // The reset makes message read the dialog from this button, not one left from the
            // previous turn of the loop.
            ShadowAlertDialog.reset();
            click(activity, button);
            assertEquals(activity.getString(R.string.Choose_file), message());
        }
    }

    @Test
    public void rowConditionsFilterTheTable() throws IOException {
        MainActivity activity = launch(csv(FRUIT)).get();
        AlertDialog list = click(activity, R.id.rowButton);
        ListView columns = list.findViewById(R.id.listView);
        // Item 1 is the price column; clicking its row opens the condition editor as the latest
        // dialog.
        columns.getAdapter().getView(1, null, columns).performClick();
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) editor.findViewById(R.id.greaterEqualEditText)).setText("150");

        AlertDialog values = click(editor, R.id.inLayout);
        LinearLayout boxes = values.findViewById(R.id.columnValueCheckBoxesLayout);
        // The value dialog lists the column's values, starting with 100 from the first data row.
        assertEquals("100", ((CheckBox) boxes.getChildAt(0)).getText().toString());
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        ((CheckBox) boxes.getChildAt(1)).setChecked(true);
        click(values, R.id.okButton);
        // Checked values are joined with commas into the In summary.
        assertEquals("100,200", ((TextView) editor.findViewById(R.id.inTextView)).getText().toString());
        click(editor, R.id.okButton);

        View row = columns.getAdapter().getView(1, null, columns);
        // A column with any condition is marked with [*] in the list.
        assertEquals("[*]price", ((TextView) row.findViewById(R.id.columnTextView)).getText().toString());
        click(list, R.id.okButton);
        // With price ≥ 150 and In {100, 200}, apple fails the range and cherry's 300 is not in the
        // list, so only banana's 200 remains.
        String page = page(activity);
        assertTrue(page.contains("<tr><td>banana</td><td>200</td></tr>"));
        assertFalse(page.contains("apple"));
        assertFalse(page.contains("cherry"));
    }

    @Test
    public void valueLoadErrorHidesTheEditorsProgress() throws IOException {
        MainActivity activity = launch(csv(FRUIT)).get();
        // A limit of 1 against three data rows makes loading the column's values fail with the
        // max-line error.
        activity.csvMaxLine = 1;
        ListView columns = click(activity, R.id.rowButton).findViewById(R.id.listView);
        columns.getAdapter().getView(1, null, columns).performClick();
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        click(editor, R.id.inLayout);
        assertEquals(activity.getString(R.string.csv_max_line_exception), message());
        // The failed load must still hide the editor's progress layout.
        assertEquals(View.GONE, editor.findViewById(R.id.progressLayout).getVisibility());
    }

    @Test
    public void conditionClearEmptiesTheEditor() throws IOException {
        MainActivity activity = launch(csv(FRUIT)).get();
        // Conditions set directly on the activity are what the editor shows when it opens.
        activity.conditions[0].Equal = "apple";
        activity.conditions[0].In.add("apple");
        ListView columns = click(activity, R.id.rowButton).findViewById(R.id.listView);
        columns.getAdapter().getView(0, null, columns).performClick();
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("apple", ((EditText) editor.findViewById(R.id.equalEditText)).getText().toString());
        click(editor, R.id.clear_conditions);
        click(editor, R.id.okButton);
        // Clear followed by OK empties both the Equal text and the In list, and the [*] mark goes
        // away.
        assertEquals("", activity.conditions[0].Equal);
        assertTrue(activity.conditions[0].In.isEmpty());
        assertEquals("name", ((TextView) columns.getAdapter().getView(0, null, columns).findViewById(R.id.columnTextView)).getText().toString());
    }

    @Test
    public void graphButtonDrawsTheChosenColumns() throws IOException {
        MainActivity activity = launch(csv("day,sales,region\n1,10,a\n2,20,b\n3,30,a\n")).get();
        AlertDialog dialog = click(activity, R.id.graphButton);
        // Accepting the graph dialog's initial choices plots sales against day.
        click(dialog, R.id.okButton);
        String url = loadedUrl(activity);
        // Graph pages go under files/graph with their own names, apart from the table page, and
        // the flot script is copied beside them.
        assertTrue(url.endsWith(".html") && url.contains("/graph/graph"));
        String page = page(activity);
        assertTrue(page.contains("label:\"sales\""));
        assertTrue(page.contains("[1.0,10.0]"));
        assertTrue(page.contains("$.plot(\"#placeholder\""));
        assertTrue(new File(activity.getFilesDir(), "graph/jquery.flot.min.js").exists());
    }

    @Test
    public void graphRejectsTextColumnsAndKeepsDialogOpen() throws IOException {
        MainActivity activity = launch(csv("day,sales,region\n2024-01-01,10,a\n2024-01-02,20,b\n")).get();
        String table = loadedUrl(activity);
        AlertDialog dialog = click(activity, R.id.graphButton);
        ListView list = dialog.findViewById(R.id.listView);
        ((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.axisY1)).setChecked(true);
        // Row 2 is the text column region. As a Y1 axis it must be refused, which keeps the dialog
        // open and the table page loaded.
        click(dialog, R.id.okButton);
        assertTrue(dialog.isShowing());
        assertTrue(message().contains("number"));
        assertEquals(table, loadedUrl(activity));

        ((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.axisY1)).setChecked(false);
        click(dialog, R.id.okButton);
        // Without region, the day column of dash-separated dates still fails the default X format,
        // giving the axis format message.
        assertTrue(message().contains(activity.getString(R.string.axis_x_column_format)));
        assertEquals(table, loadedUrl(activity));
    }

    @Test
    public void separatorSettingIsUsedKeptAndCleared() throws IOException {
        ActivityController<MainActivity> controller = launch(null);
        MainActivity activity = controller.get();
        AlertDialog settings = click(activity, R.id.settingButton);
        AlertDialog input = click(settings, R.id.separatorLayout);
        // Two characters are refused: the input stays open and shows its message.
        type(input, ";;");
        assertTrue(input.isShowing());
        assertEquals(View.VISIBLE, input.findViewById(R.id.messageTextView).getVisibility());
        type(input, ";");
        assertEquals(";", ((TextView) settings.findViewById(R.id.separatorTextView)).getText().toString());
        choose(activity, csv("a;b\n1;2\n"));
        assertTrue(page(activity).contains("<tr><td>1</td><td>2</td></tr>"));
        // Stopping saves the setting, and the next launch reads ';' back into separatorSetting.
        controller.pause().stop();

        activity = launch(null).get();
        assertEquals(';', activity.separatorSetting);
        settings = click(activity, R.id.settingButton);
        // An empty entry clears the separator and the summary shows the default text. A tab file
        // is then read by detection again.
        type(click(settings, R.id.separatorLayout), "");
        assertEquals(activity.getString(R.string.default_separator), ((TextView) settings.findViewById(R.id.separatorTextView)).getText().toString());
        choose(activity, csv("a\tb\n1\t2\n"));
        assertTrue(page(activity).contains("<tr><td>1</td><td>2</td></tr>"));
    }

    @Test
    public void maxLineSettingLimitsTheFile() throws IOException {
        MainActivity activity = launch(null).get();
        AlertDialog settings = click(activity, R.id.settingButton);
        // The maximum line count starts at 10000.
        assertEquals("10000", ((TextView) settings.findViewById(R.id.maxLineTextView)).getText().toString());
        AlertDialog input = click(settings, R.id.maxLineLayout);
        type(input, "");
        assertEquals(View.VISIBLE, input.findViewById(R.id.messageTextView).getVisibility());
        // A number beyond int range is refused like the empty one, leaving the input open.
        type(input, "99999999999");
        assertTrue(input.isShowing());
        type(input, "2");
        assertEquals("2", ((TextView) settings.findViewById(R.id.maxLineTextView)).getText().toString());
        // With a limit of 2, the three data rows of FRUIT raise the max-line error and nothing
        // loads, while a file of exactly two data rows loads.
        choose(activity, csv(FRUIT));
        assertEquals(activity.getString(R.string.csv_max_line_exception), message());
        assertNull(loadedUrl(activity));
        choose(activity, csv("name,price\napple,100\nbanana,200\n"));
        assertTrue(page(activity).contains("banana"));
    }

    @Test
    public void inconsistentRowGivesMessage() throws IOException {
        // The second data row has one cell against a two-column header.
        MainActivity activity = launch(csv("a,b\n1,2\n3\n")).get();
        assertEquals(activity.getString(R.string.csv_incosistency_exception), message());
        assertNull(loadedUrl(activity));
    }

    @Test
    public void licencesAndFeedback() throws IOException {
        MainActivity activity = launch(null).get();
        AlertDialog settings = click(activity, R.id.settingButton);
        AlertDialog licenses = click(settings, R.id.licenseTextView);
        // The license dialog shows the bundled licenses.html asset, which must exist and start
        // with a nonzero byte.
        assertEquals("file:///android_asset/licenses.html", shadowOf((WebView) licenses.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(activity.getAssets().open("licenses.html").read() > 0);
        click(licenses, R.id.closeButton);
        assertFalse(licenses.isShowing());

        // The feedback entry starts a mailto: SENDTO intent addressed to the feedback_email
        // string.
        click(settings, R.id.mailfeedbackTextView);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(activity.getString(R.string.feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(" / 35 / "));
    }
}
