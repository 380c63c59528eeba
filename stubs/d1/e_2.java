// Stand-in for the ad SDK's ad request: carries nothing.
package d1;

public class e_2 {

    public static class a_2 {

        // build
        public e_2 c() {
            return new e_2();
        }
    }
}
