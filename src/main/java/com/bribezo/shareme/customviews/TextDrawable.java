package com.bribezo.shareme.customviews;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A filled circle with text centred in it, used for letter avatars. It has no intrinsic size and
 * fills the bounds its view gives it. Built with
 * builder().beginConfig()...endConfig().buildRound(text, color).
 */
public class TextDrawable extends Drawable {

    private final String mText;
    private final int mBorderThickness;
    private final Paint mFillPaint;
    private final Paint mBorderPaint;
    private final Paint mTextPaint;

    private TextDrawable(Builder builder, String text, int color) {
        // toUpperCase() uses the default locale, so some letters change differently depending on
        // the language setting. A null text throws here only when upper-casing is on.
        mText = builder.mToUpperCase ? text.toUpperCase() : text;
        mBorderThickness = builder.mBorderThickness;

        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setColor(color);

        // The border is a darker shade of the fill.
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderThickness);
        // Each channel is scaled to 90%, for example 0xe5 (229) becomes 206. Color.rgb sets alpha
        // to 255.
        mBorderPaint.setColor(Color.rgb((int) (Color.red(color) * 0.9f), (int) (Color.green(color) * 0.9f),
                (int) (Color.blue(color) * 0.9f)));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(builder.mBold);
        mTextPaint.setTypeface(builder.mFont);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The circle fits the shorter side: bounds of 100 by 60 give a radius of 30.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();

        canvas.drawCircle(cx, cy, radius, mFillPaint);
        // A thickness of 0, the default, draws no border.
        if (mBorderThickness > 0) {
            // The stroke is centred on its line, so the circle is inset by half the thickness.
            canvas.drawCircle(cx, cy, radius - mBorderThickness / 2f, mBorderPaint);
        }

        // The text size equals the radius: a radius of 30 gives 30 px text.
        mTextPaint.setTextSize(radius);
        // Places the text's vertical middle on the centre line.
        float baseline = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mText, cx, baseline, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mFillPaint.setAlpha(alpha);
        mBorderPaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the fill takes the filter; the border and text keep their colours.
        mFillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the corners outside the circle are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Collects the settings between beginConfig() and endConfig(), then builds the drawable.
     */
    public static class Builder {
        private int mBorderThickness = 0;
        /**
         * Used unless useFont replaces it.
         */
        private Typeface mFont = Typeface.create("sans-serif-light", Typeface.NORMAL);
        private boolean mBold = false;
        private boolean mToUpperCase = false;

        private Builder() {
        }

        /**
         * beginConfig and endConfig only return this; they mark where the settings block starts
         * and ends.
         */
        public Builder beginConfig() {
            return this;
        }

        /**
         * Border thickness in pixels.
         */
        public Builder withBorder(int thickness) {
            mBorderThickness = thickness;
            return this;
        }

        public Builder useFont(Typeface font) {
            mFont = font;
            return this;
        }

        public Builder bold() {
            mBold = true;
            return this;
        }

        public Builder toUpperCase() {
            mToUpperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
