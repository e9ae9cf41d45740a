/*
 * A panel that shows a maintenance title and message taken from a Maintenance object, and hides
 * itself when either one is empty.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dlb.app.R;
import com.lorneza.app.model.trade.Maintenance;

/**
 * 系统维护 view
 */
public class MaintenanceView extends LinearLayout {
    public TextView title;
    public TextView content;

    public MaintenanceView(Context context) {
        this(context, null);
    }

    /**
     * Either field being empty hides the whole view with GONE, so it takes no space, and the old
     * text is left as it was.
     */
    public void updateMaintenance(@NonNull Maintenance maintenance){
        String titleStr = maintenance.getTitle();
        String contentStr = maintenance.getContent();
        if (TextUtils.isEmpty(titleStr) || TextUtils.isEmpty(contentStr)){
            updateVisibility(false);
            return;
        }else {
            updateVisibility(true);
        }

        if (!TextUtils.isEmpty(titleStr)){
            title.setText(titleStr);
        }

        if (!TextUtils.isEmpty(contentStr)){
            content.setText(contentStr);
        }
    }

    /**
     * GONE is used rather than INVISIBLE, so the hidden panel takes no space in its parent.
     */
    public void updateVisibility(boolean visible){
        setVisibility(visible ? VISIBLE : GONE);
    }


    public MaintenanceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors pass through this one, so the layout is always inflated and the
     * two text views found.
     */
    public MaintenanceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.wt, this);
        title = findViewById(R.id.bj5);
        content = findViewById(R.id.bj4);
    }
}
