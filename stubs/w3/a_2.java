// Replacement for the IAB TCF consent string decoder, handing on to iabtcf-decoder.
package w3;

import com.iabtcf.decoder.TCString;

public class a_2 {

    public static b_2 a(String consentString) {
        return new b_2(TCString.decode(consentString));
    }
}
