/*
 * Converts between JSON text and Java objects with the Jackson 1.x ObjectMapper, and turns a
 * millisecond timestamp held in parentheses into a date string. Each conversion builds its own
 * mapper and turns Jackson and I/O errors into null, so a null result means either empty input or
 * JSON that would not map.
 */
package com.zalrezo.pay.util;

import android.text.TextUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 *  Description 对象序列化反序列化
 *
 */
public class ObjectUtil {

    /**
     * Method switchToObject. 将字符串转换成对象
     * 使用Jackson方法
     * @param json
     * @param cl
     * @return Object
     */
    public static Object switchToObject(String json, Class<?> cl) {
        Object mobj = null;
        if (json == null || json.equals("")) {
            return mobj;
        }
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Unknown JSON fields are skipped instead of failing, so a response with extra
            // properties still maps onto cl.
            mapper.getDeserializationConfig().set(
                    DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false);

            mobj = mapper.readValue(json.getBytes(), cl);
        } catch (JsonParseException e) {
            mobj = null;
        } catch (JsonMappingException e) {
        	mobj = null;
        } catch (IOException e) {
        	mobj = null;
        }

        return mobj;
    }
    public static String GetTime(String cTime) {
        String mTime = cTime;
        if(!TextUtils.isEmpty(cTime)){

            // Null or empty input, and strings of ten characters or fewer, come back unchanged.
            if(cTime.length()>10){
                long UTCTime = 0;
                // Takes the text between the first '(' and ')'; if either is missing, substring
                // throws and the exception is not caught, nor is a NumberFormatException from
                // parseLong. Example: "Date(86400000-0000)" yields "86400000" once "-0000" is
                // removed, and that formats as " 1970-01-02 " when the default zone is UTC.
                String s1 = cTime.substring(cTime.indexOf("(") + 1,cTime.indexOf(")"));
                s1 = s1.replace("-0000", "");
                UTCTime = Long.parseLong(s1);

                Date d = new Date();
                d.setTime(UTCTime);

                // The pattern keeps a space at each end of the result and uses the device's
                // default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd ");
                mTime = sdf.format(d);
            }

        }

        return mTime;
    }
    /**
     *  Method switchToObjectList.  将字符串转换成对象列表
     * @param json
     * @param cl
     * @return Object
     */
    public static Object switchToObjectList(String json, Class<?> cl) {
        Object mobj = null;

        ObjectMapper mapper = new ObjectMapper();

        try {
            if (json == null || json.equals("")) {
                return mobj;
            }

            mapper.getDeserializationConfig().set(
                    DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                    false);

            // Behaves like switchToObject. A raw List.class yields a list of generic maps, while
            // an array class such as Foo[].class gives typed elements.
            mobj = mapper.readValue(json.getBytes(), cl);
        } catch (JsonParseException e) {
        	mobj = null;
        } catch (JsonMappingException e) {
        	mobj = null;
        } catch (IOException e) {
        	mobj = null;
        }
        return mobj;
    }

    /**
     *  Method objectToString. 将对象转换成字符串
     * @param obj
     * @return String
     */
    public static String objectToString(Object obj) {
        String mstr = null;
        ObjectMapper mapper = new ObjectMapper();

        try {
            // Returns null rather than throwing when Jackson cannot serialize obj.
            mstr = mapper.writeValueAsString(obj);

        } catch (JsonGenerationException e) {
        	mstr = null;
        } catch (JsonMappingException e) {
        	mstr = null;
        } catch (IOException e) {
        	mstr = null;
        }

        return mstr;
    }
}
