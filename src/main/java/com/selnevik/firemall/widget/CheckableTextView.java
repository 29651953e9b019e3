package com.selnevik.firemall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import com.selnevik.firemall.R;

/**
 * List row text that shows whether it is the checked row of a single-choice ListView: the checked
 * row has a white background and the main colour, the others a grey background.
 */
public class CheckableTextView extends TextView implements Checkable {

    private boolean checked;

    public CheckableTextView(Context context) {
        this(context, null);
    }

    public CheckableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateState();
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            updateState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void updateState() {
        setBackgroundColor(getResources().getColor(checked ? R.color.white : R.color.divider_color));
        setTextColor(getResources().getColor(checked ? R.color.shop_main_color : R.color.textcolor1));
    }
}
