package com.lorneza.app.model;

/** An entry of the account menu: its icon resource and its title. */
public class AccountAction {
    public int resId;
    public String name;

    public AccountAction(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }
}
