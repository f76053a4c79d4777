package pl.aprilapps.easyphotopicker;

/** Part of the EasyImage stand-in (see EasyImage): what handleActivityResult reports. */
public abstract class DefaultCallback {

    public abstract void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

    public void onImagePickerError(Throwable error, MediaSource source) {
    }

    public void onCanceled(MediaSource source) {
    }
}
