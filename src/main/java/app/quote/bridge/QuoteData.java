/*
 * Carries one decoded quote reply to its consumer: the raw message, the request id it answers, and
 * optionally the stock, tick list, time-sharing data and paging counters. The two constructors
 * differ only in whether the stock is set; the list fields and counters are filled afterwards
 * through setters.
 */
package app.quote.bridge;

import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.model.Tick;
import com.lorneza.app.stock.model.TimeData;
import com.lorneza.app.stock.protobuf.BaseProto.BaseMsg;

import java.util.List;

public class QuoteData {
	public BaseMsg msg;
	public Stock stock;
	public List<Tick> ticks;
	public List<TimeData> timeData;
	/**
	 * total and position stay 0 until their setters run, and the lists stay null until set.
	 */
	public int total;
	public int position;
	public int reqId;

	public QuoteData(BaseMsg msg, int reqId) {
		this.msg = msg;
		this.reqId = reqId;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getReqId() {
		return reqId;
	}

	public Stock getStock() {
		return stock;
	}

	public List<Tick> getTicks() {
		return ticks;
	}

	public List<TimeData> getTimeData() {
		return timeData;
	}

	public int getTotal() {
		return total;
	}

	public BaseMsg getMsg() {
		return msg;
	}

	public int getPosition() {
		return position;
	}

	public void setTicks(List<Tick> ticks) {
		this.ticks = ticks;
	}

	public void setTimeData(List<TimeData> timeData) {
		this.timeData = timeData;
	}

	/**
	 * Same as the two-argument constructor, but also records the stock the reply belongs to.
	 */
	public QuoteData(Stock stock, BaseMsg msg, int reqId) {
		this.stock = stock;
		this.msg = msg;
		this.reqId = reqId;
	}
}
