package mobi.brisatia.mobile.parser;

/** Thrown by JsonUtils when a JSON text or value cannot be mapped onto the requested class. */
public class JSONParserException extends RuntimeException {
    public JSONParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
