/*
 * A plain holder for an account's new_account_status and a list of rejection reason strings, with
 * no parcelling; the reasons getter never returns null.
 */
package com.lorneza.app.model.user;

import java.util.Collections;
import java.util.List;

public class AccountProgress {

    public int new_account_status;
    public List<String> rejected_reasons;

    public int getNew_account_status() {
        return new_account_status;
    }

    public List<String> getRejected_reasons() {
        // Returns an immutable empty list when no reasons were set, so callers can loop or check
        // its size directly but cannot add to the result.
        if(rejected_reasons == null) return Collections.emptyList();
        return rejected_reasons;
    }

    public void setNew_account_status(int new_account_status) {
        this.new_account_status = new_account_status;
    }

    public void setRejected_reasons(List<String> rejected_reasons) {
        this.rejected_reasons = rejected_reasons;
    }

    @Override
    public String toString() {
        return "AccountProgress{" +
                ", new_account_status=" + new_account_status +
                ", rejected_reasons=" + rejected_reasons +
                '}';
    }
}
