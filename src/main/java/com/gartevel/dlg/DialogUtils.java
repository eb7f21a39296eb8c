package com.gartevel.dlg;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevel.R;
import com.gartevel.ads.AdRewardVideo;
import com.gartevel.ads.serversync.AppSettings;
import com.gartevel.ads.serversync.MyDB;

/**
 * The app's rate and reward dialogs. The context must be able to host a dialog window, such as an
 * Activity.
 */
public class DialogUtils {

    /**
     * Asks the user to rate the app; "Rate" marks it rated and opens the app's store page.
     */
    public static void ratingDialog(final Context context) {
        new MaterialDialog.Builder(context)
                .title(R.string.dlg_rate_app_title)
                .content(R.string.dlg_rate_app_message)
                .positiveText(R.string.dlg_rate_app_rate)
                .negativeText(R.string.dlg_later)
                .positiveColorRes(R.color.main_color_normal)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        MyDB.setRated(true);
                        String pkg = AppSettings.getAppPackage();
                        // The store app when there is one, else the store's web page.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                        }
                    }
                })
                .show();
    }

    /**
     * Offers a rewarded video; "Watch" shows it, and listener hears whether the reward was earned.
     */
    public static void coinDialog(final Context context, final AdRewardVideo.OnRewardListener listener) {
        new MaterialDialog.Builder(context)
                .title(R.string.dlg_coin_title)
                .content(R.string.dlg_coin_message)
                .positiveText(R.string.dlg_coin_watch)
                .negativeText(R.string.dlg_later)
                .positiveColorRes(R.color.main_color_normal)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AdRewardVideo.show(new AdRewardVideo.OnRewardListener() {
                            @Override
                            public void onReward(boolean ok) {
                                // false comes at once when no video is loaded yet.
                                if (!ok)
                                    Toast.makeText(context, R.string.dlg_coin_no_video, Toast.LENGTH_SHORT).show();
                                if (listener != null)
                                    listener.onReward(ok);
                            }
                        });
                    }
                })
                .show();
    }
}
