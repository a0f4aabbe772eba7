// Replacement for the SegmentControl library (not served here): a horizontal bar of segments
// whose texts the layout gives in android:text, separated by "|".
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentControl extends LinearLayout {
    private OnSegmentControlClickListener listener;

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        String texts = a.getString(0);
        a.recycle();
        String[] segments = texts == null ? new String[0] : texts.split("\\|");
        for (int i = 0; i < segments.length; i++) {
            final int index = i;
            TextView segment = new TextView(context);
            segment.setText(segments[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(16, 8, 16, 8);
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(index);
                    if (listener != null) {
                        listener.onSegmentControlClick(index);
                    }
                }
            });
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setSelectedIndex(0);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            segment.setSelected(i == index);
            // Segment colours are fixed here (a blue selected segment, white ones otherwise),
            // whereas the library reads its colours from layout attributes.
            segment.setBackgroundColor(i == index ? Color.rgb(0, 122, 255) : Color.WHITE);
            segment.setTextColor(i == index ? Color.WHITE : Color.rgb(0, 122, 255));
        }
    }
}
