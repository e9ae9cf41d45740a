/*
 * Immutable value holder for one menu entry; ActionMenu builds one per addMenu call and attaches
 * it to that item's view.
 */
package mobi.brisatia.mobile.actionbar;

/** One item of the action bar's menu. */
public class ActionMenuItem {
    private final int id;
    private final int titleRes;
    private final int iconRes;
    private final int showAsAction;

    /**
     * A non-positive iconRes makes ActionMenu show the title text instead of an icon.
     */
    public ActionMenuItem(int id, int titleRes, int iconRes, int showAsAction) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.showAsAction = showAsAction;
    }

    public int getId() {
        return id;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getShowAsAction() {
        return showAsAction;
    }
}
