/*
 * Maps UserAccountModel to and from a JSON object with the keys id, username, email and is_premium
 * for Gson. The factory supplies an adapter only for the raw types UserAccountModel and
 * ImmutableUserAccountModel, and returns null for anything else. Every field is a plain JSON
 * primitive, so no delegate adapters are looked up and the Gson argument goes unused. Reading
 * gathers keys on an ImmutableUserAccountModel builder and builds once the object closes.
 */
package com.fenvador.domainservices.data.model;

import java.io.IOException;

@SuppressWarnings({"unchecked", "CheckReturnValue"})
public final class GsonAdaptersUserAccountModel
    implements com.google.gson.TypeAdapterFactory {
  @SuppressWarnings("rawtypes")
  @Override
  public <T> com.google.gson.TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> type) {
    return UserAccountModelTypeAdapter.adapts(type) ? (com.google.gson.TypeAdapter<T>) new UserAccountModelTypeAdapter(gson) : null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersUserAccountModel(UserAccountModel)";
  }

  private static class UserAccountModelTypeAdapter extends com.google.gson.TypeAdapter<UserAccountModel> {
    UserAccountModelTypeAdapter(com.google.gson.Gson gson) {
    }

    static boolean adapts(com.google.gson.reflect.TypeToken<?> type) {
      return UserAccountModel.class == type.getRawType()
        || ImmutableUserAccountModel.class == type.getRawType();
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter out, UserAccountModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeUserAccountModel(out, value);
      }
    }

    @Override
    public UserAccountModel read(com.google.gson.stream.JsonReader in) throws IOException {
      UserAccountModel value = null;
      // Peeking first lets a JSON null map to a null model. Without it, beginObject in
      // readUserAccountModel would throw on the null token.
      if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
        in.nextNull();
        value = null;
      } else {
        value = readUserAccountModel(in);
      }
      return value;
    }

    private void writeUserAccountModel(com.google.gson.stream.JsonWriter out, UserAccountModel instance) throws IOException {
      out.beginObject();
      out.name("id");
      out.value(instance.getId());
      out.name("username");
      out.value(instance.getUsername());
      out.name("email");
      out.value(instance.getEmail());
      // The getter is isPremium but the JSON key is is_premium, and eachAttribute must match the
      // same spelling.
      out.name("is_premium");
      out.value(instance.isPremium());
      out.endObject();
    }

    private UserAccountModel readUserAccountModel(com.google.gson.stream.JsonReader in) throws IOException {
      ImmutableUserAccountModel.Builder builder = ImmutableUserAccountModel.builder();
      in.beginObject();
      // The loop runs until the object's closing brace. Keys may come in any order, and absent
      // keys are simply never set on the builder.
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(com.google.gson.stream.JsonReader in, ImmutableUserAccountModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // Two known keys start with 'i', so case 'i' tries id and then is_premium. For example,
      // 'is_premium' fails the first equals and matches the second, while 'icon' fails both and is
      // skipped.
      switch (attributeName.charAt(0)) {
      case 'e': {
        if ("email".equals(attributeName)) {
          readInEmail(in, builder);
          return;
        }
        break;
      }
      case 'i': {
        if ("id".equals(attributeName)) {
          readInId(in, builder);
          return;
        }
        if ("is_premium".equals(attributeName)) {
          readInIsPremium(in, builder);
          return;
        }
        break;
      }
      case 'u': {
        if ("username".equals(attributeName)) {
          readInUsername(in, builder);
          return;
        }
        break;
      }}
      in.skipValue();
    }

    private void readInId(com.google.gson.stream.JsonReader in, ImmutableUserAccountModel.Builder builder) throws IOException {
      builder.id(in.nextInt());
    }

    private void readInUsername(com.google.gson.stream.JsonReader in, ImmutableUserAccountModel.Builder builder) throws IOException {
      builder.username(in.nextString());
    }

    private void readInEmail(com.google.gson.stream.JsonReader in, ImmutableUserAccountModel.Builder builder) throws IOException {
      builder.email(in.nextString());
    }

    private void readInIsPremium(com.google.gson.stream.JsonReader in, ImmutableUserAccountModel.Builder builder) throws IOException {
      // nextBoolean needs a JSON true or false; a number or a string makes it throw
      // IllegalStateException.
      builder.isPremium(in.nextBoolean());
    }
  }
}
