/*
 * Lets Retrofit send and receive String bodies as raw text. A String parameter becomes a
 * text/plain UTF-8 request body, and a String return type gets the response body read whole as a
 * string.
 */
package app.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Desc: 用于返回text格式的数据
 */
public class PlainTextConverterFactory extends Converter.Factory {

    public static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain; charset=UTF-8");

    public static PlainTextConverterFactory create() {
        return new PlainTextConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) throws IOException {
                    // Encodes the whole string with the UTF-8 charset named in MEDIA_TYPE_TEXT.
                    return RequestBody.create(value, MEDIA_TYPE_TEXT);
                }
            };
        }
        // Returning null tells Retrofit that this factory does not handle the type, so Retrofit
        // asks the next registered converter factory.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    // The finally block closes the body even when reading throws.
                    try {
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }
        return null;
    }
}
