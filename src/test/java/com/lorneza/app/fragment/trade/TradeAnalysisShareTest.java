package com.lorneza.app.fragment.trade;

import static org.junit.Assert.assertTrue;

import com.dlb.app.R;
import com.lorneza.app.fragment.TradeFragment;
import com.lorneza.app.view.ProfitAndLossView;

import org.junit.Test;

import java.util.List;

/** The account analysis' P&L card share (its own class: the buy it places stays in the stand-in for the process). */
public class TradeAnalysisShareTest extends AccountAnalysisTestBase {

    /** A stock's P&L row shares its card: the share pane, then WeChat gets the card as a picture. */
    @Test
    public void aStocksProfitCardGoesToWeChatAsAPicture() {
        tradeLogin();
        placeOrder("500", 100);
        assertTrue(waitFor(() -> top() instanceof TradeFragment));
        ProfitAndLossView pl = openAnalysis().findViewById(R.id.c2a);
        assertTrue(waitFor(() -> pl.findViewById(R.id.alz) != null));
        List<com.tencent.mm.opensdk.modelbase.BaseReq> sent = weChatRequests();
        pl.findViewById(R.id.alz).performClick();
        int targets = mobi.brisatia.mobile.actionbar.view.ActionBarView.idOf(activity, "custom_share_pane_gridview");
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(targets) != null));
        org.robolectric.Shadows.shadowOf((android.widget.GridView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(targets)).performItemClick(0);
        assertTrue(waitFor(() -> !sent.isEmpty()));
        assertTrue(((com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req) sent.get(0)).message.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXImageObject);
    }
}
