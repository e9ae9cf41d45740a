/*
 * Reads JSON into model objects, and writes them back, by reflection over their non-static,
 * non-transient fields, inherited ones included. parserToObject builds an instance through its
 * no-argument constructor and fills each field whose key is present via convert. convert coerces
 * scalars, builds enums, lists and arrays, and recurses into nested objects; toJSONObject and
 * toJSONValue go the other way. Failures reach callers as JSONParserException, the innermost one
 * kept unwrapped. The get helpers read single keys and treat a null object as absent.
 */
package mobi.brisatia.mobile.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps JSON onto plain model classes by their public and private instance fields.
 * With {@code annotated} true a field's key is taken from its {@link Element} or {@link Attribute}
 * annotation (the field name when it has none); with false the field name is the key.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** Callers catch the JSONException of a text that is not a JSON object (null included). */
    public static JSONObject formatJSONObject(String text) throws JSONException {
        // A null text gets the same JSONException as malformed text, so callers handle one case.
        if (text == null) {
            throw new JSONException("not a JSON object: null");
        }
        return new JSONObject(text);
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, null);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        // An absent key and an explicit JSON null both yield defaultValue.
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static Object getObject(JSONObject json, String key) {
        return json == null ? null : json.opt(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static <T> T parserToObject(Class<T> clazz, String json, boolean annotated) {
        try {
            return parserToObject(clazz, formatJSONObject(json), annotated);
        } catch (JSONException e) {
            throw new JSONParserException("not a JSON object: " + json, e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T parserToObject(Class<T> clazz, JSONObject json, boolean annotated) {
        if (json == null) {
            return null;
        }
        // A request for JSONObject itself returns the input unchanged, with no reflection.
        if (clazz == JSONObject.class) {
            return (T) json;
        }
        try {
            // The constructor may be private; a class without a no-argument constructor ends as
            // JSONParserException wrapping NoSuchMethodException.
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Field field : fields(clazz)) {
                String key = keyOf(field, annotated);
                // Missing and null keys leave the field as the constructor set it, so JSON null
                // never overwrites a default.
                if (!json.has(key) || json.isNull(key)) {
                    continue;
                }
                field.set(object, convert(field.getType(), field.getGenericType(), json.get(key), annotated));
            }
            return object;
        } catch (ReflectiveOperationException | JSONException | RuntimeException e) {
            // A JSONParserException from a nested object passes through as is, so the message
            // names the innermost class that failed.
            if (e instanceof JSONParserException) {
                throw (JSONParserException) e;
            }
            throw new JSONParserException("cannot parse " + clazz.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> parserToList(Class<T> clazz, JSONArray array, boolean annotated) {
        List<T> list = new ArrayList<>();
        // A null array yields an empty list, not null.
        if (array == null) {
            return list;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                // clazz serves as both raw and generic type, so items that are themselves lists
                // keep untyped elements.
                list.add((T) convert(clazz, clazz, array.get(i), annotated));
            }
        } catch (JSONException e) {
            throw new JSONParserException("cannot parse list of " + clazz.getName(), e);
        }
        return list;
    }

    public static JSONObject toJSONObject(Object object, boolean annotated) {
        if (object == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (Field field : fields(object.getClass())) {
                Object value = field.get(object);
                // Null fields are omitted rather than written as JSON null.
                if (value != null) {
                    json.put(keyOf(field, annotated), toJSONValue(value, annotated));
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new JSONParserException("cannot write " + object.getClass().getName(), e);
        }
        return json;
    }

    public static JSONArray toJSONArray(List<?> list, boolean annotated) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (Object item : list) {
                array.put(toJSONValue(item, annotated));
            }
        }
        return array;
    }

    private static Object toJSONValue(Object value, boolean annotated) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof JSONObject || value instanceof JSONArray) {
            return value instanceof Character ? value.toString() : value;
        }
        if (value instanceof Enum) {
            // Enums are written by name, which convert reads back with Enum.valueOf.
            return ((Enum<?>) value).name();
        }
        if (value instanceof List) {
            return toJSONArray((List<?>) value, annotated);
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) {
                array.put(toJSONValue(java.lang.reflect.Array.get(value, i), annotated));
            }
            return array;
        }
        return toJSONObject(value, annotated);
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> result = new ArrayList<>();
        // Walks from the class up to Object, which is excluded, so subclass fields come first;
        // static, transient and synthetic fields are skipped.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    private static String keyOf(Field field, boolean annotated) {
        if (annotated) {
            // Element wins over Attribute when a field has both; with annotated false both are
            // ignored.
            Element element = field.getAnnotation(Element.class);
            if (element != null) {
                return element.value();
            }
            Attribute attribute = field.getAnnotation(Attribute.class);
            if (attribute != null) {
                return attribute.value();
            }
        }
        return field.getName();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Class<?> type, Type generic, Object value, boolean annotated) throws JSONException {
        // JSONObject.NULL, as found inside arrays, maps to null like a Java null.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class || type == CharSequence.class) {
            return String.valueOf(value);
        }
        if (type == char.class || type == Character.class) {
            return value.toString().charAt(0);
        }
        if (type == int.class || type == Integer.class) {
            // Numeric text is parsed as a double and truncated, so "12.7" and 12.7 both give 12.
            return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(value.toString().trim());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : (long) Double.parseDouble(value.toString().trim());
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString().trim());
        }
        if (type == short.class || type == Short.class) {
            return value instanceof Number ? ((Number) value).shortValue() : Short.parseShort(value.toString().trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            String s = value.toString().trim();
            // Only true, "true" in any case and "1" count as true; "yes" or 0 give false.
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        }
        // Checked after the scalar types, so an Object field, or one whose type already matches (a
        // JSONObject, a JSONArray), takes the raw value.
        if (type == Object.class || type.isInstance(value)) {
            return value;
        }
        if (type.isEnum()) {
            // The text must be a constant's exact name; anything else throws
            // IllegalArgumentException, which parserToObject wraps.
            return Enum.valueOf((Class<Enum>) type, value.toString());
        }
        if (List.class.isAssignableFrom(type)) {
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
            Class<?> itemType = Object.class;
            // The item type comes from the field's type argument: List<Foo> gives Foo,
            // List<List<Foo>> gives raw List with untyped inner items, and a raw list or wildcard
            // keeps Object.
            if (generic instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    itemType = (Class<?>) arg;
                } else if (arg instanceof ParameterizedType) {
                    itemType = (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
            List list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(itemType, itemType, array.get(i), annotated));
            }
            return list;
        }
        if (type.isArray()) {
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
            Object result = java.lang.reflect.Array.newInstance(type.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                java.lang.reflect.Array.set(result, i, convert(type.getComponentType(), type.getComponentType(), array.get(i), annotated));
            }
            return result;
        }
        if (value instanceof JSONObject) {
            return parserToObject(type, (JSONObject) value, annotated);
        }
        // A nested object may also arrive as JSON text that starts with a brace.
        if (value instanceof String && ((String) value).trim().startsWith("{")) {
            return parserToObject(type, (String) value, annotated);
        }
        // Reached for a value no branch accepts, such as a number for a model class.
        throw new JSONParserException("cannot map " + value + " to " + type.getName(), null);
    }
}
