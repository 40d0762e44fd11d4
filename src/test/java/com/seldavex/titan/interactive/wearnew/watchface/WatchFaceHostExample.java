package com.seldavex.titan.interactive.wearnew.watchface;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start: does the Wear OS system's part for the watch face, and no more. Robolectric creates the service; this
 * hands its engine a 320x320 surface, shows it, sends a battery level (system property "battery", default 80), taps
 * it (system property "taps", default 1) and saves an interactive and an ambient frame under target/.
 * Run it with {@code mvn -B test -Dtest=WatchFaceHostExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceHostExample {

    /** The screen: each frame is drawn into one bitmap. */
    static class BitmapSurfaceHolder implements SurfaceHolder {
        /**
         * One bitmap stands for the whole 320x320 screen; frames counts every lockCanvas, so tests
         * can tell whether a draw happened.
         */
        final Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        int frames;

        @Override
        public Canvas lockCanvas() {
            frames++;
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        @Override
        public Surface getSurface() {
            return null;
        }

        @Override
        public void addCallback(Callback callback) {
        }

        @Override
        public void removeCallback(Callback callback) {
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }

    @Test
    public void run() throws IOException {
        AnalogWatchFaceService service = Robolectric.setupService(AnalogWatchFaceService.class);
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder();
        CanvasWatchFaceService.Engine engine = show(service, holder);
        // Three seconds of looper time let the ticks draw before the battery level arrives.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        service.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", Integer.getInteger("battery", 80))
                .putExtra("scale", 100));
        shadowOf(getMainLooper()).idle();
        for (int tap = 0; tap < Integer.getInteger("taps", 1); tap++) {
            engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 160, 160, System.currentTimeMillis());
        }
        // One more second of ticks draws a frame after the last tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(holder, "target/watchface-interactive.png");

        engine.onAmbientModeChanged(true);
        save(holder, "target/watchface-ambient.png");
        engine.onVisibilityChanged(false);
        engine.onDestroy();

        System.out.println("Colorintrac: "
                + service.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("Colorintrac", 0));
        System.out.println("Battery text: " + AnalogWatchFaceService.mWatchLevel + "%");
    }

    /** What Wear OS does to put a face on screen: an engine on the surface, sized to it and made visible. */
    static CanvasWatchFaceService.Engine show(AnalogWatchFaceService service, BitmapSurfaceHolder holder) {
        CanvasWatchFaceService.Engine engine = service.onCreateEngine();
        // The engine draws through the holder given here, so onCreate comes before anything that
        // may draw.
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 320, 320);
        engine.onVisibilityChanged(true);
        return engine;
    }

    private static void save(BitmapSurfaceHolder holder, String path) throws IOException {
        // A relative path; under Maven it is the project folder, where target/ exists.
        try (OutputStream out = new FileOutputStream(path)) {
            holder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Frame: " + path);
    }
}
