/*
 * Carries two strings, num and is_like, with getters and setters; toString prints num without
 * quotes and is_like quoted, and nothing here parses either value.
 */
package com.lorneza.app.model.follow;

public class ArticleActionResult {
    public String num;
    public String is_like;

    public String getIs_like() {
        return is_like;
    }

    public String getNum() {
        return num;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public String toString() {
        return "ArticleActionResult{" +
                "num=" + num +
                ", is_like='" + is_like + '\'' +
                '}';
    }
}
