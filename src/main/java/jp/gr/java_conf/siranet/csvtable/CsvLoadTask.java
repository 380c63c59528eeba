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
	 * Held weakly so the task does not keep the context alive. getContext throws once the context
	 * is collected.
	 */
	private WeakReference<Context> contextRef;
	private Uri uri;
	private char delimiter;
	private String title;
	private int maxColumns;
	private int rowIndex;

	/**
	 * Caller-owned cache with one slot per column, each holding that column's distinct values.
	 */
	private String[][] rows;


	public CsvLoadTask(Context context, Uri uri, char delimiter,
					   String title, int maxColumns, int rowIndex, String[][] rows) {
		this.contextRef = new WeakReference<Context>(context);
		this.uri = uri;
		this.delimiter = delimiter;
		this.title = title;
		this.maxColumns = maxColumns;
		this.rowIndex = rowIndex;
		this.rows = rows;
	}

	protected Integer loadRows(Void... args) {
		DebugLog.log("check1", "doInBackground" );

		// -1 on success or lost context; otherwise the string resource id of the error message.
		int ret = -1;
		try {
			// A column already loaded is not read again.
			if (this.rows[this.rowIndex] == null) {
				this.rows[this.rowIndex] = CsvUtils.getDistinctColumnValues(getContext(), this.uri, this.delimiter, this.title, this.maxColumns, this.rowIndex, this);
			}

		} catch (NotFoundContextException e) {
			// No message id is returned here. The task is cancelled, so onCancelled runs instead
			// of onPostExecute.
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
