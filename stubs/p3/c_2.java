// Stand-in for the consent platform's consent info. The status is static, like stored consent
// that survives launches: 0 unknown, 1 not required, 2 required, 3 obtained. Tests set it.
package p3;

import android.app.Activity;

public class c_2 {
    public static int status = 1;
    public static boolean formAvailable = true;

    public interface b_2 {
        void a();
    }

    public interface a_2 {
        void a(e_2 error);
    }

    // consent status
    public int c() {
        return status;
    }

    // is the consent form available
    public boolean a() {
        return formAvailable;
    }

    public void reset() {
        status = 0;
    }

    // consent info update: answers with the current status
    public void b(Activity activity, d_2 params, b_2 onUpdated, a_2 onFailure) {
        onUpdated.a();
    }
}
