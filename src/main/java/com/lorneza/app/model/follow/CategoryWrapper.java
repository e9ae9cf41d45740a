package com.lorneza.app.model.follow;

import java.util.Collections;
import java.util.List;

/**
 * The news categories shown as tabs. getList never returns null, but the empty list it gives for a
 * null field is immutable.
 */
public class CategoryWrapper {
    public List<Category> list;

    public List<Category> getList() {
        return list == null ? Collections.<Category>emptyList() : list;
    }

    /** One category tab; type picks the page that shows it, an empty type hides it. */
    public static class Category {
        public String categoryId;
        public String title;
        public String type;

        public String getCategoryId() {
            return categoryId;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
