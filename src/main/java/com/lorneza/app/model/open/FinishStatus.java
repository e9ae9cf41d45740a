package com.lorneza.app.model.open;

/** The account-opening state after a step is submitted; "all_submitted" when every step is in. */
public class FinishStatus {
    public String status;

    public String getStatus() {
        return status;
    }
}
