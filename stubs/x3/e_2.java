// Replacement for the CSV reader builder, handing on to opencsv's CSVReaderBuilder.
package x3;

import com.opencsv.CSVParser;
import com.opencsv.CSVReaderBuilder;

import java.io.Reader;

public class e_2 {
    private final CSVReaderBuilder builder;

    public e_2(Reader reader) {
        builder = new CSVReaderBuilder(reader);
    }

    // parser to read with
    public e_2 b(CSVParser parser) {
        builder.withCSVParser(parser);
        return this;
    }

    // builds the reader
    public d_2 a() {
        return new d_2(builder.build());
    }
}
