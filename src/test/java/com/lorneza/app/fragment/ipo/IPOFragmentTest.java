package com.lorneza.app.fragment.ipo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.MenuFragment;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.more.TradePasswordFragment;
import com.lorneza.app.fragment.user.AccountSwitchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class IPOFragmentTest extends AppTestBase {

    static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.isAdded()) return cls.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (child != null) return child;
        }
        return null;
    }

    <T extends Fragment> T await(Class<T> cls) {
        assertTrue(cls.getSimpleName(), waitFor(() -> find(activity.getSupportFragmentManager(), cls) != null));
        return find(activity.getSupportFragmentManager(), cls);
    }

    static View row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void subscribingWithCashShowsUnderMyApplicationsUntilCancelled() {
        returningUser();
        launch();
        answerPrivacy(true);
        assertTrue(waitFor(() -> top() instanceof QuoteFragment));
        loginDemoUser();
        ((MenuFragment) activity.getMenuFragment()).ipoItem.performClick();
        IPOInApplyingFragment applying = await(IPOInApplyingFragment.class);
        assertTrue(waitFor(() -> applying.adapter.getItemCount() > 1));
        row(applying.recyclerView, 0, R.id.bb1).performClick();
        idle(300);
        AccountSwitchFragment hk = await(AccountSwitchFragment.class);
        hk.confirmButton.performClick();
        idle(300);
        TradePasswordFragment dialog = await(TradePasswordFragment.class);
        dialog.passwordEdit.setText("123456");
        dialog.confirmButton.performClick();
        IPOTradeFragment trade = await(IPOTradeFragment.class);
        assertTrue(waitFor(() -> trade.symbolText.getTag() != null));
        trade.cashTab.performClick();
        trade.quantityLayout.performClick();
        IPOSelectQuantityFragment quantity = await(IPOSelectQuantityFragment.class);
        quantity.listView.performItemClick(null, 1, 1);
        quantity.getView().findViewById(R.id.iu).performClick();
        idle(300);
        trade.confirmButton.performClick();
        IPOTradeConfirmFragment confirm = await(IPOTradeConfirmFragment.class);
        confirm.getView().findViewById(R.id.bbo).performClick();

        // two lots of 500 at the top of the range: 12,000 HKD frozen, shown under my applications
        IPOInMyApplyingFragment mine = await(IPOInMyApplyingFragment.class);
        assertTrue(waitFor(() -> mine.adapter.getItemCount() == 1));
        assertEquals("1000", mine.adapter.getItem(0).getApply_qty());
        assertEquals("12000.00", mine.adapter.getItem(0).getApply_amt());
        row(mine.recyclerView, 0, R.id.bb4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m3).performClick();
        assertTrue(waitFor(() -> mine.adapter.getItemCount() == 0));
    }
}
