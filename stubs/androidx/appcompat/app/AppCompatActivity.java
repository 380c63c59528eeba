// Stand-in for the AndroidX activity base class: androidx is not available here, so it is just
// the framework Activity.
package androidx.appcompat.app;

public class AppCompatActivity extends android.app.Activity {
}
