/*
 * Describes one industry by code and name, with optional pinyin and first-letter strings that the
 * class stores but never derives from the name.
 */
package com.lorneza.app.model.filter;

public class StrategyIndustry {

    public String code;
    public String name;
    public String pinyin; //拼音
    public String firstLetter; //拼音首字母

    public StrategyIndustry() {
    }

    /**
     * Sets only code and name; pinyin and firstLetter remain null until their setters are called,
     * and toString then prints them as null.
     */
    public StrategyIndustry(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String toString() {
        return "StrategyIndustry{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", firstLetter='" + firstLetter + '\'' +
                '}';
    }
}
