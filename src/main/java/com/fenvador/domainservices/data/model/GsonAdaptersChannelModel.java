/*
 * Converts ChannelModel values to and from JSON objects with the keys id, title and video_count.
 * create returns an adapter only for the ChannelModel and ImmutableChannelModel raw types and
 * returns null for every other type, so Gson keeps looking elsewhere. Serialisation writes the
 * three getters in a fixed order. Deserialisation routes each known key into an
 * ImmutableChannelModel builder, discards unknown keys, and calls build after the closing brace.
 */
package com.fenvador.domainservices.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@SuppressWarnings({"unchecked", "CheckReturnValue"})
public final class GsonAdaptersChannelModel implements TypeAdapterFactory {
  @SuppressWarnings("rawtypes")
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // The unchecked cast is reached only when adapts has matched one of the two channel classes by
    // raw type.
    return (ChannelModelTypeAdapter.adapts(type) ? (TypeAdapter<T>) new ChannelModelTypeAdapter(gson) : null);
  }

  @Override
  public String toString() {
    return "GsonAdaptersChannelModel(ChannelModel)";
  }

  private static class ChannelModelTypeAdapter extends TypeAdapter<ChannelModel> {
    ChannelModelTypeAdapter(Gson gson) {
    }

    static boolean adapts(TypeToken<?> type) {
      // Exact class comparison: any other ChannelModel subclass fails this test and falls through
      // to Gson's other factories.
      return ChannelModel.class == type.getRawType()
          || ImmutableChannelModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, ChannelModel value) throws IOException {
      // Null input produces a JSON null literal.
      if (value == null) {
        out.nullValue();
      } else {
        writeChannelModel(out, (ChannelModel) value);
      }
    }

    @Override
    public ChannelModel read(JsonReader in) throws IOException {
      // Peeking first lets a JSON null come back as a null ChannelModel instead of failing in
      // beginObject.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readChannelModel(in);
    }

    private void writeChannelModel(JsonWriter out, ChannelModel instance) throws IOException {
      // Output always holds id, title and video_count in that order, e.g.
      // {"id":9,"title":"Sports","video_count":40}.
      out.beginObject();
      out.name("id");
      out.value(instance.getId());
      out.name("title");
      out.value(instance.getTitle());
      out.name("video_count");
      out.value(instance.getVideoCount());
      out.endObject();
    }

    private ChannelModel readChannelModel(JsonReader in) throws IOException {
      ImmutableChannelModel.Builder modelBuilder = ImmutableChannelModel.builder();

      // Members are read in whatever order they arrive; if a key appears twice, its setter is
      // called twice.
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, modelBuilder);
      }
      in.endObject();
      return modelBuilder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableChannelModel.Builder modelBuilder) throws IOException {
      String attributeName = in.nextName();
      // Dispatch on the first letter, then confirm the full name; a near miss such as "version"
      // goes to skipValue. charAt(0) throws on an empty member name.
      switch (attributeName.charAt(0)) {
      case 'i':
        if ("id".equals(attributeName)) {
          readInId(in, modelBuilder);
          return;
        }
        break;
      case 't':
        if ("title".equals(attributeName)) {
          readInTitle(in, modelBuilder);
          return;
        }
        break;
      case 'v':
        if ("video_count".equals(attributeName)) {
          readInVideoCount(in, modelBuilder);
          return;
        }
        break;
      default:
        break;
      }
      // Unrecognised members are skipped whole, including any nested structure, which keeps the
      // reader positioned at the next name.
      in.skipValue();
    }

    private void readInId(JsonReader in, ImmutableChannelModel.Builder modelBuilder) throws IOException {
      // Accepts a numeric string such as "12" as well as a number; a fractional or out-of-range
      // value throws NumberFormatException.
      int idValue = in.nextInt();
      modelBuilder.id(idValue);
    }

    private void readInTitle(JsonReader in, ImmutableChannelModel.Builder modelBuilder) throws IOException {
      String titleValue = in.nextString();
      modelBuilder.title(titleValue);
    }

    private void readInVideoCount(JsonReader in, ImmutableChannelModel.Builder modelBuilder) throws IOException {
      int videoCountValue = in.nextInt();
      modelBuilder.videoCount(videoCountValue);
    }
  }
}
