package pl.aprilapps.easyphotopicker;

import java.io.File;

/** Part of the EasyImage stand-in (see EasyImage): a picked or taken image, as a local file. */
public class MediaFile {

    private final File file;

    public MediaFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
