/*
 * Tests what MainActivity keeps across recreation, which old generated pages it deletes at launch,
 * and how the ad banner reacts to consent status, stored TCF consent strings, orientation and
 * repeated touches. ConsentInformation.status is static and tests set it before launch, so it is
 * reset after each test. Touch counts and the TC string go through SharedPreferences.
 */
package jp.gr.java_conf.siranet.csvtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;
import com.iabtcf.encoder.TCStringEncoder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import siranet.java_conf.gr.jp.csvtable.R;

/**
 * Recreation and cleanup, and the ad banner behind consent.
 */
@RunWith(RobolectricTestRunner.class)
public class StateAndAdsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void resetConsent() {
        // Status 1 is restored after every test so the static value does not carry into the next.
        ConsentInformation.status = 1;
    }

    @Test
    public void recreationKeepsPageAndState() throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), "a,b\n1,2\n".getBytes(StandardCharsets.UTF_8));
        ActivityController<MainActivity> controller = JobsTest.launch(Uri.fromFile(file));
        MainActivity activity = controller.get();
        // Changes made after launch must survive recreate, along with the loaded page, the
        // separator and the table file name.
        activity.conditions[1].lessEqual = "5";
        activity.columnsChecked[0] = false;
        String page = JobsTest.loadedUrl(activity);

        MainActivity again = controller.recreate().get();
        JobsTest.idle();
        assertNotSame(activity, again);
        assertEquals(page, JobsTest.loadedUrl(again));
        assertEquals("5", again.conditions[1].lessEqual);
        assertFalse(again.columnsChecked[0]);
        assertEquals(',', again.separator);
        assertEquals(activity.tableFileName, again.tableFileName);
    }

    @Test
    public void startDeletesOldPages() throws IOException {
        long now = System.currentTimeMillis();
        // The ages straddle the limits: tables at 5 h go and at 3 h stay, graphs at 25 h go and at
        // 5 h stay. So the table limit lies between 3 and 5 hours and the graph limit between 5
        // and 25.
        File oldTable = page("table/table1.html", now - 5 * 3600 * 1000L);
        File newTable = page("table/table2.html", now - 3 * 3600 * 1000L);
        File oldGraph = page("graph/graph1.html", now - 25 * 3600 * 1000L);
        File newGraph = page("graph/graph2.html", now - 5 * 3600 * 1000L);
        JobsTest.launch(null);
        assertFalse(oldTable.exists());
        assertTrue(newTable.exists());
        assertFalse(oldGraph.exists());
        assertTrue(newGraph.exists());
    }

    /**
     * Creates an empty file at name under the files directory and backdates its modification time.
     */
    File page(String name, long modified) throws IOException {
        File file = new File(context.getFilesDir(), name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void bannerLandsInAdArea() {
        MainActivity activity = JobsTest.launch(null).get();
        AdAreaView area = activity.findViewById(R.id.ad_area);
        assertEquals(1, area.getChildCount());
        // The banner is added as the only child of the ad area and shown.
        assertTrue(area.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, area.getVisibility());
    }

    @Test
    public void staleConsentWithoutRequiredPurposesIsReset() throws Exception {
        Instant old = Instant.now().minus(2, ChronoUnit.DAYS);
        // A two-day-old string lacking purpose 7 resets status from 3 to 0. Adding 7, or making
        // the string new, keeps 3.
        assertEquals(0, consentAfterLaunch(old, 1, 2, 9, 10));
        assertEquals(3, consentAfterLaunch(old, 1, 2, 7, 9, 10));
        assertEquals(3, consentAfterLaunch(Instant.now(), 1, 2));
    }

    int consentAfterLaunch(Instant created, int... purposes) throws Exception {
        // Builds a version 2 TC string with the given purpose consents and stores it under
        // IABTCF_TCString in the default preferences file. It then launches with status 3, checks
        // the banner is there either way and returns the status left afterwards.
        TCStringEncoder.Builder builder = TCStringEncoder.newBuilder().version(2).created(created).lastUpdated(created)
                .cmpId(1).cmpVersion(1).consentScreen(1).consentLanguage("EN").vendorListVersion(1).tcfPolicyVersion(2);
        for (int purpose : purposes) {
            builder.addPurposesConsent(purpose);
        }
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("IABTCF_TCString", builder.encode()).commit();
        ConsentInformation.status = 3;
        MainActivity activity = JobsTest.launch(null).get();
        assertEquals(1, ((AdAreaView) activity.findViewById(R.id.ad_area)).getChildCount());
        return ConsentInformation.status;
    }

    @Test
    public void requiredConsentShowsFormThenAds() {
        // Status 2 makes launch go through the form, after which status is 3 and the banner is
        // added.
        ConsentInformation.status = 2;
        MainActivity activity = JobsTest.launch(null).get();
        assertEquals(3, ConsentInformation.status);
        assertEquals(1, ((AdAreaView) activity.findViewById(R.id.ad_area)).getChildCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void smallLandscapeHidesBanner() {
        ActivityController<MainActivity> controller = JobsTest.launch(null);
        View area = controller.get().findViewById(R.id.ad_area);
        assertEquals(View.GONE, area.getVisibility());
        // The orientation change is handled without recreating the activity, and the banner's
        // visibility follows it: shown in portrait, hidden again in landscape.
        assertEquals(controller.get(), controller.configurationChange(orientation(Configuration.ORIENTATION_PORTRAIT)).get());
        assertEquals(View.VISIBLE, area.getVisibility());
        controller.configurationChange(orientation(Configuration.ORIENTATION_LANDSCAPE));
        assertEquals(View.GONE, area.getVisibility());
    }

    Configuration orientation(int orientation) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.orientation = orientation;
        return configuration;
    }

    @Test
    public void adAreaSwallowsTouchesPastThreshold() {
        ActivityController<MainActivity> controller = JobsTest.launch(null);
        AdAreaView area = controller.get().findViewById(R.id.ad_area);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        // Six touches pass through, and the seventh is intercepted.
        for (int i = 0; i < 6; i++) {
            assertFalse(area.onInterceptTouchEvent(down));
        }
        assertTrue(area.onInterceptTouchEvent(down));
        controller.pause().stop();
        // Stopping stores the count of 7 under adTouchNum in DataSave. The next activity starts
        // from that count and intercepts its first touch.
        assertEquals(7, context.getSharedPreferences("DataSave", Context.MODE_PRIVATE).getInt("adTouchNum", 0));

        AdAreaView next = JobsTest.launch(null).get().findViewById(R.id.ad_area);
        assertTrue(next.onInterceptTouchEvent(down));
    }
}
