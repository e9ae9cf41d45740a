/*
 * Copies chart indicator settings between a local AbstractSet and a remote indicator list, and
 * turns a set into settings JSON. Each indicator parameter lives in a field of the set that holds
 * a Ratio object with a value and a checked flag. A remote entry's name goes through toFieldName
 * to get that field's name, and reflection then reads or writes the Ratio inside it.
 * loadRemoteIndicators copies remote values into the set, and saveRemoteIndicators copies the set
 * back into the remote objects. toSettingsJson chooses between toJsonObject, which keeps every
 * field under its own name, and putMappedFields, which renames keys. getSetByIndicatorName turns a
 * display label into the matching set held by a ChartRatio.
 */
package app.util;

import android.text.TextUtils;

import com.lorneza.app.model.quote.RemoteIndicatorSet;
import com.lorneza.app.stock.settings.AbstractSet;
import com.lorneza.app.stock.settings.ChartRatio;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.brisatia.mobile.logging.Log;

import org.json.JSONObject;

/**
 * 说明：k线图指标设置工具类
 */
@NBSInstrumented public class ChartUtils {

    /**
     * 加载远程指标数据到本地
     *
     * @param remoteIndicatorSet
     */
    public static void loadRemoteIndicators(RemoteIndicatorSet remoteIndicatorSet, AbstractSet abstractSet) {
        // One try wraps both loops, so the first remote name with no matching declared field ends
        // the whole load. Entries copied before that point keep their new values.
        try {
            for (RemoteIndicatorSet.Info infoItem : remoteIndicatorSet.getInfo()) {
                // arrayIndex is the entry's position within this item's list. toFieldName uses it
                // to tell apart KDJ and DMI parameters that share the same name.
                for (int arrayIndex = 0; arrayIndex < infoItem.getArr().size(); arrayIndex++) {
                    RemoteIndicatorSet.Indicator remoteIndicator = infoItem.getArr().get(arrayIndex);
                    // 转换属性名称
                    String fieldName = toFieldName(abstractSet, remoteIndicator.getName(), arrayIndex);
                    // 根据属性名称获取ration属性对象
                    Field ratioField = abstractSet.getClass().getDeclaredField(fieldName);
                    // getDeclaredField only searches the set's own class, not its superclasses,
                    // and setAccessible lets private Ratio fields be read.
                    ratioField.setAccessible(true);
                    AbstractSet.Ratio ratio = (AbstractSet.Ratio) ratioField.get(abstractSet);
                    // 更新ration属性对象的指标数据
                    ratio.setChecked(1 == remoteIndicator.getChecked());
                    ratio.setValue(remoteIndicator.getValue());
                }
            }
        } catch (NoSuchFieldException e) {
            // Failures are logged and not rethrown, so a caller cannot tell a partial load from a
            // complete one.
            Log.e("ChartUtils", "No such field exception", e);
        } catch (IllegalAccessException e) {
            Log.e("ChartUtils", "Illegal Access exception", e);
        }
    }

    /**
     * 保存本地指标数据到远程
     *
     * @param remoteIndicatorSet
     * @param abstractSet        本地指标
     */
    public static void saveRemoteIndicators(RemoteIndicatorSet remoteIndicatorSet, AbstractSet abstractSet) {
        // Works the same way as loadRemoteIndicators in the other direction: the remote Indicator
        // objects are changed in place and nothing is returned.
        try {
            for (RemoteIndicatorSet.Info infoItem : remoteIndicatorSet.getInfo()) {
                List<RemoteIndicatorSet.Indicator> arr = infoItem.getArr();
                for (int arrayIndex = 0; arrayIndex < arr.size(); arrayIndex++) {
                    RemoteIndicatorSet.Indicator remoteIndicator = arr.get(arrayIndex);

                    String fieldName = toFieldName(abstractSet, remoteIndicator.getName(), arrayIndex);
                    Field ratioField = abstractSet.getClass().getDeclaredField(fieldName);
                    ratioField.setAccessible(true);
                    AbstractSet.Ratio ratio = (AbstractSet.Ratio) ratioField.get(abstractSet);

                    // 更新远程指标数据
                    remoteIndicator.setChecked((ratio.isChecked()) ? 1 : 0);
                    remoteIndicator.setValue(ratio.getValue());
                }
            }
        } catch (NoSuchFieldException e) {
            Log.e("ChartUtils", "No such field exception", e);
        } catch (IllegalAccessException e) {
            Log.e("ChartUtils", "Illegal Access exception", e);
        }
    }

    /**
     * 设置指标ration属性对象的字段值
     */
    public static void setRatioField(AbstractSet abstractSet, String indicatorName, int index, String fieldName,
                                     Object fieldValue) {
        // Finds the Ratio by the same name resolution as the load and save paths, then sets one of
        // its own fields by name. fieldValue must fit that field's type; otherwise Field.set
        // throws IllegalArgumentException, which is not caught here.
        String ratioFieldName = toFieldName(abstractSet, indicatorName, index);
        try {
            Field ratioField = abstractSet.getClass().getDeclaredField(ratioFieldName);
            ratioField.setAccessible(true);
            AbstractSet.Ratio ratio = (AbstractSet.Ratio) ratioField.get(abstractSet);
            // 根据字段名称设置ration属性对象的值
            Field f = ratio.getClass().getDeclaredField(fieldName);
            f.setAccessible(true);
            f.set(ratio, fieldValue);
        } catch (NoSuchFieldException e) {
            Log.e("ChartUtils", "No such field exception", e);
        } catch (IllegalAccessException e) {
            Log.e("ChartUtils", "Illegal Access exception", e);
        }
    }

    /**
     * 输出设置JSON数据
     *
     * @param abstractSet
     * @return
     */
    public static String toSettingsJson(AbstractSet abstractSet) {
        JSONObject indicator = new JSONObject();

        // SetIndicator实体类名称，并把Set替换为空字符串, eg:MaSet->ma
        String className = abstractSet.getClass().getSimpleName();
        // Removes the last three characters and lowercases the rest, so "MaSet" becomes "ma" and
        // "VolumeSet" becomes "volume". The class name must have at least three characters.
        String name = className.substring(0, className.length() - 3).toLowerCase();
        // These five set types write every non-final, non-transient field under its own name.
        // Every other type goes through a rename map instead.
        if ((abstractSet instanceof ChartRatio.MaSet) || (abstractSet instanceof ChartRatio.VolumeSet)
                || (abstractSet instanceof ChartRatio.RsiSet) || (abstractSet instanceof ChartRatio.BiasSet)
                || (abstractSet instanceof ChartRatio.TrixSet)) {

            // VolumeSet的节点名称截去末尾3个字符, volume->vol
            if (abstractSet.getClass() == ChartRatio.VolumeSet.class) {
                name = name.substring(0, name.length() - 3);
            }

            // 生成节点对象
            try {
                // If toJsonObject throws, nothing is added, and the method returns "{}" instead of
                // null.
                indicator.put(name, toJsonObject(abstractSet));
            } catch (Exception e) {
                Log.e("ChartUtils", "JSONException", e);
            }
        } else {
            String indicatorName = name;
            // Keys are the set's field names and values are the JSON keys written out. A field
            // missing from the map is left out. A key that maps to itself, such as "wr", is
            // written as a nested value/checked object. Any other mapping writes a single
            // property.
            Map<String, String> fieldNameMap = new HashMap<>();
            if (abstractSet instanceof ChartRatio.WrSet) {
                fieldNameMap.put("wr", "wr");
            } else if (abstractSet instanceof ChartRatio.BollSet) {
                fieldNameMap.put("n", "period");
                fieldNameMap.put("m", "width_multiplier");
                // Targets ending in "_check" tell putMappedFields to write the Ratio's checked
                // flag as 1 or 0 instead of its value.
                fieldNameMap.put("mid", "mid_check");
                fieldNameMap.put("upper", "upper_check");
                fieldNameMap.put("lower", "lower_check");
            } else if (abstractSet instanceof ChartRatio.EneSet) {
                fieldNameMap.put("n", "moving");
                fieldNameMap.put("m1", "upper_rail_rate");
                fieldNameMap.put("m2", "lower_rail_rate");
                fieldNameMap.put("ene", "ene_check");
                fieldNameMap.put("upper", "upper_check");
                fieldNameMap.put("lower", "lower_check");
            } else if (abstractSet instanceof ChartRatio.MacdSet) {
                fieldNameMap.put("n1", "fast_moving");
                fieldNameMap.put("n2", "slow_moving");
                fieldNameMap.put("m", "moving");
                fieldNameMap.put("dif", "dif_check");
                fieldNameMap.put("dea", "dea_check");
                fieldNameMap.put("macd", "macd_check");
            } else if (abstractSet instanceof ChartRatio.KdjSet) {
                fieldNameMap.put("n", "calculate");
                fieldNameMap.put("m1", "moving1");
                fieldNameMap.put("m2", "moving2");
                fieldNameMap.put("k", "k_check");
                fieldNameMap.put("d", "d_check");
                fieldNameMap.put("j", "j_check");
            } else if (abstractSet instanceof ChartRatio.DmiSet) {
                fieldNameMap.put("n", "moving1");
                fieldNameMap.put("m", "moving2");
                fieldNameMap.put("pdi", "pdi_check");
                fieldNameMap.put("mdi", "mdi_check");
                fieldNameMap.put("adx", "adx_check");
                fieldNameMap.put("adxr", "adxr_check");
            } else if (abstractSet instanceof ChartRatio.DmaSet) {
                fieldNameMap.put("n1", "short");
                fieldNameMap.put("n2", "long");
                fieldNameMap.put("ddd", "ddd_check");
                // "dddma" maps to itself, so it is written as a nested object, while "ddd" is
                // written as a bare 1 or 0.
                fieldNameMap.put("dddma", "dddma");
            } else if (abstractSet instanceof ChartRatio.PsySet) {
                fieldNameMap.put("n", "calculate");
                fieldNameMap.put("psy", "psy_check");
            } else if (abstractSet instanceof ChartRatio.CrSet) {
                fieldNameMap.put("n", "calculate");
                fieldNameMap.put("cr", "cr_check");
                fieldNameMap.put("ma1", "ma1");
                fieldNameMap.put("ma2", "ma2");
                fieldNameMap.put("ma3", "ma3");
            } else if (abstractSet instanceof ChartRatio.ArbrSet) {
                fieldNameMap.put("n", "calculate");
                fieldNameMap.put("ar", "ar_check");
                fieldNameMap.put("br", "br_check");
            } else if (abstractSet instanceof ChartRatio.CciSet) {
                fieldNameMap.put("n", "calculate");
                fieldNameMap.put("cci", "cci_check");
            } else {
                // Any set type not listed in these branches gets null instead of a JSON string.
                return null;
            }
            putMappedFields(abstractSet, fieldNameMap, indicator, indicatorName);
        }

        // The object is turned into a string through the instrumentation helper, logged at debug
        // level, and returned.
        String json = NBSJSONObjectInstrumentation.toString(indicator);
        Log.d("ChartUtils", "JSONString: " + json);
        return json;
    }

    /**
     * 当发现指标名称为中文时，则转换为图表设置中使用的属性名称
     *
     * @param abstractSet
     * @param indicatorName
     * @param arrayIndex
     * @return
     */
    public static String toFieldName(AbstractSet abstractSet, String indicatorName, int arrayIndex) {
        // 过滤指标名称为纯英文
        Pattern p = Pattern.compile("^[a-zA-Z0-9]+$");
        // find() with ^ and $ has to match the whole string, so only names made entirely of ASCII
        // letters and digits take this shortcut; for example "MA5" becomes "ma5". An empty name
        // fails the + and falls through.
        Matcher m = p.matcher(indicatorName);
        if (m.find()) {
            return indicatorName.toLowerCase();
        }

        // 中文指标名称转换
        if (abstractSet instanceof ChartRatio.BollSet) {
            // Chinese labels are only checked inside the branch for their set type, because one
            // label can mean different fields: "移动平均周期" resolves to "n" for ENE but to "m" for
            // MACD.
            if (TextUtils.equals("布林线周期", indicatorName)) {
                return "n";
            } else if (TextUtils.equals("宽度倍数", indicatorName)) {
                return "m";
            }
        } else if (abstractSet instanceof ChartRatio.EneSet) {
            if (TextUtils.equals("上轨比例", indicatorName)) {
                return "m1";
            } else if (TextUtils.equals("下轨比例", indicatorName)) {
                return "m2";
            } else if (TextUtils.equals("移动平均周期", indicatorName)) {
                return "n";
            }
        } else if (abstractSet instanceof ChartRatio.MacdSet) {
            if (TextUtils.equals("快线移动平均周期", indicatorName)) {
                return "n1";
            } else if (TextUtils.equals("慢线移动平均周期", indicatorName)) {
                return "n2";
            } else if (TextUtils.equals("移动平均周期", indicatorName)) {
                return "m";
            }
        } else if (abstractSet instanceof ChartRatio.KdjSet) {
            // 同名参数通过下标区分
            String indexedName = indicatorName + arrayIndex;
            // Example: in a KDJ list, "移动平均周期" at position 1 becomes "移动平均周期1" and resolves to
            // "m1"; at position 2 it resolves to "m2". "计算周期" is only recognised at position 0.
            if (TextUtils.equals("计算周期0", indexedName)) {
                return "n";
            } else if (TextUtils.equals("移动平均周期1", indexedName)) {
                return "m1";
            } else if (TextUtils.equals("移动平均周期2", indexedName)) {
                return "m2";
            }
        } else if (abstractSet instanceof ChartRatio.DmiSet) {
            // 同名参数通过下标区分
            String indexedName = indicatorName + arrayIndex;
            if (TextUtils.equals("移动平均周期0", indexedName)) {
                return "n";
            } else if (TextUtils.equals("移动平均周期1", indexedName)) {
                return "m";
            }
        } else if (abstractSet instanceof ChartRatio.DmaSet) {
            if (TextUtils.equals("短周期", indicatorName)) {
                return "n1";
            } else if (TextUtils.equals("长周期", indicatorName)) {
                return "n2";
            }
        } else if (abstractSet instanceof ChartRatio.PsySet) {
            if (TextUtils.equals("计算周期", indicatorName)) {
                return "n";
            }
        } else if (abstractSet instanceof ChartRatio.CrSet) {
            if (TextUtils.equals("计算周期", indicatorName)) {
                return "n";
            }
        } else if (abstractSet instanceof ChartRatio.ArbrSet) {
            if (TextUtils.equals("计算周期", indicatorName)) {
                return "n";
            }
        } else if (abstractSet instanceof ChartRatio.CciSet) {
            if (TextUtils.equals("计算周期", indicatorName)) {
                return "n";
            }
        }

        // A name with no match is returned unchanged. Callers' getDeclaredField then throws
        // NoSuchFieldException unless a field has exactly that name.
        return indicatorName;
    }

    public static AbstractSet getSetByIndicatorName(ChartRatio chartRatio, String indicatorName) {
        AbstractSet abstractSet;
        // 匹配图表指标
        if (TextUtils.isEmpty(indicatorName)) {
            // A null or empty label falls back to the MA set.
            return chartRatio.getMa();
        }
        // Labels must match exactly, including the space between the code and the Chinese name.
        switch (indicatorName) {
            case "MA 均线":
                abstractSet = chartRatio.getMa();
                break;
            case "BOLL 布林线":
                abstractSet = chartRatio.getBoll();
                break;
            case "ENE 轨道线":
                abstractSet = chartRatio.getEne();
                break;
            case "VOL 成交量":
                abstractSet = chartRatio.getVolume();
                break;
            case "MACD 指数平滑移动均线":
                abstractSet = chartRatio.getMacd();
                break;
            case "KDJ 随机指标":
                abstractSet = chartRatio.getKdj();
                break;
            case "DMI 趋向指标":
                abstractSet = chartRatio.getDmi();
                break;
            case "DMA 平行线差指标":
                abstractSet = chartRatio.getDma();
                break;
            case "RSI 相对强弱指标":
                abstractSet = chartRatio.getRsi();
                break;
            case "WR 威廉指标":
                abstractSet = chartRatio.getWr();
                break;
            case "PSY 心理线":
                abstractSet = chartRatio.getPsy();
                break;
            case "CR 能量指标":
                abstractSet = chartRatio.getCr();
                break;
            case "ARBR 情绪指标":
                abstractSet = chartRatio.getArbr();
                break;
            case "CCI 商品通道指标":
                abstractSet = chartRatio.getCci();
                break;
            case "BIAS 乖离率":
                abstractSet = chartRatio.getBias();
                break;
            case "TRIX 三重指数平均线":
                abstractSet = chartRatio.getTrix();
                break;
            default:
                // An unknown label gets a new EmptySet on every call, so this method never returns
                // null.
                abstractSet = new ChartRatio.EmptySet();
        }

        return abstractSet;
    }

    /**
     * 把AbstractSet实体类转换为JSON对象
     *
     * @param abstractSet
     * @return 返回JSON对象
     * @throws Exception
     */
    public static JSONObject toJsonObject(AbstractSet abstractSet) throws Exception {
        // Builds one nested object per eligible field of the set's own class, keyed by the Java
        // field name. Each field is expected to hold a non-null object, because ratio.getClass()
        // is called on it. Only fields declared directly on the Ratio's class are searched for
        // value and checked.
        JSONObject rootObj = new JSONObject();

        // 遍历各个ration属性对象
        for (Field field : abstractSet.getClass().getDeclaredFields()) {
            // 跳过枚举常量及final/transient修饰的字段, 不需要序列化
            if (!field.isEnumConstant() && !Modifier.isFinal(field.getModifiers())
                    && !Modifier.isTransient(field.getModifiers())) {

                // 获取字段名称和字段值
                field.setAccessible(true);
                String fieldName = field.getName();
                Object ratio = field.get(abstractSet);

                // 继续处理ration属性对象，仅需要value和checked属性值
                Field[] ratioFields = ratio.getClass().getDeclaredFields();
                JSONObject ratioObj = new JSONObject();
                for (Field f : ratioFields) {
                    // 跳过枚举常量及final/transient修饰的字段, 不需要序列化
                    if (!f.isEnumConstant() && !Modifier.isFinal(f.getModifiers()) && !Modifier.isTransient(
                            f.getModifiers())) {

                        f.setAccessible(true);
                        String ratioFieldName = f.getName();
                        // 仅需要value和checked属性值，不处理其他属性
                        if (TextUtils.equals("value", ratioFieldName) || TextUtils.equals("checked",
                                ratioFieldName)) {
                            // boolean值输出为1/0
                            Object o = f.get(ratio);
                            // Booleans are written as numbers, so checked=true appears as
                            // "checked":1. Any other value type is stored as it is.
                            if (o instanceof Boolean) {
                                ratioObj.put(ratioFieldName, ((Boolean) o) ? 1 : 0);
                            } else {
                                ratioObj.put(ratioFieldName, o);
                            }
                        }
                    }
                }

                // ration属性对象
                rootObj.put(fieldName, ratioObj);
            }
        }
        return rootObj;
    }

    /**
     * 转换FieldMap
     *
     * @param abstractSet
     * @param fieldNameMap
     * @param indicator
     * @param name
     */
    public static void putMappedFields(AbstractSet abstractSet, Map<String, String> fieldNameMap,
                                       JSONObject indicator, String name) {
        // The properties collect in this object and are put under the given name only after every
        // field has been tried.
        JSONObject ma = new JSONObject();
        // 迭代每个SetChild子类的属性字段
        for (Field field : abstractSet.getClass().getDeclaredFields()) {
            // 跳过枚举常量及final/transient修饰的字段, 不需要序列化
            if (!field.isEnumConstant() && !Modifier.isFinal(field.getModifiers()) && !Modifier.isTransient(
                    field.getModifiers())) {
                // ration属性对象名称
                final String fieldName = field.getName();
                // 通过属性名称进行过滤
                String finalName = fieldNameMap.get(fieldName);
                // Fields that have no entry in the map, or that map to an empty name, are skipped.
                if (TextUtils.isEmpty(finalName)) {
                    continue;
                }
                try {
                    // 获取ration属性对象
                    field.setAccessible(true);
                    Object ratio = field.get(abstractSet);
                    // Example: WrSet maps "wr" to "wr", which gives {"wr":{"value":…,"checked":1
                    // or 0}} with the same value/checked filtering as toJsonObject.
                    if (TextUtils.equals(finalName, field.getName())) {
                        JSONObject ratioObj = new JSONObject();
                        Field[] ratioFields = ratio.getClass().getDeclaredFields();
                        for (Field f : ratioFields) {
                            // 跳过枚举常量及final/transient修饰的字段, 不需要序列化
                            if (!f.isEnumConstant() && !Modifier.isFinal(f.getModifiers())
                                    && !Modifier.isTransient(f.getModifiers())) {

                                f.setAccessible(true);
                                final String ratioFieldName = f.getName();
                                // 仅处理value和checked属性值，不处理其他属性
                                if (TextUtils.equals("value", ratioFieldName) || TextUtils.equals("checked",
                                        ratioFieldName)) {
                                    Object o = f.get(ratio);
                                    // boolean值输出为1/0
                                    if (o instanceof Boolean) {
                                        ratioObj.put(ratioFieldName, ((Boolean) o) ? 1 : 0);
                                    } else {
                                        ratioObj.put(ratioFieldName, o);
                                    }
                                }
                            }
                        }
                        ma.put(finalName, ratioObj);
                        continue;
                    }

                    // Example: for BollSet, "mid" maps to "mid_check" and writes "mid_check":1 or
                    // 0, while "n" maps to "period" and writes that Ratio's value.
                    if (finalName.endsWith("_check")) {
                        Field f = ratio.getClass().getDeclaredField("checked");
                        f.setAccessible(true);
                        ma.put(finalName, (boolean) f.get(ratio) ? 1 : 0);
                    } else {
                        Field f = ratio.getClass().getDeclaredField("value");
                        f.setAccessible(true);
                        ma.put(finalName, f.get(ratio));
                    }
                } catch (Exception e) {
                    // An exception for one field is logged and that field is left out. The
                    // remaining fields are still written.
                    Log.e("ChartUtils", "Exception", e);
                }
            }
        }

        try {
            // Runs even if some fields failed, so a partial object is still attached under the
            // name.
            indicator.put(name, ma);
        } catch (Exception e) {
            Log.e("ChartUtils", "Exception", e);
        }
    }
}
