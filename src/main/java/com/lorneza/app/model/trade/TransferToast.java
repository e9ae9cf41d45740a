/*
 * Carries what is needed to show a dialog: a flag, a message, a title, and one button's text,
 * event and event type. All of these are read and written through public fields or plain
 * accessors.
 */
package com.lorneza.app.model.trade;

public class TransferToast {
    /**
     * is_need_toast	否	int	是否需要弹窗0-不需要，1-需要
     * msg	否	string	弹窗消息体
     * title	否	string	标题
     * btn_name	否	string	按钮文字
     * btn_event	否	string	按钮event
     * btn_event_type	否	int	按钮类型1-app内跳转，2-外跳，3-toast
     */

    public int getIs_need_toast() {
        return is_need_toast;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public String getBtn_name() {
        return btn_name;
    }

    public String getBtn_event() {
        return btn_event;
    }

    public int getBtn_event_type() {
        return btn_event_type;
    }

    public void setIs_need_toast(int is_need_toast) {
        this.is_need_toast = is_need_toast;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBtn_name(String btn_name) {
        this.btn_name = btn_name;
    }

    public void setBtn_event(String btn_event) {
        this.btn_event = btn_event;
    }

    public void setBtn_event_type(int btn_event_type) {
        this.btn_event_type = btn_event_type;
    }

    /**
     * These fields are declared after the accessors, which has no effect. An unset is_need_toast
     * reads 0, which the table above lists as no dialog.
     */
    public int is_need_toast;
    public String msg;
    public String title;
    public String btn_name;
    public String btn_event;
    /**
     * Starts at 0, which is none of the listed types 1 to 3, and nothing here rejects values
     * outside that range.
     */
    public int btn_event_type;

    @Override
    public String toString() {
        // Lists all six fields in declaration order; a null string prints as 'null' inside the
        // quotes.
        return "TransferToast{" +
                "is_need_toast=" + is_need_toast +
                ", msg='" + msg + '\'' +
                ", title='" + title + '\'' +
                ", btn_name='" + btn_name + '\'' +
                ", btn_event='" + btn_event + '\'' +
                ", btn_event_type=" + btn_event_type +
                '}';
    }
}
