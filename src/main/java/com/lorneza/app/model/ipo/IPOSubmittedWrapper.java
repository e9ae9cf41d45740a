package com.lorneza.app.model.ipo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds one list for display: the focus group, then the unlisted items.
 */
public class IPOSubmittedWrapper {

    public List<IPOSubmittedItem> unlisted;
    public List<IPOFocusItem> focus_on;
    public List<IPOSubmitted> mergedList = new ArrayList<>();

    /**
     * Rebuilt on every call into the same list instance, so any list handed out earlier changes
     * too.
     */
    public List<IPOSubmitted> getMergedList() {
        mergedList.clear();
        // 合并数据，先 focus, 然后 list
        if (focus_on != null && !focus_on.isEmpty()) {
            mergedList.add(new FocusListHolder(focus_on));
        }
        // Index where unlisted items begin: 1 if a focus holder was added, otherwise 0.
        int sizeBeforeUnlist = mergedList.size();
        if (unlisted != null && !unlisted.isEmpty()) {
            mergedList.addAll(unlisted);
        }
        // A null entry is inserted only when unlisted added items. Example: focus plus 3 unlisted
        // items gives [holder, null, a, b, c]. Consumers must accept null elements.
        if (!mergedList.isEmpty() && sizeBeforeUnlist != mergedList.size()) {
            // unlisted 有数据时，在其前面插入一个 null 项
            mergedList.add(sizeBeforeUnlist, null);
        }
        return mergedList;
    }

    public void setFocus_on(List<IPOFocusItem> focus) {
        this.focus_on = focus;
    }

    public void setUnlisted(List<IPOSubmittedItem> list) {
        this.unlisted = list;
    }

    /**
     * Reorders unlisted in place. Level 1 sorts by timestamp ascending, level 2 descending. Every
     * other level only reverses the current order, so the result depends on how the list was
     * ordered before the call.
     */
    public void sortByLevel(int level) {
        if (unlisted == null || unlisted.isEmpty()) return;
        // level == 2 是倒序
        // level == 1 是正序
        // 无论其他什么样的数字都做倒序处理
        if (level == 2) {
            Collections.sort(unlisted, Collections.reverseOrder());
        } else if (level == 1) {
            Collections.sort(unlisted);
        } else {
            Collections.reverse(unlisted);
        }
    }

    @Override
    public String toString() {
        return "IPOSubmittedWrapper{" +
                "list=" + unlisted +
                ", focus_on=" + focus_on +
                '}';
    }

    /**
     * Wraps the whole focus list as a single element of the merged list.
     */
    public static class FocusListHolder implements IPOSubmitted {
        public List<IPOFocusItem> list;

        public FocusListHolder(List<IPOFocusItem> list) {
            this.list = list;
        }

        @SuppressWarnings("unchecked")
        public List<IPOFocusItem> getList() {
            return list == null ? Collections.EMPTY_LIST : list;
        }

        @Override
        public <T extends IPOSubmitted> T convert(Class<T> listCls) {
            return (T) this;
        }
    }
}
