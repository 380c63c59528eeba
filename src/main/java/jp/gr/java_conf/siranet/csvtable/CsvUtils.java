/*
 * Static helpers for a CSV viewer and charting app. They read CSV files through content URIs with
 * opencsv, guess their character set, check columns, and write HTML table rows and a plotting
 * script into the app's files directory. Other helpers cover package info, an HTTPS client, char
 * preferences, asset copying, the soft keyboard and an ad banner. Every CSV method opens its own
 * stream, so a URI is read again from its start on each call, and the first record is always
 * treated as the header. The writers append to any existing output file, so deleteFile has to run
 * first when a fresh file is wanted.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;

import okhttp3.OkHttpClient;

import org.mozilla.universalchardet.UniversalDetector;

import siranet.java_conf.gr.jp.csvtable.R;

/**
 * Marked abstract so it cannot be instantiated; every member shown here is static.
 */
public abstract class CsvUtils {

    /**
     * Returns the label from the application info of this context's own package, or an empty
     * string if the package manager cannot find that package.
     */
    public static String getAppLabel(Context context) {
        String strAppName;
        PackageManager packageManager = context.getPackageManager();
        try {
            // getApplicationLabel returns a CharSequence; the cast assumes the label resolves to a
            // String.
            strAppName =
                (String)packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            strAppName = "";
        }
        return strAppName;
    }

    /**
     * Returns the manifest version name for this context's package, or an empty string when the
     * lookup fails.
     */
    public static String getVersionName(Context context) {
        String strVersion;
        PackageManager packageManager = context.getPackageManager();
        try {
            strVersion = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            strVersion = "";
        }
        return strVersion;
    }

    /**
     * Returns the version code, or 0 if the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Below API level P only the int field exists; from P on the long value is read and
            // cast to int, which keeps just its low 32 bits.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                versionCode = packageInfo.versionCode;
            } else {
                versionCode = (int)packageInfo.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Builds an OkHttp client. At API level N_MR1 or below it installs a TLS socket factory backed
     * by createTrustManagerFactory. If that setup fails, the exception is printed and the builder
     * keeps its defaults, so a client is still returned. Newer levels always get the default
     * client.
     */
    public static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            try {
                TrustManagerFactory trustManagerFactory = createTrustManagerFactory();
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
                // OkHttp needs both the socket factory and the matching X509TrustManager; the
                // first trust manager of the combined factory is used.
                builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.build();
    }

    // Used on Android 7.1 or earlier: trusts the ISRG root in addition to the system CAs
    public static TrustManagerFactory createTrustManagerFactory() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // ISRG root certificate
        String cert = "-----BEGIN CERTIFICATE-----\n"
                + "MIIFazCCA1OgAwIBAgIRAIIQz7DSQONZRGPgu2OCiwAwDQYJKoZIhvcNAQELBQAw\n"
                + "TzELMAkGA1UEBhMCVVMxKTAnBgNVBAoTIEludGVybmV0IFNlY3VyaXR5IFJlc2Vh\n"
                + "cmNoIEdyb3VwMRUwEwYDVQQDEwxJU1JHIFJvb3QgWDEwHhcNMTUwNjA0MTEwNDM4\n"
                + "WhcNMzUwNjA0MTEwNDM4WjBPMQswCQYDVQQGEwJVUzEpMCcGA1UEChMgSW50ZXJu\n"
                + "ZXQgU2VjdXJpdHkgUmVzZWFyY2ggR3JvdXAxFTATBgNVBAMTDElTUkcgUm9vdCBY\n"
                + "MTCCAiIwDQYJKoZIhvcNAQEBBQADggIPADCCAgoCggIBAK3oJHP0FDfzm54rVygc\n"
                + "h77ct984kIxuPOZXoHj3dcKi/vVqbvYATyjb3miGbESTtrFj/RQSa78f0uoxmyF+\n"
                + "0TM8ukj13Xnfs7j/EvEhmkvBioZxaUpmZmyPfjxwv60pIgbz5MDmgK7iS4+3mX6U\n"
                + "A5/TR5d8mUgjU+g4rk8Kb4Mu0UlXjIB0ttov0DiNewNwIRt18jA8+o+u3dpjq+sW\n"
                + "T8KOEUt+zwvo/7V3LvSye0rgTBIlDHCNAymg4VMk7BPZ7hm/ELNKjD+Jo2FR3qyH\n"
                + "B5T0Y3HsLuJvW5iB4YlcNHlsdu87kGJ55tukmi8mxdAQ4Q7e2RCOFvu396j3x+UC\n"
                + "B5iPNgiV5+I3lg02dZ77DnKxHZu8A/lJBdiB3QW0KtZB6awBdpUKD9jf1b0SHzUv\n"
                + "KBds0pjBqAlkd25HN7rOrFleaJ1/ctaJxQZBKT5ZPt0m9STJEadao0xAH0ahmbWn\n"
                + "OlFuhjuefXKnEgV4We0+UXgVCwOPjdAvBbI+e0ocS3MFEvzG6uBQE3xDk3SzynTn\n"
                + "jh8BCNAw1FtxNrQHusEwMFxIt4I7mKZ9YIqioymCzLq9gwQbooMDQaHWBfEbwrbw\n"
                + "qHyGO0aoSCqI3Haadr8faqU9GY/rOPNk3sgrDQoo//fb4hVC1CLQJ13hef4Y53CI\n"
                + "rU7m2Ys6xt0nUW7/vGT1M0NPAgMBAAGjQjBAMA4GA1UdDwEB/wQEAwIBBjAPBgNV\n"
                + "HRMBAf8EBTADAQH/MB0GA1UdDgQWBBR5tFnme7bl5AFzgAiIyBpY9umbbjANBgkq\n"
                + "hkiG9w0BAQsFAAOCAgEAVR9YqbyyqFDQDLHYGmkgJykIrGF1XIpu+ILlaS/V9lZL\n"
                + "ubhzEFnTIZd+50xx+7LSYK05qAvqFyFWhfFQDlnrzuBZ6brJFe+GnY+EgPbk6ZGQ\n"
                + "3BebYhtF8GaV0nxvwuo77x/Py9auJ/GpsMiu/X1+mvoiBOv/2X/qkSsisRcOj/KK\n"
                + "NFtY2PwByVS5uCbMiogziUwthDyC3+6WVwW6LLv3xLfHTjuCvjHIInNzktHCgKQ5\n"
                + "ORAzI4JMPJ+GslWYHb4phowim57iaztXOoJwTdwJx4nLCgdNbOhdjsnvzqvHu7Ur\n"
                + "TkXWStAmzOVyyghqpZXjFaH3pO3JLF+l+/+sKAIuvtd7u+Nxe5AW0wdeRlN8NwdC\n"
                + "jNPElpzVmbUq4JUagEiuTDkHzsxHpFKVK7q4+63SM1N95R1NbdWhscdCb+ZAJzVc\n"
                + "oyi3B43njTOQ5yOf+1CceWxG1bQVs5ZufpsMljq4Ui0/1lvh+wjChP4kqKOJ2qxq\n"
                + "4RgqsahDYVvTH9w7jXbyLeiNdd8XM2w9U/t7y0Ff/9yi0GE44Za4rF2LN9d11TPA\n"
                + "mRGunUHBcnWEvgJBQl9nJEiU0Zsnvgc/ubhPgXRR4Xq37Z0j4r7g1SgEEzwxA57d\n"
                + "emyPxgcYxn/eR44/KJ4EBs+lVDR3veyJm+kXQ99b21/+jh5Xos1AnX5iItreGCc=\n"
                + "-----END CERTIFICATE-----";
        // The PEM text is turned into bytes and parsed by the X.509 certificate factory into a
        // single Certificate.
        InputStream in = new ByteArrayInputStream(cert.getBytes(StandardCharsets.UTF_8));
        Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(in);

        // Create a KeyStore containing our trusted CAs
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream creates an empty keystore; setCertificateEntry throws
        // KeyStoreException on a keystore that was never loaded.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("isrg_root", ca);
        // Add the system's default trusted CAs
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initialising with a null KeyStore gives the platform's default trust store, whose
        // issuers are copied in below.
        tmf.init((KeyStore) null);
        X509Certificate[] trustManagers =
                ((X509TrustManager) tmf.getTrustManagers()[0]).getAcceptedIssuers();
        // System CAs are stored under the aliases "0", "1", "2" and so on, which cannot clash with
        // "isrg_root". With 150 system issuers, the keystore ends up holding 151 entries.
        int i = 0;
        for (X509Certificate certificate: trustManagers) {
            keyStore.setCertificateEntry(Integer.toString(i++), certificate);
        }

        // Create a TrustManagerFactory backed by our KeyStore
        TrustManagerFactory ourTmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trust managers from this factory accept chains that end at any entry of the combined
        // keystore.
        ourTmf.init(keyStore);
        return ourTmf;
    }

    // uri –> encoding name
    public static String detectUriEncoding(Context context, Uri uri) throws IOException{
        String encoding;
        // The stream is opened only for sniffing and then closed; readers that parse the file open
        // it again from the start.
        InputStream is = context.getContentResolver().openInputStream(uri);
        encoding = detectEncoding(is);
        is.close();
        return encoding;
    }

    // asset –> encoding name
    public static String detectAssetEncoding(Context context, String fileName) throws IOException{
        String encoding;
        // Same detection as detectUriEncoding, but the stream comes from the APK assets by file
        // name.
        InputStream is = context.getResources().getAssets().open(fileName);
        encoding = detectEncoding(is);
        is.close();
        return encoding;
    }

    /**
     * Makes a single read call of up to 4096 bytes, so only the start of the file is inspected.
     * After dataEnd finishes the guess, getDetectedCharset returns null when nothing was
     * recognised; that case falls back to US-ASCII, for example for a file of plain ASCII text.
     */
    public static String detectEncoding(InputStream is) throws IOException{
        String encoding;
        UniversalDetector detector = new UniversalDetector(null);
        byte[] buf = new byte[4096];
        int nread = is.read(buf);
        detector.handleData(buf, 0, nread);
        detector.dataEnd();
        encoding = detector.getDetectedCharset();
        detector.reset();
        if (encoding == null) {
            encoding = "US-ASCII";
        }
        return encoding;
    }

    public static String[] readHeader(Context context, Uri uri, char delimiter, String encoding) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(uri);
        // The encoding name from detectEncoding is passed to the reader, so an unknown name fails
        // here with an IOException subclass.
        InputStreamReader inputStreamReader = new InputStreamReader(is, encoding);
        // Quotations are not ignored, so a delimiter inside a quoted field stays part of that
        // field.
        CSVReader cr = new CSVReaderBuilder(inputStreamReader)
                .withCSVParser(new CSVParserBuilder().withSeparator(delimiter).withIgnoreQuotations(false).build())
                .build();
        // Only the first record is parsed; opencsv returns null at end of input, so an empty file
        // yields a null header.
        String[] column = cr.readNextSilently();
        cr.close();
        is.close();
        return column;
    }

    /**
     * Scans every data record, skipping the header, and collects each distinct value found at
     * axisIndex. Records too short to have that column are skipped. The result is sorted in
     * natural String order, so "10" comes before "9".
     */
    public static String[] getDistinctColumnValues(Context context, Uri uri, char delimiter, String encoding,
                                                   int limit, int axisIndex, AsyncTask task) throws IOException, CsvMaxLineException {
        List<String> value = new ArrayList<>();
        InputStream is = context.getContentResolver().openInputStream(uri);
        InputStreamReader isr = new InputStreamReader(is, encoding);
        CSVReader cr = new CSVReaderBuilder(isr)
                .withCSVParser(new CSVParserBuilder().withSeparator(delimiter).withIgnoreQuotations(false).build())
                .build();
        String[] buf;
        int linecount = 0;
        // The record is read before isCancelled is checked; on cancellation the loop ends and the
        // values gathered so far are still sorted and returned.
        while (((buf = cr.readNextSilently()) != null) && (!task.isCancelled())) {
            // linecount is the number of records read before this one. With limit 2, the header
            // (0) and records 1 and 2 pass, and a fourth record raises CsvMaxLineException, so at
            // most limit data rows are allowed.
            if (linecount > limit) {
                cr.close();
                is.close();
                throw new CsvMaxLineException(context.getString(R.string.csv_max_line_exception));
            }
            if (linecount > 0) {
                if (axisIndex < buf.length) {
                    // contains keeps the first occurrence of each value; the order is discarded by
                    // the sort below.
                    if (!value.contains(buf[axisIndex])) {
                        value.add(buf[axisIndex]);
                    }
                }
            }
            linecount = linecount + 1;
        }
        cr.close();
        is.close();
        Collections.sort(value);
        return value.toArray(new String[value.size()]);
    }
    // return values count –> read 3 lines
    public static int countTabColumns(Context context, Uri uri, String encoding) {
        // Returns the field count of the first tab-separated record, reading at most three
        // records. The result is 0 for an empty file and -1 when opening or reading throws an
        // IOException.
        int columnCount = 0;
        try {
            String[] line;
            InputStream is = context.getContentResolver().openInputStream(uri);
            InputStreamReader isr = new InputStreamReader(is, encoding);
            CSVReader cr = new CSVReaderBuilder(isr)
                    .withCSVParser(new CSVParserBuilder().withSeparator('\t').withIgnoreQuotations(false).build())
                    .build();
            int columnsCount = 0;
            // The stop test also ends the loop early when a later record's length differs from the
            // first one.
            while (((line = cr.readNextSilently()) != null) && (columnsCount < 3)) {
                if (columnsCount == 0) {
                    columnCount = line.length;
                } else {
                    if (line.length != columnCount) {
                        break;
                    }
                }
                columnsCount = columnsCount + 1;
            }
            cr.close();
            is.close();
        } catch (IOException e) {
            columnCount = -1;
        }
        return columnCount;
    }

    // return values count –> read 3 lines
    public static int countColumns(Context context, Uri uri, String encoding) {
        // Same scan as countTabColumns, but the plain CSVReader constructor uses opencsv's default
        // comma separator and quote handling.
        int columnCount = 0;
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            InputStreamReader isr = new InputStreamReader(is, encoding);
            CSVReader cr = new CSVReader(isr);
            int columnsCount = 0;
            String[] line;
            while (((line = cr.readNextSilently()) != null) && (columnsCount < 3)) {
                if (columnsCount == 0) {
                    columnCount = line.length;
                } else {
                    if (line.length != columnCount) {
                        break;
                    }
                }
                columnsCount = columnsCount + 1;
            }
            cr.close();
            is.close();
        }  catch (IOException e) {
            columnCount = -1;
        }
        return columnCount;
    }

    /**
     * Float.parseFloat also accepts surrounding whitespace, "NaN", "Infinity", hex floats and a
     * trailing f or d, so " 3 " and "1f" both count as numbers. s must not be null: parseFloat
     * then throws NullPointerException, which is not caught here.
     */
    public static boolean isFloat(String s) {
        try {
            Float.parseFloat(s);
            return true;
        } catch (NumberFormatException e){
            return  false;
        }
    }

    /**
     * Reads the header plus up to three data records and checks the value at axisIndex in each. In
     * NUMBER_TYPE mode it must parse as a float; in DATE_TYPE mode it must parse with
     * axisXFormat.dateFormat. A record without that column fails. Any other mode, or a file with
     * only a header, leaves the result true.
     */
    public static boolean isValidAxisX(Context context, Uri uri, char delimiter, String encoding, int axisIndex, AxisXFormat axisXFormat) {
        boolean valid = true;
        try {
            String[] line;
            InputStream is = context.getContentResolver().openInputStream(uri);
            InputStreamReader isr = new InputStreamReader(is, encoding);
            CSVReader cr = new CSVReaderBuilder(isr)
                    .withCSVParser(new CSVParserBuilder().withSeparator(delimiter).withIgnoreQuotations(false).build())
                    .build();
            int columnsCount = 0;
            // columnsCount 0 is the header, so records 1 to 3 are the ones tested.
            while (((line = cr.readNextSilently()) != null) && (columnsCount < 4)) {
                if (columnsCount > 0) {
                    if (MainActivity.NUMBER_TYPE.equals(axisXFormat.mode)) {
                        if ((axisIndex >= line.length) || (!isFloat(line[axisIndex]))) {
                            valid = false;
                            break;
                        }
                    }
                    else if (MainActivity.DATE_TYPE.equals(axisXFormat.mode)) {
                        if ((axisIndex >= line.length) || (!isParsableDate(axisXFormat.dateFormat, line[axisIndex]))) {
                            valid = false;
                            break;
                        }
                    }
                }
                columnsCount = columnsCount + 1;
            }
            cr.close();
            is.close();
        } catch (IOException e) {
        }
        return valid;
    }

    /**
     * SimpleDateFormat is lenient by default and parse(String) ignores trailing text, so with
     * "yyyy-MM-dd" a value like "2000-01-01xyz" passes. An invalid pattern throws
     * IllegalArgumentException from the constructor, which is not caught.
     */
    public static boolean isParsableDate(String format, String value) {
        try {
            new SimpleDateFormat(format,Locale.US).parse(value);
            return true;
        } catch(ParseException e) {
            return false;
        }
    }

    /**
     * Checks the first three data records after the header. Each must have the column, must not be
     * empty, and must parse as a float once one trailing percent sign is removed. For example,
     * "12.5%" becomes "12.5" and passes, while "%" becomes "" and fails.
     */
    public static boolean isNumericColumn(Context context, Uri uri, char delimiter, String encoding, int columnIndex) {
        boolean valid = true;
        try {
            String[] line;
            InputStream is = context.getContentResolver().openInputStream(uri);
            InputStreamReader isr = new InputStreamReader(is, encoding);
            CSVReader cr = new CSVReaderBuilder(isr)
                    .withCSVParser(new CSVParserBuilder().withSeparator(delimiter).withIgnoreQuotations(false).build())
                    .build();
            int columnsCount = 0;
            while (((line = cr.readNextSilently()) != null) && (columnsCount < 4)) {
                if (columnsCount > 0) {
                    if (columnIndex < line.length) {
                        String s = line[columnIndex];
                        if (s.length() == 0) {
                            valid = false;
                            break;
                        }
                        // A single trailing percent sign is accepted because writeChartScript
                        // strips it the same way before plotting.
                        if (s.charAt(s.length() - 1) == '%') {
                            s = s.substring(0, s.length() - 1);
                        }
                        if ((s.length() == 0) || ((!isFloat(s)))) {
                            valid = false;
                            break;
                        }
                    } else {
                        valid = false;
                        break;
                    }
                }
                columnsCount = columnsCount + 1;
            }
            cr.close();
            is.close();
        } catch (IOException e) {
        }
        return valid;
    }

    public static void writeHtmlHeader(Context context, Uri uri, char delimiter, String encoding, String fileName,  boolean[] checkedValues) throws IOException {
        // The header is read again from the URI, so the column count follows the current file
        // contents.
        String[] column = readHeader(context, uri, delimiter, encoding);
        File file = context.getFilesDir();
        File outputFile = new File(file.getAbsolutePath() + "/" + fileName);
        // An existing file is opened in append mode, so header rows accumulate across calls until
        // the file is removed.
        FileOutputStream fos = outputFile.exists() ? new FileOutputStream(outputFile, true) : new FileOutputStream(outputFile);
        OutputStreamWriter ow = new OutputStreamWriter(fos,"UTF-8");
        StringBuffer buf = new StringBuffer();
        buf.append("<tr>");
        // checkedValues needs at least as many entries as the header has columns, or the index
        // goes out of bounds; unchecked columns are left out of the row.
        for (int n = 0; n < column.length; n++) {
            if (checkedValues[n]) {
                buf.append("<th>");
                buf.append(escapeHtml(column[n]));
                buf.append("</th>");
            }
        }
        buf.append("</tr>\n");
        ow.write(buf.toString());
        ow.flush();
        ow.close();
    }

    /**
     * Writes one HTML table row per data record that passes matchesAllConditions, holding only the
     * checked columns, and appends them to the file in the files directory. The header record is
     * skipped, and every data record must have exactly as many fields as the header.
     */
    public static void writeHtmlRows(Context context, Uri uri, char delimiter, String encoding,
                                            int limit, String fileName,
                                            boolean[] checkedValues, Condition[] conditionValues, AsyncTask task)
            throws IOException, CsvInconsistencyException, CsvMaxLineException {
        // The catch-all block passes every throwable through rethrow, so checked exceptions leave
        // the method unchanged.
        try {
            File file = context.getFilesDir();
            String[] column = readHeader(context, uri, delimiter, encoding);

            // Both arrays are indexed by column position below, so their lengths must equal the
            // header length.
            if ((checkedValues.length != column.length) || (conditionValues.length != column.length)) {
                throw new CsvInconsistencyException(context.getString(R.string.csv_incosistency_exception));
            }

            InputStream is = context.getContentResolver().openInputStream(uri);
            InputStreamReader isr = new InputStreamReader(is, encoding);
            CSVReader cr = new CSVReaderBuilder(isr)
                    .withCSVParser(new CSVParserBuilder().withSeparator(delimiter).withIgnoreQuotations(false).build())
                    .build();
            File outputFile = new File(file.getAbsolutePath() + "/" + fileName);
            FileOutputStream fos = outputFile.exists() ? new FileOutputStream(outputFile, true) : new FileOutputStream(outputFile);
            OutputStreamWriter ow = new OutputStreamWriter(fos,"UTF-8");
            int linecount = 0;
            String[] buf;
            // On cancellation the loop stops, the rows written so far stay in the file and the
            // method returns normally.
            while (((buf = cr.readNextSilently()) != null) && (!task.isCancelled())) {
                // Same cap as getDistinctColumnValues: the header plus at most limit data rows.
                if (linecount > limit) {
                    cr.close();
                    ow.close();
                    is.close();
                    throw new CsvMaxLineException(context.getString(R.string.csv_max_line_exception));
                }
                if (linecount > 0) {
                    // A ragged data record aborts the whole export, even if it would not match the
                    // conditions.
                    if (buf.length != column.length) {
                        cr.close();
                        ow.close();
                        is.close();
                        throw new CsvInconsistencyException(context.getString(R.string.csv_incosistency_exception));
                    }
                    if (matchesAllConditions(buf, conditionValues)) {
                        StringBuffer b = new StringBuffer();
                        b.append("<tr>");
                        for (int n = 0; n < column.length; n++) {
                            if (checkedValues[n]) {
                                b.append("<td>");
                                b.append(escapeHtml(buf[n]));
                                b.append("</td>");
                            }
                        }
                        b.append("</tr>\n");
                        ow.write(b.toString());
                    }
                }
                linecount++;
            }
            cr.close();
            ow.flush();
            ow.close();
            is.close();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Builds a JavaScript snippet that defines a datasets array and calls $.plot on #placeholder.
     * It has one dataset per series value and Y column, or one per Y column without a series. Rows
     * are filtered by the conditions, X values become numbers, epoch milliseconds or ordinal
     * positions depending on axisXFormat.mode, and Y values have a trailing percent sign stripped.
     * Everything is built in memory and appended to the file in one write.
     */
    public static void writeChartScript(Context context, Uri uri, char delimiter, String encoding,
                                       int limit, String fileName,
                                       boolean[] checkedValues, Condition[] conditionValues,
                                       String[][] cachedColumnsValue, GraphParameter graphParameter, AxisXFormat axisXFormat, AsyncTask task)
            throws IOException, CsvInconsistencyException, CsvMaxLineException, ParseException {
        try {
            File file = context.getFilesDir();
            String[] column = readHeader(context, uri, delimiter, encoding);

            if ((checkedValues.length != column.length) || (conditionValues.length != column.length)) {
                throw new CsvInconsistencyException(context.getString(R.string.csv_incosistency_exception));
            }

            InputStream is = context.getContentResolver().openInputStream(uri);
            InputStreamReader isr = new InputStreamReader(is, encoding);
            CSVReader cr = new CSVReaderBuilder(isr)
                    .withCSVParser(new CSVParserBuilder().withSeparator(delimiter).withIgnoreQuotations(false).build())
                    .build();
            File outputFile = new File(file.getAbsolutePath() + "/" + fileName);
            FileOutputStream fos = outputFile.exists() ? new FileOutputStream(outputFile, true) : new FileOutputStream(outputFile);
            OutputStreamWriter ow = new OutputStreamWriter(fos,"UTF-8");

            StringBuffer buf = new StringBuffer();
            buf.append("$(function() {\n");
            buf.append("var datasets = [\n");

            // Y1 indices are listed before Y2 indices, so position j below belongs to the second
            // axis exactly when j is at least axisY1.length. With axisY1 {2,3} and axisY2 {5}, the
            // list is [2,3,5] and j = 2 plots against yaxis 2.
            List<Integer> y_axisIndex = new ArrayList<>();
            if (graphParameter.axisY1 != null) {
                for (int n = 0; n < graphParameter.axisY1.length; n++) {
                    y_axisIndex.add(graphParameter.axisY1[n]);
                }
            }
            if (graphParameter.axisY2 != null) {
                for (int n = 0; n < graphParameter.axisY2.length; n++) {
                    y_axisIndex.add(graphParameter.axisY2[n]);
                }
            }
            String[] seriesValue = null;
            HashMap<String, Integer> seriesIndexMap = new HashMap<String, Integer>();
            // A series value of -1 means no series column; the rows then go into a single group.
            if (graphParameter.series != -1) {
                // cachedColumnsValue is indexed by column. A null entry triggers a full extra scan
                // of the file, which can itself throw CsvMaxLineException.
                String[] columnValues = cachedColumnsValue[graphParameter.series];
                if (columnValues == null) {
                    columnValues = getDistinctColumnValues(context, uri, delimiter, encoding, limit, graphParameter.series, task);
                }
                // filtering condition
                List<String> filtered = new ArrayList<>();
                for (int n = 0; n < columnValues.length; n++) {
                    // Only series values that pass the series column's own condition get a
                    // dataset, and their index is their position in the filtered list. For values
                    // [A,B,C] and an In set {A,C}, seriesValue is [A,C], with A mapped to 0 and C
                    // mapped to 1.
                    if (matchesCondition(columnValues[n], conditionValues[graphParameter.series])) {
                        filtered.add(columnValues[n]);
                        seriesIndexMap.put(columnValues[n], filtered.size() - 1);
                    }
                }
                seriesValue = filtered.toArray(new String[filtered.size()]);
            }
            List<ValuePair>[][] seriesValuePairs = null;
            if (graphParameter.series != -1) {
                // Generic array creation is not allowed in Java, so raw List arrays are used; each
                // cell holds the points for one series value and one Y column.
                seriesValuePairs = new List[seriesValue.length][y_axisIndex.size()];
                for (int i = 0; i < seriesValue.length; i++) {
                    for (int j = 0; j < y_axisIndex.size(); j++) {
                        seriesValuePairs[i][j] = new ArrayList<>();
                    }
                }
            } else {
                seriesValuePairs = new List[1][y_axisIndex.size()];
                for (int j = 0; j < y_axisIndex.size(); j++) {
                    seriesValuePairs[0][j] = new ArrayList<>();
                }
            }
            String[] row;
            int linecount = 0;
            while (((row = cr.readNextSilently()) != null) && (!task.isCancelled())) {
                if (linecount > limit) {
                    cr.close();
                    ow.close();
                    is.close();
                    throw new CsvMaxLineException(context.getString(R.string.csv_max_line_exception));
                }
                if (linecount > 0) {
                    if (row.length != column.length) {
                        cr.close();
                        ow.close();
                        is.close();
                        throw new CsvInconsistencyException(context.getString(R.string.csv_incosistency_exception));
                    }
                    // X values
                    String axisXVal = null;
                    // Without an X column the X value stays null.
                    if (graphParameter.axisX != -1) {
                        axisXVal = row[graphParameter.axisX];
                    }
                    if (MainActivity.DATE_TYPE.equals(axisXFormat.mode)) {
                        if (graphParameter.axisX != -1) {
                            // A new formatter is built per row, and GMT makes the epoch
                            // milliseconds independent of the device's time zone. A value that
                            // does not parse throws ParseException out of the method.
                            SimpleDateFormat formatter = new SimpleDateFormat(axisXFormat.dateFormat,Locale.US);
                            formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                            Date date = formatter.parse(row[graphParameter.axisX]);
                            axisXVal = String.valueOf(date.getTime());
                        }
                    }
                    // Rows that fail any condition add no points, but they still count toward the
                    // line limit.
                    if (matchesAllConditions(row, conditionValues)) {
                        // series
                        if (graphParameter.series != -1) {
                            for (int j = 0; j < y_axisIndex.size(); j++) {
                                // Y indices come from graphParameter and are not range-checked
                                // against the row here.
                                String s = row[y_axisIndex.get(j)];
                                // to float
                                if (s.length() > 0 && s.charAt(s.length() - 1) == '%') {
                                    s = s.substring(0, s.length() - 1);
                                }
                                // The lookup relies on each matching row's series value being
                                // among the filtered distinct values; the row's own conditions
                                // include the series column's condition.
                                seriesValuePairs[seriesIndexMap.get(row[graphParameter.series])][j].add(
                                        new ValuePair(axisXVal, s));
                             }
                        }
                        else {
                            for (int j = 0; j < y_axisIndex.size(); j++) {
                                String s = row[y_axisIndex.get(j)];
                                if (s.length() > 0 && s.charAt(s.length() - 1) == '%') {
                                    s = s.substring(0, s.length() - 1);
                                }
                                seriesValuePairs[0][j].add(
                                        new ValuePair(axisXVal, s));
                             }
                        }
                    }
                }
                linecount++;
            }
            // for ticks option
            HashMap<String, String> ticks = new HashMap<String, String>();
            // without an x axis format, replace x values by their position and keep them as tick labels
            if (axisXFormat.mode == null) {
                if (graphParameter.series != -1) {
                    for (int i = 0; i < seriesValue.length; i++) {
                        for (int j = 0; j < y_axisIndex.size(); j++) {
                            for (int k = 0; k < seriesValuePairs[i][j].size(); k++) {
                                if (!ticks.containsKey(String.valueOf(k))) {
                                    // The pair's number field is printed below as the X coordinate
                                    // and its label field as the Y value.
                                    ticks.put(String.valueOf(k), seriesValuePairs[i][j].get(k).number);
                                }
                                seriesValuePairs[i][j].get(k).number = String.valueOf(k);
                            }
                        }
                    }
                }
                else {
                    for (int j = 0; j < y_axisIndex.size(); j++) {
                        for (int k = 0; k < seriesValuePairs[0][j].size(); k++) {
                            if (!ticks.containsKey(String.valueOf(k))) {
                                ticks.put(String.valueOf(k), seriesValuePairs[0][j].get(k).number);
                            }
                            seriesValuePairs[0][j].get(k).number = String.valueOf(k);
                        }
                    }
                }
            }
            // writing data
            if (graphParameter.series != -1) {
                for (int i = 0; i < seriesValue.length; i++) {
                    for (int j = 0; j < y_axisIndex.size(); j++) {
                        if (axisXFormat.mode != null){
                            // Sorting happens only when a mode is set; in ordinal mode the
                            // positions were already assigned in file order.
                            Collections.sort(seriesValuePairs[i][j], new NumberComparator());
                        }
                        // A comma goes before every dataset except the very first one, at i = 0
                        // and j = 0.
                        if ((i != 0) || (j != 0)) {
                            buf.append(",");
                        }
                        buf.append("{\n");
                        buf.append("label:\"");
                        // The legend label is "seriesValue:columnName", escaped for a
                        // double-quoted JavaScript string.
                        buf.append(escapeJs(seriesValue[i]));
                        buf.append(":");
                        buf.append(escapeJs(column[y_axisIndex.get(j)]));
                        buf.append("\",\n");
                        buf.append("data:[\n");
                        linecount = 0;
                        for (ValuePair pair : seriesValuePairs[i][j]) {
                            if (linecount > 0) {
                                buf.append(",");
                            }
                            buf.append("[");
                            // Non-numeric coordinates are written as the literal null rather than
                            // as broken tokens.
                            buf.append(toJsNumber(pair.number));
                            buf.append(",");
                            buf.append(toJsNumber(pair.label));
                            buf.append("]\n");
                            linecount++;
                        }
                        // Datasets from axisY1 end plainly; the rest carry yaxis: 2, which refers
                        // to the second yaxes entry, placed on the right.
                        if ((graphParameter.axisY1 != null) && (j < graphParameter.axisY1.length)) {
                            buf.append("]\n");
                            buf.append("}\n");
                        } else {
                            buf.append("]");
                            buf.append(", yaxis: 2\n");
                            buf.append("}\n");
                        }
                    }
                }
            } else {
                for (int j = 0; j < y_axisIndex.size(); j++) {
                    if (axisXFormat.mode != null){
                        Collections.sort(seriesValuePairs[0][j], new NumberComparator());
                    }
                    if (j != 0) {
                        buf.append(",");
                    }
                    buf.append("{\n");
                    buf.append("label:\"");
                    buf.append(escapeJs(column[y_axisIndex.get(j)]));
                    buf.append("\",\n");
                    buf.append("data:[\n");
                    linecount = 0;
                    for (ValuePair pair : seriesValuePairs[0][j]) {
                        if (linecount > 0) {
                            buf.append(",");
                        }
                        buf.append("[");
                        buf.append(toJsNumber(pair.number));
                        buf.append(",");
                        buf.append(toJsNumber(pair.label));
                        buf.append("]\n");
                        linecount++;
                    }
                    if ((graphParameter.axisY1 != null) && (j < graphParameter.axisY1.length)) {
                        buf.append("]\n");
                        buf.append("}\n");
                    } else {
                        buf.append("]");
                        buf.append(", yaxis: 2\n");
                        buf.append("}\n");
                    }
                }
            }
            // plot call with x axis options
            if (MainActivity.DATE_TYPE.equals(axisXFormat.mode)) {
                // In date mode the X values are epoch milliseconds, so the axis is put in time
                // mode with axisXFormat.timeformat as its label format.
                buf.append("]" + ";\n" +
                        "$.plot(\"#placeholder\"," +
                        "datasets,{" +
                        "xaxis: { mode: \"time\", timeformat: \"" + axisXFormat.timeformat + "\" }," +
                        "yaxes: [{},{position:\"right\"}]});\n" +
                "});\n");
            } else if (MainActivity.NUMBER_TYPE.equals(axisXFormat.mode)) {
                buf.append("]" + ";\n" +
                                "$.plot(\"#placeholder\"," +
                                "datasets,{" +
                                "xaxis: {" +
                                "}," +
                                "yaxes: [{},{position:\"right\"}]});\n" +
                                "});\n");
            } else {
                // HashMap iteration order is arbitrary, but each tick carries its own position, so
                // the order of entries does not affect the plot.
                StringBuffer ticksOption = new StringBuffer();
                // The size check is needed because iterator.next() on an empty map throws
                // NoSuchElementException; the first entry is written without a leading comma.
                if (ticks.size() > 0) {
                    ticksOption.append("ticks:[");
                    Iterator<Map.Entry<String, String>> iterator = ticks.entrySet().iterator();
                    Map.Entry<String, String> entry = iterator.next();
                        ticksOption.append("[" + entry.getKey() + ",'" + escapeJs(String.valueOf(entry.getValue())) + "']");
                    while(iterator.hasNext()){
                        entry = iterator.next();
                        ticksOption.append(",[" + entry.getKey() + ",'" + escapeJs(String.valueOf(entry.getValue())) + "']");
                    }
                    ticksOption.append("]");
                }
                buf.append("]" + ";\n" +
                        "$.plot(\"#placeholder\"," +
                        "datasets,{" +
                        "xaxis: {" + ticksOption + "}," +
                        "yaxes: [{},{position:\"right\"}]});\n" +
                        "});\n");
            }
            // The script is written only after the whole file has been processed, so a failure
            // earlier leaves no partial script.
            ow.write(buf.toString());
            cr.close();
            ow.flush();
            ow.close();
            is.close();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Escapes text placed inside HTML element content
    private static String escapeHtml(String s) {
        // The ampersand is replaced first so the entities added afterwards are not escaped a
        // second time. For example, "a<b&c" becomes "a&lt;b&amp;c". null passes through, and
        // StringBuffer.append then writes the text "null".
        if (s == null) {
            return null;
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // Escapes text placed inside a quoted JavaScript string
    private static String escapeJs(String s) {
        // The backslash is doubled first so the backslashes added by later replacements survive.
        // Replacing "<" with \x3c stops a value such as "</script>" from ending an enclosing
        // script element. For example, a value containing "hi" in double quotes comes out with
        // those quotes backslash-escaped.
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r").replace("<", "\\x3c");
    }

    // Formats a value as a JavaScript number literal, or null when it is not numeric
    private static String toJsNumber(String s) {
        // Anything isFloat rejects, including empty text, becomes null. Accepted text is
        // normalised through Double, so "007" becomes "7.0", " 3 " becomes "3.0" and "1f" becomes
        // "1.0". "NaN" and "Infinity" print as those names, which are also valid JavaScript
        // identifiers.
        if ((s == null) || !isFloat(s)) {
            return "null";
        }
        try {
            return String.valueOf(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return "null";
        }
    }

    // Rethrows any throwable without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each call site T is inferred as an unchecked type, so the compiler asks for no throws
        // clause, and the erased cast throws the original object unchanged. The RuntimeException
        // return type lets callers write throw rethrow(e), which tells the compiler that control
        // ends there.
        throw (T) thrown;
    }

    /**
     * Checks up to four independent tests, and an empty string disables the Equal, greaterEqual
     * and lessEqual tests. Every test runs even after one has failed, and any failure makes the
     * result false. The fields must be non-null.
     */
    public static boolean matchesCondition(String columnValue, Condition condition) {
        boolean valid = true;
        if (!"".equals(condition.Equal)) {
            // A numeric bound forces a numeric comparison, and then a non-numeric cell fails. With
            // Equal "1.0", the cell "1" passes, while "one" fails.
            if (!isFloat(condition.Equal)) {
                if (!condition.Equal.equals(columnValue)) {
                    valid = false;
                }
            } else {
                if (isFloat(columnValue)) {
                    float a = Float.parseFloat(condition.Equal);
                    float b = Float.parseFloat(columnValue);
                    if (b != a) {
                        valid = false;
                    }
                } else {
                    valid = false;
                }
            }
        }
        if (!"".equals(condition.greaterEqual)) {
            if (!isFloat(condition.greaterEqual)) {
                // A non-numeric bound compares strings by code unit, so with greaterEqual "b" the
                // cell "abc" fails and "bz" passes.
                if (condition.greaterEqual.compareTo(columnValue) > 0) {
                    valid = false;
                }
            } else {
                if (isFloat(columnValue)) {
                    float a = Float.parseFloat(condition.greaterEqual);
                    float b = Float.parseFloat(columnValue);
                    // Both sides are parsed as float. With greaterEqual "10", the cell "9" fails
                    // and "10.0" passes.
                    if (b < a) {
                        valid = false;
                    }
                } else {
                    valid = false;
                }
            }
        }
        if (!"".equals(condition.lessEqual)) {
            if (!isFloat(condition.lessEqual)) {
                if (condition.lessEqual.compareTo(columnValue) < 0) {
                    valid = false;
                }
            } else {
                if (isFloat(columnValue)) {
                    float a = Float.parseFloat(condition.lessEqual);
                    float b = Float.parseFloat(columnValue);
                    if (b > a) {
                        valid = false;
                    }
                } else {
                    valid = false;
                }
            }
        }
        // A non-empty In collection requires an exact, case-sensitive string match.
        if (condition.In.size() > 0){
            if (!condition.In.contains(columnValue)) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * conditionValues must be at least as long as line. The two callers check that the condition
     * array and every data row have the header's length before calling. An empty line matches.
     */
    public static boolean matchesAllConditions(String[] line, Condition[] conditionValues) {
        for (int n = 0; n < line.length; n++) {
            if (!matchesCondition(line[n], conditionValues[n])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens an email composer addressed to the feedback address. The body holds the feedback text,
     * the note, the app label and version code, the device maker and model, the screen height,
     * width and dpi, the OS release and SDK level, and the language and country. The mailto: URI
     * with ACTION_SENDTO limits the choice to mail apps; startActivity throws
     * ActivityNotFoundException when none is installed.
     */
    public static void sendFeedbackEmail(Context context) {
        String strAppName = CsvUtils.getAppLabel(context);
        String versionName = CsvUtils.getVersionName(context);
        int versionCode = CsvUtils.getVersionCode(context);
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        String feedbackMsg = context.getString(R.string.feedback_msg);
        String note = context.getString(R.string.note);
        String appInfo = strAppName + " / " + versionCode + "\n";
        String deviceInfo = Build.MANUFACTURER + " / " + Build.MODEL + " / ";
        String displayInfo = Integer.toString(heightPixels) + " / " + Integer.toString(widthPixels) + " / " + Integer.toString(densityDpi) + "\n";
        String osInfo = Build.VERSION.RELEASE + " / " + Build.VERSION.SDK_INT + " / ";
        String languageCode;
        String countryCode;
        String displayLanguage;
        // Configuration.getLocales exists from API level N; index 0 is the primary locale. Older
        // levels use the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            languageCode = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
            displayLanguage = context.getResources().getConfiguration().getLocales().get(0).getDisplayLanguage();
            countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        }  else {
            languageCode = context.getResources().getConfiguration().locale.getLanguage();
            displayLanguage = context.getResources().getConfiguration().locale.getDisplayLanguage();
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }
        String localeInfo = languageCode + " / " + countryCode + "\n";
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("mailto:"));
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.feedback_email)});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback:" + strAppName);
        sendIntent.putExtra(Intent.EXTRA_TEXT, feedbackMsg + note + appInfo + deviceInfo + displayInfo + osInfo + localeInfo);
        context.startActivity(sendIntent);
    }

    public static float dpToPx(float dp, Context context){
        // Multiplies by the display density factor, so 16 dp at density 2.0 gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
    /**
     * Chars are stored as one-character strings. A missing or empty value returns the default, and
     * otherwise only the first character is used, so a stored tab gives '\t'.
     */
    public static char getCharPreference(SharedPreferences sharedPreferences, String key, char defaultValue) {
        String ret = sharedPreferences.getString(key, "");
        if ("".equals(ret)) {
            return defaultValue;
        } else {
            return ret.charAt(0);
        }
    }

    public static void putCharPreference(SharedPreferences.Editor editor, String key, char updateValue) {
        // Only stages the change; the caller still has to apply or commit the editor.
        editor.putString(key, Character.toString(updateValue));
    }

    public static void deleteFile(Context context, String fileName) {
        File file = context.getFilesDir();
        // Resolves the name inside the app's files directory, the same place the HTML and script
        // writers use. A missing file is a no-op, and the delete result is not checked.
        File targetFile = new File(file + "/" + fileName);
        if (targetFile.exists()) {
            targetFile.delete();
        }
    }

    public static void hideKeyboard(Context context, View view) {
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED. The token comes
        // from the given view's window.
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Each named asset under assetDirName is copied into a directory named copiedName inside the
     * files directory.
     */
    public static void copyAssetFiles(Context context, String assetDirName, String[] fileNames, String copiedName) throws IOException {
        // Files are copied one by one; the first failure stops the loop, and files copied before
        // it stay in place.
        for (String item : fileNames) {
            copyAssetFile(context, assetDirName, item, copiedName);
        }
    }
    /**
     * Copies one asset byte for byte to filesDir/copiedName/fileName, creating that directory when
     * it is missing. An existing target is overwritten, not appended to.
     */
    public static void copyAssetFile(Context context, String assetDirName, String fileName, String copiedName) throws IOException {
        context.getDir(copiedName, Context.MODE_PRIVATE);
        InputStream inputStream = context.getAssets().open(assetDirName + "/" + fileName);
        File file = context.getFilesDir();
        DebugLog.log("check1", "dir " + file.getAbsolutePath());
        DebugLog.log("check1", "new File " + file.getAbsolutePath() + "/" + copiedName + "/" + fileName);
        File directory = new File(file.getAbsolutePath() + "/" + copiedName);
        if (!(directory.exists())) {
            // mkdir creates only the last path component; the files directory above it already
            // exists.
            directory.mkdir();
        }
        File outputFile = new File(file.getAbsolutePath() + "/" + copiedName + "/" + fileName);
        FileOutputStream fileOutputStream = null;
        outputFile.createNewFile();
        fileOutputStream = new FileOutputStream(outputFile);
        byte[] buffer = new byte[1024];
        int readBytes;
        // read returns -1 at end of stream, and a read of zero bytes simply continues the loop.
        while ((readBytes = inputStream.read(buffer)) >= 0) {
            fileOutputStream.write(buffer, 0, readBytes);
        }
        fileOutputStream.close();
        inputStream.close();
    }

    /**
     * The asset is opened twice, once for detectAssetEncoding and once for reading. The text is
     * decoded with the detected charset and written out as UTF-8.
     */
    public static void copyAssetTextFile(Context context, String assetsFileName, String copiedFileName) throws IOException {
        InputStream is = context.getResources().getAssets().open(assetsFileName);
        String encoding = detectAssetEncoding(context, assetsFileName);
        InputStreamReader isr = new InputStreamReader(is, encoding);
        File file = context.getFilesDir();

        File outputFile = new File(file.getAbsolutePath() + "/" + copiedFileName);
        // An existing target is appended to, so calling this twice duplicates the text unless the
        // file is deleted first.
        FileOutputStream fos = outputFile.exists() ? new FileOutputStream(outputFile, true) : new FileOutputStream(outputFile);
        OutputStreamWriter ow = new OutputStreamWriter(fos,"UTF-8");
        BufferedReader reader = new BufferedReader(isr);
        String line;
        // readLine strips both \n and \r\n, so every line, including a final line without a
        // terminator, is written with a single \n.
        while ((line = reader.readLine()) != null) {
            ow.write(line + "\n");
        }
        reader.close();
        ow.flush();
        ow.close();
        is.close();
    }

    // Determine the screen width (less decorations) to use for the ad width.
    public static AdSize getAdSize(Context context) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // On API level 30 or higher, use getRealMetrics() to get the screen's density & width without window insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display.getRealMetrics(outMetrics);
        } else {
            display.getMetrics(outMetrics);
        }

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, which the adaptive banner API expects. For example, 1080 px at
        // density 2.625 gives 411 dp, with the fraction dropped by the int cast.
        int adWidth = (int) (widthPixels / density);
        // Returns the anchored adaptive banner size for the current orientation at that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
    public static void showAdBanner(Context context, String adUnitId, AdSize adSize, TouchGuardLayout layout) {
        // Clearing the layout first means each call replaces any earlier banner instead of
        // stacking a new one.
        layout.removeAllViews();
        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(adSize);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        // The ad view goes in at index 0, sized to its content and centred in the RelativeLayout
        // parent.
        layout.addView(adView, 0, layoutParams);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading starts as soon as the view is attached, using a default ad request.
        adView.loadAd(adRequest);
    }
}
