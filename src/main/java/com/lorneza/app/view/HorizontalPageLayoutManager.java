package com.lorneza.app.view;

/** The market list's name for recyleview.HorizontalPageLayoutManager. */
public class HorizontalPageLayoutManager extends com.lorneza.app.view.recyleview.HorizontalPageLayoutManager {
    public HorizontalPageLayoutManager(int rows, int columns) {
        super(rows, columns);
    }
}
