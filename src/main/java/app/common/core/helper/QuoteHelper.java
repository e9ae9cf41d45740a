package app.common.core.helper;

/** Type of a field the stock details screen declares and never uses. */
public class QuoteHelper {
}
