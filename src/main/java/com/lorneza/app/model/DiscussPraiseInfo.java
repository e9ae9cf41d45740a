/*
 * Holds a like result: an int flag is_like and a count num, each with a plain getter and setter.
 */
package com.lorneza.app.model;

public class DiscussPraiseInfo {

    public int is_like;
    public int num;

    public int getIs_like() {
        return is_like;
    }

    public int getNum() {
        return num;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
