package com.lorneza.app.im.model;

/** A question the service robot offers to answer inside a chat message. */
public class RobotQuestion {
    public int id;
    public String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
