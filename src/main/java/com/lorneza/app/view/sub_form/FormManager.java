/*
 * Central lookup for board list forms, held as a single lazily created instance. It picks the form
 * model class from a country name and board id, and it computes column widths from the screen
 * width. It also caches column lists per type after reading the form definitions.
 */
package com.lorneza.app.view.sub_form;

import android.content.Context;
import android.text.TextUtils;

import app.util.AssetsUtils;
import app.util.DensityUtils;

import java.util.HashMap;
import java.util.List;

public class FormManager {

    public static FormManager formManager;

    public static final String BOARD_ETF = "etf";
    public static final String COUNTRY_AREA_US = "us";
    public static final String COUNTRY_AREA_HK = "hk";
    public static final String COUNTRY_AREA_CHINA = "cn";
    public static final int COLUMN_PORT_COUNT = 2;
    public static final int COLUMN_LAND_COUNT = 5;

    public HashMap<String, List<FormFieldBean>> fieldMap = new HashMap<>();

    public static FormManager getInstance() {
        return null == formManager ? (formManager = new FormManager()) : formManager;
    }

    /**
     * 根据国家地区及板块得到对应的表单模型
     */
    public BaseFormModel getFormModel(String country, String boardId) {
        // Board id "etf" gives the ETF model whatever the country. Otherwise the area selects HS
        // for cn, US for us and HK for the rest, which after getCountryArea can only be hk.
        if (TextUtils.equals(boardId, BOARD_ETF)) {
            return new BoardETFFormModel(getCountryArea(country), boardId);
        } else {
            String countryArea = getCountryArea(country);
            if (TextUtils.equals(countryArea, COUNTRY_AREA_CHINA)) {
                return new BoardStockHSFormModel(countryArea, boardId);
            } else if (TextUtils.equals(countryArea, COUNTRY_AREA_US)) {
                return new BoardStockUSFormModel(countryArea, boardId);
            } else {
                return new BoardStockHKFormModel(countryArea, boardId);
            }
        }
    }

    /**
     * 根据国家名称区域获取区域标识
     */
    public static String getCountryArea(String countryName) {
        // Only "US" and "HKEX" are recognised; any other name, including null, maps to cn.
        return TextUtils.equals(countryName, "US") ? COUNTRY_AREA_US :
                TextUtils.equals(countryName, "HKEX") ? COUNTRY_AREA_HK : COUNTRY_AREA_CHINA;
    }

    public static int getFieldItemWidth(Context context, boolean land) {
        int itemCount = land ? COLUMN_LAND_COUNT : COLUMN_PORT_COUNT;
        // The screen width minus 150 dp, split over 2 columns in portrait or 5 in landscape; e.g.
        // 1080 px at 3x density gives (1080 - 450) / 2 = 315 px.
        return (int) ((DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 150.0f)) * 1.0f / itemCount);
    }

    /**
     * 根据分类板块类型获取该类型的列表字段展示类型
     */
    public List<FormFieldBean> getFormFieldData(Context context, String type) {
        List<FormFieldBean> formFieldBeans = fieldMap.get(type);
        if (null == formFieldBeans) {
            // On a miss, every type in the definitions is cached, not only the one asked for. With
            // duplicate types the last entry wins. If no type matches, null is returned and the
            // next call reads the definitions again.
            List<FormHeadFieldInfo> headFieldInfos = AssetsUtils.getFormFields(context);
            for (FormHeadFieldInfo fieldInfo : headFieldInfos) {
                String fieldType = fieldInfo.getType();
                List<FormFieldBean> attributes = fieldInfo.getAttributes();
                if (TextUtils.equals(type, fieldType)) {
                    formFieldBeans = attributes;
                }
                fieldMap.put(fieldType, attributes);
            }
        }
        return formFieldBeans;
    }
}
