package com.gartevel.util;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {

    /**
     * Offers the text to any app that can send plain text.
     */
    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share"));
    }
}
