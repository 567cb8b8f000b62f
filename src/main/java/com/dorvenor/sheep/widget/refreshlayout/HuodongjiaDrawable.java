/*
 * Draws a pull-to-refresh indicator: a stroked grey ring, a coloured arc whose sweep is
 * mProgress/mDuration of a full circle, and a bitmap rotated by mProgress. All three are centred
 * horizontally and placed vertically at mOffsetY. offsetTopAndBottom follows the pull: it
 * accumulates the offset, advances progress, moves the indicator down and fades it in, and draw
 * reads that shared state. setPercent latches isUpperLimit once the pull reaches full extent, and
 * stop switches to the completion image only when that latch is set. While running, draw lowers
 * progress each frame and re-invalidates itself, which keeps the image spinning.
 */
package com.dorvenor.sheep.widget.refreshlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.TypedValue;

import com.dorvenor.sheep.R;

public class HuodongjiaDrawable extends RefreshDrawable {

    /**
     * Ring radius in pixels; the indicator starts two radii above the top, so it is hidden at zero
     * offset.
     */
    private final int HEIGHT = dp2px(15);

    private int mDuration = 360;

    private int mProgress = 360;

    private Paint mPaint = new Paint();

    private RectF mRectF = new RectF();

    private RectF mBounds;

    private final Matrix mMatrix = new Matrix();

    private int mWidth;

    private int mHeight;

    float mCenterX;

    float mCenterY;

    private int mBackgroundColor;

    private int mPrimaryColor;

    private float mStrokeWidth;

    private Bitmap mBitmap;

    private Bitmap mLoadingImg;

    private Bitmap mCompleteImg;

    public HuodongjiaDrawable(Context context, PullRefreshLayout layout) {
        super(context, layout);

        // Progress and max share a 0 to 360 degree scale, so progress 180 sweeps half the ring.
        setMax(360);
        setBackgroundColor(context.getResources().getColor(R.color.common_light_gray));
        setPrimaryColor(0xffaacfe1);
        setCircleWidth(dp2px(1));
        mLoadingImg = BitmapFactory.decodeResource(getContext().getResources(),
                R.mipmap.iv_hdj_1);
        mCompleteImg = BitmapFactory.decodeResource(getContext().getResources(),
                R.mipmap.iv_hdj_2);
        mBitmap = mLoadingImg;
    }

    public void setMax(int max) {
        // A negative max is clamped to 0.
        mDuration = max < 0 ? 0 : max;
    }

    public int getMax() {
        return mDuration;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void setPrimaryColor(int primaryColor) {
        mPrimaryColor = primaryColor;
    }

    public void setCircleWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The indicator box is a square whose side is the layout's final offset, centred
        // horizontally and straddling the top edge.
        mHeight = getRefreshLayout().getFinalOffset();
        mWidth = mHeight;
        mBounds = new RectF(bounds.width() / 2 - mWidth / 2, bounds.top - mHeight / 2,
                bounds.width() / 2 + mWidth / 2, bounds.top + mHeight / 2);
        mCenterX = mBounds.centerX();
        mCenterY = mBounds.centerY();
    }

    @Override
    public void setColorSchemeColors(int[] colorSchemeColors) {

    }

    @Override
    public void setPercent(float percent) {
        // The latch is cleared only in offsetTopAndBottom, when the indicator is pulled back up
        // past -50.
        if (percent >= 1) {
            isUpperLimit = true;
        }
    }

    boolean isUpperLimit;

    @Override
    public void offsetTopAndBottom(int offset) {
        int oldOffsetY = mOffsetY;
        mOffset += offset;
        mProgress += offset;
        if (mProgress > 360) {
            mProgress = 0;
        }
        // With HEIGHT 45 px at 3x density and mOffset 100, mOffsetY is -90 + 100 = 10. Alpha
        // follows the offset, capped at 255.
        mOffsetY = -HEIGHT * 2 + mOffset;
        mPaint.setAlpha(mOffset > 255 ? 0xff : mOffset);
        // A downward move keeps the loading image. An upward move that lifts the centre above -50
        // resets progress, completion and the latch, so the next pull starts fresh.
        if (oldOffsetY < mOffsetY) {
            mBitmap = mLoadingImg;
        } else {
            if (mOffsetY < -50) {
                mProgress = 0;
                mIsComplete = false;
                isUpperLimit = false;
                mBitmap = mLoadingImg;
            }
        }
        invalidateSelf();
    }

    int mOffset;

    int mOffsetY;

    boolean mRunning;

    boolean mIsComplete;

    @Override
    public void start() {
        mBitmap = mLoadingImg;
        mRunning = true;
        mIsComplete = false;
        invalidateSelf();
    }

    @Override
    public void stop() {
        // stop does nothing unless the pull reached the limit; it then shows the completion image
        // with a full arc.
        if (isUpperLimit) {
            mBitmap = mCompleteImg;
            mProgress = 360;
            mIsComplete = true;
            mRunning = false;
            invalidateSelf();
        }
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int centerX = (int) mCenterX;
        int centerY = mOffsetY;
        int radius = HEIGHT;
        // The radius is capped at centerX so the ring cannot extend past the left edge.
        radius = centerX < radius ? centerX : radius;
        float halfWidth = mStrokeWidth / 2.0f;

        // Draw the background circle
        mPaint.setColor(mBackgroundColor);
        // Alpha is set again because setColor also replaces the paint's alpha with the colour's
        // own.
        mPaint.setAlpha(mOffset > 255 ? 0xff : mOffset);
        mPaint.setDither(true);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, radius - halfWidth, mPaint);

        mPaint.setColor(mPrimaryColor);
        mPaint.setAlpha(mOffset > 255 ? 0xff : mOffset);
        mRectF.top = mOffsetY - radius + halfWidth;
        mRectF.bottom = mOffsetY + radius - halfWidth;
        mRectF.left = centerX - radius + halfWidth;
        mRectF.right = centerX + radius - halfWidth;
        // Draw the progress arc
        canvas.drawArc(mRectF, -90, 360 * getRateOfProgress(), false, mPaint);

        // The image centre is moved to the origin, rotated by progress, then moved to (mCenterX,
        // mOffsetY). Resetting at the end gives each frame a fresh matrix.
        mMatrix.postTranslate(-mLoadingImg.getWidth() / 2, -mLoadingImg.getHeight() / 2);

        // Rotate the image by the current progress
        if (isRunning()) {
            // The step shrinks as progress falls: at 360 it is 360/50 + 2 = 9 degrees, at 40 it is
            // 0 + 2 = 2. At zero or below, progress wraps back to 360.
            mProgress = mProgress - Math.abs(mProgress / 50 + 2);
            if (mProgress <= 0) {
                mProgress = 360;
            }
            mMatrix.postRotate(mProgress);
            // Draw the progress arc
            canvas.drawArc(mRectF, -90, 360 * getRateOfProgress(), false, mPaint);
            // Requesting another draw while running forms the spin animation loop.
            invalidateSelf();
        } else {
            if (!mIsComplete) {
                mMatrix.postRotate(mProgress);
                // Draw the progress arc
                canvas.drawArc(mRectF, -90, 360 * getRateOfProgress(), false, mPaint);
            } else {
                // Completion forces a full ring and an unrotated image.
                mProgress = 360;
                mMatrix.postRotate(mProgress);
                // Draw the progress arc
                canvas.drawArc(mRectF, -90, 360 * getRateOfProgress(), false, mPaint);
            }
        }
        mMatrix.postTranslate(mCenterX, mOffsetY);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        mMatrix.reset();
    }

    private float getRateOfProgress() {
        // Gives the fraction of the ring to sweep, 0 to 1 while progress stays within 0 to max.
        return (float) mProgress / (float) mDuration;
    }

    private int dp2px(int dp) {
        // Converts dp to pixels with the display metrics, truncating to int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }
}
