package com.gartevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * List view whose fast scroll is an index bar: with fast scroll enabled and a SectionIndexer
 * adapter, the adapter's sections are drawn down the right edge, and touching one jumps to it.
 */
public class IndexableListView extends ListView {

    // Set without an initializer: the super constructor may already set it from the XML attribute.
    private boolean indexEnabled;
    private boolean indexing;
    private final Paint indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = 24 * density;
        indexPaint.setColor(Color.DKGRAY);
        indexPaint.setTextAlign(Paint.Align.CENTER);
        indexPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // The index bar takes the place of the platform's fast-scroll thumb.
        indexEnabled = enabled;
        invalidate();
    }

    private Object[] getSections() {
        ListAdapter adapter = getAdapter();
        if (!indexEnabled || !(adapter instanceof SectionIndexer))
            return null;
        Object[] sections = ((SectionIndexer) adapter).getSections();
        return sections == null || sections.length == 0 ? null : sections;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Object[] sections = getSections();
        if (sections == null)
            return;
        float top = getPaddingTop();
        float cellHeight = (getHeight() - top - getPaddingBottom()) / sections.length;
        float x = getWidth() - barWidth / 2;
        for (int i = 0; i < sections.length; i++) {
            float y = top + cellHeight * i + (cellHeight - indexPaint.ascent() - indexPaint.descent()) / 2;
            canvas.drawText(String.valueOf(sections[i]), x, y, indexPaint);
        }
    }

    private boolean inIndexBar(MotionEvent ev) {
        return getSections() != null && ev.getX() >= getWidth() - barWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && inIndexBar(ev))
            return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
            indexing = inIndexBar(ev);
        if (!indexing)
            return super.onTouchEvent(ev);
        Object[] sections = getSections();
        if (sections != null) {
            // A touch that starts on the bar jumps to the section under the finger until it ends.
            float top = getPaddingTop();
            float cellHeight = (getHeight() - top - getPaddingBottom()) / sections.length;
            int section = (int) ((ev.getY() - top) / cellHeight);
            section = Math.max(0, Math.min(sections.length - 1, section));
            setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            indexing = false;
        return true;
    }
}
