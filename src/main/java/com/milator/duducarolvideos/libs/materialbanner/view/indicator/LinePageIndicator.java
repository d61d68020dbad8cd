/*
 * Draws a centred row of short lines, one per page, with the current page's line in the selected
 * colour. MaterialBanner drives it through setPageCount and setCurrentPage. The count changes the
 * measured width, so it requests a layout, while the current page and the colours only cause a
 * redraw. All sizes are in dp scaled by the screen density.
 */
package com.milator.duducarolvideos.libs.materialbanner.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One short line per banner page, the current page's line in the selected colour.
 */
public class LinePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float gapWidth;
    private final float strokeWidth;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    private int pageCount = 0;
    private int currentPage = 0;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 16 * density;
        gapWidth = 6 * density;
        strokeWidth = 3 * density;
        int padding = (int) (8 * density);
        setPadding(padding, padding, padding, padding);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
        invalidate();
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    private float linesWidth() {
        // Total width of the lines: with 3 pages at density 1 it is 3×16 + 2×6 = 60 px. Zero pages
        // give 0 rather than a negative gap.
        return pageCount == 0 ? 0 : pageCount * lineWidth + (pageCount - 1) * gapWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(linesWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(strokeWidth) + getPaddingTop() + getPaddingBottom();
        // Asks for the lines plus 8 dp of padding on each side, e.g. 60 + 16 = 76 px wide and 3 +
        // 16 = 19 px high at density 1; resolveSize keeps the size within the parent's limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the lines inside the padding when the view is laid out wider than it asked, as
        // in the full-width row below the pager.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - linesWidth()) / 2f;
        float top = getPaddingTop();
        for (int i = 0; i < pageCount; i++) {
            // If the current page is outside 0 to pageCount-1, every line is drawn in the
            // unselected colour.
            paint.setColor(i == currentPage ? selectedColor : unselectedColor);
            float x = left + i * (lineWidth + gapWidth);
            canvas.drawRect(x, top, x + lineWidth, top + strokeWidth, paint);
        }
    }
}
