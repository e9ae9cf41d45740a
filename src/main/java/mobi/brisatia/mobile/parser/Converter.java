package mobi.brisatia.mobile.parser;

/** Parses a JSON text into an instance of the given class. */
public final class Converter {
    private Converter() {
    }

    public static <T> T parserJson(Class<T> clazz, String json, boolean annotated) {
        return JsonUtils.parserToObject(clazz, json, annotated);
    }
}
