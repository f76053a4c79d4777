/*
 * Runs three kinds of background work from one shared object: downloading a file, scraping a page
 * for a list of image links, and scraping a page for a single image link. Callers take the
 * instance from getInstance, give it a Context through set before setLoadListImage, and register
 * an OnHttpsBgrListener that receives the start and finish callbacks of both scraping tasks. Each
 * task kind keeps at most one AsyncTask in its field. A finished task is dropped and replaced,
 * while a call made while one is still pending or running is ignored.
 */
package com.prisanex.fullhd.anime.lockscreen.loadweb;

import android.content.Context;
import android.os.AsyncTask;

import com.prisanex.fullhd.anime.lockscreen.event.OnHttpsBgrListener;
import com.prisanex.fullhd.anime.lockscreen.object.BgrObject;
import com.prisanex.fullhd.anime.lockscreen.utils.LogUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HttpsBgr {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static HttpsBgr httpsBgr;
    private static final String TAG = HttpsBgr.class.getSimpleName();
    private LoadListImage loadImage;
    private DownloadFile downloadFile;
    private OnHttpsBgrListener bgrListener;
    /**
     * Shares its name with the inner class; Java reads the name as this field in expressions and
     * as the class after new.
     */
    private loaderImage loaderImage;
    private Context context;

    public static HttpsBgr getInstance() {
        if (httpsBgr == null) {
            httpsBgr = new HttpsBgr();
        }
        return httpsBgr;
    }

    /**
     * Returns the shared instance rather than this, so a call can be chained straight after
     * getInstance.
     */
    public HttpsBgr set(Context context) {
        this.context = context;
        return httpsBgr;
    }

    public void setHttpsBgrListener(OnHttpsBgrListener bgrListener) {
        this.bgrListener = bgrListener;
    }

    /**
     * Download file from internet storage to your phone
     *
     * @param pathUrl          Path internet File
     * @param nameFile         Name of the file to save
     * @param onDownloadListen interface Download File
     */
    public void downloadFile(String pathUrl, String nameFile, DownloadFile.OnDownloadFileListener onDownloadListen) {
        // A finished AsyncTask cannot be executed again, so its reference is cleared to allow a
        // new download.
        if (downloadFile != null && downloadFile.getStatus() == AsyncTask.Status.FINISHED) {
            downloadFile = null;
        }
        // If a download is still pending or running, this call does nothing and onDownloadListen
        // is never called.
        if (downloadFile == null) {
            downloadFile = new DownloadFile(nameFile, onDownloadListen);
            downloadFile.execute(pathUrl);
        }
    }

    /**
     * Load list image on server
     *
     * @param cates Cates Image -> path Url
     */
    public void setLoadListImage(String cates) {
        //Check network connected
        if (!ManagerUtils.isNetworkConnected(context)) {
            // Code 0 tells the listener that the list load was refused for lack of network;
            // context must already have been given through set for this check.
            if (bgrListener != null) {
                bgrListener.onErrorNetWorkListener(0);
            }
            return;
        }
        if (loadImage != null && loadImage.getStatus() == AsyncTask.Status.FINISHED) {
            loadImage = null;
        }

        if (loadImage == null) {
            loadImage = new LoadListImage();
            loadImage.execute(cates);
        }
    }

    /**
     * Load the background image link from a page
     *
     * @param url Path url
     */
    public void setBgrLoader(String url) {
        if (loaderImage != null && loaderImage.getStatus() == AsyncTask.Status.FINISHED) {
            loaderImage = null;
        }
        if (loaderImage == null) {
            loaderImage = new loaderImage();
            loaderImage.execute(url);
        }
    }

    /**
     * Load list of images from a page
     */
    private class LoadListImage extends AsyncTask<String, Void, ArrayList<BgrObject>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (bgrListener != null) {
                // The list task reports 0 here and loaderImage reports 1, so one listener can tell
                // the two tasks apart.
                bgrListener.onLoadPreExecuteListener(0);
            }
        }

        @Override
        protected ArrayList<BgrObject> doInBackground(String... params) {
            try {
                Document doc = Jsoup.connect(params[0]).get();
                // [class=pic] matches the whole class attribute exactly, so an element whose class
                // attribute holds other names besides pic is not selected.
                Elements links = doc.select("div[class=pic] div[class=pic-body] a");

                ArrayList<BgrObject> bgrObjects = new ArrayList<>();
                BgrObject bgrObject;
                for (Element link : links) {
                    // attr gives an empty string when the anchor has no img with a src, so such an
                    // entry is still kept, with an empty thumb.
                    String imageVip = link.select("img").attr("src");
                    // Links whose image is the preview button are skipped.
                    if (!imageVip.contains("preview-button.png")) {
                        bgrObject = new BgrObject(imageVip);
                        bgrObjects.add(bgrObject);
                    }
                }
                return bgrObjects;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception, so the listener gets null on failure but an empty
            // list when the page simply has no matches.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<BgrObject> bgrObjects) {
            super.onPostExecute(bgrObjects);
            if (bgrListener != null) {
                bgrListener.onLoadPostExecuteListener(bgrObjects);
            }

        }
    }

    /**
     * Load the background image link
     */
    private class loaderImage extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (bgrListener != null) {
                bgrListener.onLoadPreExecuteListener(1);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String urlImage = params[0];
                LogUtils.logE(TAG, "urlImage: " + urlImage);
                Document doc = Jsoup.connect(urlImage).get();
                Elements linksImage = doc.select("div[class=content] img");
                LogUtils.logE(TAG, "linkst: " + linksImage.toString());
                // When several images match, jsoup returns the src of the first one that has it,
                // and an empty string if none do.
                return linksImage.attr("src");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure this null goes unchanged to onLoadPostExecuteBgrListener.
            return null;
        }

        @Override
        protected void onPostExecute(String urlImage) {
            super.onPostExecute(urlImage);
            if (bgrListener != null) {
                bgrListener.onLoadPostExecuteBgrListener(urlImage);
            }

        }
    }
}
