package app.shared.core.util;

/** Type of a field the stock details screen declares and never uses. */
public class QuoteUtils {
}
