package com.seldavex.titan.interactive.wearnew.watchface;

import android.graphics.Color;

/**
 * Colour values shared by the watch face engines.
 */
public final class DigitalWatchFaceUtil {
    /**
     * Interactive colour of the date digits.
     */
    public static final int date_color_value=Color.WHITE;

    /**
     * Private, so this holder of constants is never instantiated from outside.
     */
    private DigitalWatchFaceUtil(){
    }
}
