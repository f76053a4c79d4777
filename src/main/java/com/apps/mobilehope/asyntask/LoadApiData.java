package com.apps.mobilehope.asyntask;

/**
 * Fetches a URL's text in the background, as ApiDocAds does, and hands it to one callback.
 * Execute it with the URL.
 */
public class LoadApiData extends ApiDocAds {

    public interface OnLoadDataApi {
        void onLoadApi(String data);
    }

    public LoadApiData(final OnLoadDataApi onLoadDataApi) {
        super(new OnApiDocAdsListener() {
            @Override
            public void onPreApiDocAdsListener() {
            }

            @Override
            public void onPostApiDocAdsListener(String data) {
                if (onLoadDataApi != null) onLoadDataApi.onLoadApi(data);
            }
        });
    }
}
