/*
 * Inflates a layout of nine text fields and fills every one of them from a single FundDetailInfo
 * in updateInfo. initView binds the fields during construction, and updateInfo relies on that
 * binding having happened; it performs no null checks on the views themselves. Calling updateInfo
 * again overwrites all fields with the new object's values.
 */
package com.lorneza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dlb.app.R;
import com.lorneza.app.model.trade.FundDetailInfo;

public class TradeFundInfoView extends ConstraintLayout {

    public TextView textFundFullName;
    public TextView textFundIsInCode;
    public TextView textFundType;
    public TextView textFundAssetClass;
    public TextView textFundInceptionDate;
    public TextView textFundRegisteredAddress;
    public TextView textFundCompany;
    public TextView textFundDepositary;
    public TextView textFundDistributionPolicy;

    public TradeFundInfoView(Context context) {
        this(context, null);
    }

    public TradeFundInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeFundInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);

    }

    /**
     * Each findViewById result is stored once here; updateInfo writes to these fields without
     * checking them.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xo, this);

        textFundFullName = findViewById(R.id.bf3);
        textFundIsInCode = findViewById(R.id.bf5);
        textFundType = findViewById(R.id.bfa);
        textFundAssetClass = findViewById(R.id.bey);
        textFundInceptionDate = findViewById(R.id.bf4);
        textFundRegisteredAddress = findViewById(R.id.bf7);
        textFundCompany = findViewById(R.id.bf0);
        textFundDepositary = findViewById(R.id.bf1);
        textFundDistributionPolicy = findViewById(R.id.bf2);
    }

    /**
     * A null argument returns early, so the previously shown values stay. Otherwise every field is
     * overwritten, including with whatever null or empty value a getter returns.
     */
    public void updateInfo(FundDetailInfo fundDetailInfo) {
        if (null == fundDetailInfo) {
            return;
        }

        // The full-name field is filled from getCompany_name_sc, not from a fund-name getter.
        textFundFullName.setText(fundDetailInfo.getCompany_name_sc());
        textFundIsInCode.setText(fundDetailInfo.getIsin());
        textFundType.setText(fundDetailInfo.getProduct_type());
        textFundAssetClass.setText(fundDetailInfo.getAsset_class());
        textFundInceptionDate.setText(fundDetailInfo.getInception_date());
        textFundRegisteredAddress.setText(fundDetailInfo.getRegistered_adds());
        textFundCompany.setText(fundDetailInfo.getProduct_company());
        // The depositary field shows the value of getBailee.
        textFundDepositary.setText(fundDetailInfo.getBailee());
        textFundDistributionPolicy.setText(fundDetailInfo.getDistribution_policy());
    }
}
