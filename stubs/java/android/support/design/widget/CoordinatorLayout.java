// Stand-in for the support design library's CoordinatorLayout (com.android.support:design is not served):
// refresh-layout-kernel 2.0.5 links against it (DesignUtil.checkCoordinatorLayout). The app lays out none.
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
