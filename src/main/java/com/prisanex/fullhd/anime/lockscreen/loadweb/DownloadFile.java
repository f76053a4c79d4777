/*
 * Downloads one URL into a local file on a background thread and tells an optional listener when
 * it starts and when it ends. execute passes in the URL, doInBackground streams the response body
 * into nameFile and returns null on success or an error text, and onPostExecute turns that into
 * the saved path or null for the listener. Like any AsyncTask, an instance runs only once, so each
 * download needs a new object.
 */
package com.prisanex.fullhd.anime.lockscreen.loadweb;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFile extends AsyncTask<String, Integer, String> {

    /**
     * Path handed to FileOutputStream, and handed back to the listener when the download succeeds.
     */
    private String nameFile;
    /**
     * May be null; each callback checks it before use.
     */
    private OnDownloadFileListener downloadFileListener;

    public DownloadFile(String nameFile, OnDownloadFileListener downloadFileListener) {
        this.nameFile = nameFile;
        this.downloadFileListener = downloadFileListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (downloadFileListener != null) {
            downloadFileListener.onPreExecuteDownloadFile();
        }
    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        FileOutputStream output = null;
        HttpURLConnection connection = null;
        try {
            // Only the first URL argument is used; any extra ones are ignored.
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A non-200 status ends the task before the output file is created, and this text
                // makes onPostExecute report null.
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            // this will be useful to display download percentage
            // might be -1: server did not report the length

            int fileLength = connection.getContentLength();
            // download the file
            input = connection.getInputStream();
            output = new FileOutputStream(nameFile);

            byte data[] = new byte[4096];
            // total is a long so total * 100 cannot overflow int on large files; for example, 2048
            // bytes read of 8192 gives 25.
            long total = 0;
            int count;
            // read returns -1 at end of stream; each pass writes exactly count bytes, which may be
            // fewer than 4096.
            while ((count = input.read(data)) != -1) {
                // allow canceling the task
                if (isCancelled()) {
                    // On cancel the loop stops with the file partly written, and AsyncTask then
                    // calls onCancelled instead of onPostExecute, so the listener gets no finish
                    // callback.
                    if (input != null)
                        input.close();
                    break;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));

                output.write(data, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception text becomes the result, which onPostExecute reads as failure.
            return e.toString();
        } finally {
            // Runs on every exit path, including the early non-200 return, so streams and
            // connection are released either way.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Progress values published during the loop end here and are not passed on to the
        // listener.
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (downloadFileListener != null) {
            // A null or empty result means success and gives nameFile; any error text gives null.
            String path = TextUtils.isEmpty(result) ? nameFile : null;
            downloadFileListener.onPostExecuteDownloadFile(path);
        }
    }

    public interface OnDownloadFileListener {
        void onPreExecuteDownloadFile();

        void onPostExecuteDownloadFile(String path);
    }

}
