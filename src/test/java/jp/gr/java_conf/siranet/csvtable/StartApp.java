package jp.gr.java_conf.siranet.csvtable;

import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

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
        MainActivity activity = JobsTest.launch(Uri.fromFile(csv)).get();
        String url = JobsTest.loadedUrl(activity);
        System.out.println("WebView loaded: " + url);
        if (url == null) {
            System.out.println("Message: " + JobsTest.message());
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
        System.out.println("Page: " + out.resolve(activity.tableFileName).toUri());
    }
}
