package com.lorneza.app.model.user;

/** The address of the user's new avatar after an upload. */
public class ChangeAvatar {
    public String head_portrait;

    public String getHead_portrait() {
        return head_portrait;
    }
}
