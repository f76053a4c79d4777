/*
 * Lets the user pick a lock screen or home wallpaper from pictures bundled under the bgr_image
 * assets and from pages fetched from the web, then apply the picked one. The background fetcher
 * and the image adapter both report to this activity through OnHttpsBgrListener: paging callbacks
 * append results to arrBgr, and a tapped item is previewed only after a rewarded video completes.
 * The fields pathBgr and urlBgr record what the download text acts on. A web address is first
 * saved into Constance.STORAGE, and a dialog then offers to set the picture as the lock screen
 * background, the wallpaper or both. Choosing the lock screen stores the path and a vibrant
 * palette colour in preferences.
 */
package com.prisanex.fullhd.anime.lockscreen.activity;

import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.mobilehope.RunAds;
import com.apps.mobilehope.utilsAds.AdsVideoUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.developers.coolprogressviews.CircleWithArcProgress;
import com.google.gson.Gson;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.prisanex.fullhd.anime.lockscreen.R;
import com.prisanex.fullhd.anime.lockscreen.adapter.ImageAdapter;
import com.prisanex.fullhd.anime.lockscreen.dialog.ListDataDialog;
import com.prisanex.fullhd.anime.lockscreen.event.OnHttpsBgrListener;
import com.prisanex.fullhd.anime.lockscreen.event.OnLoadColorBitmapListener;
import com.prisanex.fullhd.anime.lockscreen.fragment.HeaderFragment;
import com.prisanex.fullhd.anime.lockscreen.loadweb.DownloadFile;
import com.prisanex.fullhd.anime.lockscreen.loadweb.HttpsBgr;
import com.prisanex.fullhd.anime.lockscreen.object.BgrObject;
import com.prisanex.fullhd.anime.lockscreen.utils.Constance;
import com.prisanex.fullhd.anime.lockscreen.utils.LogUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.ManagerUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.PreferencesUtils;
import com.prisanex.fullhd.anime.lockscreen.utils.UtilsLock;

import java.io.File;
import java.util.ArrayList;

public class BgrLockActivity extends FragmentActivity implements OnHttpsBgrListener, View.OnClickListener {

    private static final String TAG = BgrLockActivity.class.getSimpleName();
    private CircleWithArcProgress cwapLoad, mCwapLoadMore;
    private ImageButton ibtnLoader, ibtnVideo;
    private ImageAdapter imageAdapter;
    private ManagerUtils utils;
    /**
     * Number of the last requested web page; it starts at 0, so with a network the first page
     * request asks for page 1, the only page whose failure shows the error toast.
     */
    private int pager = 0;
    /**
     * Last background address delivered by onLoadPostExecuteBgrListener; the download click uses
     * it only when pathBgr is empty.
     */
    private String urlBgr;
    private ArrayList<BgrObject> arrBgr;
    private ImageView imvBgrLock;
    private ShimmerTextView stvDownload;
    /**
     * Picture the download click acts on: the saved lock screen background at start, or the thumb
     * of an item previewed after a rewarded video; null when there is none.
     */
    private String pathBgr;
    private PreferencesUtils preferencesUtils;
    private AdsVideoUtils adsVideoUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RunAds.instance().showAdsI(this);
        setContentView(R.layout.activity_bgr_lock);
        initView();
    }

    private void initView() {
        RecyclerView rvReview = findViewById(R.id.rv_bgr);
        cwapLoad = findViewById(R.id.cwap_load);
        ibtnLoader = findViewById(R.id.ibtn_loader);
        imvBgrLock = findViewById(R.id.imv_bgr_lock);
        mCwapLoadMore = findViewById(R.id.cwap_load_more);
        stvDownload = findViewById(R.id.stv_download);
        ibtnVideo = findViewById(R.id.ibtn_video);
        // setOnclick
        ibtnLoader.setOnClickListener(this);
        stvDownload.setOnClickListener(this);
        ibtnVideo.setOnClickListener(this);
        // init utils
        utils = ManagerUtils.getInstance().set(this);
        preferencesUtils = PreferencesUtils.getInstance(this);
        adsVideoUtils = AdsVideoUtils.getInstance().initialize(this);
        // The fetcher is a shared instance, and registering this activity makes its list,
        // background and network callbacks arrive here.
        HttpsBgr.getInstance().set(this).setHttpsBgrListener(this);
        // create adapter
        arrBgr = new ArrayList<>();
        AssetManager assetManager = getAssets();
        try {
            String[] files = assetManager.list("bgr_image");
            if (files!=null){
                for (String f : files) {
                    arrBgr.add(new BgrObject("file:///android_asset/bgr_image/" + f));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stvDownload.setTypeface(ManagerUtils.getTypeFonts(this, "SF-Pro-Text-Light.otf"));
        imageAdapter = new ImageAdapter(this, arrBgr, this);
        rvReview.setLayoutManager(utils.getGridMngHorizontal(1));
        rvReview.setAdapter(imageAdapter);
        // Shimmer
        Shimmer shimmer = new Shimmer();
        // The download text shimmers with a 4500 ms sweep after a 500 ms start delay.
        shimmer.setDuration(4500).setStartDelay(500);
        shimmer.start(stvDownload);
        // header
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HeaderFragment.TAG);
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();

        HeaderFragment headerFragment = HeaderFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_HEADER_FRAGMENT", getString(R.string.wallpaper));
        headerFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, headerFragment, HeaderFragment.TAG).addToBackStack(null).commit();
        // create fold
        File file = new File(Constance.STORAGE);
        // The download folder is created up front so that saved pictures have a place to go;
        // mkdirs also creates any missing parent folders.
        if (!file.exists()) file.mkdirs();
        // set bgr
        pathBgr = preferencesUtils.getString("BGR_LOCKSCREEN", null);
        // With no saved background the download text is hidden until a picture is previewed.
        if (!TextUtils.isEmpty(pathBgr)) {
            Glide.with(this)
                    .load(pathBgr)
                    .apply(new RequestOptions().centerCrop())
                    .apply(new RequestOptions().placeholder(R.drawable.bgr_anime).centerCrop())
                    .into(imvBgrLock);
        } else {
            pathBgr = null;
            stvDownload.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadPreExecuteListener(int type) {
        // Type 0 is a list page load: page 1 uses the main spinner and later pages the smaller
        // load-more spinner; type 1 uses the main spinner.
        if (type == 0) {
            LogUtils.logE(TAG, "pager: " + pager);
            if (pager == 1) {
                cwapLoad.setVisibility(View.VISIBLE);
            } else {
                mCwapLoadMore.setVisibility(View.VISIBLE);
            }
        } else if (type == 1) {
            cwapLoad.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadPostExecuteListener(ArrayList<BgrObject> arrayList) {
        // A result with no item is treated as a failed load.
        if (arrayList != null && arrayList.size() > 0) {
            arrBgr.addAll(arrayList);
            imageAdapter.notifyDataSetChanged();
        } else {
            // A failed first page shows the retry button and an error; a failed later page steps
            // pager back so the next scroll asks for the same page again. For example, if page 3
            // returns nothing, pager goes from 3 to 2 and the next request is page 3 again.
            if (pager == 1) {
                ibtnLoader.setVisibility(View.VISIBLE);
                utils.showToast(getString(R.string.error_Loading), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
            } else {
                pager = pager - 1;
            }
        }
        // Both spinners are hidden whatever the result, since either one may have been shown for
        // this load.
        cwapLoad.setVisibility(View.GONE);
        mCwapLoadMore.setVisibility(View.GONE);
    }

    @Override
    public void onLoadPostExecuteBgrListener(String bgr) {
        LogUtils.logE(TAG, "bgr: " + bgr);
        // An empty address counts as a failure and leaves the current preview, urlBgr and pathBgr
        // unchanged.
        if (!TextUtils.isEmpty(bgr)) {
            Glide.with(this)
                    .load(bgr)
                    .apply(new RequestOptions().centerCrop())
                    .into(imvBgrLock);
            urlBgr = bgr;
            // pathBgr is cleared, so the download click saves this image from urlBgr.
            pathBgr = null;
            stvDownload.setVisibility(View.VISIBLE);
        } else {
            utils.showToast(getString(R.string.error_Loading), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
        }
        cwapLoad.setVisibility(View.GONE);
    }


    private void showDialog(final String pathFile) {
        try {
            // Positions 0, 1 and 2 of these labels are the cases of the switch below.
            String[] arrItems = new String[]{"Background LockScreen", "Wallpaper", "LockScreen & Wallpaper"};
            ListDataDialog.getInstance(this).loadData("SETUP WALLPAPER", null, arrItems, new ListDataDialog.onClickItemDialog() {
                @Override
                public void onItemClickDialogListener(int position) {
                    RunAds.instance().showAdsI(BgrLockActivity.this);
                    switch (position) {
                        case 0:
                            // The old palette is cleared before the new path is saved, so no
                            // colour taken from the previous picture stays paired with the new one
                            // until loadColor's callback writes a fresh swatch.
                            preferencesUtils.setString("COLOR_PALETTE", null);
                            preferencesUtils.setString("BGR_LOCKSCREEN", pathFile);
                            loadColor(pathFile);
                            utils.showToast("Set background LockScreen success!", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS);
                            break;
                        case 1:
                            // This choice only sets the system wallpaper and leaves the lock
                            // screen preferences untouched.
                            utils.setWallpaper(pathFile);
                            break;
                        case 2:
                            preferencesUtils.setString("COLOR_PALETTE", null);
                            preferencesUtils.setString("BGR_LOCKSCREEN", pathFile);
                            utils.setWallpaper(pathFile);
                            loadColor(pathFile);
                            utils.showToast("Set background LockScreen success!", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS);
                            break;
                    }

                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Saves a web picture into STORAGE, named from its address, then offers the saved file. */
    private void downloadBgr(String url) {
        // The file name is the last path segment of the address, so an address ending in
        // /wall/pic.jpg is saved as pic.jpg inside STORAGE; two addresses ending in the same
        // segment map to the same file.
        String nameFile = Constance.STORAGE + File.separator + Uri.parse(url).getLastPathSegment();
        HttpsBgr.getInstance().downloadFile(url, nameFile, new DownloadFile.OnDownloadFileListener() {
            @Override
            public void onPreExecuteDownloadFile() {
                cwapLoad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecuteDownloadFile(String path) {
                cwapLoad.setVisibility(View.GONE);
                // A null path means the download failed; a saved file goes straight to the setup
                // dialog.
                if (path != null) {
                    showDialog(path);
                } else {
                    utils.showToast(getString(R.string.error_Loading), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                }
            }
        });
    }

    private void loadColor(String pathFile) {
        UtilsLock.getColorImg(this, pathFile, new OnLoadColorBitmapListener() {
            @Override
            public void onGenerated(Palette palette) {
                // The vibrant swatch is stored as JSON under COLOR_PALETTE; a null palette leaves
                // the key as the caller cleared it.
                if (palette != null) {
                    Palette.Swatch swatch = palette.getVibrantSwatch();
                    preferencesUtils.setString("COLOR_PALETTE", new Gson().toJson(swatch));
                }
            }
        });
    }


    @Override
    public void onErrorNetWorkListener(int type) {
        // Only list page errors (type 0) react here: the retry button is shown for any page, while
        // the network toast appears only for page 1.
        if (type == 0) {
            if (pager == 1)
                utils.showToast(getString(R.string.error_network), MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
            ibtnLoader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly instead of first popping the header fragment that
        // initView placed on the back stack.
        finish();
        UtilsLock.animateSlideRight(this);
    }

    @Override
    public void onClickListBgrListener(final BgrObject item) {
        // The tapped picture is shown only after the rewarded video reports completion; without
        // the ads helper a tap does nothing.
        if (adsVideoUtils != null) {
            adsVideoUtils.setRewardedCompleted(R.drawable.ic_ads_video, new AdsVideoUtils.onVideoCompletedListener() {
                @Override
                public void onRewardedLoadData() {
                    RunAds.instance().showAdsI(BgrLockActivity.this);
                    Glide.with(BgrLockActivity.this)
                            .load(item.getThumb())
                            .apply(new RequestOptions().centerCrop())
                            .into(imvBgrLock);
                    // This path is what the download button later offers in the setup dialog,
                    // after saving it to STORAGE when it is a web address.
                    pathBgr = item.getThumb();
                    stvDownload.setVisibility(View.VISIBLE);
                }

                @Override
                public void onShowIconAdsListener(boolean isShow) {
                    // The video button is shown or hidden as the helper's isShow flag says.
                    ibtnVideo.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    @Override
    public void onLoadPageListViewListener() {
        // The page number advances only while a network is connected, so offline scrolling does
        // not skip pages. That page of URL_BGR is then loaded and appended.
        if (ManagerUtils.isNetworkConnected(this))
            pager++;
        HttpsBgr.getInstance().setLoadListImage(Constance.URL_BGR + "page/" + pager + "/");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_loader:
                // Tapping retry only hides the button and starts no request here.
                ibtnLoader.setVisibility(View.GONE);
                break;
            case R.id.stv_download:
                RunAds.instance().showAdsI(this);
                // A stored path takes priority over urlBgr: web addresses are downloaded first,
                // while local and asset paths go straight to the setup dialog. urlBgr is used only
                // when pathBgr is empty, as it is after onLoadPostExecuteBgrListener clears it.
                if (!TextUtils.isEmpty(pathBgr)) {
                    if (pathBgr.startsWith("http")) downloadBgr(pathBgr);
                    else showDialog(pathBgr);
                } else if (!TextUtils.isEmpty(urlBgr)) {
                    downloadBgr(urlBgr);
                }
                break;
            case R.id.ibtn_video:
                if (adsVideoUtils != null) {
                    adsVideoUtils.loadVideoRewarded();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (adsVideoUtils != null) {
            // The rewarded video is removed before the superclass teardown.
            adsVideoUtils.removeVideoRewarded();
        }
        super.onDestroy();
    }
}
