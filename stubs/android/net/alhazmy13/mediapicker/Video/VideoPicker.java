// Stand-in for net.alhazmy13.mediapicker.Video.VideoPicker (MediaPicker library): build() starts VideoPickerActivity.
package net.alhazmy13.mediapicker.Video;

import android.app.Activity;
import android.content.Intent;

public class VideoPicker {
    public static final int VIDEO_PICKER_REQUEST_CODE = 53213;
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";

    static final String EXTRA_DEBUG = "EXTRA_DEBUG";

    public enum Mode {
        CAMERA_AND_GALLERY
    }

    /** DEFAULT: the app's cache dir. */
    public enum Directory {
        DEFAULT
    }

    public static class Builder {
        private final Activity activity;
        private boolean debug;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** The system picker is the only source offered. */
        public Builder mode(Mode mode) {
            return this;
        }

        public Builder directory(Directory directory) {
            return this;
        }

        /** Logs the path of each picked video. */
        public Builder enableDebuggingMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        public void build() {
            Intent intent = new Intent(activity, VideoPickerActivity.class).putExtra(EXTRA_DEBUG, debug);
            activity.startActivityForResult(intent, VIDEO_PICKER_REQUEST_CODE);
        }
    }
}
