// Stand-in for marqueen (com.gongwen.marqueen): click on a marquee item.
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<E> {
    void onItemClickListener(View view, E data, int position);
}
