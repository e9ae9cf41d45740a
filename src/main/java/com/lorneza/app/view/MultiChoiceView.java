/*
 * Shows an optional label above a list of toggleable options built from parallel name and value
 * arrays, which come from XML attributes or from seData. Each name/value pair becomes an Action in
 * an ActionIconAdapter. A row click toggles that row in the adapter and reports the new state to
 * OnItemSelectedListener. getSelectValues reads the chosen values back from the adapter's selected
 * Actions, and setSelectValue marks the rows whose values match a given list.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.adapter.ActionIconAdapter;

import com.dlb.app.R;
import com.lorneza.app.model.Action;
import com.lorneza.app.view.listview.BaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;

public class MultiChoiceView extends LinearLayout {

    public TextView mLabelView;
    public ListView mValueList;
    public BaseAdapter mAdapter;

    public String mLabel;
    public String[] mNames;
    public String[] mValues;
    /**
     * Position attribute, -1 when the attribute is absent.
     */
    public int mPosition;
    public boolean mIsSingle;
    public OnItemSelectedListener mOnItemSelectedListener;

    public MultiChoiceView(Context context) {
        super(context);
        initViews(context, null);
    }

    public MultiChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public MultiChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultiChoiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read only when the view is inflated with an AttributeSet; an instance
            // built in code starts with a null label, null names and null values.
            final TypedArray array = context.obtainStyledAttributes(attrs, com.dlb.app.R.styleable.MultiChoiceView);
            mLabel = array.getString(R.styleable.MultiChoiceView_mcv_a_label);
            mNames = toStringArray(array.getTextArray(R.styleable.MultiChoiceView_mcv_b_names));
            mValues = toStringArray(array.getTextArray(R.styleable.MultiChoiceView_mcv_d_values));
            mPosition = array.getInt(R.styleable.MultiChoiceView_mcv_c_position, -1);
            // The TypedArray is recycled only after all four reads.
            array.recycle();
        }

        ViewGroup.inflate(getContext(), R.layout.km, this);
        mLabelView = (TextView) findViewById(android.R.id.text1);
        mValueList = (ListView) findViewById(android.R.id.list);

        mValueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The row is toggled before the callback, so the listener receives the state after
                // the click.
                mAdapter.invertSelected(position);
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(MultiChoiceView.this, position, mAdapter.getItemSelected(position));
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        Log.d("mLabel " + mLabel + " ,mNames=" + Arrays.toString(mNames) + " ," + "mValues=" + Arrays.toString(mValues));
        // A null label hides the label view instead of showing empty text.
        if (mLabel == null) {
            mLabelView.setVisibility(GONE);
        } else {
            mLabelView.setVisibility(VISIBLE);
            mLabelView.setText(mLabel);
        }
        // The adapter has to exist before seData runs below, because seData adds the rows to it.
        mAdapter = new ActionIconAdapter(getContext().getApplicationContext());
        mValueList.setAdapter(mAdapter);

        // With no attributes both arrays are null, so the adapter receives an empty list.
        seData(mNames,mValues);
    }

    /**
     * Each CharSequence is converted with toString; a null array passes through as null.
     */
    private String[] toStringArray(CharSequence[] texts) {
        if (texts != null) {
            String[] values = new String[texts.length];
            for (int i = 0; i < texts.length; i++) {
                values[i] = texts[i].toString();
            }
            return values;
        } else {
            return null;
        }
    }

    public String[] getNames() {
        return mNames;
    }

    /**
     * Returns each selected Action's type; seData passes the value as the first Action constructor
     * argument. The result length matches the adapter's selected list, and an empty selection
     * gives an empty array.
     */
    public String[] getSelectValues() {
        String[] values = new String[mAdapter.getSelected().size()];
        for (int i = 0; i < mAdapter.getSelected().size(); i++) {
            values[i] = ((Action) mAdapter.getSelected().get(i)).getType();
        }
        return values;
    }

    public String[] getValues() {
        return mValues;
    }

    public boolean isSingle() {
        return mIsSingle;
    }

    /**
     * The loop runs over names, so values must be at least as long as names, or indexing values
     * throws ArrayIndexOutOfBoundsException.
     */
    public void seData(String[] mNames, String[] mValues) {
        this.mNames = mNames;
        this.mValues = mValues;
        List<Action> items = new ArrayList<>();
        // names and values are absent when the view is built without attributes
        if (this.getNames() != null && this.getValues() != null) {
            for (int i = 0; i < this.getNames().length; i++) {
                items.add(new Action(this.getValues()[i], this.getNames()[i]));
            }
        }
        mAdapter.addAll(items);
    }

    public void setIsSingle(boolean mIsSingle) {
        this.mIsSingle = mIsSingle;
    }

    /**
     * setNames and setValues only store the array and do not rebuild the rows; seData is what
     * refreshes the adapter.
     */
    public void setNames(String[] names) {
        this.mNames = names;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Compares every stored value with every wanted value and selects row i on a match, which
     * relies on rows being in mValues order as seData builds them. mValues must be non-null; a
     * duplicate wanted value calls selected(i) again.
     */
    public void setSelectValue(List<String> selectValues) {
        for (int i = 0; i < mValues.length; i++) {
            for (int j = 0; j < selectValues.size(); j++) {
                if (TextUtils.equals(mValues[i], selectValues.get(j))) {
                    mAdapter.selected(i);
                }
            }
        }
    }

    public void setValues(String[] values) {
        this.mValues = values;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(MultiChoiceView spinner, int position, boolean isSelected);
    }
}
