/*
 * Runs Google Mobile Ads SDK initialization on an AsyncTask background thread. doInBackground
 * delegates to initAds, which takes the Context from a weak reference and passes it to
 * MobileAds.initialize with a completion callback that does nothing. If the Context is gone,
 * getContext throws NotFoundContextException and the task cancels itself. AsyncTask then calls
 * onCancelled, which forwards to the overridable onCancelResult hook.
 */
package jp.gr.java_conf.siranet.csvtable;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.lang.ref.WeakReference;

public abstract class MobileAdsInitTask extends AsyncTask<Void, Void, Void> {

    // Contextへの参照(Activityへの参照を直接持つとリークの原因になるため)
    private WeakReference<Context> contextRef;

    public MobileAdsInitTask(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * バックグラウンド動作
     *
     * @param voids 必須
     * @return 必須
     */
    protected Void initAds(Void... voids) {
        try {
            MobileAds.initialize(this.getContext(),
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus status) {
                            // コールバックでは何もしない
                        }
                    });
        } catch (NotFoundContextException e) {
            // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so subclasses
            // react in onCancelResult.
            cancel(true);  // Activityへの参照がなくなってたらキャンセル
        }
        return null;
    }

    /**
     * Contextを取得する
     *
     * @return Context
     */
    protected Context getContext() throws NotFoundContextException {
        // This throws rather than returning null, so every caller must handle a missing Context.
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get();
        }
        throw new NotFoundContextException("");
    }

    /**
     * キャンセル時の処理
     *
     * @param voids 必須
     */
    protected void onCancelResult(Void voids) {

    }

    /**
     * バックグラウンド動作
     *
     * @param objects 必須
     * @return 必須
     */
    @Override
    protected Void doInBackground(Void... objects) {
        return initAds(objects);
    }

    /**
     * キャンセル時の処理
     *
     * @param objects 必須
     */
    @Override
    protected void onCancelled(Void objects) {
        onCancelResult(objects);
    }
}
