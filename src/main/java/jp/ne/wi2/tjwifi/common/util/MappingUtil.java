package jp.ne.wi2.tjwifi.common.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * This class is an utility class of mapping.
 */
public final class MappingUtil {

    /**
     * Object mapper.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * type of list.
     */
    private static final TypeReference<List<Object>> TYPES = new TypeReference<List<Object>>() { };

    static {
        // This setting applies to every write through the shared MAPPER. Null fields are left out
        // of all JSON produced by this class.
        MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    /**
     * Private constructor.
     */
    private MappingUtil() {
    }

    /**
     * Transform json data to bean.
     * @param jsonData json data.
     * @param clazz the class of data.
     * @return bean instance.
     */
    public static <T> T transformJsonToBean(final String jsonData, final Class<T> clazz) {
        // A blank input and a parse failure both return null, and neither is logged.
        if (StringUtil.isBlank(jsonData)) {
            return null;
        }
        T model = null;
        try {
            model = MAPPER.readValue(jsonData, clazz);
        } catch (IOException e) {
            // Do nothing
        }
        return model;
    }

    public static String transformMapToJson(final Map<String, Object> jsonData) {
        if (jsonData == null) {
            return "";
        }
        String result = "";
        try {
            result = MAPPER.writeValueAsString(jsonData);
        } catch (JsonProcessingException ex) {
        }
        return result;
    }

    /**
     * Transform map to java bean.
     * @param map the map.
     * @param clazz the class of bean.
     * @return bean instance.
     */
    public static <T> T transformMapToBean(final Map<String, ?> map, final Class<T> clazz) {
        T object = null;
        // Unlike the other methods, a conversion failure here is not caught. Jackson's
        // IllegalArgumentException reaches the caller.
        object = MAPPER.convertValue(map, clazz);
        return object;
    }

    /**
     * Transform bean to json data.
     * @param bean the bean.
     * @return json data.
     */
    public static String transformBeanToJson(final Object bean) {
        if (bean == null) {
            return "";
        }
        String result = "";
        try {
            // The writer takes the mapper's configuration, so NON_NULL still applies.
            result = MAPPER.writer().writeValueAsString(bean);
        } catch (JsonProcessingException e) {
            // Do nothing
        }
        return result;
    }

    /**
     * Transform JSON data to List.
     * @param jsonData the json data.
     * @return list.
     */
    public static List<Object> transformJsonToList(final String jsonData) {

        if (StringUtil.isBlank(jsonData)) {
            return null;
        }

        List<Object> model = null;

        try {
            // JSON objects inside the list come back as LinkedHashMap.
            model = MAPPER.readValue(jsonData, TYPES);
        } catch (IOException e) {
            // Do nothing
        }
        return model;
    }

    /**
     * Transform List to JSON data.
     * @param model the data.
     * @return JSON string.
     */
    public static String transformListToJson(final List<?> model) {
        // A null list gives "", while an empty list serializes to "[]".
        if (model == null) {
            return "";
        }
        String result = "";
        try {
            result = MAPPER.writeValueAsString(model);
        } catch (JsonProcessingException ex) {
            // Do nothing
        }
        return result;
    }
}
