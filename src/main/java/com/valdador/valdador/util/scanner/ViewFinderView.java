/*
 * Draws the scanner overlay: a mask outside a centered framing rectangle, corner brackets, and a
 * pulsing horizontal laser line through the middle. updateFramingRect computes the rectangle from
 * the view size and screen orientation whenever the size changes or setupViewFinder is called, and
 * BarcodeScannerView reads it through getFramingRect. All three drawing passes dereference
 * framingRectangle, so it must exist before the first draw. The laser pulses by stepping through
 * an alpha table and scheduling a redraw of the area around the rectangle every 80 ms.
 */
package com.valdador.valdador.util.scanner;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.valdador.valdador.R;
import com.valdador.valdador.util.DisplayUtils;

public class ViewFinderView extends View {
    private static final String TAG = ViewFinderView.class.getSimpleName();

    private Rect framingRectangle;
    /**
     * The alpha ramps up and back down over 8 frames, so one pulse lasts 8 × 80 ms = 640 ms.
     */
    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};

    private boolean hasLaser = true;
    /**
     * Index into SCANNER_ALPHA, not an alpha value itself.
     */
    private int scannerAlpha;

    public ViewFinderView(Context context) {
        super(context);
    }

    public void setupViewFinder() {
        updateFramingRect();
        // invalidate schedules a redraw with the new rectangle.
        invalidate();
    }

    public Rect getFramingRect() {
        return framingRectangle;
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawViewFinderMask(canvas);
        drawViewFinderBorder(canvas);
        drawLaser(canvas);
    }

    public void drawViewFinderMask(Canvas canvas) {
        Paint paint = new Paint();
        Resources resources = getResources();
        paint.setColor(resources.getColor(R.color.viewfinder_mask));

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Four bands cover the top, left, right and bottom. The +1 offsets, with drawRect's
        // exclusive right and bottom edges, leave columns left..right and rows top..bottom
        // uncovered.
        canvas.drawRect(0, 0, width, framingRectangle.top, paint);
        canvas.drawRect(0, framingRectangle.top, framingRectangle.left, framingRectangle.bottom + 1, paint);
        canvas.drawRect(framingRectangle.right + 1, framingRectangle.top, width, framingRectangle.bottom + 1, paint);
        canvas.drawRect(0, framingRectangle.bottom + 1, width, height, paint);
    }

    public void drawViewFinderBorder(Canvas canvas) {
        Paint paint = new Paint();
        Resources resources = getResources();
        paint.setColor(resources.getColor(R.color.viewfinder_border));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(resources.getInteger(R.integer.viewfinder_border_width));

        // Each corner gets a vertical and a horizontal stroke of this length. Each stroke starts
        // one pixel outside the rectangle and runs along an edge toward the middle.
        int lineLength = resources.getInteger(R.integer.viewfinder_border_length);


        //top left lines
        canvas.drawLine(framingRectangle.left - 1, framingRectangle.top - 1, framingRectangle.left - 1, framingRectangle.top - 1 + lineLength, paint);
        canvas.drawLine(framingRectangle.left - 1, framingRectangle.top - 1, framingRectangle.left - 1 + lineLength, framingRectangle.top - 1, paint);

        //bottom left lines
        canvas.drawLine(framingRectangle.left - 1, framingRectangle.bottom + 1, framingRectangle.left - 1, framingRectangle.bottom + 1 - lineLength, paint);
        canvas.drawLine(framingRectangle.left - 1, framingRectangle.bottom + 1, framingRectangle.left - 1 + lineLength, framingRectangle.bottom + 1, paint);

        //top right lines
        canvas.drawLine(framingRectangle.right + 1, framingRectangle.top - 1, framingRectangle.right + 1, framingRectangle.top - 1 + lineLength, paint);
        canvas.drawLine(framingRectangle.right + 1, framingRectangle.top - 1, framingRectangle.right + 1 - lineLength, framingRectangle.top - 1, paint);

        //bottom right lines
        canvas.drawLine(framingRectangle.right + 1, framingRectangle.bottom + 1, framingRectangle.right + 1, framingRectangle.bottom + 1 - lineLength, paint);
        canvas.drawLine(framingRectangle.right + 1, framingRectangle.bottom + 1, framingRectangle.right + 1 - lineLength, framingRectangle.bottom + 1, paint);
    }

    public void drawLaser(Canvas canvas) {
        Paint paint = new Paint();
        Resources resources = getResources();
        paint.setColor(resources.getColor(R.color.viewfinder_laser));
        // When hasLaser is false the line is still drawn, but fully transparent.
        paint.setAlpha(hasLaser ? SCANNER_ALPHA[scannerAlpha] : 0);
        paint.setStyle(Paint.Style.FILL);

        // Worked example: top 300 and height 400 give middle 500, so the laser band spans rows 499
        // to 501.
        int middle = framingRectangle.height() / 2 + framingRectangle.top;
        canvas.drawRect(framingRectangle.left + 2, middle - 1, framingRectangle.right - 1, middle + 2, paint);

        if (hasLaser) {
            // Wraps from index 7 back to 0.
            scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
            // Only the rectangle plus a 10-pixel margin is redrawn after 80 ms, and that redraw
            // calls drawLaser again, keeping the pulse running.
            postInvalidateDelayed(80L, framingRectangle.left - 10, framingRectangle.top - 10, framingRectangle.right + 10, framingRectangle.bottom + 10);
        }
    }

    /**
     * Recomputes the rectangle from the new size; the old size is not used.
     */
    @Override protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        updateFramingRect();
    }

    public synchronized void updateFramingRect() {
        int width;
        int height;

        // Before layout both sizes are 0, so the clamp yields 240 × 240 and the offsets go
        // negative (-120).
        Point viewResolution = new Point(getWidth(), getHeight());

        int orientation = DisplayUtils.getScreenOrientation(getContext());
        // Every orientation other than portrait, not just landscape, takes this branch.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            //62.5% of the view in both directions
            width = getDimensionInRange(0.625f * viewResolution.x, 240, 1200);
            height = getDimensionInRange(0.625f * viewResolution.y, 240, 675);
        } else {
            //87.5% width of the view
            width = getDimensionInRange(0.875f * viewResolution.x, 240, 945);
            //37.5% height of the view
            height = getDimensionInRange(0.375f * viewResolution.y, 240, 720);
        }

        int leftOffset = (viewResolution.x - width) / 2;
        int topOffset = (viewResolution.y - height) / 2;
        framingRectangle = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
    }

    /**
     * Clamps value into [min, max]; an in-range value is truncated toward zero by the int cast.
     */
    private static int getDimensionInRange(float value, final int min, final int max) {
        return value < min ?
                min : value > max ?
                max : (int) value;
    }
}
