/*
 * Builds one stock-details fragment per stock up front and hands them to a view pager by position.
 * The fragments list is filled in the same order as the stocks list, so index i in both refers to
 * the same stock. The page count is read from the stocks list.
 */
package com.lorneza.app.fragment.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorneza.app.fragment.quote.StockDetailsFragment;
import com.lorneza.app.stock.model.Stock;

import java.util.ArrayList;
import java.util.List;

public class StockDetailTabPagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    public List<Stock> stocks = new ArrayList<>();

    public StockDetailTabPagerAdapter(FragmentManager fm, Context context,
            List<Stock> stocks, String fromWhere, int targetCurrentItem) {
        super(fm);
        this.stocks = stocks;
        fragments = new ArrayList<>();
        for (int i = 0; i < stocks.size(); i++) {
            Stock stock = stocks.get(i);
            Bundle arguments = new Bundle();
            arguments.putParcelable("stock", stock);
            arguments.putBoolean("scrollable", true);
            arguments.putString("isIpo", stock.getIs_ipo());
            // Only the page at the starting index gets the "fromWhere" origin string; the
            // arguments of every other page lack that key.
            if (i == targetCurrentItem) {
                arguments.putString("fromWhere", fromWhere);
            }

            // Fragment.instantiate creates the fragment through its no-argument constructor and
            // attaches the arguments bundle to it.
            StockDetailsFragment stockDetailsFragment = (StockDetailsFragment) Fragment.instantiate(context, StockDetailsFragment.class.getName(), arguments);

            fragments.add(stockDetailsFragment);
        }
    }

    @Override
    public int getCount() {
        return stocks.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
