/*
 * Stand-in for the Wear watch-face support library's WatchFaceService, the bridge through which Wear OS drives a
 * watch face. No registry here serves that library: this keeps only what the project calls. The host (Wear OS,
 * here Robolectric and the start example) calls the engine's callbacks itself.
 */
package android.support.wearable.watchface;

import android.app.NotificationManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class WatchFaceService extends WallpaperService {
    public static final int TAP_TYPE_TOUCH = 0;
    public static final int TAP_TYPE_TOUCH_CANCEL = 1;
    public static final int TAP_TYPE_TAP = 2;
    public static final int INTERRUPTION_FILTER_NONE = NotificationManager.INTERRUPTION_FILTER_NONE;
    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";

    public class Engine extends WallpaperService.Engine {
        SurfaceHolder holder;
        private boolean inAmbientMode;
        private boolean visible;
        private WatchFaceStyle watchFaceStyle;

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            this.holder = holder;
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            this.inAmbientMode = inAmbientMode;
        }

        public final boolean isInAmbientMode() {
            return inAmbientMode;
        }

        /** The platform's own flag never learns of a call made by the host here, so the engine keeps its own. */
        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        /**
         * Only kept here; the library sends the style on to the system.
         */
        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
            this.watchFaceStyle = watchFaceStyle;
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onInterruptionFilterChanged(int interruptionFilter) {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        public void onPeekCardPositionUpdate(Rect rect) {
        }
    }
}
