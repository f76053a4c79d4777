package github.nisrulz.lantern;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Lantern torch library (the version this app calls is not served): switches
 * the camera flash through the camera service, follows its state by the torch callback, and can
 * make it pulse at the chosen delay.
 */
public class Lantern {

    private final CameraManager cameraManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String cameraId;
    private boolean flashOn;
    private boolean pulsing;
    private long delayMillis = 1000;

    private final CameraManager.TorchCallback torchCallback = new CameraManager.TorchCallback() {
        @Override
        public void onTorchModeChanged(String id, boolean enabled) {
            if (id.equals(cameraId)) flashOn = enabled;
        }
    };

    private final Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            if (!pulsing) return;
            setTorch(!flashOn);
            handler.postDelayed(this, delayMillis);
        }
    };

    public Lantern(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /** Finds a camera with a flash; false when the device has none. */
    public boolean initTorch() {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    cameraId = id;
                    cameraManager.registerTorchCallback(torchCallback, handler);
                    return true;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public Lantern enableTorchMode(boolean enable) {
        setTorch(enable);
        return this;
    }

    public Lantern pulse(boolean enable) {
        pulsing = enable;
        handler.removeCallbacks(pulseRunnable);
        if (enable) handler.postDelayed(pulseRunnable, delayMillis);
        return this;
    }

    public Lantern withDelay(long delay, TimeUnit unit) {
        delayMillis = unit.toMillis(delay);
        return this;
    }

    public void cleanup() {
        pulse(false);
        if (cameraId != null) {
            setTorch(false);
            cameraManager.unregisterTorchCallback(torchCallback);
        }
    }

    private void setTorch(boolean enable) {
        if (cameraId == null) return;
        try {
            cameraManager.setTorchMode(cameraId, enable);
            flashOn = enable;
        } catch (CameraAccessException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
