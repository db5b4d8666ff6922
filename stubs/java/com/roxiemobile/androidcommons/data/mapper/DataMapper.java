// Stand-in for RoxieMobile's androidcommons (no registry here serves it): hands on to Gson with the
// type adapter factories listed in META-INF/services/com.google.gson.TypeAdapterFactory.
package com.roxiemobile.androidcommons.data.mapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

public final class DataMapper {
    /** The serialized name of the constant that an enum name unknown to the app maps to. */
    private static final String UNDEFINED = "urn:roxiemobile:shared:state.UNDEFINED";

    private static final Gson GSON = newGson();

    private DataMapper() {}

    public static <T> T fromJson(JsonElement json, Class<T> classOfT) throws JsonSyntaxException {
        return GSON.fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException {
        return GSON.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        return GSON.fromJson(json, classOfT);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    private static Gson newGson() {
        GsonBuilder builder = new GsonBuilder().registerTypeAdapterFactory(new EnumTypeAdapterFactory());
        for (TypeAdapterFactory factory : ServiceLoader.load(TypeAdapterFactory.class, DataMapper.class.getClassLoader())) {
            builder.registerTypeAdapterFactory(factory);
        }
        return builder.create();
    }

    /** Enums by their serialized names, with unknown names mapped to the UNDEFINED constant. */
    private static final class EnumTypeAdapterFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> rawType = type.getRawType();
            if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
                return null;
            }
            if (!rawType.isEnum()) {
                rawType = rawType.getSuperclass();
            }
            return (TypeAdapter<T>) new EnumTypeAdapter(rawType);
        }
    }

    private static final class EnumTypeAdapter<E extends Enum<E>> extends TypeAdapter<E> {
        private final Map<String, E> mByName = new HashMap<>();
        private final Map<E, String> mNames = new HashMap<>();
        private E mUndefined;

        EnumTypeAdapter(Class<E> classOfE) {
            for (E constant : classOfE.getEnumConstants()) {
                String name = constant.name();
                try {
                    Field field = classOfE.getField(name);
                    SerializedName annotation = field.getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        name = annotation.value();
                    }
                }
                catch (NoSuchFieldException e) {
                    throw new AssertionError(e);
                }
                mByName.put(name, constant);
                mNames.put(constant, name);
                if (UNDEFINED.equals(name)) {
                    mUndefined = constant;
                }
            }
        }

        @Override
        public void write(JsonWriter out, E value) throws IOException {
            out.value(value == null ? null : mNames.get(value));
        }

        @Override
        public E read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            E value = mByName.get(in.nextString());
            return (value != null) ? value : mUndefined;
        }
    }
}
