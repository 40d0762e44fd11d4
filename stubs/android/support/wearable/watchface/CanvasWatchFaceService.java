/*
 * Stand-in for the Wear watch-face support library's CanvasWatchFaceService: its engine draws a frame on the
 * surface that the host handed to onCreate.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    public class Engine extends WatchFaceService.Engine {

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        /** Draws one frame now. */
        public void invalidate() {
            // The library's invalidate only schedules this draw for later.
            Canvas canvas = holder.lockCanvas();
            try {
                onDraw(canvas, holder.getSurfaceFrame());
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
