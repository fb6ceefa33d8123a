/*
 * A tab item that inflates view_tab_item into itself and shows a title, a count badge and an
 * underline. Both constructors run initControl to bind those views, and setChecked then switches
 * the underline visibility and the title color between the checked and unchecked looks.
 */
package com.dortatra.hyappcheap.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;

public class TabView extends LinearLayout {
    private static final String TAG = "TabView";
    private Context mContext = null;

    private View chkLineView;

    private TextView titleTv;
    private TextView msgCountTv;

    private String title;
    private boolean checked;
    /**
     * Starts at 0, which is why initControl hides the count badge.
     */
    private int count = 0;

    public TabView(Context context) {
        super(context);
        this.mContext = context;

        initControl();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        initControl();
    }

    private void initControl() {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tab_item, this);

        titleTv = (TextView)findViewById(R.id.titleTv);
        msgCountTv = (TextView)findViewById(R.id.msgCountTv);
        chkLineView = findViewById(R.id.chkLineView);

        if (count == 0) {
            msgCountTv.setVisibility(View.GONE);
        }
    }

    public void setChecked(boolean b) {
        checked = b;
        // The checked underline color is parsed from a fixed ARGB string, while both title colors
        // come from color resources.
        if (checked) {
            chkLineView.setVisibility(View.VISIBLE);
            chkLineView.setBackgroundColor(Color.parseColor("#FF597FFB"));
            titleTv.setTextColor(getResources().getColor(R.color.online_text_color));
        } else {
            // INVISIBLE rather than GONE keeps the underline's space in the layout, so unchecked
            // tabs keep the same layout as checked ones.
            chkLineView.setVisibility(View.INVISIBLE);
            titleTv.setTextColor(getResources().getColor(R.color.devname_text_color));
        }
    }

    /**
     * Reads the TextView rather than the title field, so it returns the text last displayed, or
     * the layout's default if setTitle was never called.
     */
    public String getTitle() {
        return titleTv.getText().toString();
    }

    public void setTitle(String title) {
        // A null title is ignored and the previous text stays.
        if (title == null) return;
        titleTv.setText(title);
    }

    /**
     * Takes a string resource id, which the TextView resolves to text.
     */
    public void setTitle(int title) {
        titleTv.setText(title);
    }

    public int getCount() {
        return count;
    }
}
