/*
 * Keeps process-wide quote settings in static fields and derives them from the device.
 * applyAutoFit first picks push ratios from the network type and Wi-Fi signal, then replaces that
 * choice with one based on total and used memory whenever memory can be read. buildFlags picks one
 * of three subscription flag sets for a stock from its exchange, the isExt argument and its IPO
 * status. Readers get the latest objects through the static getters, so a call to applyAutoFit
 * changes what later callers see.
 */
package app.chart.settings;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.os.Build;

import app.format.AppLogger;
import app.format.NetUtils;
import app.chart.settings.ChartFlags.ChartFlagsBuilder;
import app.chart.settings.ChartSettings.ChartSettingsBuilder;

import com.lorneza.app.stock.model.Stock;
import com.lorneza.app.stock.settings.ChartRatio;

/**
 * 设置控制类
 */
public class SettingsManager {
	/**
	 * Shared ratio object; setChartRatio may replace it, including with null.
	 */
	public static ChartRatio chartRatio = new ChartRatio();
	/**
	 * Starts with builder defaults and is replaced wholesale by each applyAutoFit call.
	 */
	public static ChartSettings chartSettings = new ChartSettingsBuilder().build();

	/**
	 * Recreates the ratio object lazily, so after setChartRatio(null) the next call returns a
	 * fresh ChartRatio instead of null.
	 */
	public static ChartRatio getChartRatio() {
		if(chartRatio == null) {
			chartRatio = new ChartRatio();
		}
		return chartRatio;
	}

	public static ChartSettings getChartSettings() {
		return chartSettings;
	}

	public static void setChartRatio(ChartRatio mChartRatio) {
		chartRatio = mChartRatio;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void applyAutoFit(Context context, boolean isAutoFit) {
		long t1 = System.currentTimeMillis();
		if(isAutoFit) {
			int networkType = NetUtils.getNetworkType(context.getApplicationContext());
			AppLogger.info("Settings", "NetworkClass=" + NetUtils.getNetworkClassName(context.getApplicationContext()));
			// -101: WiFi, 3: 4G, 2: 3G, 1: 2G
			if(networkType == NetUtils.NETWORK_WIFI) {
				// Signal strength in dBm; values closer to zero are stronger.
				int rssi = NetUtils.getWifiRssi(context.getApplicationContext());
				AppLogger.info("Settings", "Wifi Rssi=" + rssi + "dBm");
				// Thresholds: above -50 counts as good, above -70 as weak, anything else as bad;
				// for example -60 dBm gives ratios 1, broker 3 and pre 2.
				if(rssi > -50) {
					AppLogger.info("Settings", "Wifi well");
					chartSettings = new ChartSettingsBuilder().withDynaRatio(0)
							.withMinRatio(0)
							.withMmpRatio(0)
							.withTickRatio(0)
							.withKlineCount(60)
							.withBrokerRatio(2)
							.withPreRatio(0)
							.build();
				}
				else if(rssi > -70) {
					AppLogger.info("Settings", "Wifi weak");
					chartSettings = new ChartSettingsBuilder().withDynaRatio(1)
							.withMinRatio(1)
							.withMmpRatio(1)
							.withTickRatio(1)
							.withKlineCount(60)
							.withBrokerRatio(3)
							.withPreRatio(2)
							.build();
				}
				else {
					AppLogger.info("Settings", "Wifi bad");
					chartSettings = new ChartSettingsBuilder().withDynaRatio(2)
							.withMinRatio(2)
							.withMmpRatio(2)
							.withTickRatio(2)
							.withKlineCount(60)
							.withBrokerRatio(2)
							.withPreRatio(2)
							.build();
				}
			}
			else if(networkType == 3) {
				AppLogger.info("Settings", "Mobile 4G");
				chartSettings = new ChartSettingsBuilder().withDynaRatio(0)
						.withMinRatio(0)
						.withMmpRatio(0)
						.withTickRatio(0)
						.withKlineCount(60)
						.withBrokerRatio(2)
						.withPreRatio(0)
						.build();
			}
			else if(networkType == 2) {
				AppLogger.info("Settings", "Mobile 3G");
				chartSettings = new ChartSettingsBuilder().withDynaRatio(1)
						.withMinRatio(1)
						.withMmpRatio(1)
						.withTickRatio(1)
						.withKlineCount(60)
						.withBrokerRatio(1)
						.withPreRatio(1)
						.build();
			}
			else if(networkType == 1) {
				AppLogger.info("Settings", "Mobile 2G");
				chartSettings = new ChartSettingsBuilder().withDynaRatio(2)
						.withMinRatio(2)
						.withMmpRatio(2)
						.withTickRatio(2)
						.withKlineCount(60)
						.withBrokerRatio(2)
						.withPreRatio(2)
						.build();
			}
			else {
				// An unrecognised network type leaves chartSettings as it was before this call.
				AppLogger.info("Settings", "NetworkClass UNKNOWN");
			}

			float totalGB;
			float usedPer;
			try {
				ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				MemoryInfo memInfo = new MemoryInfo();
				activityManager.getMemoryInfo(memInfo);
				AppLogger.debug("Settings", "totalMem:" + memInfo.totalMem + ",availMem:" + memInfo.availMem);
				// Uses decimal gigabytes, so a device reporting 4,000,000,000 bytes gives exactly
				// 4.0, fails the > 4 test and lands in the > 3 branch.
				totalGB = memInfo.totalMem * 1.0f / 1000000000;
				// Percentage of memory in use; for example 3.5e9 total with 0.35e9 available gives
				// 90, which exceeds the 85 cut-off below. Float division means a zero total does
				// not throw.
				usedPer = (float)(memInfo.totalMem - memInfo.availMem) * 1.0f / memInfo.totalMem * 100;
				AppLogger.info("Settings", "totalMem:" + totalGB + "G,freeMem:" + memInfo.availMem * 1.0f / 1000000000 + "G,usedPer:" + usedPer + "%");
			} catch (Exception e) {
				AppLogger.debug("Settings", "getMemInfo", e);
				return;
			} catch (NoSuchFieldError error) {
				AppLogger.debug("Settings", "getMemInfo NoSuchFieldError", error);
				return;
			}

			// Branches are checked from largest to smallest, so each device falls into exactly
			// one; under 1 GB uses ratio 3 everywhere.
			if(totalGB > 4) {
				AppLogger.info("Settings", "totalMem >4G");
				chartSettings = new ChartSettingsBuilder().withDynaRatio(0)
						.withMinRatio(0)
						.withMmpRatio(0)
						.withTickRatio(0)
						.withKlineCount(60)
						.withBrokerRatio(2)
						.withPreRatio(0)
						.build();
			}
			else if(totalGB > 3) {
				AppLogger.info("Settings", "totalMem >3G");
				// Above 3 GB, heavy use (over 85%) raises the ratios to 1, while lighter use keeps
				// ratios at 0 with broker and pre at 1.
				if(usedPer > 85) {
					AppLogger.info("Settings", "totalMem >3G && usedPer>85");
					chartSettings = new ChartSettingsBuilder().withDynaRatio(1)
							.withMinRatio(1)
							.withMmpRatio(1)
							.withTickRatio(1)
							.withKlineCount(60)
							.withBrokerRatio(1)
							.withPreRatio(1)
							.build();
				}
				else {
					AppLogger.info("Settings", "totalMem >3G");
					chartSettings = new ChartSettingsBuilder().withDynaRatio(0)
							.withMinRatio(0)
							.withMmpRatio(0)
							.withTickRatio(0)
							.withKlineCount(60)
							.withBrokerRatio(1)
							.withPreRatio(1)
							.build();
				}
			}
			else if(totalGB > 2) {
				AppLogger.info("Settings", "totalMem >2G");
				chartSettings = new ChartSettingsBuilder().withDynaRatio(1)
						.withMinRatio(1)
						.withMmpRatio(1)
						.withTickRatio(1)
						.withKlineCount(60)
						.withBrokerRatio(1)
						.withPreRatio(1)
						.build();
			}
			else if(totalGB > 1) {
				AppLogger.info("Settings", "totalMem >1G");
				chartSettings = new ChartSettingsBuilder().withDynaRatio(2)
						.withMinRatio(2)
						.withMmpRatio(2)
						.withTickRatio(2)
						.withKlineCount(60)
						.withBrokerRatio(2)
						.withPreRatio(2)
						.build();
			}
			else {
				AppLogger.info("Settings", "totalMem <1G");
				chartSettings = new ChartSettingsBuilder().withDynaRatio(3)
						.withMinRatio(3)
						.withMmpRatio(3)
						.withTickRatio(3)
						.withKlineCount(60)
						.withBrokerRatio(3)
						.withPreRatio(3)
						.build();
			}
			// The elapsed milliseconds are appended directly after the settings text, with no
			// separator.
			AppLogger.info("Settings", "CurSettings=" + chartSettings.toString() + (System.currentTimeMillis() - t1) + "ms");
		}
		else {
			// With auto fit off, the settings revert to defaults: all ratios 0 and 60 klines.
			chartSettings = new ChartSettingsBuilder().build();
			AppLogger.info("Settings", "autoFit=false,CurSettings=" + chartSettings.toString());
		}
	}

	/**
	 * The exchange test runs first, so a US, futures or HS stock gets the full set even when isExt
	 * is true; only other stocks reach the isExt-or-IPO set, and the rest get just the dyna,
	 * static and instrument-status flags. Flags not named in a chain stay false, and a null stock
	 * throws NullPointerException.
	 */
	public static ChartFlags buildFlags(Stock stock, boolean isExt) {
		ChartFlags flags;
		if(stock.isUsExchange() || stock.isFuExchange() || stock.isHsExchange()) {
			flags = new ChartFlagsBuilder().withShowMa(true)
					.withShowCost(false)
					.withShowWr(true)
					.withShowPriceLine(true)
					.withShowTurnover(true)
					.withShowAvg(true)
					.withShowDiff(true)
					.withShowDetail(true)
					.withShowVolume(true)
					.withShowMarker(true)
					.withShowBoll(true)
					.withShowMacd(true)
					.withShowKdj(true)
					.build();
		}
		else if(isExt || stock.isIpo()) {
			flags = new ChartFlagsBuilder().withShowMa(true)
					.withShowCost(false)
					.withShowWr(true)
					.withShowAvg(true)
					.withShowDiff(false)
					.withShowDetail(false)
					.withShowVolume(true)
					.withShowMarker(true)
					.withShowBoll(true)
					.withShowMacd(true)
					.withShowKdj(true)
					.withShowRsi(true)
					.build();
		}
		else {
			flags = new ChartFlagsBuilder().withShowMa(false)
					.withShowCost(false)
					.withShowWr(false)
					.withShowAvg(false)
					.withShowDiff(false)
					.withShowDetail(false)
					.withShowVolume(false)
					.withShowMarker(false)
					.withShowBoll(true)
					.withShowMacd(true)
					.withShowKdj(true)
					.withShowRsi(false)
					.build();
		}
		return flags;
	}
}
