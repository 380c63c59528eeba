/*
 * Writes an HTML table page to fileName in the background from a CSV source. It copies the table
 * assets into a table folder and removes any earlier page. It then builds the page from four
 * template pieces, with a header and rows written by CsvUtils; columnFlags, conditions and maxLine
 * are passed through to those writers. The constructor only stores its inputs, and doInBackground
 * runs generateTable. The result is -1 on success or a lost Context, otherwise a string resource
 * id; every failure cancels the task.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;

import siranet.java_conf.gr.jp.csvtable.R;

/**
 * 表の生成処理
 */
public abstract class TableTask extends AsyncTask<Void, Void, Integer> {

	private WeakReference<Context> contextRef;
	private Uri uri;
	private char delimiter;
	private String encoding;
	private int maxLine;
	private String fileName;
	/**
	 * Passed to both the header writer and the row writer, so the header columns and the row cells
	 * come from the same flags.
	 */
	private boolean[] columnFlags;
	private Condition[] conditions;

	public TableTask(Context context, Uri uri, char delimiter,
					 String encoding, int maxLine, String fileName, boolean[] columnFlags,
					 Condition[] conditions) {
		this.contextRef = new WeakReference<Context>(context);
		this.uri = uri;
		this.delimiter = delimiter;
		this.encoding = encoding;
		this.maxLine = maxLine;
		this.fileName = fileName;
		this.columnFlags = columnFlags;
		this.conditions = conditions;
	}

	/**
	 * Builds the table page at fileName. The pieces go in this order: tmpl1, tmpl2, header,
	 * tmpl3, rows, tmpl4. Reordering the calls changes the page.
	 */
	protected Integer generateTable(Void... args) {
		int ret = -1;

		try {
			String[] assets = new String[] {
					"jquery.mobile-1.4.5.css",
					"datatables.min.css",
					"jquery.min.js",
					"jquery.mobile-1.4.5.min.js",
					"datatables.min.js",
					"sort_asc.png",
					"sort_asc_disabled.png",
					"sort_both.png",
					"sort_desc.png",
					"sort_desc_disabled.png"
			};

			// Each getContext call checks the weak reference again, so losing the Context between
			// steps stops the build with only part of the page written.
			CsvUtils.copyAssetFiles(getContext(), "table", assets, "table");
			// Clears the old page so that the pieces below do not follow an older copy of it.
			CsvUtils.deleteFile(getContext(), this.fileName);
			CsvUtils.copyAssetTextFile(getContext(), "table/tmpl1.tmpl", this.fileName);
			CsvUtils.copyAssetTextFile(getContext(), "table/tmpl2.tmpl", this.fileName);
			CsvUtils.writeHtmlHeader(getContext(), this.uri, this.delimiter, this.encoding, this.fileName, this.columnFlags);
			CsvUtils.copyAssetTextFile(getContext(), "table/tmpl3.tmpl", this.fileName);
			CsvUtils.writeHtmlRows(getContext(), this.uri, this.delimiter, this.encoding, this.maxLine, this.fileName, this.columnFlags, this.conditions, this);
			CsvUtils.copyAssetTextFile(getContext(), "table/tmpl4.tmpl", this.fileName);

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
		return generateTable(args);
	}
}
