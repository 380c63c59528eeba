// Stand-in for the consent platform's entry point: hands out the consent info and a form that
// always loads.
package p3;

import android.content.Context;

public class f_2 {

    public interface b_2 {
        void a(p3.b_2 form);
    }

    public interface a_2 {
        void b(e_2 error);
    }

    // consent info
    public static c_2 a(Context context) {
        return new c_2();
    }

    // loads the form
    public static void b(Context context, b_2 onLoaded, a_2 onFailure) {
        onLoaded.a(new p3.b_2());
    }
}
