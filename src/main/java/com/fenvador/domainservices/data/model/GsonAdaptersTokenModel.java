/*
 * Serialises TokenModel for Gson as a JSON object with access_token, token_type, expires_in and an
 * optional refresh_token. The factory hands out an adapter only for TokenModel and
 * ImmutableTokenModel. The token_type value is delegated to the adapter that the supplied Gson
 * returns for TokenType, fetched once in the constructor. On reading, each recognised key goes to
 * a setter on an ImmutableTokenModel builder, unknown keys are skipped, and the built value is
 * returned. refresh_token is the only key whose null is accepted on input, and its null output
 * depends on the writer's serialize-nulls setting.
 */
package com.fenvador.domainservices.data.model;

import java.io.IOException;

@SuppressWarnings({"unchecked", "CheckReturnValue"})
public final class GsonAdaptersTokenModel
    implements com.google.gson.TypeAdapterFactory {
  @SuppressWarnings("rawtypes")
  @Override
  public <T> com.google.gson.TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> type) {
    return TokenModelTypeAdapter.adapts(type) ? (com.google.gson.TypeAdapter<T>) new TokenModelTypeAdapter(gson) : null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersTokenModel(TokenModel)";
  }

  private static class TokenModelTypeAdapter extends com.google.gson.TypeAdapter<TokenModel> {
    @SuppressWarnings("unused")
    public final TokenType typeTypeSample = null;
    private final com.google.gson.TypeAdapter<TokenType> typeTypeAdapter;

    TokenModelTypeAdapter(com.google.gson.Gson gson) {
      // The TokenType adapter decides how token_type appears in JSON. writeTokenModel and
      // readInType both use it, so the two directions stay symmetric.
      this.typeTypeAdapter = gson.getAdapter(TokenType.class);
    }

    static boolean adapts(com.google.gson.reflect.TypeToken<?> type) {
      return TokenModel.class == type.getRawType()
        || ImmutableTokenModel.class == type.getRawType();
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter out, TokenModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeTokenModel(out, value);
      }
    }

    @Override
    public TokenModel read(com.google.gson.stream.JsonReader in) throws IOException {
      TokenModel value = null;
      if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
        in.nextNull();
        value = null;
      } else {
        value = readTokenModel(in);
      }
      return value;
    }

    private void writeTokenModel(com.google.gson.stream.JsonWriter out, TokenModel instance) throws IOException {
      out.beginObject();
      out.name("access_token");
      out.value(instance.getAccessToken());
      out.name("token_type");
      // The JSON key is token_type while the getter is getType and the builder setter is type, so
      // the key spelling here and in eachAttribute must be kept in step.
      typeTypeAdapter.write(out, instance.getType());
      out.name("expires_in");
      out.value(instance.getExpiresIn());
      String value_refresh_token = instance.getRefreshToken();
      // A null refresh token is left out entirely unless the writer serializes nulls, in which
      // case it is written as an explicit null.
      if (value_refresh_token != null) {
        out.name("refresh_token");
        out.value(value_refresh_token);
      } else if (out.getSerializeNulls()) {
        out.name("refresh_token");
        out.nullValue();
      }
      out.endObject();
    }

    private TokenModel readTokenModel(com.google.gson.stream.JsonReader in) throws IOException {
      ImmutableTokenModel.Builder builder = ImmutableTokenModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(com.google.gson.stream.JsonReader in, ImmutableTokenModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // The first letter picks a case, then the exact name is checked. The key token_type lands in
      // case 't', whereas a key such as 'token' reaches the same case but is skipped.
      switch (attributeName.charAt(0)) {
      case 'a': {
        if ("access_token".equals(attributeName)) {
          readInAccessToken(in, builder);
          return;
        }
        break;
      }
      case 'e': {
        if ("expires_in".equals(attributeName)) {
          readInExpiresIn(in, builder);
          return;
        }
        break;
      }
      case 'r': {
        if ("refresh_token".equals(attributeName)) {
          readInRefreshToken(in, builder);
          return;
        }
        break;
      }
      case 't': {
        if ("token_type".equals(attributeName)) {
          readInType(in, builder);
          return;
        }
        break;
      }}
      in.skipValue();
    }

    private void readInAccessToken(com.google.gson.stream.JsonReader in, ImmutableTokenModel.Builder builder) throws IOException {
      builder.accessToken(in.nextString());
    }

    private void readInType(com.google.gson.stream.JsonReader in, ImmutableTokenModel.Builder builder) throws IOException {
      TokenType value = typeTypeAdapter.read(in);
      builder.type(value);
    }

    private void readInExpiresIn(com.google.gson.stream.JsonReader in, ImmutableTokenModel.Builder builder) throws IOException {
      // expires_in must be a JSON integer within int range, or nextInt throws and the read fails.
      builder.expiresIn(in.nextInt());
    }

    private void readInRefreshToken(com.google.gson.stream.JsonReader in, ImmutableTokenModel.Builder builder) throws IOException {
      // An explicit null consumes the token and leaves refresh_token unset on the builder instead
      // of passing null to the setter.
      if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
        in.nextNull();
      } else {
        builder.refreshToken(in.nextString());
      }
    }
  }
}
