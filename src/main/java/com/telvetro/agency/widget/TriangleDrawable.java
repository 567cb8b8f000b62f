package com.telvetro.agency.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 纯色三角形（弹窗的小箭头），铺满 bounds
 */
public class TriangleDrawable extends Drawable {

    /**
     * 箭头朝上
     */
    public static final int TOP = 12;
    /**
     * 箭头朝下
     */
    public static final int BOTTOM = 13;
    /**
     * 箭头朝左
     */
    public static final int LEFT = 14;
    /**
     * 箭头朝右
     */
    public static final int RIGHT = 15;

    private final int mArrowDirection;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param arrowDirection 箭头方向 {@link #TOP} {@link #BOTTOM} {@link #LEFT} {@link #RIGHT}
     * @param bgColor        颜色
     */
    public TriangleDrawable(int arrowDirection, int bgColor) {
        mArrowDirection = arrowDirection;
        mPaint.setColor(bgColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        Path path = new Path();
        switch (mArrowDirection) {
            case BOTTOM:
                path.moveTo(b.left, b.top);
                path.lineTo(b.right, b.top);
                path.lineTo(b.exactCenterX(), b.bottom);
                break;
            case LEFT:
                path.moveTo(b.right, b.top);
                path.lineTo(b.right, b.bottom);
                path.lineTo(b.left, b.exactCenterY());
                break;
            case RIGHT:
                path.moveTo(b.left, b.top);
                path.lineTo(b.left, b.bottom);
                path.lineTo(b.right, b.exactCenterY());
                break;
            case TOP:
            default:
                path.moveTo(b.left, b.bottom);
                path.lineTo(b.right, b.bottom);
                path.lineTo(b.exactCenterX(), b.top);
                break;
        }
        path.close();
        canvas.drawPath(path, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
