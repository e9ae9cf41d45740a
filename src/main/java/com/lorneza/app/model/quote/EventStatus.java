package com.lorneza.app.model.quote;

/** Whether the user has handled the pending stock event. */
public class EventStatus {
    public int status;

    public int getStatus() {
        return status;
    }
}
