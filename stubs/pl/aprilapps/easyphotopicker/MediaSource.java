package pl.aprilapps.easyphotopicker;

/** Part of the EasyImage stand-in (see EasyImage): where a picked image came from. */
public enum MediaSource {
    GALLERY, CAMERA_IMAGE
}
