/*
 * Stand-in for RatingDialog (com.codemybrainsout.ratingdialog): the served 1.0.8 needs the old
 * support library, which is not served, and 2.0.0 has another Builder API. A plain dialog with the
 * Builder members the app calls: icon, title, five stars and two buttons. It counts no sessions
 * (show() always shows), opens no store and has no feedback form, so onFormSubmitted is never called.
 */
package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Asks for a star rating. Picking a rating calls the rating listener with whether it reaches the
 * threshold, then the threshold-cleared or threshold-failed listener (the dialog is dismissed if
 * that listener is not set). Either button dismisses the dialog.
 */
public class RatingDialog extends Dialog {

    private final Builder builder;

    private RatingDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);

        if (builder.icon != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(builder.icon);
            content.addView(icon);
        }
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setGravity(Gravity.CENTER);
        if (builder.titleTextColor != 0) {
            title.setTextColor(context.getColor(builder.titleTextColor));
        }
        content.addView(title);

        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        if (builder.ratingBarColor != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(context.getColor(builder.ratingBarColor)));
        }
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> onRated(rating));
        content.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(button(builder.negativeText, builder.negativeTextColor));
        buttons.addView(button(builder.positiveText, builder.positiveTextColor));
        content.addView(buttons);
        setContentView(content);
    }

    private Button button(String text, int colorRes) {
        Button button = new Button(getContext());
        button.setText(text);
        if (colorRes != 0) {
            button.setTextColor(getContext().getColor(colorRes));
        }
        // Both buttons only dismiss here; the library's negative button also stops the dialog from
        // ever showing again.
        button.setOnClickListener(v -> dismiss());
        return button;
    }

    private void onRated(float rating) {
        boolean thresholdCleared = rating >= builder.threshold;
        if (builder.ratingDialogListener != null) {
            builder.ratingDialogListener.onRatingSelected(rating, thresholdCleared);
        }
        if (thresholdCleared && builder.thresholdClearedListener != null) {
            builder.thresholdClearedListener.onThresholdCleared(this, rating, true);
        } else if (!thresholdCleared && builder.thresholdFailedListener != null) {
            builder.thresholdFailedListener.onThresholdFailed(this, rating, false);
        } else {
            dismiss();
        }
    }

    public static class Builder {

        private final Context context;
        private Drawable icon;
        private float threshold = 1;
        private String title;
        private int titleTextColor;
        private String positiveText = "Maybe Later";
        private String negativeText = "Never";
        private int positiveTextColor;
        private int negativeTextColor;
        private int ratingBarColor;
        private RatingThresholdClearedListener thresholdClearedListener;
        private RatingThresholdFailedListener thresholdFailedListener;
        private RatingDialogListener ratingDialogListener;

        public interface RatingThresholdClearedListener {
            void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared);
        }

        public interface RatingThresholdFailedListener {
            void onThresholdFailed(RatingDialog ratingDialog, float rating, boolean thresholdCleared);
        }

        public interface RatingDialogListener {
            void onRatingSelected(float rating, boolean thresholdCleared);
        }

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Ignored: the stand-in counts no sessions.
         */
        public Builder session(int session) {
            return this;
        }

        /**
         * The lowest rating that clears the threshold.
         */
        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder positiveButtonText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeButtonText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder positiveButtonTextColor(int positiveTextColor) {
            this.positiveTextColor = positiveTextColor;
            return this;
        }

        public Builder negativeButtonTextColor(int negativeTextColor) {
            this.negativeTextColor = negativeTextColor;
            return this;
        }

        /** Ignored: the stand-in has no feedback form. */
        public Builder formTitle(String formTitle) {
            return this;
        }

        /** Ignored: the stand-in has no feedback form. */
        public Builder formHint(String formHint) {
            return this;
        }

        /** Ignored: the stand-in has no feedback form. */
        public Builder formSubmitText(String submitText) {
            return this;
        }

        /** Ignored: the stand-in has no feedback form. */
        public Builder formCancelText(String cancelText) {
            return this;
        }

        public Builder ratingBarColor(int ratingBarColor) {
            this.ratingBarColor = ratingBarColor;
            return this;
        }

        /** Ignored: the stand-in opens no store. */
        public Builder playstoreUrl(String playstoreUrl) {
            return this;
        }

        public Builder onThresholdCleared(RatingThresholdClearedListener listener) {
            this.thresholdClearedListener = listener;
            return this;
        }

        public Builder onThresholdFailed(RatingThresholdFailedListener listener) {
            this.thresholdFailedListener = listener;
            return this;
        }

        public Builder onRatingChanged(RatingDialogListener listener) {
            this.ratingDialogListener = listener;
            return this;
        }

        /** Ignored: the stand-in has no feedback form (the library's spelling). */
        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) {
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(context, this);
        }
    }
}
