/*
 * Draws an analog watch face on a Wear OS canvas, with bitmap hour, minute and second hands and
 * the weekday, month with day, and battery percentage drawn as text. The engine loads every hand
 * bitmap once in onCreate, then each onDraw reads the clock, picks and rescales a hand set from
 * the saved colour choice, and draws the hands rotated about the face centre. Taps cycle through
 * the colour choices and save the choice to shared preferences, which onDraw reads back while
 * interactive. A handler redraws once per second while the face is visible and interactive, and
 * receivers for time zone and battery broadcasts are registered only while the face is visible.
 */
package com.seldavex.titan.interactive.wearnew.watchface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Watch face service whose only job is to hand the system a new Engine. The isRound flag lives
 * here so that the engine's window-inset callback can record the screen shape.
 */
public class AnalogWatchFaceService extends CanvasWatchFaceService {
    protected boolean isRound;

    private static final Typeface NORMAL_TYPEFACE=Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    private static final String TAG="AnalogWatchFaceService";

    /**
     * Battery percentage as text, without the percent sign. It is static, so every engine shares
     * one value, and it shows "50" until the first battery broadcast arrives after the receivers
     * are registered.
     */
    public static String mWatchLevel="50";
    int b=  0 ;

    /**
     * Interactive redraw period. One second matches the one-step-per-second movement of the second
     * hand drawn in onDraw.
     */
    private static final long INTERACTIVE_UPDATE_RATE_MS=1000;
    @Override
    public Engine onCreateEngine(){

        return new Engine();
    }

    /**
     * Per-surface drawing engine. It owns the calendar, paints, bitmaps, receivers and tick
     * handler, and handles the Wearable API connection callbacks.
     */
    private class Engine extends CanvasWatchFaceService.Engine implements
            GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener{

        SharedPreferences sharedpreferencesName;
        public static final String WeatherPREFERENCES = "weather" ;

        public static final String MyPREFERENCES = "settings";
        public static final String MyPREFERENCESName = "Name";

        int featureswitcher;
        int Touchsecondhandswitcher;
        GoogleApiClient googleClient;
        MessageReceiver  messageReceiver=new MessageReceiver();

        /**
         * Drives the interactive once-per-second redraw. Each MSG_UPDATE_TIME message redraws,
         * then queues the next message only while shouldTimerBeRunning still holds, so the loop
         * ends by itself when the face becomes hidden or enters ambient mode.
         */
        final Handler mUpdateTimeHandler=new Handler(){
            @Override
            public void handleMessage(Message message){

                switch(message.what){
                    case MSG_UPDATE_TIME:
                        if(Log.isLoggable(TAG,Log.VERBOSE)){
                            Log.v(TAG, "updating time");
                        }
                        invalidate();
                        if(shouldTimerBeRunning()){
                            long timeMs=System.currentTimeMillis();
                            // The delay runs to the next whole second, not a fixed 1000 ms, so
                            // ticks stay on second boundaries. For example, at a time whose
                            // millisecond part is 250, 250 % 1000 = 250 and the delay is 1000 -
                            // 250 = 750 ms.
                            long delayMs=INTERACTIVE_UPDATE_RATE_MS-(timeMs%INTERACTIVE_UPDATE_RATE_MS);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME,delayMs);
                        }
                        break;
                }
            }

            ;

        };

        private void inti(Context context, Intent intent) {
            Intent weatherIntent = new Intent();
               weatherIntent.setAction("com.marlow.material.interactive.watchface.Weatherlistener");
               context.startService(intent);
        }


        /**
         * Refreshes the calendar when the system time zone changes. Calling get after setTimeZone
         * makes the Calendar recompute its fields at once, so the next draw uses the new zone.
         */
        final BroadcastReceiver mTimeZoneReceiver=new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent){
                mCalendar.setTimeZone(TimeZone.getDefault());
                mCalendar.get(Calendar.DATE);
                invalidate();
            }


        };
        /**
         * True while the time zone and battery receivers are registered. It guards both
         * registerReceiver and unregisterReceiver so that neither step runs twice in a row.
         */
        boolean mRegisteredTimeZoneReceiver=false;
        /**
         * Set from the low-bit ambient device property in onPropertiesChanged. When true, text is
         * drawn without anti-aliasing in ambient mode.
         */
        boolean mLowBitAmbient;
        /**
         * True while the interruption filter is set to none.
         */
        boolean mMute;
        static final int MUTE_ALPHA=100;
        static final int NORMAL_ALPHA=255;

        private Sensor mStepCounterSensor;
        private Sensor mStepDetectorSensor;

        /**
         * Builds an anti-aliased paint with the given colour and the DSDIGI.TTF typeface from
         * assets. Callers that want another font replace the typeface afterwards.
         */
        private Paint createTextPaint(int defaultInteractiveColor){
            return createTextPaint(defaultInteractiveColor,Typeface.createFromAsset(getAssets(),"DSDIGI.TTF"));
        }

        private Paint createTextPaint(int defaultInteractiveColor, Typeface typeface){
            Paint paint=new Paint();
            paint.setColor(defaultInteractiveColor);
            paint.setTypeface(typeface);
            paint.setAntiAlias(true);
            return paint;
        }



        @Override
        public void onApplyWindowInsets(WindowInsets insets){
            super.onApplyWindowInsets(insets);
            isRound=insets.isRound();


        }

        /**
         * Message code for the once-per-second redraw loop. updateTimer and the handler use it to
         * queue and cancel ticks.
         */
        static final int MSG_UPDATE_TIME=0;
        static final int MSG_LOAD_MEETINGS=0;
        /**
         * A full turn in radians, 2π.
         */
        static final float TWO_PI=(float) Math.PI*2f;

        static final int BACKGROUND_COLOR=Color.BLACK;
        static final int HEADER_TEXT_COLOR=0xffffffff;
        static final int DETAIL_TEXT_COLOR=Color.GRAY;

        static final int HEADER_TEXT_SIZE=22;
        static final int DETAIL_TEXT_SIZE=22;

        static final int DETAIL_TEXT_PADDING=24;
        static final int HEADER_TITLE_INDENT=64;
        /**
         * Twenty minutes in milliseconds: 20 × 60,000 = 1,200,000.
         */
        static final int EVENT_START_CUTOFF=(int) (DateUtils.MINUTE_IN_MILLIS*20);
        /**
         * Created at the end of onCreate and refreshed from the system clock at the start of every
         * onDraw. Its time zone is reset whenever the face becomes visible or the zone changes.
         */
        Calendar mCalendar;

        Paint mpaintTime;
        Paint paintdate ;
        Paint date ;
        Paint date_low ;
        Paint name ;
        int month;
        int weekday;

        /**
         * Text held for the date line. onDraw overwrites customdig, usedweekday and useddate on
         * every frame, so the initial strings only matter before the first draw.
         */
        String Name="Marlow";
        int dates ;
        String usedweekday = "DD";
        String useddate = "";
        String customdig = "MM";
        final TextPaint mDateTextPaint=new TextPaint();
        final TextPaint mTimeTextPaint=new TextPaint();
        final TextPaint mHeaderTextPaint=new TextPaint();
        final TextPaint mDetailTextPaint=new TextPaint();

        private Paint mFilterPaint;
        private Paint scaledmFilterPaint;
        private Paint lowbitfilerpaint;
        /**
         * The four TextPaints below are switched between anti-aliased and aliased by
         * setTextLowBitMode on every frame.
         */
        private Boolean mPropLowBitAmbient=false;
        private Boolean mIsRound=false;
        private float mEventLineAngleOffset=0.0f;
        ColorFilter filter;


        /**
         * Hand bitmaps. The "normal" fields keep the unscaled images from resources, and hourhand,
         * mintuehand and secondhand hold the copies currently drawn, which onDraw replaces with
         * rescaled versions. The coloured sets are the sources for those rescaled copies.
         */
        Bitmap secondhand, mintuehand, hourhand,hourhandnormal,secondhandnormal,mintuehandnormal;
        Bitmap secondcolorhandlime,hourcolorhandlime;
        Bitmap secondcolorhandred,hourcolorhandred,mintuecolorhandred;
        Bitmap secondcolorhandnavi,hourcolorhandnavi,mintuecolorhandnavi;
        Bitmap secondcolorhandmustard,hourcolorhandmustard,mintuecolorhandmustard;
        Bitmap secondcolorhandpink,hourcolorhandpink,mintuecolorhandpink;
        Bitmap secondcolorhandorange,hourcolorhandorange,mintuecolorhandorange;
        Bitmap secondcolorhandblue,hourcolorhandblue,mintuecolorhandblue;
        Bitmap secondcolorhandgreen,hourcolorhandgreen,mintuecolorhandgreen;
        Bitmap secondcolorhandmagenta,hourcolorhandmagenta,mintuecolorhandmagenta;
        Bitmap secondcolorhandpurple,hourcolorhandpurple,mintuecolorhandpurple;
        Bitmap hourcolorhandnormal,mintuecolorhandnormal;

        Bitmap scaledhourhand, scaledmintuehand, scaledsecond,scaledhourhandnormal,scaledsecondhandnormal,scaledmintuehandnormal,
        scaledhourhanddim,scaledmintuehanddim,hourhanddim,mintuehanddim;

        Bitmap scaledhourcolorhandblue,scaledmintuecolorhandblue,
        scaledsecondcolorhandred, scaledhourcolorhandred, scaledmintuecolorhandred,
        scaledsecondcolorhandnavi, scaledhourcolorhandnavi, scaledmintuecolorhandnavi,
        scaledsecondcolorhandmustard, scaledhourcolorhandmustard, scaledmintuecolorhandmustard,
        scaledsecondcolorhandpink, scaledhourcolorhandpink, scaledmintuecolorhandpink,
        scaledsecondcolorhandorange, scaledhourcolorhandorange, scaledmintuecolorhandorange,
        scaledsecondcolorhandgreen, scaledhourcolorhandgreen, scaledmintuecolorhandgreen,
        scaledsecondcolorhandmagenta, scaledhourcolorhandmagenta, scaledmintuecolorhandmagenta,
        scaledsecondcolorhandpurple, scaledhourcolorhandpurple, scaledmintuecolorhandpurple,
        scaledhourcolorhandnormal, scaledmintuecolorhandnormal
        , scaledbackground_check
        , scaledbackground_dim,background_check
        , scaledsecondcolorhandblue;

        /**
         * Last drawn bounds, written on each onDraw.
         */
        int customheight, customwidth;
        int stopwatchon;
        int compasson;
        int steps;
        /**
         * Selected hand set. Values 1 to 10 pick a set in onDraw, and the value is saved as
         * "Colorintrac" in the settings preferences. The default is 0 until a tap or a saved value
         * sets it.
         */
        int colorback = 0 ;
        private int mTouchCoordinateX;
        private int mTouchCoordinateY;
        SharedPreferences weathersharedpreferences;
        SharedPreferences sharedpreferencesSettings ;



        @Override
        public void onCreate(SurfaceHolder holder){
            if(Log.isLoggable(TAG,Log.DEBUG)){
                Log.d(TAG, "onCreate");
            }
            super.onCreate(holder);
            // Three separate private preference files are opened. Only sharedpreferencesSettings
            // is read and written elsewhere in this engine, through the "Colorintrac" key.
            weathersharedpreferences = getSharedPreferences(WeatherPREFERENCES, Context.MODE_PRIVATE);

            sharedpreferencesSettings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            sharedpreferencesName = getSharedPreferences(MyPREFERENCESName, Context.MODE_PRIVATE);

            // Turns off peek cards and the system clock and asks for tap events. Without
            // setAcceptsTapEvents(true), onTapCommand would receive no TAP_TYPE_TAP and the colour
            // cycle could not change.
            setWatchFaceStyle(new WatchFaceStyle.Builder(AnalogWatchFaceService.this)
                    .setCardPeekMode(WatchFaceStyle.PEEK_MODE_NONE)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setShowSystemUiTime(false)
                    .setAcceptsTapEvents(true)
                    .setViewProtectionMode(WatchFaceStyle.PROTECT_STATUS_BAR)
                    .setStatusBarGravity(Gravity.TOP)
                    .setHotwordIndicatorGravity(Gravity.TOP)
                    .build());

            // Connects to the Wearable API. The connection callbacks below are empty, so the
            // connection is opened and later closed by onStop without any further use in this
            // engine.
            googleClient = new GoogleApiClient.Builder(AnalogWatchFaceService.this)
                    .addApi(Wearable.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            googleClient.connect();
            Resources resources=AnalogWatchFaceService.this.getResources();

            // Each resource is cast to BitmapDrawable, so every drawable referenced here must be a
            // bitmap resource or the cast throws during onCreate.
            background_check = ((BitmapDrawable) resources.getDrawable(R.drawable.bg_round_check,null)).getBitmap();

            hourhanddim = ((BitmapDrawable) resources.getDrawable(R.drawable.hour_dim,null)).getBitmap();

            hourcolorhandblue = ((BitmapDrawable) resources.getDrawable(R.drawable.hour_blue,null)).getBitmap();

            hourcolorhandgreen = ((BitmapDrawable) resources.getDrawable(R.drawable.hour_green,null)).getBitmap();

            hourcolorhandmagenta = ((BitmapDrawable) resources.getDrawable(R.drawable.hour_magenta,null)).getBitmap();

            hourcolorhandmustard = ((BitmapDrawable) resources.getDrawable(R.drawable.hour_mustard,null)).getBitmap();

            hourcolorhandnavi = ((BitmapDrawable) resources.getDrawable(R.drawable.hour_navi,null)).getBitmap();

            hourcolorhandorange = ((BitmapDrawable) resources.getDrawable(R.drawable.hour_orange,null)).getBitmap();

            hourcolorhandpink = ((BitmapDrawable) resources.getDrawable(R.drawable.hour_pink,null)).getBitmap();

            hourcolorhandpurple = ((BitmapDrawable) resources.getDrawable(R.drawable.hour_purple,null)).getBitmap();

            hourcolorhandred = ((BitmapDrawable) resources.getDrawable(R.drawable.hour_red,null)).getBitmap();

            mintuehanddim = ((BitmapDrawable) resources.getDrawable(R.drawable.min_dim,null)).getBitmap();

            mintuecolorhandblue = ((BitmapDrawable) resources.getDrawable(R.drawable.min_blue,null)).getBitmap();

            mintuecolorhandgreen = ((BitmapDrawable) resources.getDrawable(R.drawable.min_green,null)).getBitmap();

            mintuecolorhandmagenta = ((BitmapDrawable) resources.getDrawable(R.drawable.min_magenta,null)).getBitmap();

            mintuecolorhandmustard = ((BitmapDrawable) resources.getDrawable(R.drawable.min_mustard,null)).getBitmap();

            mintuecolorhandnavi = ((BitmapDrawable) resources.getDrawable(R.drawable.min_navi,null)).getBitmap();

            mintuecolorhandorange = ((BitmapDrawable) resources.getDrawable(R.drawable.min_orange,null)).getBitmap();

            mintuecolorhandpink = ((BitmapDrawable) resources.getDrawable(R.drawable.min_pink,null)).getBitmap();

            mintuecolorhandpurple = ((BitmapDrawable) resources.getDrawable(R.drawable.min_purple,null)).getBitmap();

            mintuecolorhandred = ((BitmapDrawable) resources.getDrawable(R.drawable.min_red,null)).getBitmap();

            // secondhand and secondhandnormal start as the same bitmap. onDraw later points
            // secondhand at a rescaled copy while secondhandnormal keeps the original, so
            // plain-set rescaling always starts from the unscaled image. The minute and hour hands
            // below follow the same pattern.
            secondhand = secondhandnormal = ((BitmapDrawable) resources.getDrawable(R.drawable.sec,null)).getBitmap();

            secondcolorhandblue = ((BitmapDrawable) resources.getDrawable(R.drawable.sec_blue,null)).getBitmap();

            secondcolorhandgreen = ((BitmapDrawable) resources.getDrawable(R.drawable.sec_green,null)).getBitmap();

            secondcolorhandmagenta = ((BitmapDrawable) resources.getDrawable(R.drawable.sec_magenta,null)).getBitmap();

            secondcolorhandmustard = ((BitmapDrawable) resources.getDrawable(R.drawable.sec_mustard,null)).getBitmap();

            secondcolorhandnavi = ((BitmapDrawable) resources.getDrawable(R.drawable.sec_navi,null)).getBitmap();

            secondcolorhandorange = ((BitmapDrawable) resources.getDrawable(R.drawable.sec_orange,null)).getBitmap();

            secondcolorhandpink = ((BitmapDrawable) resources.getDrawable(R.drawable.sec_pink,null)).getBitmap();

            secondcolorhandpurple = ((BitmapDrawable) resources.getDrawable(R.drawable.sec_purple,null)).getBitmap();

            secondcolorhandred = ((BitmapDrawable) resources.getDrawable(R.drawable.sec_red,null)).getBitmap();

            mintuehand = mintuehandnormal = ((BitmapDrawable) resources.getDrawable(R.drawable.min,null)).getBitmap();


            hourhand = hourhandnormal = ((BitmapDrawable) resources.getDrawable(R.drawable.hour,null)).getBitmap();




            // The time text paint gets a soft black drop shadow 7 px below the text with an 18 px
            // blur.
            mTimeTextPaint.setShadowLayer(18f,0,7f,Color.BLACK);
            mHeaderTextPaint.setColor(HEADER_TEXT_COLOR);
            mHeaderTextPaint.setTextSize(HEADER_TEXT_SIZE);

            mDetailTextPaint.setColor(DETAIL_TEXT_COLOR);
            mDetailTextPaint.setTextSize(DETAIL_TEXT_SIZE);

            // Each of these paints starts from createTextPaint, and setARGB then overrides its
            // colour. The calls that follow swap in another asset font, except for mpaintTime,
            // which keeps DSDIGI.TTF. The centred alignment makes the x passed to drawText the
            // middle of the text.
            paintdate =createTextPaint(mIntractiveDateDigitColor);
            paintdate.setARGB(250,255,255,255);
            paintdate.setTypeface(Typeface.createFromAsset(getAssets(), "DIN Condensed Bold.ttf"));
            paintdate.setTextAlign(Paint.Align.CENTER);

            date =createTextPaint(mIntractiveDateDigitColor);
            date.setARGB(250,255,255,255);
            date.setTypeface(Typeface.createFromAsset(getAssets(),"DIN Condensed Bold.ttf"));
            date.setTextSize(21);
            date.setTextAlign(Paint.Align.CENTER);

            mpaintTime =createTextPaint(mIntractiveDateDigitColor);
            mpaintTime.setARGB(250,27,27,27);
            mpaintTime.setTextSize(70);

            name =createTextPaint(mIntractiveDateDigitColor);
            name.setARGB(250,255,255,255);
            name.setTypeface(Typeface.createFromAsset(getAssets(), "Carbtim.ttf"));
            name.setTextSize(29);
            name.setTextAlign(Paint.Align.CENTER);

            // Two paints filter bitmaps, which smooths the rotated hands in interactive mode.
            // lowbitfilerpaint turns filtering off for the dim hands drawn in ambient mode.
            mFilterPaint = new Paint();
            mFilterPaint.setFilterBitmap(true);

            scaledmFilterPaint = new Paint();
            scaledmFilterPaint.setFilterBitmap(true);

            lowbitfilerpaint = new Paint();
            lowbitfilerpaint.setFilterBitmap(false);


            filter = new LightingColorFilter(Color.BLACK, Color.BLACK);

            mTouchCoordinateX = 0;
            mTouchCoordinateX = 0;

            // The calendar is created last because only onDraw and the receivers use it.
            mCalendar=Calendar.getInstance();
        }

        @Override
        public void onDestroy(){
            // Pending ticks are removed so the handler does not redraw a destroyed engine, and the
            // Wearable API client is disconnected.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            // The client is disconnected before super.onDestroy, while the engine is still fully
            // alive.
            onStop();
            super.onDestroy();
        }

        @Override
        public void onPeekCardPositionUpdate(Rect rect){
            super.onPeekCardPositionUpdate(rect);
            invalidate();

        }

        /**
         * Disconnects only when the client exists and is connected, so repeated calls, or a call
         * before onCreate, do nothing.
         */
        protected void onStop() {
            if (googleClient != null && googleClient.isConnected()) {
                googleClient.disconnect();
            }
        }

        @Override
        public void onConnected(Bundle bundle) {

        }


        @Override
        public void onConnectionSuspended(int i) {

        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {

        }




        @Override
        public void onPropertiesChanged(Bundle properties){
            super.onPropertiesChanged(properties);
            mLowBitAmbient=properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT,false);

            if(Log.isLoggable(TAG,Log.DEBUG)){
                Log.d(TAG, "onPropertiesChanged: low-bit ambient = "+mLowBitAmbient);
            }

        }

        @Override
        public void onTimeTick(){
            super.onTimeTick();
            invalidate();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode){
            super.onAmbientModeChanged(inAmbientMode);
            if(Log.isLoggable(TAG,Log.DEBUG)){
                Log.d(TAG, "onAmbientModeChanged: "+inAmbientMode);
            }
            if(mLowBitAmbient){
                boolean antiAlias = !inAmbientMode;
                date.setAntiAlias(antiAlias);
                paintdate.setAntiAlias(antiAlias);
                mpaintTime.setAntiAlias(antiAlias);
                name.setAntiAlias(antiAlias);

            }
            invalidate();
            updateTimer();
        }


        /**
         * Picks the interactive colour when the face is interactive and the ambient colour
         * otherwise.
         */
        private void adjustPaintColorToCurrentMode(Paint paint,int interactiveColor,int ambientColor){
            paint.setColor(!isInAmbientMode() ? interactiveColor : ambientColor);
        }

        @Override
        public void onInterruptionFilterChanged(int interruptionFilter){
            super.onInterruptionFilterChanged(interruptionFilter);
            boolean inMuteMode=(interruptionFilter== WatchFaceService.INTERRUPTION_FILTER_NONE);
            if(mMute!=inMuteMode){
                mMute=inMuteMode;
                invalidate();
            }
        }

        /**
         * Applies the colour only in interactive mode and skips a null paint. In ambient mode the
         * paint keeps its current colour.
         */
        private void updatePaintIfInteractive(Paint paint,int interactiveColor){
            if(!isInAmbientMode() && paint!=null){
                paint.setColor(interactiveColor);
            }
        }

        /**
         * Stores the date digit colour and applies it to the date paint right away if the face is
         * interactive.
         */
        private void setmIntractiveDateDigitColor(int color){
            mIntractiveDateDigitColor=color;
            updatePaintIfInteractive(date ,color);
        }

        /**
         * Text is aliased only when both the device is low-bit and the face is in ambient mode. In
         * every other state all four paints stay anti-aliased.
         */
        private void setTextLowBitMode(){

        Boolean lowBitEnabled=mLowBitAmbient && isInAmbientMode();
        mDateTextPaint.setAntiAlias(!lowBitEnabled);
        mTimeTextPaint.setAntiAlias(!lowBitEnabled);
        mHeaderTextPaint.setAntiAlias(!lowBitEnabled);
        mDetailTextPaint.setAntiAlias(!lowBitEnabled);
    }
        private BroadcastReceiver mBatteryLevelReceiver;
        /**
         * The initial date digit colour comes from DigitalWatchFaceUtil. The paints built in
         * onCreate take this colour before setARGB replaces it.
         */
        int mIntractiveDateDigitColor = DigitalWatchFaceUtil.date_color_value;

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (scaledbackground_check == null
                    || scaledbackground_check.getWidth() != width
                    || scaledbackground_check.getHeight() != height) {
                scaledbackground_check = Bitmap
                        .createScaledBitmap(background_check, width, height,
                                true);

            }


            if (scaledbackground_dim == null
                    || scaledbackground_dim.getWidth() != width
                    || scaledbackground_dim.getHeight() != height) {
                scaledbackground_dim = Bitmap
                        .createScaledBitmap(background_check, width, height,
                                true);

            }


            super.onSurfaceChanged(holder, format, width, height);
        }


        @Override
        public void onDraw(Canvas canvas,Rect bounds){
            mCalendar.setTimeInMillis(System.currentTimeMillis());

            setTextLowBitMode();

            canvas.drawColor(BACKGROUND_COLOR);

            int width=bounds.width();
            int height=bounds.height();
            customwidth = bounds.width();
            customheight = bounds.height();

            // The saved colour choice is reloaded only in interactive mode. In ambient mode
            // colorback keeps whatever value it had last.
            if (!isInAmbientMode()) {
                colorback = sharedpreferencesSettings.getInt("Colorintrac", 0);
            }

            float centerX=width/2f;
            float centerY=height/2f;

            // Fractional seconds feed the minute value, and fractional minutes feed the hour
            // value, so the hour and minute hands move smoothly. Calendar.HOUR runs 0 to 11. For
            // example, at 3:15:30 the values are 30, 15 + 30/60 = 15.5 and 3 + 15.5/60 ≈ 3.258.
            float mSecond=mCalendar.get(Calendar.SECOND) + mCalendar.get(Calendar.MILLISECOND) / 1000f;
            float mMinutes=mCalendar.get(Calendar.MINUTE) + mSecond / 60f;
            float mHours=mCalendar.get(Calendar.HOUR) + mMinutes / 60f;

            month = mCalendar.get(Calendar.MONTH);
            dates = mCalendar.get(Calendar.DATE);
            weekday = mCalendar.get(Calendar.DAY_OF_WEEK);

            // Calendar.MONTH is zero-based, so 0 is January. The trailing space separates the
            // month from the day number in the joined date text.
            if(month==0)customdig="JAN ";
            else if(month==1)customdig="FEB ";
            else if(month==2)customdig="MAR ";
            else if(month==3)customdig="APR ";
            else if(month==4)customdig="MAY ";
            else if(month==5)customdig="JUN ";
            else if(month==6)customdig="JUL ";
            else if(month==7)customdig="AUG ";
            else if(month==8)customdig="SEP ";
            else if(month==9)customdig="OCT ";
            else if(month==10)customdig="NOV ";
            else if(month==11)customdig="DEC ";

            // Calendar.DAY_OF_WEEK counts from 1 for Sunday to 7 for Saturday.
            if(weekday==2)usedweekday = "MON";
            else if(weekday==3)usedweekday="TUE";
            else if(weekday==4)usedweekday ="WED";
            else if(weekday==5)usedweekday = "THU";
            else if(weekday==6)usedweekday ="FRI";
            else if(weekday==7)usedweekday = "SAT";
            else if(weekday==1)usedweekday ="SUN";


            // Pads single-digit days, so 7 becomes "07" and the date text reads, for example, "JAN
            // 07".
            if (dates < 10) {
                useddate = "0" + dates;
            } else useddate = "" + dates;

            if (!isInAmbientMode()) {

                canvas.drawBitmap(scaledbackground_check, 0, 0, null);


            }else{
                canvas.drawBitmap(scaledbackground_dim, 0, 0, null);
            }



            // Text sizes and positions are fractions of a 320-pixel design, and both x and y are
            // scaled by the width. On a 320-wide face the battery text is size 27 at (158, 240)
            // and the date sits at (220, 171). On a 390-wide face the size is 390×27/320 = 32 in
            // integer division.
            paintdate.setTextSize(bounds.width()*27/320);
            canvas.drawText(mWatchLevel+"%", bounds.width()*158/320, bounds.width()*240/320, paintdate);

            canvas.drawText(customdig + useddate, bounds.width()*220/320, bounds.width()*171/320, paintdate);
            canvas.drawText(usedweekday, bounds.width()*101/320, bounds.width()*171/320, paintdate);

            // Target second-hand size: as tall as the face is wide, and 27/320 of the width
            // across. The ratios below convert the current second-hand size to that target and are
            // applied to all three hands. For a 320-wide face the target is 320 by 27. Once a set
            // has been applied, the second hand is already about that size, so the ratios stay
            // near 1 and later frames keep the hands at about the same size.
            float clock_hands_heights = bounds.width() * 320 / 320;

            float clock_hands_widths = (bounds.width() * 27 / 320);

            float Scaled_clockhands_height = clock_hands_heights
                    / secondhand.getHeight();
            float Scaled_clockhands_width = clock_hands_widths
                    / secondhand.getWidth();


            // colorback picks the hand set: 1 scales the plain hands back in, and 2 to 10 swap in
            // a coloured bitmap set. Any other value, including the default 0, leaves the hands
            // unchanged.
            if (colorback == 1) {
                // The plain set rescales from the unscaled originals, using the current drawn
                // sizes times the ratios. A new bitmap is created on every frame while colorback
                // is 1.
                hourhand = Bitmap
                        .createScaledBitmap(
                                hourhandnormal,
                                (int) (hourhand.getWidth() * Scaled_clockhands_width),
                                (int) (hourhand.getHeight() * Scaled_clockhands_height),
                                true);

                mintuehand = Bitmap
                        .createScaledBitmap(
                                mintuehandnormal,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);

                secondhand = Bitmap
                        .createScaledBitmap(
                                secondhandnormal,
                                (int) (secondhand.getWidth() * Scaled_clockhands_width),
                                (int) (secondhand.getHeight() * Scaled_clockhands_height),
                                true);
            } else if (colorback == 2) {

                // Each coloured set sizes its hour hand from the current minute hand's dimensions,
                // and its minute and second hands from their own current dimensions. The same
                // pattern repeats for every value from 2 to 10, with only the source bitmaps
                // changing.
                hourhand = Bitmap
                        .createScaledBitmap(
                                hourcolorhandblue,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);

                mintuehand = Bitmap
                        .createScaledBitmap(
                                mintuecolorhandblue,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);

                secondhand = Bitmap
                        .createScaledBitmap(
                                secondcolorhandblue,
                                (int) (secondhand.getWidth() * Scaled_clockhands_width),
                                (int) (secondhand.getHeight() * Scaled_clockhands_height),
                                true);

            } else if (colorback == 3) {


                hourhand = Bitmap
                        .createScaledBitmap(
                                hourcolorhandred,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);

                mintuehand = Bitmap
                        .createScaledBitmap(
                                mintuecolorhandred,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);

                secondhand = Bitmap
                        .createScaledBitmap(
                                secondcolorhandred,
                                (int) (secondhand.getWidth() * Scaled_clockhands_width),
                                (int) (secondhand.getHeight() * Scaled_clockhands_height),
                                true);


            } else if (colorback == 4) {

                hourhand = Bitmap
                        .createScaledBitmap(
                                hourcolorhandmagenta,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);

                mintuehand = Bitmap
                        .createScaledBitmap(
                                mintuecolorhandmagenta,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);

                secondhand = Bitmap
                        .createScaledBitmap(
                                secondcolorhandmagenta,
                                (int) (secondhand.getWidth() * Scaled_clockhands_width),
                                (int) (secondhand.getHeight() * Scaled_clockhands_height),
                                true);


            } else if (colorback == 5) {


                hourhand = Bitmap
                        .createScaledBitmap(
                                hourcolorhandorange,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);

                mintuehand = Bitmap
                        .createScaledBitmap(
                                mintuecolorhandorange,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);

                secondhand = Bitmap
                        .createScaledBitmap(
                                secondcolorhandorange,
                                (int) (secondhand.getWidth() * Scaled_clockhands_width),
                                (int) (secondhand.getHeight() * Scaled_clockhands_height),
                                true);


            } else if (colorback == 6) {


                hourhand = Bitmap
                        .createScaledBitmap(
                                hourcolorhandgreen,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);
                mintuehand = Bitmap
                        .createScaledBitmap(
                                mintuecolorhandgreen,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);
                secondhand = Bitmap
                        .createScaledBitmap(
                                secondcolorhandgreen,
                                (int) (secondhand.getWidth() * Scaled_clockhands_width),
                                (int) (secondhand.getHeight() * Scaled_clockhands_height),
                                true);

            } else if (colorback == 7) {

                hourhand = Bitmap
                        .createScaledBitmap(
                                hourcolorhandmustard,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);
                mintuehand = Bitmap
                        .createScaledBitmap(
                                mintuecolorhandmustard,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);
                secondhand = Bitmap
                        .createScaledBitmap(
                                secondcolorhandmustard,
                                (int) (secondhand.getWidth() * Scaled_clockhands_width),
                                (int) (secondhand.getHeight() * Scaled_clockhands_height),
                                true);

            } else if (colorback == 8) {

                hourhand = Bitmap
                        .createScaledBitmap(
                                hourcolorhandpink,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);
                mintuehand = Bitmap
                        .createScaledBitmap(
                                mintuecolorhandpink,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);
                secondhand = Bitmap
                        .createScaledBitmap(
                                secondcolorhandpink,
                                (int) (secondhand.getWidth() * Scaled_clockhands_width),
                                (int) (secondhand.getHeight() * Scaled_clockhands_height),
                                true);
            } else if (colorback == 9) {

                hourhand = Bitmap
                        .createScaledBitmap(
                                hourcolorhandnavi,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);
                mintuehand = Bitmap
                        .createScaledBitmap(
                                mintuecolorhandnavi,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);
                secondhand = Bitmap
                        .createScaledBitmap(
                                secondcolorhandnavi,
                                (int) (secondhand.getWidth() * Scaled_clockhands_width),
                                (int) (secondhand.getHeight() * Scaled_clockhands_height),
                                true);
            } else if (colorback == 10) {

                hourhand = Bitmap
                        .createScaledBitmap(
                                hourcolorhandpurple,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);
                mintuehand = Bitmap
                        .createScaledBitmap(
                                mintuecolorhandpurple,
                                (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                                (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                                true);
                secondhand = Bitmap
                        .createScaledBitmap(
                                secondcolorhandpurple,
                                (int) (secondhand.getWidth() * Scaled_clockhands_width),
                                (int) (secondhand.getHeight() * Scaled_clockhands_height),
                                true);
            }


            // The dim ambient hands are rebuilt on every frame, whatever the mode. Both take the
            // current minute hand's size times the same ratios, so the dim hour and minute hands
            // come out the same size.
            scaledhourhanddim = Bitmap
                    .createScaledBitmap(
                            hourhanddim,
                            (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                            (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                            true);

            scaledmintuehanddim = Bitmap
                    .createScaledBitmap(
                            mintuehanddim,
                            (int) (mintuehand.getWidth() * Scaled_clockhands_width),
                            (int) (mintuehand.getHeight() * Scaled_clockhands_height),
                            true);

            if (!isInAmbientMode()) {
                // Hour hand
                canvas.save();
                // 30 degrees per hour and 6 per minute, so 3.258 hours is about 97.7 degrees. Each
                // hand bitmap is drawn centred on the face centre, so its midpoint is the pivot of
                // the rotation. save and restore keep each rotation from adding onto the next
                // hand.
                canvas.rotate(mHours * 30.0f, centerX, centerY);
                canvas.drawBitmap(hourhand, centerX - (hourhand.getWidth() / 2f), centerY - (hourhand.getHeight() / 2f), scaledmFilterPaint);
                canvas.restore();
                // Rotate using Center of the watchface
                canvas.save();
                canvas.rotate(mMinutes * 6.0f, centerX, centerY);
                canvas.drawBitmap(mintuehand, centerX - (mintuehand.getWidth() / 2f), centerY - (mintuehand.getHeight() / 2f), scaledmFilterPaint);
                canvas.restore();

                canvas.save();
                // The second hand uses whole seconds only, so it steps 6 degrees once per second
                // to match the per-second redraw, rather than sweeping.
                canvas.rotate(mCalendar.get(Calendar.SECOND) * 6.0f, centerX, centerY);
                canvas.drawBitmap(secondhand, centerX - (secondhand.getWidth() / 2f), centerY - (secondhand.getHeight() / 2f), scaledmFilterPaint);
                canvas.restore();
            }else {
                // In Ambient mode, draw only hours and minutes
                canvas.save();
                canvas.rotate(mHours * 30.0f, centerX, centerY);
                canvas.drawBitmap(scaledhourhanddim, centerX - (scaledhourhanddim.getWidth() / 2f), centerY - (scaledhourhanddim.getHeight() / 2f), lowbitfilerpaint);
                canvas.restore();
                canvas.save();
                canvas.rotate(mMinutes * 6.0f, centerX, centerY);
                canvas.drawBitmap(scaledmintuehanddim, centerX - (scaledmintuehanddim.getWidth() / 2f), centerY - (scaledmintuehanddim.getHeight() / 2f), lowbitfilerpaint);
                canvas.restore();
            }
        }



        public class MessageReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {

            }

        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            if(Log.isLoggable(TAG,Log.DEBUG)){
                Log.d(TAG, "Tap Command: "+tapType);
            }
            mTouchCoordinateX=x;
            mTouchCoordinateY=y;
            switch (tapType) {
                case WatchFaceService.TAP_TYPE_TOUCH: // The user has started touching the screen.
                    break;
                case WatchFaceService.TAP_TYPE_TOUCH_CANCEL: // The user has started a different gesture or otherwise cancelled the tap.
                    break;
                case WatchFaceService.TAP_TYPE_TAP: // The user has completed the tap gesture.
                    // The counter starts at 0 with each new engine, because it is not restored
                    // from preferences. Taps 1 to 9 map to colours 9, 3, 10, 5, 6, 7, 8, 2 and 4.
                    // The tenth tap selects the plain set 1 and resets the counter to 0, so the
                    // eleventh tap starts the cycle again at 9.
                    Touchsecondhandswitcher = Touchsecondhandswitcher + 1;

                    if (Touchsecondhandswitcher == 1) {
                        colorback = 9;
                    } else if (Touchsecondhandswitcher == 2) {
                        colorback = 3;

                    } else if (Touchsecondhandswitcher == 3) {
                        colorback = 10;

                    } else if (Touchsecondhandswitcher == 4) {
                        colorback = 5;

                    } else if (Touchsecondhandswitcher == 5) {
                        colorback = 6;

                    } else if (Touchsecondhandswitcher == 6) {
                        colorback = 7;

                    } else if (Touchsecondhandswitcher == 7) {
                        colorback = 8;

                    } else if (Touchsecondhandswitcher == 8) {
                        colorback = 2;

                    } else if (Touchsecondhandswitcher == 9) {
                        colorback = 4;

                    } else if (Touchsecondhandswitcher > 9) {
                        colorback = 1;
                        Touchsecondhandswitcher = 0;
                    }

                    // apply writes the choice in the background, and the next interactive onDraw
                    // reads the same "Colorintrac" key back into colorback.
                    SharedPreferences.Editor editor = sharedpreferencesSettings.edit();
                    editor.putInt("Colorintrac", colorback);
                    editor.apply();
                    break;

                default:
                    break;
            }
            invalidate();
        }

        @Override
        public void onVisibilityChanged(boolean visible){
            super.onVisibilityChanged(visible);
            if(Log.isLoggable(TAG,Log.DEBUG)){
                Log.d(TAG, "onVisibilityChanged: "+visible);
            }
            if(visible){
                registerReceiver();
                IntentFilter filter=new IntentFilter(Intent.ACTION_PROVIDER_CHANGED);
                filter.addDataScheme("content");
                filter.addDataAuthority("com.google.android.wearable.provider.calendar",null);

                mCalendar.setTimeZone(TimeZone.getDefault());
            }else{
                unregisterReceiver();
            }
            updateTimer();
        }

        /**
         * Registers the time zone receiver and a new battery receiver together under one flag.
         * ACTION_BATTERY_CHANGED is a sticky broadcast, so the battery receiver gets the current
         * level at once on registration.
         */
        private void registerReceiver(){
            if(mRegisteredTimeZoneReceiver){
                return;
            }
            mRegisteredTimeZoneReceiver=true;
            IntentFilter filter=new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            AnalogWatchFaceService.this.registerReceiver(mTimeZoneReceiver,filter);

            IntentFilter batteryLevelFilter=new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            mBatteryLevelReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent i) {
                    // The percentage is level divided by scale, then formatted with at least two
                    // digits. Level 57 of scale 100 gives "57", level 5 gives "05", and a full
                    // battery gives "100".
                    int level = i.getIntExtra("level", -1);
                    int scale = i.getIntExtra("scale", -1);
                    float LevelPercent = ((float) level / scale)*100.0f;

                    DecimalFormat decimalFormat = new DecimalFormat("00");
                    mWatchLevel = decimalFormat.format(LevelPercent);
                }
            };

            AnalogWatchFaceService.this.registerReceiver(mBatteryLevelReceiver,batteryLevelFilter);
        }

        /**
         * Does nothing unless registered. The battery receiver field is cleared after
         * unregistering, so the next registerReceiver creates a new one.
         */
        private void unregisterReceiver(){
            if(!mRegisteredTimeZoneReceiver){
                return;
            }
            mRegisteredTimeZoneReceiver=false;
            AnalogWatchFaceService.this.unregisterReceiver(mTimeZoneReceiver);
            LocalBroadcastManager.getInstance(AnalogWatchFaceService.this).unregisterReceiver(messageReceiver);
            if (mBatteryLevelReceiver != null) {
                AnalogWatchFaceService.this.unregisterReceiver(mBatteryLevelReceiver);
                mBatteryLevelReceiver = null;
            }
        }

        /**
         * Drops any queued tick, then posts one right away when the loop should run. The handler
         * then reschedules itself on second boundaries, so at most one tick is pending at a time.
         */
        private void updateTimer(){
            if(Log.isLoggable(TAG,Log.DEBUG)){
                Log.d(TAG, "updateTimer");
            }
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if(shouldTimerBeRunning()){
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        /**
         * The per-second loop runs only while the face is both visible and in interactive mode.
         */
        private boolean shouldTimerBeRunning(){
            return isVisible()&&!isInAmbientMode();
        }


    }
}
