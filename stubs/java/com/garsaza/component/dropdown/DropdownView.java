package com.garsaza.component.dropdown;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * Stand-in for the garsaza DropdownView component (com.garsaza.component.dropdown.DropdownView),
 * which is served nowhere: a card whose title shows or hides its content when clicked. It has only
 * the setters ReferralActivity's FAQ page calls.
 */
public class DropdownView extends CardView {
    public final TextView titleView;
    public final TextView contentView;
    public boolean expanded;
    private int cardColor, cardColorExpanded, titleColorExpanded;

    public DropdownView(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextColor(0xffffffff);
        contentView = new TextView(context);
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setVisibility(View.GONE);
        layout.addView(titleView);
        layout.addView(contentView);
        addView(layout);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = !expanded;
                contentView.setVisibility(expanded ? View.VISIBLE : View.GONE);
                titleView.setBackgroundColor(expanded ? titleColorExpanded : 0);
                DropdownView.super.setCardBackgroundColor(expanded ? cardColorExpanded : cardColor);
            }
        });
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setTitleTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
    }

    public void setContentTypeface(Typeface typeface) {
        contentView.setTypeface(typeface);
    }

    public void setTitleTextSize(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setContentTextSize(float size) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    @Override
    public void setCardBackgroundColor(int color) {
        cardColor = color;
        if (!expanded)
            super.setCardBackgroundColor(color);
    }

    public void setCardBackgroundColorExpanded(int color) {
        cardColorExpanded = color;
    }

    public void setTitleBackgroundColorExpanded(int color) {
        titleColorExpanded = color;
    }
}
