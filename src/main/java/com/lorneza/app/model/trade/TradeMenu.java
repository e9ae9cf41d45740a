/*
 * Describes one menu entry, either by a pair of int resource ids or by a string type.
 */
package com.lorneza.app.model.trade;

public class TradeMenu {
    public int menuNameRes;
    public int menuDrawables;
    public String menuType;

    /**
     * Fills only the two ids; menuType stays null.
     */
    public TradeMenu(int resId, int drawableId) {
        this.menuNameRes = resId;
        this.menuDrawables = drawableId;
    }

    /**
     * Fills only menuType; both ids stay 0.
     */
    public TradeMenu(String type) {
        this.menuType = type;
    }

    public int getMenuDrawables() {
        return menuDrawables;
    }

    public int getMenuNameRes() {
        return menuNameRes;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuDrawables(int menuDrawables) {
        this.menuDrawables = menuDrawables;
    }

    public void setMenuNameRes(int menuNameRes) {
        this.menuNameRes = menuNameRes;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    @Override
    public String toString() {
        // Prints menuType under the label menuName and omits menuNameRes, so an entry built from
        // ids shows as menuName='null'.
        return "TradeMenu{" +
                "menuName='" + menuType + '\'' +
                ", menuDrawables=" + menuDrawables +
                '}';
    }
}
