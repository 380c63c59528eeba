/*
 * Keeps a JSON object of remote settings, cached in private SharedPreferences under jsonStr. The
 * constructor loads the cache and falls back to an empty object. fetch requests the url
 * asynchronously; on a successful JSON reply it swaps in the new object and rewrites the cache.
 * getInt reads from whichever object is current.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {

	private SharedPreferences prefs;
	private JSONObject json;
	private String url;


	RemoteConfig(Context context, String url) {
		prefs = context.getSharedPreferences("RemoteConfig", Context.MODE_PRIVATE);
		this.url = url;
		String jsonStr = prefs.getString("jsonStr", "{}");
		try {
			this.json = new JSONObject(jsonStr);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public void fetch() {
		Request request = new Request.Builder().url(this.url).build();
		OkHttpClient httpClient = CsvUtils.createHttpClient();
		// enqueue returns at once and the callbacks run later on an OkHttp thread, so getInt can
		// return the old values until the reply has been handled.
		httpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				String jsonStr = prefs.getString("jsonStr", "{}");
				try {
					json = new JSONObject(jsonStr);
				} catch (JSONException e2) {
					throw new RuntimeException(e2);
				}
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (!response.isSuccessful()) {
					// An error status keeps the current values and the cache.
					response.close();
					return;
				}
				String jsonStr = response.body().string();
				try {
					json = new JSONObject(jsonStr);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("jsonStr", jsonStr);
					editor.apply();
				} catch (JSONException e) {
					// A body that is not JSON keeps the current values and the cache.
				}
			}
		});
	}

	public int getInt(String key, int defVal) {
		int ret = defVal;

		try {
			// Throws when the key is missing or cannot be read as an int; both cases return
			// defVal.
			ret = this.json.getInt(key);
		} catch (JSONException e) {
			// キーが無い場合は既定値を返す
		}

		return ret;
	}
}
