/*
 * Converts a Gson JSON tree into plain Java values: objects become maps, arrays become lists, and
 * primitives become Boolean, String, Long or Double. deserialize hands the root element to read,
 * which recurses into every nested array and object. A number becomes a Double only when its JSON
 * text has a decimal point; otherwise it becomes a Long.
 */
package com.bratetia.library.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapDeserializerDoubleAsIntFix implements JsonDeserializer<Map<String, Object>> {

    @Override
    public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The cast is unchecked, and read returns a Map only when json is an object.
        return (Map<String, Object>) read(json);
    }

    public Object read(JsonElement in) {
        if (in.isJsonArray()) {
            List<Object> list = new ArrayList<Object>();
            JsonArray arr = in.getAsJsonArray();
            for (JsonElement anArr : arr) {
                list.add(read(anArr));
            }
            return list;
        } else if (in.isJsonObject()) {
            // LinkedTreeMap keeps keys in the order the JSON object lists them.
            Map<String, Object> map = new LinkedTreeMap<String, Object>();
            JsonObject obj = in.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entitySet = obj.entrySet();
            for (Map.Entry<String, JsonElement> entry : entitySet) {
                map.put(entry.getKey(), read(entry.getValue()));
            }
            return map;
        } else if (in.isJsonPrimitive()) {
            JsonPrimitive prim = in.getAsJsonPrimitive();
            if (prim.isBoolean()) {
                return prim.getAsBoolean();
            } else if (prim.isString()) {
                return prim.getAsString();
            } else if (prim.isNumber()) {
                // The primitive's text is its JSON form: 3 gives "3" and 3.5 gives "3.5". A value
                // written with only an exponent, such as 1e5, has no point and takes the long
                // branch.
                String str = prim.toString();
                boolean hasPoint = str.contains(".");  //Double numbers contain .
                Number num = prim.getAsNumber();
                if (hasPoint) {
                    return num.doubleValue();
                } else {
                    return num.longValue();  //convert integers to longs
                }
            }
        }
        // JSON null and any other element reach here and map to null.
        return null;
    }

}
