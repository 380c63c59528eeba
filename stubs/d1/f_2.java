// Stand-in for the ad SDK's ad size: keeps the width in dp.
package d1;

import android.content.Context;

public class f_2 {
    final int widthDp;

    private f_2(int widthDp) {
        this.widthDp = widthDp;
    }

    public static f_2 a(Context context, int widthDp) {
        return new f_2(widthDp);
    }
}
