/*
 * Shows a tappable label and value pair that opens a single-choice dialog. The choices come from
 * parallel name and value arrays, read from XML attributes or set in code. mPosition is the
 * selected index, and setPosition refreshes the shown text from it. When mDifferenceNames (string
 * resource ids) is set, its entry is shown in place of the name at that index. A dialog pick
 * updates the position and then tells the OnItemSelectedListener, passing the value at that index.
 */
package com.lorneza.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;

import app.ui.adapter.ActionAdapter2;

import com.dlb.app.R;
import com.lorneza.app.model.Action;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.brisatia.mobile.logging.Log;

@NBSInstrumented
public class SpinnerView extends LinearLayout implements View.OnClickListener{
    public String mLabel;
    public String[] mNames, mValues;
    public int[] mDifferenceNames;
    public OnItemSelectedListener mOnItemSelectedListener;

    public TextView mLabelView, mValueView;
    public int mPosition;

    public SpinnerView(Context context) {
        super(context);
        initViews(context, null);
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public SpinnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SpinnerView(Context context, AttributeSet attrs, int defStyle, int resId) {
        super(context, attrs, defStyle, resId);
        initViews(context, attrs);
    }

    /**
     * Attributes are read before the layout is inflated and the views are looked up. setPosition
     * runs last because it writes into mValueView. Without attributes the position stays 0, while
     * with attributes the default is -1, which shows no value.
     */
    private void initViews(Context context, AttributeSet attrs){
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, com.dlb.app.R.styleable.SpinnerView);

            mLabel = ta.getString(R.styleable.SpinnerView_sv_a_label);
            mNames = toStringArray(ta.getTextArray(R.styleable.SpinnerView_sv_b_names));
            mValues = toStringArray(ta.getTextArray(R.styleable.SpinnerView_sv_d_values));
            mPosition = ta.getInt(R.styleable.SpinnerView_sv_c_position, -1);

            ta.recycle();
        }
        inflate(getContext(), R.layout.ng, this);
        mLabelView = (TextView) findViewById(android.R.id.text1);
        mValueView = (TextView) findViewById(android.R.id.text2);

        this.setOnClickListener(this);

        mLabelView.setText(mLabel);
        Log.d("mLabel "+mLabel+" ,mNames="+ Arrays.toString(mNames)+" ,mValues="+ Arrays.toString(mValues));
        setPosition(mPosition);
    }

    private String[] toStringArray(CharSequence[] textArray) {
        if (textArray != null) {
            String[] array = new String[textArray.length];
            for (int i = 0; i < textArray.length; ++i) {
                array[i] = textArray[i].toString();
            }
            return array;
        } else {
            return null;
        }
    }

    public int[] getDifferenceNames() {
        return mDifferenceNames;
    }

    public String[] getNames() {
        return mNames;
    }
    
    public int getPosition() {
        return mPosition;
    }

    /**
     * Returns null when there are no values or when the position is -1 or past the end.
     */
    public String getSelectValue(){
        if (mValues!=null&&mPosition>=0&&mPosition<mValues.length) {
            return mValues[mPosition];
        }
        return null;
    }

    @ColorInt
    public int getThemeAttrColor(@AttrRes int id) {
        TypedArray arr = getContext().obtainStyledAttributes(null, new int[]{id});
        try {
            return arr.getColor(0, 0);
        } finally {
            arr.recycle();
        }
    }

    public String[] getValues() {
        return mValues;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The NBS enter/exit calls bracket the whole handler, and the Sensors call reports the
        // click at the end.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ActionAdapter2 adapter = new ActionAdapter2(getContext().getApplicationContext());
        List<Action> list = new ArrayList<>();
        // Builds one Action per name from the value and the name at the same index. mValues must
        // be at least as long as mNames, and with no names the dialog list is empty.
        for (int i=0; getNames()!=null && i<getNames().length; i++){
            list.add(new Action(getValues()[i], getNames()[i]));
        }
        adapter.addAll(list);
        CommonAlertDialog dialog = CommonAlertDialog.creatDialog(this.getContext());
        dialog.setTitle(null);
        adapter.singleSelected(mPosition);
        dialog.setListViewInfo(adapter, new CommonAlertDialog.OnDialogItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                dialog.dismiss();
                // The position is stored before the listener runs, so getPosition and
                // getSelectValue already show the new choice inside the callback.
                setPosition(position);
                if(mOnItemSelectedListener!=null){
                    mOnItemSelectedListener.onItemSelected(position, mValues[position]);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * None of these setters refresh the shown text; call setPosition or setSelectValue afterwards.
     */
    public void setDifferenceNames(int[] differenceNames) {
        this.mDifferenceNames = differenceNames;
    }

    public void setNames(String[] names) {
        this.mNames = names;
    }

    public void setOnItemSelectedListener(
            OnItemSelectedListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * The index is stored even when it is out of range. In that case, and for -1, the shown text
     * and color stay as they were. mDifferenceNames, when set, takes priority over mNames.
     */
    public void setPosition(int position) {
        this.mPosition = position;
        if (mDifferenceNames != null) {
            if (position >= 0 && position < mDifferenceNames.length) {
                mValueView.setTextColor(getThemeAttrColor(R.attr.mt));
                mValueView.setText(getResources().getString(mDifferenceNames[position]));
            }
        } else {
            if (position >= 0 && mNames != null && position < mNames.length) {
                mValueView.setTextColor(getThemeAttrColor(R.attr.mt));
                mValueView.setText(mNames[position]);
            }
        }

    }

    /**
     * On duplicate values the last matching index wins. With no match the position becomes -1, and
     * the shown text stays unchanged.
     */
    public void setSelectValue(String selectValue){
        int position=-1;
        for (int i=0;mValues!=null&&i<mValues.length;i++){
            if (TextUtils.equals(mValues[i], selectValue)) {
                position=i;
            }
        }
        setPosition(position);
    }

    public void setValues(String[] values) {
        this.mValues = values;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, String value);
    }

}
