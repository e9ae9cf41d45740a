/*
 * Builds marquee item views for a MarqueeFactory, one LinearLayout per Stock, showing name, last
 * price, change and rate. The default theme colours all three numbers from the stock's change
 * value. generateMarqueeItemView inflates a fresh layout for each call and tags it with its stock.
 * getItemView fetches an already generated view by index from the factory's list.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.NumberFormatter;
import com.gongwen.marqueen.MarqueeFactory;

import com.dlb.app.R;
import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.widget.theme.ThemeFactory;

import java.util.List;

public class StockTileAdapter extends MarqueeFactory<LinearLayout, Stock>{

    public LayoutInflater inflater;

    public StockTileAdapter(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public LinearLayout generateMarqueeItemView(Stock stock) {
        // Inflated with a null parent, so layout parameters from the layout's root are not applied
        // until the marquee adds the view.
        LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.ri, null);
        TextView stockNameView = (TextView) itemView.findViewById(R.id.brt);
        TextView stockPriceView = (TextView) itemView.findViewById(R.id.bs0);
        TextView stockChangeView = (TextView) itemView.findViewById(R.id.bpu);
        TextView stockRateView = (TextView) itemView.findViewById(R.id.bs7);
        stockNameView.setText(stock.getName());
        stockPriceView.setText(NumberFormatter.formatValue(stock.getLastPrice(), stock.getDecimalBitNum()));
        // When the last price is zero, change is shown with no sign and rate through the percent
        // formatter. Otherwise both are signed and grouped, and the rate has two decimals followed
        // by a "%".
        if (NumberFormatter.isZero(stock.getLastPrice())) {
            stockChangeView.setText(NumberFormatter.formatValueNoSign(stock.getChange(), stock.getDecimalBitNum()));
            stockRateView.setText(NumberFormatter.formatPercentValue(stock.getRate(), 2));
        } else {
            stockChangeView.setText(NumberFormatter.formatSignedGrouped(stock.getChange(), stock.getDecimalBitNum()));
            stockRateView.setText(NumberFormatter.formatSignedGrouped(stock.getRate(), 2) + "%");
        }
        // The default theme is looked up on each call, so a tile built after a theme change uses
        // the new colours while earlier tiles keep theirs.
        stockPriceView.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(stock.getChange()));
        stockChangeView.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(stock.getChange()));
        stockRateView.setTextColor(ThemeFactory.instance().getDefaultTheme().getQuoteTextColor(stock.getChange()));
        // The tag lets the Stock be read back from the view, for example in a click listener.
        itemView.setTag(stock);
        return itemView;
    }

    /**
     * Returns null when the factory has no view list; an index past the end of the list makes
     * List.get throw.
     */
    public LinearLayout getItemView(int position) {
        List<LinearLayout> list = getItemViews();
        if (list != null) {
            return list.get(position);
        }
        return null;
    }
}
