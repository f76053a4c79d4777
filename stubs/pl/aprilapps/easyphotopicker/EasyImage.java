package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EasyImage library, which no registry serves. openGallery and
 * openCameraForImage start the system picker and camera for a result; handleActivityResult copies
 * the picked images into the app's cache folder (or keeps the photo the camera wrote there) and
 * hands them to the callback as files, or reports a cancel or an error.
 */
public class EasyImage {

    private static final int REQ_GALLERY = 34961;
    private static final int REQ_CAMERA = 34962;

    private final Context context;
    private final String chooserTitle;
    private final String folderName;
    private final boolean allowMultiple;
    private File cameraFile;

    private EasyImage(Builder builder) {
        context = builder.context;
        chooserTitle = builder.chooserTitle;
        folderName = builder.folderName;
        allowMultiple = builder.allowMultiple;
    }

    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), REQ_GALLERY);
    }

    public void openCameraForImage(Activity activity) {
        try {
            cameraFile = newFile(".jpg");
            Uri uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".easyphotopicker.fileprovider", cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQ_CAMERA);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                     DefaultCallback callback) {
        if (requestCode != REQ_GALLERY && requestCode != REQ_CAMERA) {
            return;
        }
        MediaSource source = requestCode == REQ_GALLERY ? MediaSource.GALLERY : MediaSource.CAMERA_IMAGE;
        if (resultCode != Activity.RESULT_OK) {
            if (cameraFile != null && source == MediaSource.CAMERA_IMAGE) cameraFile.delete();
            callback.onCanceled(source);
            return;
        }
        try {
            List<MediaFile> files = new ArrayList<>();
            if (source == MediaSource.CAMERA_IMAGE) {
                if (cameraFile == null || cameraFile.length() == 0) throw new IOException("No photo was taken");
                files.add(new MediaFile(cameraFile));
            } else {
                ClipData clip = data == null ? null : data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) files.add(copy(clip.getItemAt(i).getUri()));
                } else if (data != null && data.getData() != null) {
                    files.add(copy(data.getData()));
                }
                if (files.isEmpty()) throw new IOException("No image was picked");
            }
            callback.onMediaFilesPicked(files.toArray(new MediaFile[0]), source);
        } catch (Exception e) {
            callback.onImagePickerError(e, source);
        }
    }

    private MediaFile copy(Uri uri) throws IOException {
        File file = newFile(".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("Cannot open " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return new MediaFile(file);
    }

    private File newFile(String suffix) throws IOException {
        File dir = new File(context.getCacheDir(), folderName == null ? "EasyImage" : folderName);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        return File.createTempFile("ei_", suffix, dir);
    }

    public static class Builder {
        private final Context context;
        private String chooserTitle = "";
        private String folderName;
        private boolean allowMultiple;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setChooserTitle(String chooserTitle) {
            this.chooserTitle = chooserTitle;
            return this;
        }

        /**
         * The library copies the images into a public gallery folder when this is true. This stub
         * ignores the flag and keeps every file in its cache folder.
         */
        public Builder setCopyImagesToPublicGalleryFolder(boolean copy) {
            return this;
        }

        /**
         * The library's chooser offers the sources this names. This stub ignores it and opens only
         * the gallery or camera picker that is called for.
         */
        public Builder setChooserType(ChooserType chooserType) {
            return this;
        }

        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public Builder allowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(this);
        }
    }
}
