// Replacement for the CSV parser builder, handing on to opencsv's CSVParserBuilder.
package x3;

import com.opencsv.CSVParser;
import com.opencsv.CSVParserBuilder;

public class c_2 {
    private final CSVParserBuilder builder = new CSVParserBuilder();

    // field separator
    public c_2 e(char separator) {
        builder.withSeparator(separator);
        return this;
    }

    // true: quotes are honoured, so a quoted field is kept whole
    public c_2 d(boolean keepQuoted) {
        builder.withIgnoreQuotations(!keepQuoted);
        return this;
    }

    // builds the parser
    public CSVParser a() {
        return builder.build();
    }
}
