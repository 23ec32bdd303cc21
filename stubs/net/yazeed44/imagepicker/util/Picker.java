// Stand-in for the yazeed44 imagepicker Picker (not served by Maven Central): picks images from the device's gallery
// (the system's ACTION_GET_CONTENT chooser, through PickerActivity) and hands their file paths to a PickListener.
// The look settings (colours, camera button) are kept but only the pick mode and the limit change what happens.
package net.yazeed44.imagepicker.util;

import android.app.Activity;
import android.content.Intent;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.ui.PickerActivity;

import java.util.ArrayList;

public class Picker {
    public enum PickMode { SINGLE_IMAGE, MULTIPLE_IMAGES }

    public interface PickListener {
        void onPickedSuccessfully(ArrayList<ImageEntry> images);

        void onCancel();
    }

    /** The picker that PickerActivity is serving now. */
    private static Picker current;

    final Activity activity;
    final PickListener pickListener;
    final int themeResId;
    final PickMode pickMode;
    final int limit;

    private Picker(Builder builder) {
        activity = builder.activity;
        pickListener = builder.pickListener;
        themeResId = builder.themeResId;
        pickMode = builder.pickMode;
        limit = builder.limit;
    }

    public void startActivity() {
        current = this;
        activity.startActivity(new Intent(activity, PickerActivity.class));
    }

    public PickMode getPickMode() {
        return pickMode;
    }

    public int getLimit() {
        return limit;
    }

    public int getThemeResId() {
        return themeResId;
    }

    /** Called by PickerActivity with what the user picked (cut to the limit), or with null when they cancelled. */
    public static void deliver(ArrayList<ImageEntry> images) {
        Picker picker = current;
        current = null;
        if (picker == null) {
            return;
        }
        if (images == null || images.isEmpty()) {
            picker.pickListener.onCancel();
            return;
        }
        while (picker.limit > 0 && images.size() > picker.limit) {
            images.remove(images.size() - 1);
        }
        picker.pickListener.onPickedSuccessfully(images);
    }

    public static Picker current() {
        return current;
    }

    public static class Builder {
        private final Activity activity;
        private final PickListener pickListener;
        private final int themeResId;
        private PickMode pickMode = PickMode.SINGLE_IMAGE;
        private int limit;
        private boolean captureFromCamera = true;
        private int fabBackgroundColor;
        private int fabBackgroundColorWhenPressed;
        private int doneFabIconTintColor;
        private int imageBackgroundColorWhenChecked;

        public Builder(Activity activity, PickListener pickListener, int themeResId) {
            this.activity = activity;
            this.pickListener = pickListener;
            this.themeResId = themeResId;
        }

        /**
         * Stored but ignored here: the library hides its camera button, while this stub never
         * offers a camera.
         */
        public Builder disableCaptureImageFromCamera() {
            captureFromCamera = false;
            return this;
        }

        /**
         * The colour and theme settings are kept but never applied in this stub, unlike the
         * library, whose picking screen uses them.
         */
        public Builder setFabBackgroundColor(int color) {
            fabBackgroundColor = color;
            return this;
        }

        public Builder setFabBackgroundColorWhenPressed(int color) {
            fabBackgroundColorWhenPressed = color;
            return this;
        }

        public Builder setDoneFabIconTintColor(int color) {
            doneFabIconTintColor = color;
            return this;
        }

        public Builder setImageBackgroundColorWhenChecked(int color) {
            imageBackgroundColorWhenChecked = color;
            return this;
        }

        public Builder setPickMode(PickMode pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Picker build() {
            return new Picker(this);
        }
    }
}
