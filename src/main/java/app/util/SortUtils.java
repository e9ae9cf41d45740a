/*
 * Provides static text and sorting helpers that share no state. Three regex helpers pull fragments
 * out of a string: the text between an '@…:' marker and a dashed rule, the tokens in square
 * brackets, and '$name(code.exch)$' expressions whose bracketed part splits into exactly two
 * dot-separated pieces. Most sorting methods pick an anonymous Comparator from a sort-type string
 * and an order flag, and reorder the caller's list in place with Collections.sort. They log an
 * unrecognized type and leave the list as it was. The meaning of the order flag differs between
 * methods, so check each method's branches before calling it.
 */
package app.util;

import com.lorneza.app.model.ipo.IpoListInfo;
import com.lorneza.app.model.ipo.IpoSponsor;
import com.lorneza.app.model.ipo.IpoSponsorRank;
import com.lorneza.app.model.quote.AhListInfo;
import com.lorneza.app.stock.model.Stock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.format.NumberFormatter;
import mobi.brisatia.mobile.logging.Log;

/**
 * Every member is static and nothing is kept between calls, so the methods can be called in any
 * order. The sorters return nothing; their only output is the reordered list.
 */
public class SortUtils {

	/**
	 * 返回@xxxxx:  ---------- 中间的内容. 如果没有则返回原始内容
	 */
	public static String extractMarkedText(String text){
		// The greedy [\s\S]* groups let the match span line breaks, and because the first group is
		// greedy the regex settles on the last ':' before the last "----------" run. The
		// substring, however, is cut from the first ':' in the matched text to the first
		// "----------" after it, so the two rules can pick different boundaries when the marker repeats.
		Pattern pattern = Pattern.compile("\\@([\\s\\S]*)\\:([\\s\\S]*)----------([\\s\\S]*)");
		Matcher matcher = pattern.matcher(text);
		// The body returns on its first pass, so at most one fragment is produced. The pattern's
		// last group runs to the end of the input, so the first match already reaches the end of
		// the text and no later match could start.
		while (matcher.find()) {
			String val =  matcher.group(0);
			// Given "@name: hello ---------- tail", this takes everything after the first ':' up
			// to the next "----------" and trims it, yielding "hello". group(0) begins at the
			// '@', so any ':' that comes before the '@' is never seen here.
			int start = val.indexOf(":") + 1;
			return val.substring(start, val.indexOf("----------", start)).trim();
		}
		// Reached when the text lacks an '@', then a ':', then a '----------', in that order. For
		// example "@name hello" has no colon, so it comes back unchanged and untrimmed.
		return text;
	}

	/**
	 * 返回被[]包围的内容
	 */
	public static List<String> findBracketTags(String text){
		// The lazy \S+? stops at the first ']' and cannot cross whitespace. So "a [x] [y z]"
		// yields only "[x]", and "[[a]]" yields "[[a]" because the match starts at the first '['.
		Pattern pattern = Pattern.compile("\\[(\\S+?)\\]");
		List<String> result = new ArrayList<>();
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			// group(0) keeps the surrounding brackets in each entry. Matches are added in the
			// order they appear, and a repeated tag is added again rather than merged.
			result.add(matcher.group(0));
		}
		// Text with no bracketed token gives an empty list, not null.
		return result;
	}

	/**
	 * 返回被$包围的内容
	 */
	public static List<String> findDollarExprs(String text){
		// Matches '$', a name without '$', '(', non-'$' characters, a '.', more non-'$'
		// characters, ')' and a closing '$'. For "see $abc(123.xy)$ now" the match is
		// "$abc(123.xy)$"; a bare "$abc$" has no brackets and is skipped.
		Pattern pattern = Pattern.compile("\\$[^\\$]+?\\([^\\$]+?\\.[^\\$]+?\\)\\$");
		List<String> result = new ArrayList<>();
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			String val = matcher.group(0);
			if (val.contains("(") && val.contains(")")) {
				// The code part is cut between the first '(' and the first ')' of the match, so
				// for "$abc(123.xy)$" it is "123.xy".
				String codeExch = val.substring(val.indexOf("(") + 1, val.indexOf(")"));
				String[] codeExchs = codeExch.split("\\.");
				// Only a code with exactly one dot-separated split survives. "123.xy" gives two
				// parts and is kept, while "1.2.3" gives three and is dropped, even though the
				// regex accepted it.
				if (codeExchs.length == 2) {
					// The whole match, dollar signs and name included, is stored, not just the
					// code part.
					result.add(val);
				}
			}
		}
		// Entries keep their order of appearance in the text. An empty list means no expression
		// passed both checks.
		return result;
	}


	/**
	 * 按sortType指定的字段排序, sortOrder为1时降序, 否则升序
	 */
	public static void sortSponsorRanks(List<IpoSponsorRank> sponsorRanks, String sortType, int sortOrder) {
		// Only the exact, case-sensitive keys winRate, instTotalNum, upNum, downNum and payBack
		// are handled. Each key reads a different string field of the rank and parses it before
		// comparing.
		if ("winRate".equals(sortType)) {
			// For this method sortOrder 1 means descending, and every other value, including 0 and
			// -1, means ascending.
			if (sortOrder == 1) {
				//认购中签率降序
				Collections.sort(sponsorRanks, new Comparator<IpoSponsorRank>() {
					@Override
					public int compare(IpoSponsorRank o1, IpoSponsorRank o2) {
						//认购中签率
						double lh = NumberFormatter.parseDouble(o1.getWin_rate());
						// The comparison works on the parsed numbers, not the raw strings. As
						// text, "10.2" would sort before "9.5".
						double rh = NumberFormatter.parseDouble(o2.getWin_rate());

						if (lh == rh) {
							return 0;
						}

						// Returning 1 when the left value is smaller pushes it after the right
						// one, so for win rates 3.0 and 5.0 the 5.0 rank comes first.
						if (lh < rh) {
							return 1;
						}
						return -1;
					}
				});
			} else {
				Collections.sort(sponsorRanks, new Comparator<IpoSponsorRank>() {
					@Override
					public int compare(IpoSponsorRank o1, IpoSponsorRank o2) {
						//认购中签率
						double lh = NumberFormatter.parseDouble(o1.getWin_rate());
						double rh = NumberFormatter.parseDouble(o2.getWin_rate());

						if (lh == rh) {
							// Equal rates return 0, and Collections.sort is stable, so ranks with
							// the same rate keep their input order.
							return 0;
						}

						// The signs are the reverse of the descending comparator, so 3.0 now comes
						// before 5.0.
						if (lh < rh) {
							return -1;
						}
						return 1;
					}
				});
			}
		} else if ("instTotalNum".equals(sortType)) {
			if (sortOrder == 1) {
				//集资多少降序
				Collections.sort(sponsorRanks, new Comparator<IpoSponsorRank>() {
					@Override
					public int compare(IpoSponsorRank o1, IpoSponsorRank o2) {
						//集资多少
						int lh = NumberFormatter.parseInt(o1.getInst_total_num());
						// Fund totals go through parseInt, so this key compares int values. Apart
						// from that it has the same shape as the winRate pair.
						int rh = NumberFormatter.parseInt(o2.getInst_total_num());

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return 1;
						}
						return -1;
					}
				});
			} else {
				//集资多少升序
				Collections.sort(sponsorRanks, new Comparator<IpoSponsorRank>() {
					@Override
					public int compare(IpoSponsorRank o1, IpoSponsorRank o2) {
						//集资多少
						int lh = NumberFormatter.parseInt(o1.getInst_total_num());
						int rh = NumberFormatter.parseInt(o2.getInst_total_num());

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return -1;
						}
						return 1;
					}
				});
			}
		} else if ("upNum".equals(sortType)) {
			// upNum follows the same int-comparison pattern as instTotalNum, on its own count
			// field.
			if (sortOrder == 1) {
				//上涨只数降序
				Collections.sort(sponsorRanks, new Comparator<IpoSponsorRank>() {
					@Override
					public int compare(IpoSponsorRank o1, IpoSponsorRank o2) {
						//上涨只数
						int lh = NumberFormatter.parseInt(o1.getUp_num());
						int rh = NumberFormatter.parseInt(o2.getUp_num());

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return 1;
						}
						return -1;
					}
				});
			} else {
				//上涨只数升序
				Collections.sort(sponsorRanks, new Comparator<IpoSponsorRank>() {
					@Override
					public int compare(IpoSponsorRank o1, IpoSponsorRank o2) {
						//上涨只数
						int lh = NumberFormatter.parseInt(o1.getUp_num());
						int rh = NumberFormatter.parseInt(o2.getUp_num());

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return -1;
						}
						return 1;
					}
				});
			}
		} else if ("downNum".equals(sortType)) {
			// downNum repeats the upNum comparators on the down count field.
			if (sortOrder == 1) {
				//下跌只数降序
				Collections.sort(sponsorRanks, new Comparator<IpoSponsorRank>() {
					@Override
					public int compare(IpoSponsorRank o1, IpoSponsorRank o2) {
						//下跌只数
						int lh = NumberFormatter.parseInt(o1.getDown_num());
						int rh = NumberFormatter.parseInt(o2.getDown_num());

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return 1;
						}
						return -1;
					}
				});
			} else {
				//下跌只数升序
				Collections.sort(sponsorRanks, new Comparator<IpoSponsorRank>() {
					@Override
					public int compare(IpoSponsorRank o1, IpoSponsorRank o2) {
						//下跌只数
						int lh = NumberFormatter.parseInt(o1.getDown_num());
						int rh = NumberFormatter.parseInt(o2.getDown_num());

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return -1;
						}
						return 1;
					}
				});
			}
		} else if ("payBack".equals(sortType)) {
			// payBack is parsed and compared as a double, like winRate.
			if (sortOrder == 1) {
				//回报率降序
				Collections.sort(sponsorRanks, new Comparator<IpoSponsorRank>() {
					@Override
					public int compare(IpoSponsorRank o1, IpoSponsorRank o2) {
						//回报率
						double lh = NumberFormatter.parseDouble(o1.getPay_back());
						double rh = NumberFormatter.parseDouble(o2.getPay_back());

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return 1;
						}
						return -1;
					}
				});
			} else {
				//回报率升序
				Collections.sort(sponsorRanks, new Comparator<IpoSponsorRank>() {
					@Override
					public int compare(IpoSponsorRank o1, IpoSponsorRank o2) {
						//回报率
						double lh = NumberFormatter.parseDouble(o1.getPay_back());
						double rh = NumberFormatter.parseDouble(o2.getPay_back());

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return -1;
						}
						return 1;
					}
				});
			}
		} else {
			// A null or unknown sortType ends up here, because the literal-first equals calls
			// never throw on null. The message is logged and the list keeps its order.
			Log.d(sortType + " not support");
		}
	}

	/**
	 * The flag runs opposite to sortSponsorRanks: 0 sorts premiums descending, 1 ascending, and
	 * any other value leaves the list untouched without logging. Premiums are compared directly
	 * from getPremium, with no parsing.
	 */
	public static void sortAhByPremium(List<AhListInfo.AhInfo> models, int order) {
		if(order == 0) {
			// 按照溢价率降序
			Collections.sort(models, new Comparator<AhListInfo.AhInfo>() {
				@Override
				public int compare(AhListInfo.AhInfo o1, AhListInfo.AhInfo o2) {
					// For premiums 12 and 30, 12 < 30 returns 1, so the entry with 30 is placed
					// first.
					if (o1.getPremium() < o2.getPremium()) {
						return 1;
					} else if (o1.getPremium() > o2.getPremium()) {
						return -1;
					} else {
						return 0;
					}
				}
			});
		} else if (order == 1){
			// 按照溢价率升序
			Collections.sort(models, new Comparator<AhListInfo.AhInfo>() {
				@Override
				public int compare(AhListInfo.AhInfo o1, AhListInfo.AhInfo o2) {
					// Same tests with the signs swapped, which places 12 before 30.
					if (o1.getPremium() < o2.getPremium()) {
						return -1;
					} else if (o1.getPremium() > o2.getPremium()) {
						return 1;
					} else {
						return 0;
					}
				}
			});
		}
	}

	/**
	 * Orders IpoListInfo rows in place by one of four keys. The first-day and cumulative keys push
	 * zero values to the bottom whichever direction is chosen.
	 */
	public static void sortIpoListings(List<IpoListInfo> list, String sortType, int sortOrder) {
		// Keys date, firstDay, cumu and firstDayReal are matched case-sensitively. Anything else,
		// null included, is only logged.
		if ("date".equals(sortType)) {
			// For date, sortOrder 1 keeps DateUtil.compareDates' own direction, which is labelled
			// ascending, and any other value negates it. For the other three keys, 1 selects the
			// descending comparator instead.
			if (sortOrder == 1) {
				//日期升序
				Collections.sort(list, new Comparator<IpoListInfo>() {
					@Override
					public int compare(IpoListInfo o1, IpoListInfo o2) {
						//上架日
						return DateUtil.compareDates(o1.getTrue_listing_date(), o2.getTrue_listing_date());
					}
				});
			} else {
				//日期降序
				Collections.sort(list, new Comparator<IpoListInfo>() {
					// Negating the same comparison reverses the order. Pairs that compare as 0
					// still return 0 and keep their input order.
					@Override
					public int compare(IpoListInfo o1, IpoListInfo o2) {
						//上架日
						return -DateUtil.compareDates(o1.getTrue_listing_date(), o2.getTrue_listing_date());
					}
				});
			}
		} else if ("firstDay".equals(sortType)) {
			// From here on, each key first separates zero from non-zero values and only then
			// compares magnitudes.
			if (sortOrder == 1) {
				//首日涨跌降序
				Collections.sort(list, new Comparator<IpoListInfo>() {
					@Override
					public int compare(IpoListInfo o1, IpoListInfo o2) {
						//首日涨跌
						double lh = NumberFormatter.parseDouble(o1.getFirst_day_updown());
						double rh = NumberFormatter.parseDouble(o2.getFirst_day_updown());

						//0沉底
						if (!NumberFormatter.isZero(lh) && NumberFormatter.isZero(rh)) {
							// A non-zero left value goes before a zero right value in either
							// direction. For first-day changes 0, -3.1 and 4.0, the descending
							// order is 4.0, -3.1, 0.
							return -1;
						}

						//0沉底
						if (NumberFormatter.isZero(lh) && !NumberFormatter.isZero(rh)) {
							// The reverse case: a zero left value goes after any non-zero right
							// value, so zero never rises to the top.
							return 1;
						}

						// Only pairs that are both zero or both non-zero, as judged by isZero, get
						// this far and are compared by value.
						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							// A smaller left value returns 1 and moves behind the larger one,
							// giving descending order among non-zero values.
							return 1;
						}
						return -1;
					}
				});
			} else {
				//首日涨跌升序
				Collections.sort(list, new Comparator<IpoListInfo>() {
					@Override
					public int compare(IpoListInfo o1, IpoListInfo o2) {
						//首日涨跌
						double lh = NumberFormatter.parseDouble(o1.getFirst_day_updown());
						// The zero checks below are the same as in the descending comparator, not
						// reversed, so zeros stay last here too: 0, -3.1 and 4.0 sort as -3.1,
						// 4.0, 0.
						double rh = NumberFormatter.parseDouble(o2.getFirst_day_updown());

						//0沉底
						if (!NumberFormatter.isZero(lh) && NumberFormatter.isZero(rh)) {
							return -1;
						}

						//0沉底
						if (NumberFormatter.isZero(lh) && !NumberFormatter.isZero(rh)) {
							return 1;
						}

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							// Only this value comparison is reversed relative to the descending
							// branch.
							return -1;
						}
						return 1;
					}
				});
			}
		} else if ("cumu".equals(sortType)) {
			// cumu applies the same zero-last rule to the cumulative change field.
			if (sortOrder == 1) {
				//累计涨跌降序
				Collections.sort(list, new Comparator<IpoListInfo>() {
					@Override
					public int compare(IpoListInfo o1, IpoListInfo o2) {
						//累计涨跌
						double lh = NumberFormatter.parseDouble(o1.getCumu_updown());
						double rh = NumberFormatter.parseDouble(o2.getCumu_updown());

						//0沉底
						if (!NumberFormatter.isZero(lh) && NumberFormatter.isZero(rh)) {
							return -1;
						}

						//0沉底
						if (NumberFormatter.isZero(lh) && !NumberFormatter.isZero(rh)) {
							return 1;
						}

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return 1;
						}
						return -1;
					}
				});
			} else {
				//累计涨跌升序
				Collections.sort(list, new Comparator<IpoListInfo>() {
					@Override
					public int compare(IpoListInfo o1, IpoListInfo o2) {
						//累计涨跌
						double lh = NumberFormatter.parseDouble(o1.getCumu_updown());
						double rh = NumberFormatter.parseDouble(o2.getCumu_updown());

						//0沉底
						if (!NumberFormatter.isZero(lh) && NumberFormatter.isZero(rh)) {
							return -1;
						}

						//0沉底
						if (NumberFormatter.isZero(lh) && !NumberFormatter.isZero(rh)) {
							return 1;
						}

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return -1;
						}
						return 1;
					}
				});
			}
		} else if ("firstDayReal".equals(sortType)) {
			// firstDayReal applies the zero-last rule to the real first-day change field.
			if (sortOrder == 1) {
				//首日实际涨跌降序
				Collections.sort(list, new Comparator<IpoListInfo>() {
					@Override
					public int compare(IpoListInfo o1, IpoListInfo o2) {
						//首日实际涨跌
						double lh = NumberFormatter.parseDouble(o1.getFirst_day_real_updown());
						double rh = NumberFormatter.parseDouble(o2.getFirst_day_real_updown());

						//0沉底
						if (!NumberFormatter.isZero(lh) && NumberFormatter.isZero(rh)) {
							return -1;
						}

						//0沉底
						if (NumberFormatter.isZero(lh) && !NumberFormatter.isZero(rh)) {
							return 1;
						}

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return 1;
						}
						return -1;
					}
				});
			} else {
				//首日实际涨跌升序
				Collections.sort(list, new Comparator<IpoListInfo>() {
					@Override
					public int compare(IpoListInfo o1, IpoListInfo o2) {
						//首日实际涨跌
						double lh = NumberFormatter.parseDouble(o1.getFirst_day_real_updown());
						double rh = NumberFormatter.parseDouble(o2.getFirst_day_real_updown());

						//0沉底
						if (!NumberFormatter.isZero(lh) && NumberFormatter.isZero(rh)) {
							return -1;
						}

						//0沉底
						if (NumberFormatter.isZero(lh) && !NumberFormatter.isZero(rh)) {
							return 1;
						}

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return -1;
						}
						return 1;
					}
				});
			}
		} else {
			// Unmatched keys are logged and the list stays in its input order.
			Log.d(sortType + " not support");
		}
	}

	/**
	 * Sorts Stock rows in place for six board types, with ascending sno as the fallback order
	 * throughout.
	 */
	public static void sortStocks(List<Stock> models, String sortType, int sortOrder) {
		// Unlike the other sorters, this one matches keys with equalsIgnoreCase, so "RATE" and
		// "rate" both select this branch. For every key, sortOrder 0 orders by sno, 1 descending,
		// and any other value ascending.
		if ("rate".equalsIgnoreCase(sortType)) {
			//涨跌榜
			if (sortOrder == 0) {
				//正常排序,按照sno排序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						// Plain sno order. Equal sno values return 0 and keep their input order.
						if (o1.getSno() < o2.getSno()) {
							return -1;
						} else if (o1.getSno() > o2.getSno()) {
							return 1;
						} else {
							return 0;
						}
					}
				});
			} else if (sortOrder == 1) {
				//涨幅降序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						// Stocks are split into tiers first. If both last prices are non-zero,
						// rates are compared; a zero-priced stock goes after a priced one; two
						// zero-priced stocks fall back to sno.
						if (!NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							//涨幅排序
							if (o1.getRate() > o2.getRate()) {
								return -1;
							} else if (o1.getRate() < o2.getRate()) {
								return 1;
							} else {
								// Equal rates fall back to ascending sno, even in this descending
								// comparator. For A (sno 3, rate 2.5), B (sno 1, rate 2.5) and
								// zero-priced C (sno 2, rate 9.0), the result is B, A, C.
								if (o1.getSno() < o2.getSno()) {
									return -1;
								} else if (o1.getSno() > o2.getSno()) {
									return 1;
								} else {
									return 0;
								}
							}
						} else if (!NumberFormatter.isZero(o1.getLastPrice()) && NumberFormatter.isZero(o2.getLastPrice())) {
							// A priced stock goes ahead of a zero-priced one whatever their rates.
							return -1;
						} else if (NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							return 1;
						} else {
							if (o1.getSno() < o2.getSno()) {
								return -1;
							} else if (o1.getSno() > o2.getSno()) {
								return 1;
							} else {
								return 0;
							}
						}
					}
				});
			} else {
				//涨幅升序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						// Only the rate signs differ from the descending comparator. Zero-priced
						// stocks still go last, and ties still use ascending sno.
						if (!NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							//涨幅排序
							if (o1.getRate() > o2.getRate()) {
								return 1;
							} else if (o1.getRate() < o2.getRate()) {
								return -1;
							} else {
								if (o1.getSno() < o2.getSno()) {
									return -1;
								} else if (o1.getSno() > o2.getSno()) {
									return 1;
								} else {
									return 0;
								}
							}
						} else if (!NumberFormatter.isZero(o1.getLastPrice()) && NumberFormatter.isZero(o2.getLastPrice())) {
							return -1;
						} else if (NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							return 1;
						} else {
							if (o1.getSno() < o2.getSno()) {
								return -1;
							} else if (o1.getSno() > o2.getSno()) {
								return 1;
							} else {
								return 0;
							}
						}
					}
				});
			}
		} else if ("change".equalsIgnoreCase(sortType)) {
			//价涨跌榜
			if (sortOrder == 0) {
				//正常排序,按照sno排序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						// The change, volume, amount and value boards share this sno-only ordering
						// for sortOrder 0.
						if (o1.getSno() < o2.getSno()) {
							return -1;
						} else if (o1.getSno() > o2.getSno()) {
							return 1;
						} else {
							return 0;
						}
					}
				});
			} else if (sortOrder == 1) {
				//涨跌降序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						// Priced stocks are compared first. A zero last price sends a stock below
						// every priced one.
						if (!NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							// Priced stocks get a further tier that the rate board lacks.
							// Suspended stocks go after active ones and are ordered among
							// themselves by sno, not by change.
							if (!o1.isSuspended() && !o2.isSuspended()) {
								//涨跌排序
								if (o1.getChange() > o2.getChange()) {
									return -1;
								} else if (o1.getChange() < o2.getChange()) {
									return 1;
								} else {
									// Equal changes fall back to ascending sno.
									if (o1.getSno() < o2.getSno()) {
										return -1;
									} else if (o1.getSno() > o2.getSno()) {
										return 1;
									} else {
										return 0;
									}
								}
							} else if (o1.isSuspended() && !o2.isSuspended()) {
								// The full order: active priced stocks by change, then suspended
								// priced stocks by sno, then zero-priced stocks by sno.
								return 1;
							} else if (!o1.isSuspended() && o2.isSuspended()) {
								return -1;
							} else {
								if (o1.getSno() < o2.getSno()) {
									return -1;
								} else if (o1.getSno() > o2.getSno()) {
									return 1;
								} else {
									return 0;
								}
							}
						} else if (!NumberFormatter.isZero(o1.getLastPrice()) && NumberFormatter.isZero(o2.getLastPrice())) {
							return -1;
						} else if (NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							return 1;
						} else {
							if (o1.getSno() < o2.getSno()) {
								return -1;
							} else if (o1.getSno() > o2.getSno()) {
								return 1;
							} else {
								return 0;
							}
						}
					}
				});
			} else {
				//涨跌升序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						if (!NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							// Same tiers as the descending change comparator, with only the change
							// comparison reversed. Changes -0.5 and 1.2 put -0.5 first, while
							// suspended and zero-priced stocks remain at the end.
							if (!o1.isSuspended() && !o2.isSuspended()) {
								//涨跌排序
								if (o1.getChange() > o2.getChange()) {
									return 1;
								} else if (o1.getChange() < o2.getChange()) {
									return -1;
								} else {
									if (o1.getSno() < o2.getSno()) {
										return -1;
									} else if (o1.getSno() > o2.getSno()) {
										return 1;
									} else {
										return 0;
									}
								}
							} else if (o1.isSuspended() && !o2.isSuspended()) {
								return 1;
							} else if (!o1.isSuspended() && o2.isSuspended()) {
								return -1;
							} else {
								if (o1.getSno() < o2.getSno()) {
									return -1;
								} else if (o1.getSno() > o2.getSno()) {
									return 1;
								} else {
									return 0;
								}
							}
						} else if (!NumberFormatter.isZero(o1.getLastPrice()) && NumberFormatter.isZero(o2.getLastPrice())) {
							return -1;
						} else if (NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							return 1;
						} else {
							if (o1.getSno() < o2.getSno()) {
								return -1;
							} else if (o1.getSno() > o2.getSno()) {
								return 1;
							} else {
								return 0;
							}
						}
					}
				});
			}
		} else if ("volume".equalsIgnoreCase(sortType)) {
			//成交量榜
			if (sortOrder == 0) {
				//正常排序,按照sno排序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						if (o1.getSno() < o2.getSno()) {
							return -1;
						} else if (o1.getSno() > o2.getSno()) {
							return 1;
						} else {
							return 0;
						}
					}
				});
			} else if (sortOrder == 1) {
				//成交量降序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						// The volume board uses the same price and suspension tiers, comparing
						// getVolume in place of getChange.
						if (!NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							if (!o1.isSuspended() && !o2.isSuspended()) {
								//成交量排序
								if (o1.getVolume() > o2.getVolume()) {
									return -1;
								} else if (o1.getVolume() < o2.getVolume()) {
									return 1;
								} else {
									if (o1.getSno() < o2.getSno()) {
										return -1;
									} else if (o1.getSno() > o2.getSno()) {
										return 1;
									} else {
										return 0;
									}
								}
							} else if (o1.isSuspended() && !o2.isSuspended()) {
								return 1;
							} else if (!o1.isSuspended() && o2.isSuspended()) {
								return -1;
							} else {
								if (o1.getSno() < o2.getSno()) {
									return -1;
								} else if (o1.getSno() > o2.getSno()) {
									return 1;
								} else {
									return 0;
								}
							}
						} else if (!NumberFormatter.isZero(o1.getLastPrice()) && NumberFormatter.isZero(o2.getLastPrice())) {
							return -1;
						} else if (NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							return 1;
						} else {
							if (o1.getSno() < o2.getSno()) {
								return -1;
							} else if (o1.getSno() > o2.getSno()) {
								return 1;
							} else {
								return 0;
							}
						}
					}
				});
			} else {
				//成交量升序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						if (!NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							// In ascending volume order, smaller volumes come first among active
							// priced stocks. The suspended and zero-priced tiers keep their place
							// at the end.
							if (!o1.isSuspended() && !o2.isSuspended()) {
								//成交量排序
								if (o1.getVolume() > o2.getVolume()) {
									return 1;
								} else if (o1.getVolume() < o2.getVolume()) {
									return -1;
								} else {
									if (o1.getSno() < o2.getSno()) {
										return -1;
									} else if (o1.getSno() > o2.getSno()) {
										return 1;
									} else {
										return 0;
									}
								}
							} else if (o1.isSuspended() && !o2.isSuspended()) {
								return 1;
							} else if (!o1.isSuspended() && o2.isSuspended()) {
								return -1;
							} else {
								if (o1.getSno() < o2.getSno()) {
									return -1;
								} else if (o1.getSno() > o2.getSno()) {
									return 1;
								} else {
									return 0;
								}
							}
						} else if (!NumberFormatter.isZero(o1.getLastPrice()) && NumberFormatter.isZero(o2.getLastPrice())) {
							return -1;
						} else if (NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							return 1;
						} else {
							if (o1.getSno() < o2.getSno()) {
								return -1;
							} else if (o1.getSno() > o2.getSno()) {
								return 1;
							} else {
								return 0;
							}
						}
					}
				});
			}
		} else if ("amount".equalsIgnoreCase(sortType)) {
			//成交额榜
			if (sortOrder == 0) {
				//正常排序,按照sno排序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						if (o1.getSno() < o2.getSno()) {
							return -1;
						} else if (o1.getSno() > o2.getSno()) {
							return 1;
						} else {
							return 0;
						}
					}
				});
			} else if (sortOrder == 1) {
				//成交额降序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						// The amount board uses the same tiers, comparing getAmount.
						if (!NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							if (!o1.isSuspended() && !o2.isSuspended()) {
								//成交额排序
								if (o1.getAmount() > o2.getAmount()) {
									return -1;
								} else if (o1.getAmount() < o2.getAmount()) {
									return 1;
								} else {
									if (o1.getSno() < o2.getSno()) {
										return -1;
									} else if (o1.getSno() > o2.getSno()) {
										return 1;
									} else {
										return 0;
									}
								}
							} else if (o1.isSuspended() && !o2.isSuspended()) {
								return 1;
							} else if (!o1.isSuspended() && o2.isSuspended()) {
								return -1;
							} else {
								if (o1.getSno() < o2.getSno()) {
									return -1;
								} else if (o1.getSno() > o2.getSno()) {
									return 1;
								} else {
									return 0;
								}
							}
						} else if (!NumberFormatter.isZero(o1.getLastPrice()) && NumberFormatter.isZero(o2.getLastPrice())) {
							return -1;
						} else if (NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							return 1;
						} else {
							if (o1.getSno() < o2.getSno()) {
								return -1;
							} else if (o1.getSno() > o2.getSno()) {
								return 1;
							} else {
								return 0;
							}
						}
					}
				});
			} else {
				//成交额升序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						// Ascending amount; only the getAmount signs are swapped.
						if (!NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							if (!o1.isSuspended() && !o2.isSuspended()) {
								//成交额排序
								if (o1.getAmount() > o2.getAmount()) {
									return 1;
								} else if (o1.getAmount() < o2.getAmount()) {
									return -1;
								} else {
									if (o1.getSno() < o2.getSno()) {
										return -1;
									} else if (o1.getSno() > o2.getSno()) {
										return 1;
									} else {
										return 0;
									}
								}
							} else if (o1.isSuspended() && !o2.isSuspended()) {
								return 1;
							} else if (!o1.isSuspended() && o2.isSuspended()) {
								return -1;
							} else {
								if (o1.getSno() < o2.getSno()) {
									return -1;
								} else if (o1.getSno() > o2.getSno()) {
									return 1;
								} else {
									return 0;
								}
							}
						} else if (!NumberFormatter.isZero(o1.getLastPrice()) && NumberFormatter.isZero(o2.getLastPrice())) {
							return -1;
						} else if (NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							return 1;
						} else {
							if (o1.getSno() < o2.getSno()) {
								return -1;
							} else if (o1.getSno() > o2.getSno()) {
								return 1;
							} else {
								return 0;
							}
						}
					}
				});
			}
		} else if ("value".equalsIgnoreCase(sortType)) {
			//市值榜
			if (sortOrder == 0) {
				//正常排序,按照sno排序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						if (o1.getSno() < o2.getSno()) {
							return -1;
						} else if (o1.getSno() > o2.getSno()) {
							return 1;
						} else {
							return 0;
						}
					}
				});
			} else if (sortOrder == 1) {
				//总市值降序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						// The total value board uses the same tiers, comparing getTotValue.
						if (!NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							if (!o1.isSuspended() && !o2.isSuspended()) {
								//总市值排序
								if (o1.getTotValue() > o2.getTotValue()) {
									return -1;
								} else if (o1.getTotValue() < o2.getTotValue()) {
									return 1;
								} else {
									if (o1.getSno() < o2.getSno()) {
										return -1;
									} else if (o1.getSno() > o2.getSno()) {
										return 1;
									} else {
										return 0;
									}
								}
							} else if (o1.isSuspended() && !o2.isSuspended()) {
								return 1;
							} else if (!o1.isSuspended() && o2.isSuspended()) {
								return -1;
							} else {
								if (o1.getSno() < o2.getSno()) {
									return -1;
								} else if (o1.getSno() > o2.getSno()) {
									return 1;
								} else {
									return 0;
								}
							}
						} else if (!NumberFormatter.isZero(o1.getLastPrice()) && NumberFormatter.isZero(o2.getLastPrice())) {
							return -1;
						} else if (NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							return 1;
						} else {
							if (o1.getSno() < o2.getSno()) {
								return -1;
							} else if (o1.getSno() > o2.getSno()) {
								return 1;
							} else {
								return 0;
							}
						}
					}
				});
			} else {
				//总市值升序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						// Ascending total value; the lower tiers are unchanged.
						if (!NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							if (!o1.isSuspended() && !o2.isSuspended()) {
								//总市值排序
								if (o1.getTotValue() > o2.getTotValue()) {
									return 1;
								} else if (o1.getTotValue() < o2.getTotValue()) {
									return -1;
								} else {
									if (o1.getSno() < o2.getSno()) {
										return -1;
									} else if (o1.getSno() > o2.getSno()) {
										return 1;
									} else {
										return 0;
									}
								}
							} else if (o1.isSuspended() && !o2.isSuspended()) {
								return 1;
							} else if (!o1.isSuspended() && o2.isSuspended()) {
								return -1;
							} else {
								if (o1.getSno() < o2.getSno()) {
									return -1;
								} else if (o1.getSno() > o2.getSno()) {
									return 1;
								} else {
									return 0;
								}
							}
						} else if (!NumberFormatter.isZero(o1.getLastPrice()) && NumberFormatter.isZero(o2.getLastPrice())) {
							return -1;
						} else if (NumberFormatter.isZero(o1.getLastPrice()) && !NumberFormatter.isZero(o2.getLastPrice())) {
							return 1;
						} else {
							if (o1.getSno() < o2.getSno()) {
								return -1;
							} else if (o1.getSno() > o2.getSno()) {
								return 1;
							} else {
								return 0;
							}
						}
					}
				});
			}
		} else if ("yearUpDown".equalsIgnoreCase(sortType)) {
			//52周涨跌榜
			if (sortOrder == 0) {
				//正常排序,按照sno排序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						if (o1.getSno() < o2.getSno()) {
							return -1;
						} else if (o1.getSno() > o2.getSno()) {
							return 1;
						} else {
							return 0;
						}
					}
				});
			} else if (sortOrder == 1) {
				//52周涨跌降序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						// The 52-week board tiers on getYearUpDown instead of last price and never
						// checks suspension. A stock whose yearly change is zero goes after every
						// non-zero one, even if it has a valid price.
						if (!NumberFormatter.isZero(o1.getYearUpDown()) && !NumberFormatter.isZero(o2.getYearUpDown())) {
							//52周涨跌幅排序
							if (o1.getYearUpDown() > o2.getYearUpDown()) {
								return -1;
							} else if (o1.getYearUpDown() < o2.getYearUpDown()) {
								return 1;
							} else {
								if (o1.getSno() < o2.getSno()) {
									return -1;
								} else if (o1.getSno() > o2.getSno()) {
									return 1;
								} else {
									return 0;
								}
							}
						} else if (!NumberFormatter.isZero(o1.getYearUpDown()) && NumberFormatter.isZero(o2.getYearUpDown())) {
							// A non-zero yearly change goes ahead of a zero one in both
							// directions.
							return -1;
						} else if (NumberFormatter.isZero(o1.getYearUpDown()) && !NumberFormatter.isZero(o2.getYearUpDown())) {
							return 1;
						} else {
							// Two zero yearly changes fall back to ascending sno.
							if (o1.getSno() < o2.getSno()) {
								return -1;
							} else if (o1.getSno() > o2.getSno()) {
								return 1;
							} else {
								return 0;
							}
						}
					}
				});
			} else {
				//52周涨跌升序
				Collections.sort(models, new Comparator<Stock>() {
					@Override
					public int compare(Stock o1, Stock o2) {
						// In ascending order, -8.0, 3.0 and 0 sort as -8.0, 3.0, 0, because zero
						// is still sunk.
						if (!NumberFormatter.isZero(o1.getYearUpDown()) && !NumberFormatter.isZero(o2.getYearUpDown())) {
							//52周涨跌幅排序
							if (o1.getYearUpDown() > o2.getYearUpDown()) {
								return 1;
							} else if (o1.getYearUpDown() < o2.getYearUpDown()) {
								return -1;
							} else {
								if (o1.getSno() < o2.getSno()) {
									return -1;
								} else if (o1.getSno() > o2.getSno()) {
									return 1;
								} else {
									return 0;
								}
							}
						} else if (!NumberFormatter.isZero(o1.getYearUpDown()) && NumberFormatter.isZero(o2.getYearUpDown())) {
							return -1;
						} else if (NumberFormatter.isZero(o1.getYearUpDown()) && !NumberFormatter.isZero(o2.getYearUpDown())) {
							return 1;
						} else {
							if (o1.getSno() < o2.getSno()) {
								return -1;
							} else if (o1.getSno() > o2.getSno()) {
								return 1;
							} else {
								return 0;
							}
						}
					}
				});
			}
		} else {
			// Unknown keys are logged and the list is left unchanged.
			Log.d(sortType + " not support");
		}
	}

	/**
	 * Applies the same keys, flag meanings and zero-last rule as sortIpoListings to
	 * IpoSponsor.Sponsor rows, through getters of the same names.
	 */
	public static void sortSponsors(List<IpoSponsor.Sponsor> sponsors, String sortType, int sortOrder) {
		// Keys are matched case-sensitively, as in sortIpoListings.
		if ("date".equals(sortType)) {
			if (sortOrder == 1) {
				//日期升序
				Collections.sort(sponsors, new Comparator<IpoSponsor.Sponsor>() {
					@Override
					public int compare(IpoSponsor.Sponsor o1, IpoSponsor.Sponsor o2) {
						//上架日
						return DateUtil.compareDates(o1.getTrue_listing_date(), o2.getTrue_listing_date());
					}
				});
			} else {
				//日期降序
				Collections.sort(sponsors, new Comparator<IpoSponsor.Sponsor>() {
					@Override
					public int compare(IpoSponsor.Sponsor o1, IpoSponsor.Sponsor o2) {
						//上架日
						return -DateUtil.compareDates(o1.getTrue_listing_date(), o2.getTrue_listing_date());
					}
				});
			}
		} else if ("firstDay".equals(sortType)) {
			// For firstDay, sortOrder 1 is descending and any other value ascending, the opposite
			// of the date key.
			if (sortOrder == 1) {
				//首日涨跌降序
				Collections.sort(sponsors, new Comparator<IpoSponsor.Sponsor>() {
					@Override
					public int compare(IpoSponsor.Sponsor o1, IpoSponsor.Sponsor o2) {
						//首日涨跌(%)
						double lh = NumberFormatter.parseDouble(o1.getFirst_day_updown());
						// Values are parsed from the sponsor's string fields, so the comparison is
						// numeric, as in the listing sorter.
						double rh = NumberFormatter.parseDouble(o2.getFirst_day_updown());

						//0沉底
						if (!NumberFormatter.isZero(lh) && NumberFormatter.isZero(rh)) {
							// A non-zero value goes before zero here and in the ascending branch,
							// so zeros always end up last.
							return -1;
						}

						//0沉底
						if (NumberFormatter.isZero(lh) && !NumberFormatter.isZero(rh)) {
							return 1;
						}

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return 1;
						}
						return -1;
					}
				});
			} else {
				//首日涨跌升序
				Collections.sort(sponsors, new Comparator<IpoSponsor.Sponsor>() {
					@Override
					public int compare(IpoSponsor.Sponsor o1, IpoSponsor.Sponsor o2) {
						//首日涨跌(%)
						double lh = NumberFormatter.parseDouble(o1.getFirst_day_updown());
						// The ascending branch still keeps zeros last, because its zero checks are
						// not reversed.
						double rh = NumberFormatter.parseDouble(o2.getFirst_day_updown());

						//0沉底
						if (!NumberFormatter.isZero(lh) && NumberFormatter.isZero(rh)) {
							return -1;
						}

						//0沉底
						if (NumberFormatter.isZero(lh) && !NumberFormatter.isZero(rh)) {
							return 1;
						}

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return -1;
						}
						return 1;
					}
				});
			}
		} else if ("cumu".equals(sortType)) {
			// cumu applies the zero-last rule to the cumulative change field.
			if (sortOrder == 1) {
				//累计涨跌降序
				Collections.sort(sponsors, new Comparator<IpoSponsor.Sponsor>() {
					@Override
					public int compare(IpoSponsor.Sponsor o1, IpoSponsor.Sponsor o2) {
						//累计涨跌(%)
						double lh = NumberFormatter.parseDouble(o1.getCumu_updown());
						double rh = NumberFormatter.parseDouble(o2.getCumu_updown());

						//0沉底
						if (!NumberFormatter.isZero(lh) && NumberFormatter.isZero(rh)) {
							return -1;
						}

						//0沉底
						if (NumberFormatter.isZero(lh) && !NumberFormatter.isZero(rh)) {
							return 1;
						}

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return 1;
						}
						return -1;
					}
				});
			} else {
				//累计涨跌升序
				Collections.sort(sponsors, new Comparator<IpoSponsor.Sponsor>() {
					@Override
					public int compare(IpoSponsor.Sponsor o1, IpoSponsor.Sponsor o2) {
						//累计涨跌(%)
						double lh = NumberFormatter.parseDouble(o1.getCumu_updown());
						double rh = NumberFormatter.parseDouble(o2.getCumu_updown());

						//0沉底
						if (!NumberFormatter.isZero(lh) && NumberFormatter.isZero(rh)) {
							return -1;
						}

						//0沉底
						if (NumberFormatter.isZero(lh) && !NumberFormatter.isZero(rh)) {
							return 1;
						}

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return -1;
						}
						return 1;
					}
				});
			}
		} else if ("firstDayReal".equals(sortType)) {
			// firstDayReal applies the zero-last rule to the real first-day change field.
			if (sortOrder == 1) {
				//首日实际涨跌降序
				Collections.sort(sponsors, new Comparator<IpoSponsor.Sponsor>() {
					@Override
					public int compare(IpoSponsor.Sponsor o1, IpoSponsor.Sponsor o2) {
						//首日实际涨跌(%)
						double lh = NumberFormatter.parseDouble(o1.getFirst_day_real_updown());
						double rh = NumberFormatter.parseDouble(o2.getFirst_day_real_updown());

						//0沉底
						if (!NumberFormatter.isZero(lh) && NumberFormatter.isZero(rh)) {
							return -1;
						}

						//0沉底
						if (NumberFormatter.isZero(lh) && !NumberFormatter.isZero(rh)) {
							return 1;
						}

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return 1;
						}
						return -1;
					}
				});
			} else {
				//首日实际涨跌升序
				Collections.sort(sponsors, new Comparator<IpoSponsor.Sponsor>() {
					@Override
					public int compare(IpoSponsor.Sponsor o1, IpoSponsor.Sponsor o2) {
						//首日实际涨跌(%)
						double lh = NumberFormatter.parseDouble(o1.getFirst_day_real_updown());
						double rh = NumberFormatter.parseDouble(o2.getFirst_day_real_updown());

						//0沉底
						if (!NumberFormatter.isZero(lh) && NumberFormatter.isZero(rh)) {
							return -1;
						}

						//0沉底
						if (NumberFormatter.isZero(lh) && !NumberFormatter.isZero(rh)) {
							return 1;
						}

						if (lh == rh) {
							return 0;
						}

						if (lh < rh) {
							return -1;
						}
						return 1;
					}
				});
			}
		} else {
			// Unknown or null keys are logged and the sponsors keep their order.
			Log.d(sortType + " not support");
		}
	}

	/**
	 * Passes the same arguments straight to the list-based sortSponsors, so it has the same keys,
	 * flag meanings and logging.
	 */
	public static void sortByKey(List<IpoSponsor.Sponsor> sponsors, String sortType, int sortOrder) {
		sortSponsors(sponsors, sortType, sortOrder);
	}

	/** The stock tags ("$name(code.exch)$") of a text, as findDollarExprs. */
	public static List<String> sortSponsors(String text) {
		// This overload shares its name with the list-sorting sortSponsors but is chosen by a
		// String argument. It sorts nothing and returns whatever findDollarExprs gives for the
		// text.
		return findDollarExprs(text);
	}
}
