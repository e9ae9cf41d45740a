package app.common.core.logic.handler;

/** Type of a field the stock details screen declares and never uses. */
public class QuoteDetailLoader {
}
