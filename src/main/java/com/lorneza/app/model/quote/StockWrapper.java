/*
 * Pairs one Stock with a list of TimeData entries, storing both references exactly as given,
 * whether through the public fields or the plain accessors.
 */
package com.lorneza.app.model.quote;

import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.TimeData;

import java.util.List;

public class StockWrapper {
    public Stock stock;
    public List<TimeData> timeData;

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public List<TimeData> getTimeData() {
        return timeData;
    }

    public void setTimeData(List<TimeData> timeData) {
        this.timeData = timeData;
    }
}
