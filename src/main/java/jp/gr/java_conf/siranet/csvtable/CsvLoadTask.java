/*
 * Runs off the main thread to fill one slot of a caller-owned column-values table with what
 * CsvUtils.getDistinctColumnValues returns for one CSV column. The constructor only stores its
 * arguments, and doInBackground hands off to loadRows, which skips the read when the slot is
 * already filled. A failure cancels the task and returns a string resource id; -1 means success.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;

import siranet.java_conf.gr.jp.csvtable.R;

/**
 * CSVの列の値を取得する処理
 */
public abstract class CsvLoadTask extends AsyncTask<Void, Void, Integer> {

	/**
	 * Held weakly so that the pending task does not keep the Context alive.
	 */
	private WeakReference<Context> contextRef;
	private Uri uri;
	private char delimiter;
	private String encoding;
	private int maxLine;
	private int columnIndex;

	/**
	 * Shared with the caller: the task writes its result into columnValues[columnIndex] and never
	 * replaces the outer array.
	 */
	private String[][] columnValues;


	public CsvLoadTask(Context context, Uri uri, char delimiter,
					   String encoding, int maxLine, int columnIndex, String[][] columnValues) {
		this.contextRef = new WeakReference<Context>(context);
		this.uri = uri;
		this.delimiter = delimiter;
		this.encoding = encoding;
		this.maxLine = maxLine;
		this.columnIndex = columnIndex;
		this.columnValues = columnValues;
	}

	protected Integer loadRows(Void... args) {
		DebugLog.log("check1", "doInBackground" );

		int ret = -1;
		try {
			if (this.columnValues[this.columnIndex] == null) {
				this.columnValues[this.columnIndex] = CsvUtils.getDistinctColumnValues(getContext(), this.uri, this.delimiter, this.encoding, this.maxLine, this.columnIndex, this);
			}

		} catch (NotFoundContextException e) {
			this.cancel(true);

		} catch (IOException e) {
			this.cancel(true);
			ret = R.string.IO_exception;

		} catch (CsvMaxLineException e) {
			this.cancel(true);
			ret = R.string.csv_max_line_exception;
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
		return loadRows(args);
	}
}
