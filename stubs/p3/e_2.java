// Stand-in for the consent platform's form error.
package p3;

public class e_2 {
    private final String message;

    public e_2(String message) {
        this.message = message;
    }

    // message
    public String a() {
        return message;
    }
}
