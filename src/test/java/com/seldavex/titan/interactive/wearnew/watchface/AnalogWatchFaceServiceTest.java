/*
 * Robolectric tests that drive AnalogWatchFaceService's engine through the host calls of
 * WatchFaceHostExample, then read the results from the holder's 320x320 bitmap, its frame count,
 * the "Colorintrac" int in the "settings" preferences and the static mWatchLevel. Every test
 * starts by showing an engine on the shared holder, and idles the main looper whenever the
 * engine's work is posted rather than run at once. The pixel helpers measure from the centre
 * (160,160), clockwise from twelve o'clock, so hands can be found by angle and radius.
 */
package com.seldavex.titan.interactive.wearnew.watchface;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AnalogWatchFaceServiceTest {
    /**
     * Pixel colours as read back from the ARGB bitmap, so each carries a full alpha byte; DIM is
     * the colour the tests expect of hands in ambient mode.
     */
    private static final int BACKGROUND = 0xFF202020;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int DIM = 0xFF808080;
    /** Radius that only the second hand reaches, and one that the minute and second hands reach. */
    private static final int SECOND_RING = 140;
    private static final int MINUTE_RING = 110;

    /**
     * JUnit makes a new instance for each test, so every test gets its own service and its own
     * blank holder.
     */
    private final AnalogWatchFaceService service = Robolectric.setupService(AnalogWatchFaceService.class);
    private final WatchFaceHostExample.BitmapSurfaceHolder holder = new WatchFaceHostExample.BitmapSurfaceHolder();

    /** Shows an engine on the holder as the start example does, and draws its first frame. */
    private CanvasWatchFaceService.Engine show() {
        CanvasWatchFaceService.Engine engine = WatchFaceHostExample.show(service, holder);
        shadowOf(getMainLooper()).idle();
        return engine;
    }

    @Test
    public void startDrawsTheBackgroundAndThePlainHands() {
        show();
        assertEquals(BACKGROUND, holder.bitmap.getPixel(2, 2));
        assertTrue(ringHas(SECOND_RING, WHITE));
    }

    @Test
    public void drawsDateWeekdayAndHandsAtTheCurrentTime() {
        Calendar now = Calendar.getInstance();
        CanvasWatchFaceService.Engine engine = show();
        // Calendar.HOUR runs 0 to 11, and 6° per minute and 30° per hour place the hands; at
        // 10:15:30, minutes is 15.5 (93°) and hours is about 10.26 (307.75°).
        float minutes = now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f;
        float hours = now.get(Calendar.HOUR) + minutes / 60;
        assertEquals(WHITE, pixelAt(minutes * 6, MINUTE_RING));
        assertEquals(WHITE, pixelAt(hours * 30, 60));

        engine.onAmbientModeChanged(true);
        assertTextDrawn(String.format(Locale.US, "%tb %td", now, now).toUpperCase(Locale.US), 220, 171);
        assertTextDrawn(String.format(Locale.US, "%ta", now).toUpperCase(Locale.US), 101, 171);
        // No idle comes before this, so the ambient change must redraw at once for the hands to
        // read DIM here.
        assertEquals(DIM, pixelAt(minutes * 6, MINUTE_RING));
        assertEquals(DIM, pixelAt(hours * 30, 60));
    }

    @Test
    public void tapsCycleTheHandColourAndANewEngineKeepsIt() {
        CanvasWatchFaceService.Engine engine = show();
        // The stored set expected after each tap, and the colour of each set; eleven taps come
        // back to set 9, and with only ten colours the last tap checks just the stored value.
        int[] sets = {9, 3, 10, 5, 6, 7, 8, 2, 4, 1, 9};
        int[] colours = {0x000080, 0xFF0000, 0x800080, 0xFF8C00, 0x00C000, 0xE1AD01, 0xFF69B4, 0x1E90FF, 0xFF00FF, 0xFFFFFF};
        for (int tap = 0; tap < sets.length; tap++) {
            engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, 160, 160, 0);
            assertEquals(sets[tap], storedSet());
            if (tap < colours.length) {
                // OR-ing in 0xFF000000 adds the opaque alpha that the bitmap's pixels carry.
                assertTrue("set " + sets[tap], ringHas(SECOND_RING, 0xFF000000 | colours[tap]));
            }
        }
        // Touch and touch-cancel must leave the stored set as it was: still 9.
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TOUCH, 160, 160, 0);
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TOUCH_CANCEL, 160, 160, 0);
        assertEquals(9, storedSet());

        engine.onDestroy();
        // Erasing first ensures that the navy found next comes from the new engine's frame and not
        // from stale pixels.
        holder.bitmap.eraseColor(Color.TRANSPARENT);
        show();
        assertTrue(ringHas(SECOND_RING, 0xFF000080));
    }

    @Test
    public void ambientDimsTheHandsDropsTheSecondHandAndLowBitTextLosesAntiAliasing() {
        CanvasWatchFaceService.Engine lowBit = show();
        Bundle properties = new Bundle();
        properties.putBoolean(WatchFaceService.PROPERTY_LOW_BIT_AMBIENT, true);
        lowBit.onPropertiesChanged(properties);
        lowBit.onAmbientModeChanged(true);
        assertFalse(ringHas(SECOND_RING, WHITE) || ringHas(SECOND_RING, DIM));
        assertTrue(ringHas(MINUTE_RING, DIM));
        assertFalse(ringHas(MINUTE_RING, WHITE));
        // Copied because the next engine draws into the same bitmap.
        Bitmap lowBitAmbient = holder.bitmap.copy(Bitmap.Config.ARGB_8888, false);

        CanvasWatchFaceService.Engine plain = show();
        plain.onAmbientModeChanged(true);
        // Over 100 differing pixels shows that the low-bit frame drew its text differently, not
        // just that a hand moved.
        assertTrue(differing(lowBitAmbient) > 100);

        // Back to interactive the text is smooth again, as a later ambient frame shows once low-bit is off; the
        // hands may move a few pixels between two frames, the text's edges are hundreds.
        lowBit.onAmbientModeChanged(false);
        // An empty Bundle carries no low-bit flag, which turns low-bit off again.
        lowBit.onPropertiesChanged(new Bundle());
        lowBit.onAmbientModeChanged(true);
        Bitmap smoothAgain = holder.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        // The comparison relies on onTimeTick drawing a fresh ambient frame of the plain engine
        // over the holder.
        plain.onTimeTick();
        assertTrue(differing(smoothAgain) < 20);
    }

    @Test
    public void batteryBroadcastSetsTheTextToTwoDigitsWhileVisible() {
        CanvasWatchFaceService.Engine engine = show();
        sendBattery(5);
        // Level 5 of scale 100 is stored zero-padded to two digits; the field is static, so it
        // outlives the engine.
        assertEquals("05", AnalogWatchFaceService.mWatchLevel);
        engine.onAmbientModeChanged(true);
        assertTextDrawn("05%", 158, 240);

        engine.onVisibilityChanged(false);
        sendBattery(45);
        // A level sent while hidden must not reach the text, so the receiver must be off while the
        // face is hidden.
        assertEquals("05", AnalogWatchFaceService.mWatchLevel);
    }

    @Test
    public void timeZoneBroadcastMovesTheHourHand() {
        TimeZone original = TimeZone.getDefault();
        try {
            // GMT has no daylight saving; the default zone is JVM-wide, hence the restore in
            // finally.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            CanvasWatchFaceService.Engine engine = show();
            engine.onAmbientModeChanged(true);
            Calendar now = Calendar.getInstance();
            float minuteAngle = (now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f) * 6;
            // A quarter turn every three hours; at 4:30, minuteAngle is 180 and hourAngle is 120 +
            // 15 = 135.
            float hourAngle = now.get(Calendar.HOUR) * 30 + minuteAngle / 12;
            // Of three zones a quarter turn apart, the one whose hour hand lies farthest from the minute hand.
            int best = 3;
            // Checks +6 and +9 against +3. Of three points 90° apart, the farthest always lies at
            // least 90° from the minute hand, so a DIM pixel at radius 60 on movedAngle can come
            // only from the hour hand.
            for (int hours = 6; hours <= 9; hours += 3) {
                if (gap(hourAngle + hours * 30, minuteAngle) > gap(hourAngle + best * 30, minuteAngle)) {
                    best = hours;
                }
            }
            float movedAngle = hourAngle + best * 30;
            // Before the zone changes, no hand covers that spot.
            assertFalse(pixelAt(movedAngle, 60) == DIM);

            TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + best));
            // The broadcast must make the engine re-read the default zone before it draws again.
            service.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            shadowOf(getMainLooper()).idle();
            assertEquals(DIM, pixelAt(movedAngle, 60));
        } finally {
            TimeZone.setDefault(original);
        }
    }

    @Test
    public void ticksRedrawOnEachWholeSecondOnlyWhileVisibleAndInteractive() {
        CanvasWatchFaceService.Engine engine = show();
        for (int tick = 0; tick < 3; tick++) {
            // The delay until the next tick is the looper's next scheduled time minus the current
            // uptime.
            long untilTick = shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis()
                    - SystemClock.uptimeMillis();
            assertTrue(untilTick > 0 && untilTick <= 1000);
            // The tick must land within 100 ms after a whole wall-clock second.
            assertTrue((System.currentTimeMillis() + untilTick) % 1000 < 100);
            int frames = holder.frames;
            // The tick comes a third of a second late; the one it schedules still lands on a whole second.
            sleep(333);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(untilTick));
            // Running the looper up to the tick must give exactly one more frame.
            assertEquals(frames + 1, holder.frames);
        }

        engine.onAmbientModeChanged(true);
        assertNoTicks();
        engine.onAmbientModeChanged(false);
        engine.onVisibilityChanged(false);
        assertNoTicks();
        engine.onVisibilityChanged(true);
        // Destroying a visible, interactive engine must also stop the ticks.
        engine.onDestroy();
        assertNoTicks();
    }

    @Test
    public void receiversAreRegisteredOnceAndHidingANeverShownFaceIsHarmless() {
        CanvasWatchFaceService.Engine engine = show();
        // A second visible call must not register the receivers again; each action must still have
        // exactly one.
        engine.onVisibilityChanged(true);
        assertEquals(1, shadowOf(service.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_TIMEZONE_CHANGED)).size());
        assertEquals(1, shadowOf(service.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size());

        CanvasWatchFaceService.Engine neverShown = service.onCreateEngine();
        neverShown.onCreate(holder);
        // Passes only if hiding an engine that was never made visible throws nothing.
        neverShown.onVisibilityChanged(false);
    }

    @Test
    public void muteFlipsAndPeekCardsRedraw() {
        CanvasWatchFaceService.Engine engine = show();
        int frames = holder.frames;
        engine.onInterruptionFilterChanged(NotificationManager.INTERRUPTION_FILTER_NONE);
        // The repeated filter is no change, so only the first NONE adds a frame.
        engine.onInterruptionFilterChanged(NotificationManager.INTERRUPTION_FILTER_NONE);
        assertEquals(frames + 1, holder.frames);
        engine.onInterruptionFilterChanged(NotificationManager.INTERRUPTION_FILTER_ALL);
        engine.onPeekCardPositionUpdate(new Rect(0, 200, 320, 320));
        assertEquals(frames + 3, holder.frames);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns an interrupt into a test failure rather than a skipped wait.
            throw new AssertionError(e);
        }
    }

    private int storedSet() {
        // 0 is what comes back while nothing is stored.
        return service.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("Colorintrac", 0);
    }

    private void sendBattery(int level) {
        service.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
        shadowOf(getMainLooper()).idle();
    }

    private void assertNoTicks() {
        int frames = holder.frames;
        // Five seconds of looper time would hold several ticks if any were scheduled.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(frames, holder.frames);
    }

    /** The pixel at a radius from the centre, at an angle clockwise from twelve o'clock. */
    private int pixelAt(double degrees, int radius) {
        double radians = Math.toRadians(degrees);
        // Screen y grows downward, so the cosine is subtracted; 90° at radius 110 gives pixel
        // (270,160).
        return holder.bitmap.getPixel((int) Math.round(160 + radius * Math.sin(radians)),
                (int) Math.round(160 - radius * Math.cos(radians)));
    }

    private boolean ringHas(int radius, int colour) {
        // Steps of 0.25° give 1440 samples, finer than one pixel even on the 880-pixel
        // circumference of radius 140.
        for (double degrees = 0; degrees < 360; degrees += 0.25) {
            if (pixelAt(degrees, radius) == colour) {
                return true;
            }
        }
        return false;
    }

    private int differing(Bitmap frame) {
        int differing = 0;
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 320; y++) {
                if (frame.getPixel(x, y) != holder.bitmap.getPixel(x, y)) {
                    differing++;
                }
            }
        }
        return differing;
    }

    private static float gap(float a, float b) {
        // Folds the difference to the short way round; 350° and 10° give d = 340, so the gap is
        // 20.
        float d = Math.abs(a - b) % 360;
        return Math.min(d, 360 - d);
    }

    /** Each pixel that the text covers, drawn as the face draws its text, is no longer background on the face. */
    private void assertTextDrawn(String text, float x, float y) {
        Bitmap expected = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setTypeface(Typeface.createFromAsset(service.getAssets(), "DIN Condensed Bold.ttf"));
        paint.setTextSize(27);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(expected).drawText(text, x, y, paint);
        int covered = 0;
        for (int px = 0; px < 320; px++) {
            for (int py = 0; py < 320; py++) {
                // Only fully opaque text pixels are checked, so anti-aliased edges, which may
                // differ from the face's rendering, are skipped.
                if (Color.alpha(expected.getPixel(px, py)) == 255) {
                    covered++;
                    assertFalse(text, holder.bitmap.getPixel(px, py) == BACKGROUND);
                }
            }
        }
        // Ensures that the check covered real text and did not pass with nothing drawn.
        assertTrue(covered > 50);
    }
}
