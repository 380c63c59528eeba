// Stand-in for the consent platform's form: showing it means the user completes it, so consent
// becomes obtained.
package p3;

import android.app.Activity;

public class b_2 {

    public interface a_2 {
        void a(e_2 error);
    }

    // show
    public void a(Activity activity, a_2 onDismissed) {
        c_2.status = 3;
        onDismissed.a(null);
    }
}
