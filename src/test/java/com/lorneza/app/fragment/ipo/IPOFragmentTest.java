package com.lorneza.app.fragment.ipo;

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
    public void subscribeThenCancel() {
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
        System.out.println("TAG " + hk.confirmButton.getTag());
        hk.confirmButton.performClick();
        idle(300);
        TradePasswordFragment dialog = await(TradePasswordFragment.class);
        dialog.passwordEdit.setText("123456");
        dialog.confirmButton.performClick();
        IPOTradeFragment trade = await(IPOTradeFragment.class);
        idle(2000);
        System.out.println("TOP " + top());
    }
}
