/*
 * Lets Gson convert ServiceModel values to and from a JSON object with the keys title and link.
 * Gson calls create for each type it needs; the factory answers only for ServiceModel and
 * ImmutableServiceModel and returns null otherwise, so Gson moves on to its other factories.
 * Writing emits both keys from the getters. Reading feeds each recognised key into an
 * ImmutableServiceModel builder and returns what build produces. The link URI is handled by the
 * adapter that the same Gson instance supplies for URI.
 */
package com.fenvador.domainservices.data.model;

import java.io.IOException;
import java.net.URI;

@SuppressWarnings({"unchecked", "CheckReturnValue"})
public final class GsonAdaptersServiceModel
    implements com.google.gson.TypeAdapterFactory {
  @SuppressWarnings("rawtypes")
  @Override
  public <T> com.google.gson.TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> type) {
    // A fresh adapter is made on each call, and the unchecked cast holds because adapts has just
    // confirmed that T is one of the two model types.
    return ServiceModelTypeAdapter.adapts(type) ? (com.google.gson.TypeAdapter<T>) new ServiceModelTypeAdapter(gson) : null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersServiceModel(ServiceModel)";
  }

  private static class ServiceModelTypeAdapter extends com.google.gson.TypeAdapter<ServiceModel> {
    @SuppressWarnings("unused")
    public final URI linkTypeSample = null;
    private final com.google.gson.TypeAdapter<URI> linkTypeAdapter;

    ServiceModelTypeAdapter(com.google.gson.Gson gson) {
      // Looked up once here, so link is written and read with the URI handling of the Gson
      // instance that built this adapter.
      this.linkTypeAdapter = gson.getAdapter(URI.class);
    }

    static boolean adapts(com.google.gson.reflect.TypeToken<?> type) {
      // The class comparison is exact, so a token for any other subtype of ServiceModel does not
      // match.
      return ServiceModel.class == type.getRawType()
        || ImmutableServiceModel.class == type.getRawType();
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter out, ServiceModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeServiceModel(out, value);
      }
    }

    @Override
    public ServiceModel read(com.google.gson.stream.JsonReader in) throws IOException {
      ServiceModel value = null;
      if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
        in.nextNull();
        value = null;
      } else {
        value = readServiceModel(in);
      }
      return value;
    }

    private void writeServiceModel(com.google.gson.stream.JsonWriter out, ServiceModel instance) throws IOException {
      out.beginObject();
      out.name("title");
      out.value(instance.getTitle());
      out.name("link");
      linkTypeAdapter.write(out, instance.getLink());
      out.endObject();
    }

    private ServiceModel readServiceModel(com.google.gson.stream.JsonReader in) throws IOException {
      ImmutableServiceModel.Builder builder = ImmutableServiceModel.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(com.google.gson.stream.JsonReader in, ImmutableServiceModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // The first character picks a case before the full string compare. For example, 'link' takes
      // case 'l' and matches, while 'label' also takes case 'l' but fails the equals and breaks to
      // skipValue, so unknown keys are consumed and ignored.
      switch (attributeName.charAt(0)) {
      case 'l': {
        if ("link".equals(attributeName)) {
          readInLink(in, builder);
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
      }}
      in.skipValue();
    }

    private void readInTitle(com.google.gson.stream.JsonReader in, ImmutableServiceModel.Builder builder) throws IOException {
      builder.title(in.nextString());
    }

    private void readInLink(com.google.gson.stream.JsonReader in, ImmutableServiceModel.Builder builder) throws IOException {
      URI value = linkTypeAdapter.read(in);
      builder.link(value);
    }
  }
}
