/*
 * Writes a chart page to fileName in the background. It copies the page's script and style assets
 * into a graph folder, then builds the page from two template pieces around a chart script.
 * CsvUtils builds that script from the CSV, the column flags, the conditions and the graph
 * parameters. The constructor only stores its inputs, and doInBackground runs generateGraph. A
 * result of -1 means success or a lost Context; any other result is a string resource id for the
 * error, and every failure also cancels the task.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;

import siranet.java_conf.gr.jp.csvtable.R;

/**
 * グラフの生成処理
 */
public abstract class GraphTask extends AsyncTask<Void, Void, Integer> {

	private WeakReference<Context> contextRef;
	private Uri uri;
	private char delimiter;
	private String encoding;
	private int maxLine;
	private String fileName;
	private boolean[] columnFlags;
	private Condition[] conditions;
	private String[][] columnValues;
	private GraphParameter graphParameter;
	/**
	 * The constructor replaces this default instance with its argument, so a null argument leaves
	 * the field null.
	 */
	private AxisXFormat axisXFormat = new AxisXFormat();

	public GraphTask(Context context, Uri uri, char delimiter,
					 String encoding, int maxLine, String fileName, boolean[] columnFlags,
					 Condition[] conditions, String[][] columnValues, GraphParameter graphParameter,
					 AxisXFormat axisXFormat) {
		this.contextRef = new WeakReference<Context>(context);
		this.uri = uri;
		this.delimiter = delimiter;
		this.encoding = encoding;
		this.maxLine = maxLine;
		this.fileName = fileName;
		this.columnFlags = columnFlags;
		this.conditions = conditions;
		this.columnValues = columnValues;
		this.graphParameter = graphParameter;
		this.axisXFormat = axisXFormat;
	}

	/**
	 * Builds the graph page at fileName. The order of the writes below is the order of the page
	 * content: tmpl1, chart script, then tmpl2.
	 */
	protected Integer generateGraph(Void... args) {
		int ret = -1;

		try {
			String[] assets = new String[] {
					"jquery.mobile-1.4.5.min.css",
					"examples.css",
					"excanvas.min.js",
					"jquery.min.js",
					"jquery.flot.min.js",
					"jquery.flot.time.min.js",
					"jquery.mobile-1.4.5.min.js"
			};

			// Each getContext call checks the weak reference again, so the Context can be lost
			// between steps and the page is then left partly built.
			CsvUtils.copyAssetFiles(getContext(), "graph", assets, "graph");
			// Removes any earlier page so that the writes that follow build it from the start.
			CsvUtils.deleteFile(getContext(), this.fileName);
			CsvUtils.copyAssetTextFile(getContext(), "graph/tmpl1.tmpl", this.fileName);
			CsvUtils.writeChartScript(getContext(), this.uri, this.delimiter, this.encoding, this.maxLine, this.fileName, this.columnFlags, this.conditions, this.columnValues, this.graphParameter, this.axisXFormat, this);
			CsvUtils.copyAssetTextFile(getContext(), "graph/tmpl2.tmpl", this.fileName);

		} catch (NotFoundContextException e) {
			this.cancel(true);

		} catch (IOException e) {
			this.cancel(true);
			ret = R.string.IO_exception;

		} catch (CsvInconsistencyException e) {
			this.cancel(true);
			ret = R.string.csv_incosistency_exception;

		} catch (CsvMaxLineException e) {
			this.cancel(true);
			ret = R.string.csv_max_line_exception;

		} catch (ParseException e) {
			this.cancel(true);
			ret = R.string.Parse_exception;

		} catch (NumberFormatException e) {
			this.cancel(true);
			ret = R.string.Number_format_exception;
		}

		return ret;
	}

	protected Context getContext() throws NotFoundContextException {
		if (this.contextRef == null || this.contextRef.get() == null) {
			throw new NotFoundContextException("");
		}
		return this.contextRef.get();
	}

	@Override
	protected Integer doInBackground(Void... args) {
		return generateGraph(args);
	}
}
