/*
 * Downloads a text document from a URL on a background thread and hands it to an optional
 * listener. The listener is told on the UI thread before the request starts. The response body is
 * read line by line and rejoined with "\n", and any failure becomes null. On completion a
 * non-empty result has its UTF-8 BOM removed and is trimmed before delivery, while a null or empty
 * result is delivered as null.
 */
package com.apps.mobilehope.asyntask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.apps.mobilehope.manager.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApiDocAds extends AsyncTask<String, Void, String> {
    /**
     * May be null, in which case the task still downloads but reports nothing.
     */
    private OnApiDocAdsListener onApiDocAdsListener;

    public ApiDocAds(OnApiDocAdsListener onApiDocAdsListener) {
        this.onApiDocAdsListener = onApiDocAdsListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (onApiDocAdsListener != null) {
            onApiDocAdsListener.onPreApiDocAdsListener();
        }
    }

    @Override
    protected String doInBackground(String... uri) {
        // Only uri[0] is used and extra arguments are ignored. A call with no argument throws
        // inside the try, so it returns null like a network error.
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(new HttpGet(uri[0]));
            HttpEntity httpEntity = response.getEntity();
            InputStream in = httpEntity.getContent();
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            StringBuilder out = new StringBuilder();
            String temp = "";
            while ((temp = br.readLine()) != null) {
                Utils.removeUTF8BOM(temp);
                out.append(temp);
                out.append("\n");
            }
            in.close();
            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (onApiDocAdsListener != null) {
            // TextUtils.isEmpty treats null and "" alike, so both a failed request and an empty
            // body reach the listener as null.
            if (!TextUtils.isEmpty(result)) {
                result = Utils.removeUTF8BOM(result);
                onApiDocAdsListener.onPostApiDocAdsListener(result.trim());
            } else {
                onApiDocAdsListener.onPostApiDocAdsListener(null);
            }
        }
    }

    public interface OnApiDocAdsListener {
        void onPreApiDocAdsListener();

        void onPostApiDocAdsListener(String data);
    }
}
