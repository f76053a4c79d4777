package com.prisanex.fullhd.anime.lockscreen.event;

import com.prisanex.fullhd.anime.lockscreen.object.BgrObject;

import java.util.ArrayList;

/**
 * Callbacks for loading a list of backgrounds: the expected size before loading, the results, a
 * network error code, a request for the next page, and a click on one item.
 */
public interface OnHttpsBgrListener {
    public void onLoadPreExecuteListener(int size);

    public void onLoadPostExecuteListener(ArrayList<BgrObject> objects);

    public void onLoadPostExecuteBgrListener(String key);

    public void onErrorNetWorkListener(int code);

    public void onLoadPageListViewListener();

    public void onClickListBgrListener(BgrObject bgrObject);
}
