/*
 * Stand-in for the Wear watch-face support library's WatchFaceStyle: the style a watch face asks of the system.
 */
package android.support.wearable.watchface;

import android.content.Context;

/**
 * build() hands back the one object the builder fills, so a setter called after build() still
 * changes that style; the library's builder creates a new style on each build().
 */
public class WatchFaceStyle {
    public static final int PEEK_MODE_NONE = 1;
    public static final int BACKGROUND_VISIBILITY_INTERRUPTIVE = 0;
    public static final int PROTECT_STATUS_BAR = 1;

    private int cardPeekMode;
    private int backgroundVisibility;
    private boolean showSystemUiTime;
    private boolean acceptsTapEvents;
    private int viewProtectionMode;
    private int statusBarGravity;
    private int hotwordIndicatorGravity;

    public static class Builder {
        private final WatchFaceStyle style = new WatchFaceStyle();

        public Builder(Context context) {
        }

        public Builder setCardPeekMode(int cardPeekMode) {
            style.cardPeekMode = cardPeekMode;
            return this;
        }

        public Builder setBackgroundVisibility(int backgroundVisibility) {
            style.backgroundVisibility = backgroundVisibility;
            return this;
        }

        public Builder setShowSystemUiTime(boolean showSystemUiTime) {
            style.showSystemUiTime = showSystemUiTime;
            return this;
        }

        public Builder setAcceptsTapEvents(boolean acceptsTapEvents) {
            style.acceptsTapEvents = acceptsTapEvents;
            return this;
        }

        public Builder setViewProtectionMode(int viewProtectionMode) {
            style.viewProtectionMode = viewProtectionMode;
            return this;
        }

        public Builder setStatusBarGravity(int statusBarGravity) {
            style.statusBarGravity = statusBarGravity;
            return this;
        }

        public Builder setHotwordIndicatorGravity(int hotwordIndicatorGravity) {
            style.hotwordIndicatorGravity = hotwordIndicatorGravity;
            return this;
        }

        public WatchFaceStyle build() {
            return style;
        }
    }
}
