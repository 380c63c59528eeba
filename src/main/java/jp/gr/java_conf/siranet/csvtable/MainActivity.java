/*
 * Hosts the main screen of a CSV viewer. A picked or shared text file is checked for its encoding
 * and separator, and its header fills the per-column state. A TableTask or GraphTask then writes
 * an HTML page under the app files directory, and the WebView loads that page. The column, graph
 * and open buttons each disable themselves for 800 ms, cancel any running task and rebuild from
 * the shared fields csvUri, separator, encoding, columns, columnsChecked, conditions and
 * graphParameter. At startup the code reads the stored consent through the UMP library, resets it
 * when needed, and loads the banner only once the consent flow settles. Output file names carry a
 * per-activity id that is saved and restored with the rest of the state, and a fresh start deletes
 * stale generated files.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;
import com.iabtcf.decoder.TCString;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import siranet.java_conf.gr.jp.csvtable.R;

public class MainActivity extends AppCompatActivity {
    /**
     * Built in onCreate and fetched right away. Its "cap" value, 1440 by default, gives the number
     * of minutes a stored consent that lacks the required purposes is kept before it is reset.
     */
    private RemoteConfig remoteConfig;
    /**
     * Id from UniqueIdGenerator that names this activity's output files: id 42 gives
     * "table/table42.html" and "graph/graph42.html". It is saved and restored, so a recreated
     * activity keeps writing to the same files.
     */
    private long activityId;
    /**
     * UMP consent state, obtained in onCreate before requestConsentInfoUpdate and read again by
     * checkConsent after each update or form dismissal.
     */
    private ConsentInformation consentInformation;
    /**
     * Checkboxes built by the column dialog, one per entry of columns and index-aligned with
     * columnsChecked. The dialog's OK handler copies their states back.
     */
    private CheckBox[] columnCheckBoxes;
    /**
     * Axis choice for the graph. It is set to null whenever a new file is loaded, so the graph
     * button rebuilds the defaults from the new header.
     */
    private GraphParameter graphParameter;
    /**
     * Adapter of the graph dialog. Its checkedStates rows are read when OK is pressed.
     */
    private GraphColumnAdapter graphAdapter;
    /**
     * The CSV being shown. While it is null, the column and graph buttons only show the
     * choose-file message.
     */
    Uri csvUri;
    // '\n' means the separator is detected from the file
    char separatorSetting;
    /**
     * Separator in use for the current file: either separatorSetting, or the detected tab or
     * comma.
     */
    char separator;
    /**
     * Charset name from CsvUtils.detectUriEncoding, passed to every header read and every task.
     */
    String encoding;
    /**
     * Line limit handed to every TableTask and GraphTask. It is set to 10000 in onCreate and
     * carried across recreation.
     */
    int csvMaxLine;
    /**
     * Path relative to getFilesDir() that TableTask writes to and the WebView loads.
     */
    String tableFileName;
    private String graphFileName;
    String webViewFile;
    /**
     * Header fields of the current file. The arrays below are sized to its length and indexed by
     * column position.
     */
    String[] columns = null;
    /**
     * Which columns the table shows; after a load every entry is true. The same array object is
     * passed to each task.
     */
    boolean[] columnsChecked = null;
    /**
     * One Condition per column, created fresh after each load and passed to both the table and
     * graph tasks.
     */
    Condition[] conditions = null;
    /**
     * Per-column value arrays for GraphTask. The graph button creates it lazily with every slot
     * null.
     */
    String[][] columnValues = null;

    /**
     * Returns how many seconds ago the stored consent string was created: now minus getCreated(),
     * both as epoch seconds. A string created two hours ago gives 7200. Below API 26 it returns 0.
     * onCreate compares the result with cap * 60.
     */
    public long secondsSinceConsent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SharedPreferences prefs = getSharedPreferences(
                    getPackageName() + "_preferences", Context.MODE_PRIVATE);
            String consentString = prefs.getString("IABTCF_TCString", "");
            TCString consent = TCString.decode(consentString);
            Instant recordDate = consent.getCreated();
            return Instant.now().getEpochSecond() - recordDate.getEpochSecond();
        } else
            return 0L;
    }

    /**
     * Reads the string stored under the IAB TCF key in the default preferences file. The result is
     * consent.getPurposesConsent().containsAll(...) for the numbers 1, 2, 7, 9 and 10; the extra
     * calls only feed the logs. Below API 26 it returns true without reading anything.
     */
    public boolean hasRequiredConsent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String consentString = getSharedPreferences(
                    getPackageName() + "_preferences", Context.MODE_PRIVATE).getString("IABTCF_TCString", "");
            Log.d("check1", consentString);
            TCString consent = TCString.decode(consentString);
            Log.d("check1", "getVersion:" + consent.getVersion());
            Log.d("check1", "isServiceSpecific:" + consent.isServiceSpecific());
            Log.d("check1", "getPurposesConsent:" + consent.getPurposesConsent());
            Log.d("check1", "contains 1,2,7,9,10:" + consent.getPurposesConsent().containsAll(1, 2, 7, 9, 10));
            return consent.getPurposesConsent().containsAll(1, 2, 7, 9, 10);
        } else
            return true;
    }

    /**
     * Starts a MobileAdsInitTask. In its onPostExecute, it gets a banner size for this activity
     * from CsvUtils and shows the banner with the ad_unit_id string inside the ad_area view.
     * checkConsent calls this whenever the consent flow ends.
     */
    public void loadAds() {
        new MobileAdsInitTask(this) {
            @Override
            protected void onPostExecute(Void value) {
                // The banner is placed into the same AdAreaView that onCreate and
                // onConfigurationChanged show or hide by screen size.
                AdAreaView ad_view = findViewById(R.id.ad_area);
                AdSize adSize = CsvUtils.getAdSize(MainActivity.this);
                CsvUtils.showAdBanner(MainActivity.this, getResources().getString(R.string.ad_unit_id), adSize, ad_view);
            }

        }.execute();
    }

    /**
     * Acts on the current UMP consent status. Statuses 0, 1 and 3 load ads at once. Status 2 shows
     * the consent form if one is available and otherwise loads ads. Any other value does nothing.
     */
    public void checkConsent() {
        int consentStatus = consentInformation.getConsentStatus();
        Log.d("check1", "consentStatus " + consentStatus);
        switch (consentStatus) {
            case 3:
            case 1:
            case 0: {
                loadAds();
                break;
            }
            case 2: {
                // Ads still load when no form is available or when loading the form fails, so only
                // a form that is actually shown delays the banner.
                if (consentInformation.isConsentFormAvailable()) {
                    UserMessagingPlatform.loadConsentForm(
                            this,
                            new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                                @Override
                                public void onConsentFormLoadSuccess(ConsentForm loadedForm) {
                                    // The loaded form is shown over this activity, and its
                                    // dismissal hands control back to checkConsent.
                                    loadedForm.show(
                                            MainActivity.this,
                                            new ConsentForm.OnConsentFormDismissedListener() {
                                                @Override
                                                public void onConsentFormDismissed(FormError dismissError) {
                                                    if (dismissError != null) {
                                                        Log.d("check1", "onConsentFormDismissed " + dismissError.getMessage());
                                                    }
                                                    // Re-reading the status after dismissal decides the
                                                    // next step. While the status stays 2 and a form is
                                                    // available, the form is shown again; once it
                                                    // changes to 0, 1 or 3, ads load.
                                                    checkConsent();
                                                }
                                            });
                                }
                            },
                            new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                                @Override
                                public void onConsentFormLoadFailure(FormError loadError) {
                                    // A failed form load is logged and then treated like the
                                    // no-form case.
                                    Log.d("check1", "onConsentFormLoadFailure " + loadError.getMessage());
                                    loadAds();
                                }
                            });
                } else {
                    Log.d("check1", "not isConsentFormAvailable");
                    loadAds();
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent values) {
        // result of the open-document request started by the open button
        if (requestCode == 2 && resultCode == RESULT_OK) {
            try {
                // values.getData() is the picked document's uri. Detection runs on it before it
                // becomes csvUri.
                Uri selectedUri = values.getData();
                Log.d("check1", "uri " + selectedUri.toString());
                String selectedEncoding = CsvUtils.detectUriEncoding(this, selectedUri);
                char selectedSeparator;
                // A stored separator skips detection; only the '\n' marker asks for it.
                if (separatorSetting != '\n') {
                    selectedSeparator = separatorSetting;
                } else {
                    int commaColumns = CsvUtils.countColumns(this, selectedUri, selectedEncoding);
                    int tabColumns = CsvUtils.countTabColumns(this, selectedUri, selectedEncoding);
                    // When both counts are -1, the file is rejected with the choose-file message,
                    // and any running task is left in place because cancellation comes later.
                    if (commaColumns == -1 && tabColumns == -1) {
                        new AlertDialog.Builder(this).setPositiveButton(R.string.close, null).setMessage(
                                getResources().getString(R.string.Choose_file)).show();
                        return;
                    }
                    // Tab is chosen only when it yields more than one column. A tab count of 3
                    // picks '\t', while 1 or -1 falls back to ',', even when the comma count was
                    // -1.
                    if (tabColumns > 1) {
                        selectedSeparator = '\t';
                    } else {
                        selectedSeparator = ',';
                    }
                }
                // Pending tasks are cancelled before the fields they were built from are replaced.
                // Any earlier table task of this activity writes to the same tableFileName as the
                // new one.
                if (prepareTask != null) {
                    prepareTask.cancel(true);
                }
                if (tableTask != null) {
                    tableTask.cancel(true);
                }
                if (graphTask != null) {
                    graphTask.cancel(true);
                }

                // The file, encoding and separator change only after detection has succeeded, so a
                // rejected file leaves them untouched.
                csvUri = selectedUri;
                encoding = selectedEncoding;
                separator = selectedSeparator;
                // readHeader supplies the column names. The per-column arrays are rebuilt at that
                // length, with every column visible and a fresh Condition each, so indexes from
                // the previous file cannot reach the new one.
                columns = CsvUtils.readHeader(this, csvUri, separator, encoding);
                columnsChecked = new boolean[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    columnsChecked[i] = true;
                }
                conditions = new Condition[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    conditions[i] = new Condition();
                }
                // Dropping the graph setup makes the graph button build defaults for the new
                // columns.
                graphParameter = null;
                // The task receives the current arrays by reference. Its callbacks below show the
                // progress overlay, load the written page, or report a cancellation.
                tableTask = new TableTask(this, csvUri, separator, encoding, csvMaxLine, tableFileName, columnsChecked, conditions) {
                    @Override
                    protected void onPreExecute() {
                        RelativeLayout progress = findViewById(R.id.progressLayout);
                        progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onPostExecute(Integer value) {
                        RelativeLayout progress = findViewById(R.id.progressLayout);
                        progress.setVisibility(View.GONE);
                        // File access and JavaScript are enabled on the WebView before the local
                        // page under getFilesDir() is loaded. webViewFile keeps the URL for
                        // onSaveInstanceState.
                        WebView webview = findViewById(R.id.webview);
                        webview.getSettings().setAllowFileAccess(true);
                        webview.getSettings().setJavaScriptEnabled(true);
                        webview.getSettings().setBuiltInZoomControls(true);
                        webview.getSettings().setSupportZoom(true);
                        File fileFolder = getFilesDir();
                        DebugLog.log("check1", "file:///" + fileFolder + "/" + tableFileName);
                        webViewFile = "file:///" + fileFolder + "/" + tableFileName;
                        webview.loadUrl("file:///" + fileFolder + "/" + tableFileName);
                    }

                    @Override
                    protected void onCancelled(Integer value) {
                        // A cancellation value other than -1 is used as a string resource id and
                        // shown in a dialog. For -1, the overlay just closes.
                        if (value != -1) {
                            new AlertDialog.Builder(MainActivity.this).setPositiveButton(R.string.close, null).setMessage(
                                    getResources().getString(value)).show();
                        }
                        RelativeLayout progress = findViewById(R.id.progressLayout);
                        progress.setVisibility(View.GONE);
                    }
                };
                tableTask.execute();
            } catch (IOException e) {
                // Any IOException from detection, counting or header reading ends in the generic
                // I/O message.
                new AlertDialog.Builder(this).setPositiveButton(R.string.close, null).setMessage(
                        getResources().getString(R.string.IO_exception)).show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In landscape, the banner is hidden when the shorter screen side is under 1200 px: a 1080
        // x 2340 display gives 1080 and hides it. Portrait shows it again.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                AdAreaView ad_view = findViewById(R.id.ad_area);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                // The smaller of width and height is used, so the test does not depend on which
                // side the metrics report as the width.
                int realWidth = widthPixels > heightPixels ? heightPixels : widthPixels;
                if (realWidth < 1200) {
                    ad_view.setVisibility(View.GONE);
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                AdAreaView ad_view2 = findViewById(R.id.ad_area);
                ad_view2.setVisibility(View.VISIBLE);
                break;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.log("check1", "MainActivity onCreate");
        if (savedInstanceState != null) {
            DebugLog.log("check1", "savedInstanceState != null");
        }
        // The id is taken before anything else so that tableFileName and graphFileName below can
        // include it. onRestoreInstanceState later replaces it with the saved id.
        UniqueIdGenerator uniqueIdGenerator = new UniqueIdGenerator();
        activityId = uniqueIdGenerator.nextId();
        DebugLog.log("check1", "mId " + activityId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        remoteConfig = new RemoteConfig(this, "https://app-config.example/config/ump.json");
        // The "cap" value read a few lines down comes from this object.
        remoteConfig.fetch();
        RelativeLayout progress = findViewById(R.id.progressLayout);
        progress.setVisibility(View.GONE);

        // Settings kept in "DataSave": the separator choice, where '\n' means detect, and the ad
        // view's touch date and count. onStop writes all of them back.
        SharedPreferences data = getSharedPreferences("DataSave", MODE_PRIVATE);
        separatorSetting = CsvUtils.getCharPreference(data, "mSpecifiedSeparator", '\n');
        AdAreaView ad_view = findViewById(R.id.ad_area);
        ad_view.setAdTouchLastDate(data.getString("adTouchLastDate", "20180101"));
        ad_view.setTouchNum(data.getInt("adTouchNum", 0));
        ad_view.setThreshold(6);

        // The consent request marks the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        // With the default 1440 minutes, 1440 * 60 = 86400 seconds, so a stored consent that lacks
        // the purposes is reset once it is a day old. hasRequiredConsent is checked first, so
        // secondsSinceConsent runs only when purposes are missing.
        final int cap = remoteConfig.getInt("cap", 1440);
        // reset a stored consent that lacks the required purposes once it is older than cap minutes
        if (consentInformation.getConsentStatus() == 3) {
            // cap * 60L multiplies in long. The reset has to come before requestConsentInfoUpdate
            // so that the update starts from the reset state.
            if (!hasRequiredConsent() && secondsSinceConsent() >= cap * 60L)
                consentInformation.reset();
        }
        // On success the flow continues in checkConsent. On failure only a log line is written, so
        // loadAds is not reached on that path.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        Log.d("check1", "consentStatus " + consentInformation.getConsentStatus());
                        checkConsent();
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError requestConsentError) {
                        Log.d("check1", "onConsentInfoUpdateFailure " + requestConsentError.getMessage());
                    }
                });

        // Same shorter-side test as onConfigurationChanged, applied at startup. On API 30 and
        // later the real display metrics are read; otherwise getMetrics is used.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    display.getRealMetrics(displayMetrics);
                else
                    display.getMetrics(displayMetrics);
                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                int realWidth = widthPixels > heightPixels ? heightPixels : widthPixels;
                if (realWidth < 1200) {
                    ad_view.setVisibility(View.GONE);
                }
                break;
        }

        // Defaults set before any restore or intent. onRestoreInstanceState runs after onCreate
        // and replaces csvMaxLine and both file names.
        csvUri = null;
        csvMaxLine = 10000;
        tableFileName = "table/" + "table" + activityId + ".html";
        graphFileName = "graph/" + "graph" + activityId + ".html";

        // Cleanup and the incoming intent are handled only on a fresh start. A recreated activity
        // gets its file and state back through onRestoreInstanceState instead.
        if (savedInstanceState == null) {
            // remove generated table files older than four hours and graph files older than a day
            long now = System.currentTimeMillis();
            File fileFolder = getFilesDir();
            // Each directory is listed separately. list() returns null when the directory is
            // missing, and the null checks skip that case.
            File tableDirectory = new File(fileFolder + "/table");
            String[] tableFiles = tableDirectory.list();
            if (tableFiles != null) {
                for (String tableFile : tableFiles) {
                    if (tableFile.startsWith("table")) {
                        File file = new File(fileFolder + "/table/" + tableFile);
                        long lastModified = file.lastModified();
                        String msg = String.valueOf(file) + " " + ((now - lastModified) / 1000 / 60) + " minutes before";
                        DebugLog.log("check1", msg);
                        // 4 * 60 * 60 * 1000 is 14,400,000 ms. A table file last modified 300
                        // minutes ago is deleted; one from 200 minutes ago stays. The prefix test
                        // matches every "table" file, not just this activity's.
                        if (now - lastModified > 4 * 60 * 60 * 1000) {
                            DebugLog.log("check1", "delete");
                            file.delete();
                        }
                    }
                }
            }
            File graphDirectory = new File(fileFolder + "/graph");
            String[] graphFiles = graphDirectory.list();
            if (graphFiles != null) {
                for (String graphFile : graphFiles) {
                    if (graphFile.startsWith("graph")) {
                        File file = new File(fileFolder + "/graph/" + graphFile);
                        long lastModified = file.lastModified();
                        String msg = String.valueOf(file) + " " + ((now - lastModified) / 1000 / 60) + " minutes before";
                        DebugLog.log("check1", msg);
                        // 24 * 60 * 60 * 1000 is 86,400,000 ms, still within int range, so graph
                        // files last a day before removal.
                        if (now - lastModified > 24 * 60 * 60 * 1000) {
                            DebugLog.log("check1", "delete");
                            file.delete();
                        }
                    }
                }
            }

            // csvUri takes the intent's data even when the type test below fails. Only the three
            // accepted text types start detection and a table.
            Intent intent = getIntent();
            csvUri = intent.getData();
            if (csvUri != null) DebugLog.log("check1", "data: " + csvUri.toString());
            String type = intent.getType();
            DebugLog.log("check1", "type: " + type);
            if ("text/plain".equals(type) || "text/csv".equals(type) || "text/comma-separated-values".equals(type)) {
                try {
                    String selectedEncoding = CsvUtils.detectUriEncoding(this, csvUri);
                    char selectedSeparator;
                    if (separatorSetting != '\n') {
                        selectedSeparator = separatorSetting;
                    } else {
                        int commaColumns = CsvUtils.countColumns(this, csvUri, selectedEncoding);
                        int tabColumns = CsvUtils.countTabColumns(this, csvUri, selectedEncoding);
                        // Here a failed detection is marked with ' ' instead of returning early.
                        // The branch below then clears csvUri and shows the choose-file message.
                        if (commaColumns == -1 && tabColumns == -1)
                            selectedSeparator = ' ';
                        else if (tabColumns > 1)
                            selectedSeparator = '\t';
                        else
                            selectedSeparator = ',';
                    }
                    separator = selectedSeparator;
                    DebugLog.log("check1", "mSeparator: " + separator);
                    if (separator == ' ') {
                        // No file is kept, so the other buttons ask for one too.
                        csvUri = null;
                        new AlertDialog.Builder(this).setPositiveButton(R.string.close, null).setMessage(
                                getResources().getString(R.string.Choose_file)).show();
                    } else {
                        // As in onActivityResult, pending tasks are cancelled before their source
                        // fields change.
                        if (prepareTask != null) {
                            prepareTask.cancel(true);
                        }
                        if (tableTask != null) {
                            tableTask.cancel(true);
                        }
                        if (graphTask != null) {
                            graphTask.cancel(true);
                        }

                        encoding = selectedEncoding;
                        // From here the steps match onActivityResult: read the header, make all
                        // columns visible, create fresh conditions, drop the graph setup, then run
                        // a TableTask on tableFileName.
                        columns = CsvUtils.readHeader(this, csvUri, separator, encoding);
                        DebugLog.log("check1", "mColumns: " + columns.length);
                        columnsChecked = new boolean[columns.length];
                        for (int i = 0; i < columns.length; i++) {
                            columnsChecked[i] = true;
                        }
                        DebugLog.log("check1", "mColumnsCheck: " + columnsChecked.length);
                        conditions = new Condition[columns.length];
                        for (int i = 0; i < columns.length; i++) {
                            conditions[i] = new Condition();
                        }
                        DebugLog.log("check1", "mConditions: " + conditions.length);
                        graphParameter = null;
                        tableTask = new TableTask(this, csvUri, separator, encoding, csvMaxLine, tableFileName, columnsChecked, conditions) {
                            @Override
                            protected void onPreExecute() {
                                RelativeLayout progress = findViewById(R.id.progressLayout);
                                progress.setVisibility(View.VISIBLE);
                            }

                            @Override
                            protected void onPostExecute(Integer value) {
                                RelativeLayout progress = findViewById(R.id.progressLayout);
                                progress.setVisibility(View.GONE);
                                WebView webview = findViewById(R.id.webview);
                                webview.getSettings().setAllowFileAccess(true);
                                webview.getSettings().setJavaScriptEnabled(true);
                                webview.getSettings().setBuiltInZoomControls(true);
                                webview.getSettings().setSupportZoom(true);
                                File fileFolder = getFilesDir();
                                DebugLog.log("check1", "file:///" + fileFolder + "/" + tableFileName);
                                webViewFile = "file:///" + fileFolder + "/" + tableFileName;
                                webview.loadUrl("file:///" + fileFolder + "/" + tableFileName);
                            }

                            @Override
                            protected void onCancelled(Integer value) {
                                if (value != -1) {
                                    new AlertDialog.Builder(MainActivity.this).setPositiveButton(R.string.close, null).setMessage(
                                            getResources().getString(value)).show();
                                }
                                RelativeLayout progress = findViewById(R.id.progressLayout);
                                progress.setVisibility(View.GONE);
                            }
                        };
                        tableTask.execute();
                    }
                } catch (IOException e) {
                    new AlertDialog.Builder(this).setPositiveButton(R.string.close, null).setMessage(
                            getResources().getString(R.string.IO_exception)).show();
                }
            }
        }

        // Every toolbar button disables itself for 800 ms when tapped, so a second tap within that
        // time is ignored.
        ImageButton columnButton = findViewById(R.id.columnButton);
        columnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                columnButton.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        columnButton.setEnabled(true);
                    }
                }, 800);
                try {
                    if (csvUri == null) {
                        new AlertDialog.Builder(MainActivity.this).setPositiveButton(R.string.close, null).setMessage(
                                getResources().getString(R.string.Choose_file)).show();
                        return;
                    }
                    // Running tasks are cancelled as soon as the dialog opens, before the user
                    // confirms anything.
                    if (prepareTask != null) {
                        prepareTask.cancel(true);
                    }
                    if (tableTask != null) {
                        tableTask.cancel(true);
                    }
                    if (graphTask != null) {
                        graphTask.cancel(true);
                    }
                    // The dialog view is inflated fresh on each click. removeAllViews also clears
                    // any children the layout itself defines.
                    final View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.select_column, null);
                    LinearLayout columnCheckBoxesLayout = dialogView.findViewById(R.id.columnCheckBoxesLayout);
                    columnCheckBoxesLayout.removeAllViews();
                    // These lazy fills cover fields not yet set, for example a csvUri taken from
                    // an intent whose type was not accepted. Each field is built only while null,
                    // so earlier choices survive.
                    if (encoding == null)
                        encoding = CsvUtils.detectUriEncoding(MainActivity.this, csvUri);
                    if (columns == null)
                        columns = CsvUtils.readHeader(MainActivity.this, csvUri, separator, encoding);
                    if (columnsChecked == null) {
                        columnsChecked = new boolean[columns.length];
                        for (int i = 0; i < columns.length; i++) {
                            columnsChecked[i] = true;
                        }
                    }
                    if (conditions == null) {
                        conditions = new Condition[columns.length];
                        for (int i = 0; i < columns.length; i++) {
                            conditions[i] = new Condition();
                        }
                    }
                    // One checkbox per column, showing the stored state. Index i of
                    // columnCheckBoxes, columns and columnsChecked refers to the same column.
                    columnCheckBoxes = new CheckBox[columns.length];

                    for (int i = 0; i < columns.length; i++) {
                        String column = columns[i];
                        CheckBox columnCheckBox = new CheckBox(MainActivity.this);
                        columnCheckBox.setText(column);
                        columnCheckBox.setChecked(columnsChecked[i]);
                        columnCheckBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        columnCheckBoxes[i] = columnCheckBox;
                        columnCheckBoxesLayout.addView(columnCheckBox);
                    }
                    CheckBox checkAll = dialogView.findViewById(R.id.checkAll);
                    // Toggling check-all sets every column checkbox to its state, both on and off.
                    checkAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            for (int i = 0; i < columns.length; i++) {
                                columnCheckBoxes[i].setChecked(isChecked);
                            }
                        }
                    });
                    final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).setView(dialogView).create();
                    dialog.show();
                    // After show(), the window's attributes are copied and overridden so the white
                    // dialog spans the full width and wraps its content in height.
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    Window dialogWindow = dialog.getWindow();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    layoutParams.copyFrom(dialogWindow.getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(layoutParams);
                    Button cancelButton = dialogView.findViewById(R.id.cancelButton);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final Button okButton = dialogView.findViewById(R.id.okButton);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The OK button has the same 800 ms lockout as the toolbar buttons.
                            okButton.setEnabled(false);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    okButton.setEnabled(true);
                                }
                            }, 800);
                            dialog.dismiss();
                            // The states are written into the existing columnsChecked array, the
                            // same object earlier tasks received, and a new TableTask then renders
                            // with them.
                            for (int i = 0; i < columnCheckBoxes.length; i++) {
                                columnsChecked[i] = columnCheckBoxes[i].isChecked();
                            }
                            tableTask = new TableTask(MainActivity.this, csvUri, separator, encoding, csvMaxLine, tableFileName, columnsChecked, conditions) {
                                @Override
                                protected void onPreExecute() {
                                    RelativeLayout progress = findViewById(R.id.progressLayout);
                                    progress.setVisibility(View.VISIBLE);
                                }

                                @Override
                                protected void onPostExecute(Integer value) {
                                    RelativeLayout progress = findViewById(R.id.progressLayout);
                                    progress.setVisibility(View.GONE);
                                    WebView webview = findViewById(R.id.webview);
                                    webview.getSettings().setAllowFileAccess(true);
                                    webview.getSettings().setJavaScriptEnabled(true);
                                    webview.getSettings().setBuiltInZoomControls(true);
                                    webview.getSettings().setSupportZoom(true);
                                    File fileFolder = getFilesDir();
                                    DebugLog.log("check1", "file:///" + fileFolder + "/" + tableFileName);
                                    webViewFile = "file:///" + fileFolder + "/" + tableFileName;
                                    webview.loadUrl("file:///" + fileFolder + "/" + tableFileName);
                                }

                                @Override
                                protected void onCancelled(Integer value) {
                                    if (value != -1) {
                                        new AlertDialog.Builder(MainActivity.this).setPositiveButton(R.string.close, null).setMessage(
                                                getResources().getString(value)).show();
                                    }
                                    RelativeLayout progress = findViewById(R.id.progressLayout);
                                    progress.setVisibility(View.GONE);
                                }
                            };
                            tableTask.execute();
                        }
                    });
                } catch (IOException e) {
                    new AlertDialog.Builder(MainActivity.this).setPositiveButton(R.string.close, null).setMessage(
                            getResources().getString(R.string.IO_exception)).show();
                }
            }
        });
        ImageButton rowButton = findViewById(R.id.rowButton);
        rowButton.setOnClickListener(new ConditionButtonListener(this, rowButton));

        ImageButton graphButton = findViewById(R.id.graphButton);
        graphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lockout, file check, task cancellation and lazy field setup as the column
                // button, plus columnValues and a default graphParameter.
                try {
                    graphButton.setEnabled(false);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            graphButton.setEnabled(true);
                        }
                    }, 800);
                    if (csvUri == null) {
                        new AlertDialog.Builder(MainActivity.this).setPositiveButton(R.string.close, null).setMessage(
                                getResources().getString(R.string.Choose_file)).show();
                        return;
                    }
                    if (prepareTask != null) {
                        prepareTask.cancel(true);
                    }
                    if (tableTask != null) {
                        tableTask.cancel(true);
                    }
                    if (graphTask != null) {
                        graphTask.cancel(true);
                    }
                    if (encoding == null)
                        encoding = CsvUtils.detectUriEncoding(MainActivity.this, csvUri);
                    if (columns == null)
                        columns = CsvUtils.readHeader(MainActivity.this, csvUri, separator, encoding);
                    if (columnsChecked == null) {
                        columnsChecked = new boolean[columns.length];
                        for (int i = 0; i < columns.length; i++) {
                            columnsChecked[i] = true;
                        }
                    }
                    if (conditions == null) {
                        conditions = new Condition[columns.length];
                        for (int i = 0; i < columns.length; i++) {
                            conditions[i] = new Condition();
                        }
                    }
                    // columnValues starts as one null slot per column for GraphTask to use.
                    if (columnValues == null) {
                        columnValues = new String[columns.length][];
                        for (int i = 0; i < columns.length; i++) {
                            columnValues[i] = null;
                        }
                    }
                    // Defaults: X is column 0, and Y1 is column 1 when there are at least two
                    // columns; there is no Y2 and no series (-1). Three columns give axisX 0 and
                    // axisY1 {1}. One column gives axisX 0 and axisY1 null. No columns give axisX
                    // -1.
                    if (graphParameter == null) {
                        graphParameter = new GraphParameter();
                        if (columns.length > 0)
                            graphParameter.axisX = 0;
                        else
                            graphParameter.axisX = -1;
                        if (columns.length > 1) {
                            graphParameter.axisY1 = new Integer[1];
                            graphParameter.axisY1[0] = 1;
                        } else {
                            graphParameter.axisY1 = null;
                        }
                        graphParameter.axisY2 = null;
                        graphParameter.series = -1;
                    }
                    // A new adapter is built over the current columns and graphParameter each time
                    // the dialog opens.
                    graphAdapter = new GraphColumnAdapter(MainActivity.this, columns, graphParameter);
                    final View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.define_graph, null);
                    ListView graphColumnList = dialogView.findViewById(R.id.listView);
                    graphColumnList.setAdapter(graphAdapter);

                    Spinner spinner = dialogView.findViewById(R.id.axisXformatSpinner);
                    // Preselects the spinner entry whose id matches the current format. The ids 0
                    // to 5 sit at positions 0 to 5 of axisXFormats, so the index equals the id.
                    if (axisXFormat != null) {
                        for (int i = 0; i < axisXFormats.length; i++) {
                            if (axisXFormats[i].id == axisXFormat.id)
                                spinner.setSelection(i);
                        }
                    }
                    // A selection copies the preset's four fields into the existing axisXFormat.
                    // That object therefore stays separate from the preset entries, and the same
                    // instance later goes to isValidAxisX and GraphTask.
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView parent, View view, int position, long id) {
                            axisXFormat.id = axisXFormats[position].id;
                            axisXFormat.dateFormat = axisXFormats[position].dateFormat;
                            axisXFormat.mode = axisXFormats[position].mode;
                            axisXFormat.timeformat = axisXFormats[position].timeformat;
                        }

                        @Override
                        public void onNothingSelected(AdapterView parent) {
                        }
                    });

                    final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).setView(dialogView).create();
                    dialog.show();
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    Window dialogWindow = dialog.getWindow();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    layoutParams.copyFrom(dialogWindow.getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(layoutParams);
                    Button cancelButton = dialogView.findViewById(R.id.cancelButton);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final Button okButton = dialogView.findViewById(R.id.okButton);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            okButton.setEnabled(false);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    okButton.setEnabled(true);
                                }
                            }, 800);
                            DebugLog.log("check1", "onClick");
                            // checkedStates is read per column: slot 0 is X, 1 is Y1, 2 is Y2 and
                            // 3 is series. For X and series the last checked column wins, so X
                            // ticked on columns 0 and 2 gives axisX 2. Y1 and Y2 collect every
                            // ticked column in order.
                            graphParameter.axisX = -1;
                            graphParameter.series = -1;
                            List<Integer> axisY1Columns = new ArrayList<>();
                            List<Integer> axisY2Columns = new ArrayList<>();
                            for (int i = 0; i < columns.length; i++) {
                                if (graphAdapter.checkedStates[i][0])
                                    graphParameter.axisX = i;
                                if (graphAdapter.checkedStates[i][1])
                                    axisY1Columns.add(i);
                                if (graphAdapter.checkedStates[i][2])
                                    axisY2Columns.add(i);
                                if (graphAdapter.checkedStates[i][3])
                                    graphParameter.series = i;
                            }
                            // X is validated against the chosen format. The message reports a
                            // parse problem when the format has a dateFormat, and a number-format
                            // problem otherwise. Returning leaves the dialog open.
                            if (graphParameter.axisX != -1) {
                                if (!CsvUtils.isValidAxisX(MainActivity.this, csvUri, separator, encoding, graphParameter.axisX, axisXFormat)) {
                                    if (axisXFormat.dateFormat != null)
                                        new AlertDialog.Builder(MainActivity.this).setPositiveButton(R.string.close, null).setMessage(
                                                String.format(getString(R.string.Parse_exception), getString(R.string.axis_x_column_format))).show();
                                    else
                                        new AlertDialog.Builder(MainActivity.this).setPositiveButton(R.string.close, null).setMessage(
                                                String.format(getString(R.string.Number_format_exception), getString(R.string.axis_x_column_format))).show();
                                    return;
                                }
                            }
                            // Each Y column must pass isNumericColumn. The first one that fails is
                            // named in the message and stops the OK.
                            if (axisY1Columns.size() > 0) {
                                for (int i = 0; i < axisY1Columns.size(); i++) {
                                    if (!CsvUtils.isNumericColumn(MainActivity.this, csvUri, separator, encoding, axisY1Columns.get(i))) {
                                        new AlertDialog.Builder(MainActivity.this).setPositiveButton(R.string.close, null).setMessage(
                                                String.format(getString(R.string.axis_y_value_invalid), columns[axisY1Columns.get(i)])).show();
                                        return;
                                    }
                                }
                            }
                            if (axisY2Columns.size() > 0) {
                                for (int i = 0; i < axisY2Columns.size(); i++) {
                                    if (!CsvUtils.isNumericColumn(MainActivity.this, csvUri, separator, encoding, axisY2Columns.get(i))) {
                                        new AlertDialog.Builder(MainActivity.this).setPositiveButton(R.string.close, null).setMessage(
                                                String.format(getString(R.string.axis_y_value_invalid), columns[axisY2Columns.get(i)])).show();
                                        return;
                                    }
                                }
                            }
                            // The dialog is dismissed only after validation passes. Empty Y lists
                            // become null rather than empty arrays.
                            dialog.dismiss();
                            if (axisY1Columns.size() > 0) {
                                graphParameter.axisY1 = new Integer[axisY1Columns.size()];
                                for (int i = 0; i < axisY1Columns.size(); i++) {
                                    graphParameter.axisY1[i] = axisY1Columns.get(i);
                                }
                            } else {
                                graphParameter.axisY1 = null;
                            }
                            if (axisY2Columns.size() > 0) {
                                graphParameter.axisY2 = new Integer[axisY2Columns.size()];
                                for (int i = 0; i < axisY2Columns.size(); i++) {
                                    graphParameter.axisY2[i] = axisY2Columns.get(i);
                                }
                            } else {
                                graphParameter.axisY2 = null;
                            }
                            // GraphTask writes graphFileName. Its onPostExecute points webViewFile
                            // at the graph page, so a restore reloads the graph rather than the
                            // table.
                            graphTask = new GraphTask(MainActivity.this, csvUri, separator, encoding, csvMaxLine, graphFileName, columnsChecked, conditions, columnValues, graphParameter, axisXFormat) {
                                @Override
                                protected void onPreExecute() {
                                    RelativeLayout progress = findViewById(R.id.progressLayout);
                                    progress.setVisibility(View.VISIBLE);
                                }

                                @Override
                                protected void onPostExecute(Integer value) {
                                    RelativeLayout progress = findViewById(R.id.progressLayout);
                                    progress.setVisibility(View.GONE);
                                    WebView webview = findViewById(R.id.webview);
                                    webview.getSettings().setAllowFileAccess(true);
                                    webview.getSettings().setJavaScriptEnabled(true);
                                    webview.getSettings().setBuiltInZoomControls(true);
                                    webview.getSettings().setSupportZoom(true);
                                    File fileFolder = getFilesDir();
                                    webViewFile = "file:///" + fileFolder + "/" + graphFileName;
                                    webview.loadUrl("file:///" + fileFolder + "/" + graphFileName);
                                }

                                @Override
                                protected void onCancelled(Integer value) {
                                    if (value != -1) {
                                        new AlertDialog.Builder(MainActivity.this).setPositiveButton(R.string.close, null).setMessage(
                                                getResources().getString(value)).show();
                                    }
                                    RelativeLayout progress = findViewById(R.id.progressLayout);
                                    progress.setVisibility(View.GONE);
                                }
                            };
                            graphTask.execute();
                        }
                    });
                } catch (IOException e) {
                    new AlertDialog.Builder(MainActivity.this).setPositiveButton(R.string.close, null).setMessage(
                            getResources().getString(R.string.IO_exception)).show();
                }
            }

        });
        ImageButton openButton = findViewById(R.id.openButton);
        openButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                openButton.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openButton.setEnabled(true);
                    }
                }, 800);
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/*");
                startActivityForResult(intent, 2);
            }
        });

        ImageButton settingButton = findViewById(R.id.settingButton);
        settingButton.setOnClickListener(new SettingsButtonListener(this, settingButton));
    }

    @Override
    protected void onDestroy() {
        DebugLog.log("check1", "MainActivity onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        DebugLog.log("check1", "MainActivity onPause");
        super.onPause();
    }

    /**
     * Reads back each key written by onSaveInstanceState; conditions, graphParameter and
     * axisXFormat arrive as Gson JSON. "mCsvfile" is stored only for a non-null uri, so a missing
     * key leaves csvUri null.
     */
    @Override
    public void onRestoreInstanceState(Bundle restoreState) {
        DebugLog.log("check1", "MainActivity onRestoreInstanceState");
        csvMaxLine = restoreState.getInt("mCsvMaxLine");
        String uriString = restoreState.getString("mCsvfile");
        csvUri = uriString != null ? Uri.parse(uriString) : null;
        separator = restoreState.getChar("mSeparator");
        encoding = restoreState.getString("mEncoding");
        columns = restoreState.getStringArray("mColumns");
        columnsChecked = restoreState.getBooleanArray("mColumnsCheck");
        String conditionjson = restoreState.getString("mConditions");
        if (conditionjson != null) {
            Gson gson = new Gson();
            conditions = gson.fromJson(conditionjson, Condition[].class);
        } else {
            conditions = null;
        }
        String param = restoreState.getString("mGraphParameter");
        if (param != null) {
            Gson gson = new Gson();
            graphParameter = gson.fromJson(param, GraphParameter.class);
        } else {
            graphParameter = null;
        }
        String axisfmt = restoreState.getString("mAxisXFormat");
        if (axisfmt != null) {
            Gson gson = new Gson();
            axisXFormat = gson.fromJson(axisfmt, AxisXFormat.class);
        } else {
            axisXFormat = null;
        }
        webViewFile = restoreState.getString("mWebViewfile");
        activityId = restoreState.getLong("mId");
        // File names are rebuilt from the restored id so that new tasks overwrite the files the
        // previous instance wrote.
        tableFileName = "table/" + "table" + activityId + ".html";
        graphFileName = "graph/" + "graph" + activityId + ".html";
        super.onRestoreInstanceState(restoreState);

        // The saved page is reloaded only if its file still exists. A fresh start deletes table
        // files after four hours and graph files after a day.
        if (webViewFile != null) {
            Uri savedFileUri = Uri.parse(webViewFile);
            String savedFilePath = savedFileUri.getPath();
            File savedFile = new File(savedFilePath);
            if (savedFile.exists()) {
                WebView webview = findViewById(R.id.webview);
                webview.getSettings().setAllowFileAccess(true);
                webview.getSettings().setJavaScriptEnabled(true);
                webview.getSettings().setBuiltInZoomControls(true);
                webview.getSettings().setSupportZoom(true);
                webview.loadUrl(webViewFile);
            }
        }
    }

    @Override
    protected void onResume() {
        DebugLog.log("check1", "MainActivity onResume");
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle saveState) {
        DebugLog.log("check1", "MainActivity onSaveInstanceState");
        WebView webview = findViewById(R.id.webview);
        // The WebView state goes into the same bundle as the keys below. Those keys must match the
        // ones onRestoreInstanceState reads.
        webview.saveState(saveState);
        saveState.putInt("mCsvMaxLine", csvMaxLine);
        if (csvUri != null)
            saveState.putString("mCsvfile", csvUri.toString());
        saveState.putChar("mSeparator", separator);
        saveState.putString("mEncoding", encoding);
        saveState.putStringArray("mColumns", columns);
        saveState.putBooleanArray("mColumnsCheck", columnsChecked);
        Gson gson = new Gson();
        String conditionjson = gson.toJson(conditions);
        saveState.putString("mConditions", conditionjson);
        String param = gson.toJson(graphParameter);
        saveState.putString("mGraphParameter", param);
        String axisfmt = gson.toJson(axisXFormat);
        saveState.putString("mAxisXFormat", axisfmt);
        saveState.putString("mWebViewfile", webViewFile);
        saveState.putLong("mId", activityId);
        super.onSaveInstanceState(saveState);
    }

    @Override
    protected void onStart() {
        DebugLog.log("check1", "MainActivity onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        DebugLog.log("check1", "MainActivity onStop");
        super.onStop();
        // Written after super.onStop: versionCode, plus the ad view counters and separatorSetting
        // that onCreate reads back. commit writes synchronously.
        SharedPreferences data = getSharedPreferences("DataSave", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putInt("versionCode", CsvUtils.getVersionCode(this));
        AdAreaView ad_view = findViewById(R.id.ad_area);
        editor.putString("adTouchLastDate", ad_view.getLastDate());
        editor.putInt("adTouchNum", ad_view.getTouchNum());
        CsvUtils.putCharPreference(editor, "mSpecifiedSeparator", separatorSetting);
        editor.commit();
    }

    /**
     * Mode strings used by axisXFormats to mark a numeric or date X axis.
     */
    public static String NUMBER_TYPE = "number";
    public static String DATE_TYPE = "date";
    ConditionAdapter conditionAdapter;
    TableTask tableTask = null;
    GraphTask graphTask = null;
    /**
     * Current X-axis format. It starts as a default AxisXFormat, is edited in place by the graph
     * dialog's spinner, and is saved and restored as JSON.
     */
    private AxisXFormat axisXFormat = new AxisXFormat();
    /**
     * Presets chosen by spinner position. Id 0 is numeric. Ids 1 to 4 are date layouts, each with
     * a yyyy-style pattern and a matching %-style pattern. Id 5 has every field null. Each entry's
     * id equals its index.
     */
    private AxisXFormat[] axisXFormats = {
            new AxisXFormat(0, null, NUMBER_TYPE, null),
            new AxisXFormat(1, "yyyy-MM-dd", DATE_TYPE, "%Y-%m-%d"),
            new AxisXFormat(2, "yyyy/MM/dd", DATE_TYPE, "%Y/%m/%d"),
            new AxisXFormat(3, "MM/dd/yyyy", DATE_TYPE, "%m/%d/%Y"),
            new AxisXFormat(4, "dd/MM/yyyy", DATE_TYPE, "%d/%m/%Y"),
            new AxisXFormat(5, null, null, null)
    };
    List<String> selectedValues = null;
    Boolean selectionEdited = Boolean.FALSE;
    /**
     * Cancelled together with tableTask and graphTask before a new table or graph run or the
     * column dialog.
     */
    CsvLoadTask prepareTask = null;
}
