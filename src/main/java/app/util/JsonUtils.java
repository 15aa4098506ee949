/*
 * Converts objects, lists and string-keyed maps to and from JSON through one lazily created
 * Jackson ObjectMapper shared by every call. The mapper is set to ignore unknown properties when
 * reading. toJson and toJsonWithInclusion change the serialization inclusion on that shared
 * mapper, so the setting carries over to later writes such as mapToJson.
 */
package app.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    private static ObjectMapper mapper;

    private JsonUtils() {

    }

    public static String toJson(Object o) throws IOException {
        ObjectMapper mapper = getMapperInstance();
        // This mutates the shared mapper, so NON_NULL stays in effect for later mapToJson calls
        // until toJsonWithInclusion sets another option.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return mapper.writeValueAsString(o);
    }

    public static String toJsonWithInclusion(Object o, JsonInclude.Include option) throws IOException {
        ObjectMapper mapper = getMapperInstance();
        mapper.setSerializationInclusion(option);
        return mapper.writeValueAsString(o);
    }

    public static <T> T fromJson(String json, Class<T> cls) throws IOException {
        ObjectMapper mapper = getMapperInstance();
        return mapper.readValue(json, cls);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) throws IOException {
        ObjectMapper mapper = getMapperInstance();
        // The element type is built explicitly; with a bare List.class, Jackson would return maps
        // instead of cls instances.
        return mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, cls));
    }

    public static <T> Map<String, T> fromJsonMap(String json, Class<T> cls) throws IOException {
        ObjectMapper mapper = getMapperInstance();
        return mapper.readValue(json, mapper.getTypeFactory().constructMapType(Map.class, String.class, cls));
    }

    public static <T> String mapToJson(Map<String, T> map) throws IOException {
        ObjectMapper mapper = getMapperInstance();
        return mapper.writeValueAsString(map);
    }

    /**
     * Synchronized, so concurrent first calls build only one mapper. It is assigned only after
     * configuration, so no caller sees a mapper that still fails on unknown properties.
     */
    public synchronized static ObjectMapper getMapperInstance() {
        if (mapper == null) {
            ObjectMapper m = new ObjectMapper();
            m.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper = m;
        }
        return mapper;
    }
}
