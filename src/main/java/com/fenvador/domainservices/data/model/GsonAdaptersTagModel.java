/*
 * Converts TagModel values to and from a JSON object with the keys id, title and video_count for
 * Gson. The factory's create returns an adapter only when the requested raw type is exactly
 * TagModel or ImmutableTagModel, and null otherwise so Gson keeps searching. Writing reads the
 * three getters in a fixed order. Reading walks the object's keys, routes known ones to setters on
 * an ImmutableTagModel builder, skips the rest, and returns the built value.
 */
package com.fenvador.domainservices.data.model;

import java.io.IOException;

@SuppressWarnings({"unchecked", "CheckReturnValue"})
public final class GsonAdaptersTagModel
    implements com.google.gson.TypeAdapterFactory {
  @SuppressWarnings("rawtypes")
  @Override
  public <T> com.google.gson.TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> type) {
    return TagModelTypeAdapter.adapts(type) ? (com.google.gson.TypeAdapter<T>) new TagModelTypeAdapter(gson) : null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersTagModel(TagModel)";
  }

  private static class TagModelTypeAdapter extends com.google.gson.TypeAdapter<TagModel> {
    /**
     * No field needs a delegate adapter, so the Gson argument is accepted only to fit the
     * factory's call and is not used.
     */
    TagModelTypeAdapter(com.google.gson.Gson gson) {
    }

    static boolean adapts(com.google.gson.reflect.TypeToken<?> type) {
      return TagModel.class == type.getRawType()
        || ImmutableTagModel.class == type.getRawType();
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter out, TagModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeTagModel(out, value);
      }
    }

    @Override
    public TagModel read(com.google.gson.stream.JsonReader in) throws IOException {
      TagModel value = null;
      // A JSON null yields a null TagModel after its token is consumed, which leaves the reader
      // positioned after the value.
      if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
        in.nextNull();
        value = null;
      } else {
        value = readTagModel(in);
      }
      return value;
    }

    private void writeTagModel(com.google.gson.stream.JsonWriter out, TagModel instance) throws IOException {
      out.beginObject();
      out.name("id");
      out.value(instance.getId());
      out.name("title");
      out.value(instance.getTitle());
      out.name("video_count");
      out.value(instance.getVideoCount());
      out.endObject();
    }

    private TagModel readTagModel(com.google.gson.stream.JsonReader in) throws IOException {
      ImmutableTagModel.Builder builder = ImmutableTagModel.builder();
      in.beginObject();
      // Keys may arrive in any order. A key that never appears simply never reaches its builder
      // setter.
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(com.google.gson.stream.JsonReader in, ImmutableTagModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // For example, 'video_count' selects case 'v' and matches, while 'views' also selects 'v'
      // but fails the equals and is skipped. A key that appears twice calls the same setter twice.
      switch (attributeName.charAt(0)) {
      case 'i': {
        if ("id".equals(attributeName)) {
          readInId(in, builder);
          return;
        }
        break;
      }
      case 't': {
        if ("title".equals(attributeName)) {
          readInTitle(in, builder);
          return;
        }
        break;
      }
      case 'v': {
        if ("video_count".equals(attributeName)) {
          readInVideoCount(in, builder);
          return;
        }
        break;
      }}
      in.skipValue();
    }

    private void readInId(com.google.gson.stream.JsonReader in, ImmutableTagModel.Builder builder) throws IOException {
      // nextInt throws NumberFormatException for a value that is not an integer within int range,
      // and that ends the whole read.
      builder.id(in.nextInt());
    }

    private void readInTitle(com.google.gson.stream.JsonReader in, ImmutableTagModel.Builder builder) throws IOException {
      builder.title(in.nextString());
    }

    private void readInVideoCount(com.google.gson.stream.JsonReader in, ImmutableTagModel.Builder builder) throws IOException {
      builder.videoCount(in.nextInt());
    }
  }
}
