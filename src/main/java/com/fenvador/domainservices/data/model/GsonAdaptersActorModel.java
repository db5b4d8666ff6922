/*
 * Supplies Gson with a streaming adapter for ActorModel once this factory is registered with a
 * GsonBuilder. Gson calls create for each type it needs, and only ActorModel and
 * ImmutableActorModel get this adapter. Writing emits id, title and video_count in that order.
 * Reading fills an ImmutableActorModel builder key by key, skips unknown keys and builds the value
 * at the end of the object.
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

@SuppressWarnings("deprecation")
public final class GsonAdaptersActorModel implements TypeAdapterFactory {

  /**
   * Returning null tells Gson this factory does not handle the type, so Gson tries its other
   * factories.
   */
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (!ActorModelTypeAdapter.adapts(type)) {
      return null;
    }
    @SuppressWarnings("unchecked") // we use a runtime check to guarantee that 'T' is (typically) ActorModel
    TypeAdapter<T> typeAdapter = (TypeAdapter<T>) new ActorModelTypeAdapter(gson);
    return typeAdapter;
  }

  @Override
  public String toString() {
    return "GsonAdaptersActorModel(ActorModel)";
  }

  private static class ActorModelTypeAdapter extends TypeAdapter<ActorModel> {

    ActorModelTypeAdapter(Gson gson) {
    }

    /**
     * Compares raw classes by identity, so a TypeToken for any other subclass, or for Object, is
     * not matched.
     */
    static boolean adapts(TypeToken<?> type) {
      return ActorModel.class == type.getRawType()
           || ImmutableActorModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, ActorModel value) throws IOException {
      // A null model is written as JSON null rather than as an empty object.
      if (value == null) {
        out.nullValue();
        return;
      }
      writeActorModel(out, value);
    }

    @Override
    public ActorModel read(JsonReader in) throws IOException {
      // The null token must be consumed with nextNull before returning; otherwise the reader would
      // still sit on it.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readActorModel(in);
    }

    private void writeActorModel(JsonWriter out, ActorModel instance) throws IOException {
      out.beginObject();
      out.name("id");
      out.value(instance.getId());
      out.name("title");
      out.value(instance.getTitle());
      out.name("video_count");
      out.value(instance.getVideoCount());
      out.endObject();
    }

    /**
     * Keys may come in any order. build runs only after endObject and checks whatever the
     * generated class requires.
     */
    private ActorModel readActorModel(JsonReader in) throws IOException {
      ImmutableActorModel.Builder builder = ImmutableActorModel.builder();

      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableActorModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // Switching on the first character narrows the candidates before the exact equals check. A
      // key such as views starts with v but is not video_count, so it falls through to skipValue.
      switch (attributeName.charAt(0)) {

      case 'i':
        if ("id".equals(attributeName)) {
          readInId(in, builder);
          return;
        }
        break;

      case 't':
        if ("title".equals(attributeName)) {
          readInTitle(in, builder);
          return;
        }
        break;

      case 'v':
        if ("video_count".equals(attributeName)) {
          readInVideoCount(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      // Skipping the unmatched value, including a whole nested object or array, keeps the reader
      // positioned at the next key.
      in.skipValue();
    }

    private void readInId(JsonReader in, ImmutableActorModel.Builder builder) throws IOException {
      // nextInt also parses numeric strings, so an id of "12" reads as 12. A value of 2.5, or one
      // beyond int range, throws NumberFormatException.
      builder.id(in.nextInt());
    }

    private void readInTitle(JsonReader in, ImmutableActorModel.Builder builder) throws IOException {
      builder.title(in.nextString());
    }

    private void readInVideoCount(JsonReader in, ImmutableActorModel.Builder builder) throws IOException {
      // Read like id: a JSON number or numeric string that fits in an int.
      builder.videoCount(in.nextInt());
    }
  }
}
