/*
 * Answers, for a position, whether its item ends a page, row or column.
 */
package com.lorneza.app.view.recyleview;

/**
 * <p>Description : 判断item是不是结尾,用来处理recyclerView添加divider与item偏移量</p>
 */
public interface PageDecorationLastJudge {
    boolean isPageLast(int position);

    boolean isLastRow(int position);

    boolean isLastColumn(int position);
}
