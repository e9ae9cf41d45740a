/*
 * Runs the app end to end for the watchlist widget. A demo user adds a stock found by searching
 * 00700, and the test waits until it is stored in OptionalStockCache. It then checks that the
 * manifest registers ListWidgetProvider for widget updates, places a widget and reads the rows
 * that ListRemoteService builds for it. The stock must be stored under the user's suid before the
 * factory is created, because exactly one row is expected there.
 */
package com.lorneza.app.widget.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.dlb.app.R;
import com.lorneza.app.AppTestBase;
import com.lorneza.app.fragment.QuoteFragment;
import com.lorneza.app.fragment.quote.MultipleSearchFragment;
import com.lorneza.app.fragment.quote.SearchAllResultFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import app.common.core.cache.OptionalStockCache;
import app.core.AccountManager;

/** The home-screen watchlist widget: registered with the launcher, rows from the user's watchlist. */
public class ListWidgetProviderTest extends AppTestBase {

    @Test
    public void widgetListsTheWatchlistWithLivePrices() {
        openQuoteTab();
        AccountManager account = loginDemoUser();
        // the user adds Tencent from the search
        ((QuoteFragment) top()).searchView.performClick();
        idle(300);
        MultipleSearchFragment search = (MultipleSearchFragment) top();
        search.searchEditText.setText("00700");
        SearchAllResultFragment all = (SearchAllResultFragment) search.tabPageManager.getCurrentTab();
        assertTrue(waitFor(() -> all.stockAdapter.getCount() > 0));
        // Builds the first result row from the list's adapter and clicks its add control; success
        // shows as isSelf turning 1 on that adapter item.
        all.stockListView.getAdapter().getView(0, null, all.stockListView).findViewById(R.id.amc).performClick();
        assertTrue(waitFor(() -> all.stockAdapter.getItem(0).getIsSelf() == 1));
        search.backButton.performClick();
        OptionalStockCache cache = new OptionalStockCache(activity);
        // A fresh OptionalStockCache reads what has been stored, so this waits until the added
        // stock is saved under the logged-in user's suid.
        assertTrue(waitFor(() -> cache.getStocks(account.getSuid()).size() == 1));

        // the launcher finds the provider in the manifest and places a widget
        List<ResolveInfo> receivers = activity.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(activity.getPackageName()), PackageManager.GET_META_DATA);
        // An update-action query limited to the app's own package and made with GET_META_DATA must
        // find ListWidgetProvider, and its appwidget-provider meta-data must name
        // R.xml.widget_self_list.
        assertTrue(receivers.stream().anyMatch(r -> ListWidgetProvider.class.getName().equals(r.activityInfo.name)
                && r.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER) == R.xml.widget_self_list));
        // The shadow AppWidgetManager creates a widget for this provider with the R.layout.pv
        // layout, and the view it holds is checked by the prefix of one text.
        int id = shadowOf(AppWidgetManager.getInstance(activity)).createWidget(ListWidgetProvider.class, R.layout.pv);
        assertTrue(((TextView) shadowOf(AppWidgetManager.getInstance(activity)).getViewFor(id).findViewById(R.id.c36))
                .getText().toString().startsWith("c2m"));

        // the list's rows come from the remote views service
        RemoteViewsService service = Robolectric.setupService(ListRemoteService.class);
        // The factory is asked for with the placed widget's id, as a launcher request for the rows
        // would carry it.
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(
                new Intent(activity, ListRemoteService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // The factory is used in RemoteViewsFactory lifecycle order: onCreate before counting or
        // building views, onDestroy last.
        rows.onCreate();
        assertEquals(1, rows.getCount());
        // The row's RemoteViews are applied into a real view tree so that its text views can be
        // read.
        View row = rows.getViewAt(0).apply(activity, new FrameLayout(activity));
        assertEquals("腾讯控股", ((TextView) row.findViewById(R.id.bxd)).getText().toString());
        double price = Double.parseDouble(((TextView) row.findViewById(R.id.bxe)).getText().toString());
        // The price is live, so any value within ten percent of 380.2 is accepted (342.18 to
        // 418.22), and a failure message carries the value read.
        assertTrue(String.valueOf(price), price > 380.2 * 0.9 && price < 380.2 * 1.1);
        rows.onDestroy();
    }
}
