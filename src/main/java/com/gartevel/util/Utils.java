package com.gartevel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Number parsing and formatting, keyboard, video thumbnail and date helpers.
 */
public class Utils {

    /**
     * 0 for null or text that is not a number.
     */
    public static double getDoubleFromString(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float getFloatFromString(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getIntFromString(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The value with exactly `decimals` digits after the point, e.g. (2.5, 2) gives "2.50".
     */
    public static String getStringNN(double value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A frame of the video file as a small picture; null if it cannot be read.
     */
    public static Bitmap getThumbnailFromFile(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    public static long getCurrentMili() {
        return System.currentTimeMillis();
    }

    /**
     * The local date of the time, as "yyyy-MM-dd".
     */
    public static String getYMDStringFromMili(long mili) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(mili));
    }
}
