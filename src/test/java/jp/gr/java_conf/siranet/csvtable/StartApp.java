package jp.gr.java_conf.siranet.csvtable;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import siranet.java_conf.gr.jp.csvtable.R;

/**
 * The start command of the README: launches MainActivity under Robolectric with a VIEW intent for
 * the CSV file named by -Dcsv, lets its tasks finish, prints the URL the WebView loaded and copies
 * the page with its assets to target/start, where a browser opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File csv = new File(System.getProperty("csv", "examples/weather.csv")).getAbsoluteFile();
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(csv), "text/csv");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        System.out.println("WebView loaded: " + url);
        if (url == null) {
            System.out.println("Message: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            return;
        }
        Path files = activity.getFilesDir().toPath();
        Path out = Paths.get("target", "start").toAbsolutePath();
        try (Stream<Path> paths = Files.walk(files)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = out.resolve(files.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        System.out.println("Page: " + out.resolve(url.substring(url.indexOf(files.toString()) + files.toString().length() + 1)).toUri());
    }
}
