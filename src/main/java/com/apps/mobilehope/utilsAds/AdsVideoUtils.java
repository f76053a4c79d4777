/*
 * Coordinates rewarded video ads across four network wrappers and keeps a stored reward counter
 * that decides whether a locked feature is granted. A caller gets the shared instance and calls
 * initialize with an Activity, optionally followed by setRemoveReward. It then calls
 * loadVideoRewarded or loadVideoRewardedI, which show a prompt dialog whose button starts the
 * actual show. The instance registers itself as listener on admobV, facebookV and publisherV, so a
 * load error on one network starts the next, and each completed video adds to the counter through
 * randomAds. setRewardedCompleted later spends that counter.
 */
package com.apps.mobilehope.utilsAds;

import android.app.Activity;
import android.widget.Toast;

import com.apps.mobilehope.R;
import com.apps.mobilehope.dialog.DialogAdsVideo;
import com.apps.mobilehope.dialog.LoadAdsDialog;
import com.apps.mobilehope.event.OnEventVideoAdsListener;
import com.apps.mobilehope.manager.SharedPreAds;
import com.apps.mobilehope.manager.Utils;
import com.apps.mobilehope.suggest.VideoAdsEnum;

public class AdsVideoUtils implements OnEventVideoAdsListener {

  /**
   * Set by initialize and used for dialogs, toasts and network checks, so methods that show UI
   * rely on initialize having run.
   */
  private Activity activity;
  /**
   * Process-wide instance; removeVideoRewarded clears it so the next getInstance builds a fresh
   * one.
   */
  private static AdsVideoUtils videoMng;
  private AdmobV admobV;
  private FacebookV facebookV;
  private PublisherV publisherV;
  private StartappAdsV startappAdsV;
  /**
   * True from showDialogLoadVideo or the waterfall fallback until removeDialogLoad runs.
   */
  private boolean isLoadVideo;
  private SharedPreAds preAdsMng;
  /**
   * Counter units spent per unlock; reloaded from SDF_REWARD_REMOVE in setRewardedCompleted.
   */
  private int rewardAds;
  private onVideoCompletedListener completedListener;
  private LoadAdsDialog videoAdsReview;
  private DialogAdsVideo adsVideo;
  /**
   * Given only to startappAdsV from showVideoAdsI; unlike this class's own callbacks, each error
   * here just closes the loading dialog and shows a toast, with no fallback to another network.
   */
  private OnEventVideoAdsListener onEventVideoAdsListener = new OnEventVideoAdsListener() {
    @Override
    public void onVideoCompleted() {
      randomAds();
      removeDialogLoad();
    }

    @Override
    public void onVideoAdLoaded() {
      removeDialogLoad();
    }

    @Override
    public void onErrorRewardedFacebook() {
      removeDialogLoad();
      Utils.showToastAds(activity, activity.getString(R.string.ads_mobile_error_video_ads), Toast.LENGTH_SHORT);
    }

    @Override
    public void onErrorRewardedAdMob() {
      removeDialogLoad();
      Utils.showToastAds(activity, activity.getString(R.string.ads_mobile_error_video_ads), Toast.LENGTH_SHORT);
    }

    @Override
    public void onErrorRewardedPublisher() {
      removeDialogLoad();
      Utils.showToastAds(activity, activity.getString(R.string.ads_mobile_error_video_ads), Toast.LENGTH_SHORT);
    }

    @Override
    public void onErrorRewardedStartAppAds() {
      removeDialogLoad();
      Utils.showToastAds(activity, activity.getString(R.string.ads_mobile_error_video_ads), Toast.LENGTH_SHORT);
    }

    @Override
    public void onErrorNetworkRewarded() {
      // Only a toast; the loading dialog and isLoadVideo stay as they are.
      Utils.showToastAds(activity, activity.getString(R.string.ads_mobile_error_internet), Toast.LENGTH_SHORT);
    }
  };

  /**
   * This function use handler video reward.
   *
   * @return AdsVideoUtils.
   */
  public synchronized static AdsVideoUtils getInstance() {
    // Created lazily under the class lock, so concurrent first calls share one instance.
    if (videoMng == null) videoMng = new AdsVideoUtils();
    return videoMng;
  }

  /**
   * This function use init video ads mng.
   *
   * @param activity its context calling this class.
   * @return AdsVideoUtils.
   */
  public AdsVideoUtils initialize(Activity activity) {

    this.activity = activity;

    // Preferences are bound only once; later initialize calls with another Activity keep the first
    // binding.
    if (preAdsMng == null) preAdsMng = SharedPreAds.getInstance().set(activity);

    // Each wrapper is re-initialised with the current activity and reports its events back to this
    // instance.
    admobV = AdmobV.getInstance().init(activity);
    admobV.setEventVideoAdsListener(this);

    facebookV = FacebookV.getInstance().init(activity);
    facebookV.setEventVideoAdsListener(this);

    publisherV = PublisherV.getInstance().init(activity);
    publisherV.setEventVideoAdsListener(this);

    // startappAdsV gets no listener here; it receives one per request through showStartappVideo.
    startappAdsV = StartappAdsV.getInstance();

    // Resets the unlock cost to 2 on every initialize, so setRemoveReward must come after
    // initialize to keep another value.
    preAdsMng.setIntAds("SDF_REWARD_REMOVE", 2);

    return videoMng;
  }

  /**
   * This function use set number remove ads.
   *
   * @param rewardAds number ads.
   * @return AdsVideoUtils.
   */
  public AdsVideoUtils setRemoveReward(int rewardAds) {
    // Also saved because setRewardedCompleted re-reads the preference rather than this field;
    // preAdsMng must already be set by initialize.
    this.rewardAds = rewardAds;
    preAdsMng.setIntAds("SDF_REWARD_REMOVE", rewardAds);
    return videoMng;
  }

  /**
   * This function use show dialog load video reward first.
   */
  public void loadVideoRewarded() {
    // Kept in a field so the button callback can dismiss the prompt before the video flow starts.
    adsVideo =
        new DialogAdsVideo(activity,
            new DialogAdsVideo.OnClickButtonListener() {
              @Override
              public void OnClickButtonShowAdsListener() {
                adsVideo.dismiss();
                showVideoAds();
              }
            });
    adsVideo.show();
  }

  /**
   * This function use show video reward in waterfall.
   */
  private void showVideoAds() {
    // Offline, only an internet toast is shown and no state changes.
    if (Utils.networkconection(activity)) {

      // The fallback is entered only when no wrapper reports a loaded ad; a null wrapper counts as
      // not loaded.
      if (admobV == null
          || !admobV.loaded()) {
        if (facebookV == null
            || !facebookV.loaded()) {
          if (publisherV == null
              || !publisherV.loaded()) {
            if (startappAdsV == null
                || !startappAdsV.loaded()) {
              try {
                // The dialog is reused if still held; removeDialogLoad drops it after dismissing.
                if (videoAdsReview == null) videoAdsReview = new LoadAdsDialog(activity);
                videoAdsReview.show();
              } catch (Exception e) {
                e.printStackTrace();
              }
              isLoadVideo = true;
              // Loading starts with admobV only; on failure onErrorRewardedAdMob moves to
              // publisherV, then facebookV, then startappAdsV, while the loading dialog stays up.
              admobV.setAdsShow(true).initialize();

              return;
            }
          }
        }
      }

      // Ready ads are picked in the order admobV, facebookV, publisherV, startappAdsV; with
      // facebookV and startappAdsV both loaded, facebookV is shown. This order differs from the
      // load-error chain, which tries publisherV before facebookV.
      if (admobV.loaded()) {
        StartappAds.getinstance().onDestroy();
        admobV.show();
      } else if (facebookV.loaded()) {
        StartappAds.getinstance().onDestroy();
        facebookV.show();
      } else if (publisherV.loaded()) {
        StartappAds.getinstance().onDestroy();
        publisherV.show();
      } else if (startappAdsV.loaded()) startappAdsV.show();

      // The reward counter is credited in onVideoCompleted, once the video is watched.
      if (completedListener != null) completedListener.onShowIconAdsListener(false);
    } else {
      Utils.showToastAds(activity, activity.getString(R.string.ads_mobile_error_internet), Toast.LENGTH_SHORT);
    }
  }

  /**
   * This function use show dialog first, then video reward of the given network.
   *
   * @param adsType is enum.
   */
  public void loadVideoRewardedI(VideoAdsEnum adsType) {
    adsVideo =
        new DialogAdsVideo(activity,
            new DialogAdsVideo.OnClickButtonListener() {
              @Override
              public void OnClickButtonShowAdsListener() {
                adsVideo.dismiss();
                showVideoAdsI(adsType);
              }
            });
    adsVideo.show();
  }

  /**
   * This function use show video reward of the given network.
   *
   * @param adsType is enum.
   */
  private void showVideoAdsI(VideoAdsEnum adsType) {
    if (Utils.networkconection(activity)) {

      // Runs before every case, including STARTAPP.
      StartappAds.getinstance().onDestroy();
      // Each case shows the chosen network's ready ad, or opens the loading dialog and starts
      // loading it; errors then follow this instance's fallback chain, except STARTAPP, which
      // reports to onEventVideoAdsListener.
      switch (adsType) {
        case ADMOB:
          if (admobV.loaded()) {
            admobV.show();
          } else {
            showDialogLoadVideo();
            admobV.setAdsShow(true).initialize();
          }
          break;
        case PUBLISHERADS:
          if (publisherV.loaded()) {
            publisherV.show();
          } else {
            showDialogLoadVideo();
            publisherV.setAdsShow(true).initialize();
          }
          break;
        case FACEBOOKADS:
          if (facebookV.loaded()) {
            facebookV.show();
          } else {
            showDialogLoadVideo();
            facebookV.setAdsShow(true).initialize();
          }
          break;
        case STARTAPP:
          if (startappAdsV.loaded()) {
            startappAdsV.show();
          } else {
            showDialogLoadVideo();
            startappAdsV.showStartappVideo(activity, onEventVideoAdsListener);
          }
          break;
        default:
          break;
      }

    } else {
      Utils.showToastAds(activity, activity.getString(R.string.ads_mobile_error_internet), Toast.LENGTH_SHORT);
    }
  }

  /**
   * This function use destroy video ads.
   */
  public void removeVideoRewarded() {
    // Each present wrapper is destroyed and the singleton dropped; the fields of this object
    // remain, so callers should call getInstance and initialize again.
    if (facebookV != null) facebookV.onDestroy();
    if (admobV != null) admobV.onDestroy();
    if (publisherV != null) publisherV.onDestroy();
    if (startappAdsV != null) startappAdsV.onDestroy();
    videoMng = null;
  }

  /**
   * This function use show dialog load video first.
   */
  public void showDialogLoadVideo() {
    // A failure to show the dialog is printed and ignored, and isLoadVideo is still set true.
    try {
      if (videoAdsReview == null) videoAdsReview = new LoadAdsDialog(activity);
      videoAdsReview.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
    isLoadVideo = true;
  }

  /**
   * This function use completed play video ads.
   *
   * @param messageId  message shown to user.
   * @param onCompletedListener listener interface.
   */
  public void setRewardedCompleted(int messageId, onVideoCompletedListener onCompletedListener) {
    // With defaults, SDF_REWARD is 15 and the cost 2, so 15 >= 2 stores 13 and unlocks. With
    // SDF_REWARD at 1 the feature stays locked, the icon is shown and messageId is toasted, unless
    // SDF_IS_HIDE_ADS or NOT_REWARDED_VIDEO_AD is set, which unlocks without spending.
    this.completedListener = onCompletedListener;
    boolean isHideAds = preAdsMng.getBooleanAds("SDF_IS_HIDE_ADS", false);
    boolean noRewarded = preAdsMng.getBooleanAds("NOT_REWARDED_VIDEO_AD", false);
    rewardAds = preAdsMng.getIntAds("SDF_REWARD_REMOVE", 2);
    int ads = getNumberAds();
    if (ads < rewardAds) {
      if (!isHideAds && !noRewarded) {
        if (onCompletedListener != null) onCompletedListener.onShowIconAdsListener(true);
        Utils.showToastCustom(activity, messageId);
      } else {
        if (onCompletedListener != null) {
          onCompletedListener.onShowIconAdsListener(false);
          onCompletedListener.onRewardedLoadData();
        }
      }
    } else {
      // Only this branch spends from the counter.
      preAdsMng.setIntAds("SDF_REWARD", ads - rewardAds);
      if (onCompletedListener != null) {
        onCompletedListener.onShowIconAdsListener(false);
        onCompletedListener.onRewardedLoadData();
      }
    }
  }

  /**
   * This function use get number ads video click user.
   *
   * @return Integer.
   */
  public Integer getNumberAds() {
    // A first-run user starts with 15 units, the fallback used when SDF_REWARD is absent.
    return preAdsMng.getIntAds("SDF_REWARD", 15);
  }

  /**
   * This function use random hide icon ads
   */
  private void randomAds() {

    // Adds the value from Utils.getRandom(20, 5) to the stored counter and hides the icon; called
    // from both completion callbacks.
    int numberAds = getNumberAds();
    numberAds += Utils.getRandom(20, 5);
    preAdsMng.setIntAds("SDF_REWARD", numberAds);
    if (completedListener != null) completedListener.onShowIconAdsListener(false);
  }

  /**
   * Event completed video.
   */
  @Override
  public void onVideoCompleted() {
    // Reached from admobV, facebookV or publisherV, or from startappAdsV after the fallback in
    // onErrorRewardedFacebook.
    randomAds();
    removeDialogLoad();
  }

  @Override
  public void onVideoAdLoaded() {
    removeDialogLoad();
  }

  /**
   * Event is handler Ads AdMob.
   */
  @Override
  public void onErrorRewardedAdMob() {
    System.out.println("---------onErrorRewardedAdMob---------");
    // First fallback step: an admobV failure starts loading publisherV, keeping the loading dialog
    // open.
    publisherV.setAdsShow(true).initialize();
  }

  /**
   * Event is handler Ads Publisher.
   */
  @Override
  public void onErrorRewardedPublisher() {
    System.out.println("---------onErrorRewardedPublisher---------");
    // Second step: a publisherV failure starts loading facebookV.
    facebookV.setAdsShow(true).initialize();
  }

  /**
   * Event is handler Ads Facebook.
   */
  @Override
  public void onErrorRewardedFacebook() {
    System.out.println("---------onErrorRewardedFacebook---------");
    // facebookV is destroyed before startappAdsV loads with this instance as listener, so a
    // further error ends in onErrorRewardedStartAppAds.
    facebookV.onDestroy();
    startappAdsV.showStartappVideo(activity, this);
  }

  /**
   * Event is handler Startapp Ads.
   */
  @Override
  public void onErrorRewardedStartAppAds() {
    System.out.println("---------onErrorRewardedStartAppAds---------");
    // Last step of the chain: closes the loading dialog and tells the user no video is available.
    removeDialogLoad();
    Utils.showToastAds(activity, activity.getString(R.string.ads_mobile_error_video_ads), Toast.LENGTH_SHORT);
  }

  /**
   * Event error internet ads video reward.
   */
  @Override
  public void onErrorNetworkRewarded() {
    Utils.showToastAds(activity, activity.getString(R.string.ads_mobile_error_internet), Toast.LENGTH_SHORT);
  }

  /**
   * This function use check dialog no close first.
   *
   * @return boolean.
   */
  public boolean isLoadVideo() {
    // Reports whether a load started here has not yet been closed by removeDialogLoad.
    return isLoadVideo;
  }

  /**
   * This function use remove dialog load video if it is showing.
   */
  private void removeDialogLoad() {
    // The flag is cleared and the reference dropped even when dismissal is skipped for a finishing
    // activity, so the next load builds a new dialog.
    isLoadVideo = false;
    try {
      if (activity != null && !activity.isFinishing())
        if (videoAdsReview != null && videoAdsReview.isShowing()) videoAdsReview.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
    videoAdsReview = null;
  }

  /**
   * This interface handler ads complete video reward.
   */
  public interface onVideoCompletedListener {
    /**
     * Called with true when the counter is below the cost and the icon should show, false once the
     * feature is granted or a video was shown.
     */
    void onShowIconAdsListener(boolean isLock);
    /**
     * Called when the feature is granted, either by spending the counter or because ads are hidden
     * or rewarded videos are off.
     */
    void onRewardedLoadData();
  }

}
