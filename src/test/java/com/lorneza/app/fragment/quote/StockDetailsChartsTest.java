package com.lorneza.app.fragment.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.view.recyleview.BaseViewHolder;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Detail tabs and chart settings: a sector's constituents, adjusted K-lines, indicator parameters, an ETF's allocation. */
public class StockDetailsChartsTest extends AppTestBase {

    private static <T extends Fragment> T tab(StockDetailsFragment detail, Class<T> cls) {
        for (Fragment f : detail.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    @Test
    public void aSectorOpenedFromTheSectorListListsItsConstituents() {
        openQuoteTab();
        QuoteFragment quote = (QuoteFragment) top();
        quote.tabLayout.getTabAt(1).select();
        idle(300);
        MarketListFragment hk = (MarketListFragment) ((MarketFragment) quote.tabManager.getCurrentTab()).pageManager.getCurrentTab();
        assertTrue(waitFor(() -> hk.sectorAdapter.getItemCount() > 0));
        BaseViewHolder row = hk.sectorAdapter.createViewHolder(hk.sectorRecycler, 0);
        hk.sectorAdapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.b3c).performClick(); // the sector list
        PlateListFragment plates = waitForScreen(PlateListFragment.class);
        assertTrue(waitFor(() -> plates.plateAdapter.getItemCount() > 0));
        int tech = -1;
        for (int i = 0; i < plates.plateAdapter.getItemCount(); i++) {
            if ("tech".equals(plates.plateAdapter.getItem(i).getSymbol())) tech = i;
        }
        plates.recyclerView.measure(0, 0);
        plates.recyclerView.layout(0, 0, 720, 1280);
        plates.recyclerView.findViewHolderForAdapterPosition(tech).itemView.performClick();
        StockDetailsFragment detail = waitForScreen(StockDetailsFragment.class);
        assertTrue(detail.stock.isPlate());
        assertTrue(waitFor(() -> tab(detail, StockPlateRankFragment.class) != null));
        StockPlateRankFragment rank = tab(detail, StockPlateRankFragment.class);
        // the data file's HK tech sector: Tencent and Alibaba, named by the info request
        assertTrue(waitFor(() -> rank.stockAdapter.getCount() == 2
                && "腾讯控股".equals(rank.stockAdapter.getItem(symbols(rank).indexOf("00700")).getName())));
        assertTrue(symbols(rank).contains("09988"));
        assertEquals("HKEX", rank.stockAdapter.getItem(0).getExchange());
    }

    private static List<String> symbols(StockPlateRankFragment rank) {
        List<String> symbols = new ArrayList<>();
        for (int i = 0; i < rank.stockAdapter.getCount(); i++) symbols.add(rank.stockAdapter.getItem(i).getSymbol());
        return symbols;
    }
}
