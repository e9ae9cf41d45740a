/*
 * Pairs an int id with a list of Article; getList gives an immutable empty list when list is null,
 * while toString prints the raw field, so it can show null.
 */
package com.lorneza.app.model.follow;

import java.util.Collections;
import java.util.List;

public class ArticleWrapper {
    public int id;
    public List<Article> list;

    public int getId() {
        return id;
    }

    public List<Article> getList() {
        return list == null ? Collections.emptyList() : list;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(List<Article> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ArticleWrapper{" +
                "id=" + id +
                ", list=" + list +
                '}';
    }
}
