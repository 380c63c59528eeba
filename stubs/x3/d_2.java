// Replacement for the CSV reader, handing on to opencsv's CSVReader.
package x3;

import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvValidationException;

import java.io.IOException;
import java.io.Reader;

public class d_2 {
    private final CSVReader reader;

    // reads with the default comma parser
    public d_2(Reader reader) {
        this.reader = new CSVReader(reader);
    }

    d_2(CSVReader reader) {
        this.reader = reader;
    }

    // next record, or null at the end
    public String[] d0() throws IOException {
        try {
            return reader.readNext();
        } catch (CsvValidationException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void close() throws IOException {
        reader.close();
    }
}
