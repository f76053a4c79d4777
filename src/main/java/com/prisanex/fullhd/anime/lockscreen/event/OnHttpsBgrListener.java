package com.prisanex.fullhd.anime.lockscreen.event;

import com.prisanex.fullhd.anime.lockscreen.object.BgrObject;

import java.util.ArrayList;

/**
 * Callbacks for loading backgrounds: the kind of load that starts (0 a page of the list, 1 one
 * picture), the list's results, the picture's address, a network error of that kind, a request
 * for the next page, and a click on one item.
 */
public interface OnHttpsBgrListener {
    public void onLoadPreExecuteListener(int type);

    public void onLoadPostExecuteListener(ArrayList<BgrObject> objects);

    public void onLoadPostExecuteBgrListener(String bgr);

    public void onErrorNetWorkListener(int type);

    public void onLoadPageListViewListener();

    public void onClickListBgrListener(BgrObject bgrObject);
}
