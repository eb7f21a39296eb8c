/*
 * Wraps MaterialDialog builders in static helpers that show a one-button, two-button or text-input
 * dialog right away. Each helper passes the button press or typed text to a small callback
 * interface. Each helper builds and shows the dialog in one call and returns nothing, so callers
 * keep no handle to dismiss or reuse it.
 */
package com.gartevel.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevel.R;

public class DialogUtils {

  /**
   * Only touches outside the dialog are turned off here, whereas the yes/no helpers set
   * cancelable(false).
   */
  public static void showOkayDialog(Context context, String title, String content, final OnOkayEvent func) {
    new MaterialDialog.Builder(context)
      .title(title)
      .content(content)
      .positiveText("Okay")
      .canceledOnTouchOutside(false)
      .positiveColorRes(R.color.main_color_normal)
      .onPositive(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          // A null func is allowed and makes the button do nothing extra.
          if (func != null)
            func.onOkay();
        }
      })
      .show();
  }

  /**
   * cancelable(false) keeps the dialog open until Yes or No is pressed. The positive button calls
   * onOkay and the negative button calls onNo, each only when func is non-null.
   */
  public static void showYesNoDialog(Context context, String title, String content, final OnOkayNoEvent func) {
    new MaterialDialog.Builder(context)
      .title(title)
      .content(content)
      .cancelable(false)
      .positiveText("Yes")
      .negativeText("No")
      .onPositive(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          if (func != null)
            func.onOkay();
        }
      })
      .onNegative(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          if (func != null)
            func.onNo();
        }
      })
      .show();
  }

  /**
   * Same as the fixed-label version, but the caller supplies both button texts.
   */
  public static void showYesNoDialog(Context context, String title, String content, String yes, String no, final OnOkayNoEvent func) {
    new MaterialDialog.Builder(context)
      .title(title)
      .content(content)
      .cancelable(false)
      .positiveText(yes)
      .negativeText(no)
      .onPositive(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          if (func != null)
            func.onOkay();
        }
      })
      .onNegative(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          if (func != null)
            func.onNo();
        }
      })
      .show();
  }

  /**
   * The input hint is empty and prefill is the starting text. onInputEvent is called without a
   * null check, so it must be non-null, and cancelling the dialog does not call it.
   */
  public static void showInputDialog(Context context, String title, String content, String prefill, int inputType, final OnInputEvent onInputEvent) {
    new MaterialDialog.Builder(context)
      .title(title)
      .content(content)
      .inputType(inputType)
      .input("", prefill, new MaterialDialog.InputCallback() {
        @Override
        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
          // String.valueOf turns the CharSequence into a String, and a null input would become the
          // text "null".
          onInputEvent.onInput(String.valueOf(input));
        }
      })
      .show();
  }

  public interface OnOkayEvent {
    void onOkay();
  }

  /**
   * onOkay belongs to the positive (Yes) button and onNo to the negative one.
   */
  public interface OnOkayNoEvent {
    void onOkay();
    void onNo();
  }

  public interface OnInputEvent {
    void onInput(String text);
  }
}
