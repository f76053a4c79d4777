package pl.aprilapps.easyphotopicker;

/** Part of the EasyImage stand-in (see EasyImage): which sources a chooser offers. */
public enum ChooserType {
    CAMERA_AND_GALLERY
}
