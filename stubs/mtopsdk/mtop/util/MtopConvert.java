package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Stand-in for the gateway SDK's converters: a request data object to a request (fields API_NAME,
 * VERSION, NEED_ECODE, NEED_SESSION name the call, the other fields become the data), and a response
 * body to a typed output object.
 */
public class MtopConvert {
    public static MtopRequest inputDoToMtopRequest(Object input) {
        MtopRequest request = new MtopRequest();
        if (input == null) {
            return request;
        }
        JSONObject data = new JSONObject();
        for (Class<?> c = input.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                try {
                    Object value = f.get(input);
                    String name = f.getName();
                    if ("API_NAME".equals(name)) {
                        request.setApiName((String) value);
                    } else if ("VERSION".equals(name)) {
                        request.setVersion((String) value);
                    } else if ("NEED_ECODE".equals(name)) {
                        request.setNeedEcode(Boolean.TRUE.equals(value));
                    } else if ("NEED_SESSION".equals(name)) {
                        request.setNeedSession(Boolean.TRUE.equals(value));
                    } else if (!Modifier.isStatic(f.getModifiers()) && value != null && !data.containsKey(name)) {
                        data.put(name, value);
                    }
                } catch (IllegalAccessException ignored) {
                    // an unreadable field is not sent
                }
            }
        }
        request.setData(data.toJSONString());
        return request;
    }

    public static BaseOutDo mtopResponseToOutputDO(MtopResponse response, Class<?> outClass) {
        if (response == null || outClass == null || response.getBytedata() == null) {
            return null;
        }
        try {
            return (BaseOutDo) JSON.parseObject(new String(response.getBytedata(), "UTF-8"), outClass);
        } catch (Exception e) {
            return null;
        }
    }
}
