// Replacement for a decoded IAB TCF consent string, handing on to iabtcf-decoder's TCString.
package w3;

import com.iabtcf.decoder.TCString;

import java.time.Instant;

public class b_2 {
    private final TCString tcString;

    b_2(TCString tcString) {
        this.tcString = tcString;
    }

    // purposes consent
    public c_2 a() {
        return new c_2(tcString.getPurposesConsent());
    }

    // created date
    public Instant b() {
        return tcString.getCreated();
    }

    // is service specific
    public boolean c() {
        return tcString.isServiceSpecific();
    }

    // version
    public int d() {
        return tcString.getVersion();
    }
}
