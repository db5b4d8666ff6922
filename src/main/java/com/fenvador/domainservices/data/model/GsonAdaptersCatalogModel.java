/*
 * Supplies Gson with a streaming adapter for CatalogModel and ImmutableCatalogModel. It writes and
 * reads an object holding a title string and a link URI. The link goes through the URI adapter
 * from the same Gson instance, fetched once in the constructor. Other keys are skipped while
 * reading.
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
import java.net.URI;

@SuppressWarnings("deprecation")
public final class GsonAdaptersCatalogModel implements TypeAdapterFactory {

  /**
   * Returns null for other types, so Gson keeps searching its remaining factories.
   */
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (!CatalogModelTypeAdapter.adapts(type)) {
      return null;
    }
    @SuppressWarnings("unchecked") // we use a runtime check to guarantee that 'T' is (typically) CatalogModel
    TypeAdapter<T> typeAdapter = (TypeAdapter<T>) new CatalogModelTypeAdapter(gson);
    return typeAdapter;
  }

  @Override
  public String toString() {
    return "GsonAdaptersCatalogModel(CatalogModel)";
  }

  private static class CatalogModelTypeAdapter extends TypeAdapter<CatalogModel> {
    public final URI linkTypeSample = null;
    /**
     * Converts between a JSON string and a java.net.URI for the link field.
     */
    private final TypeAdapter<URI> linkTypeAdapter;

    CatalogModelTypeAdapter(Gson gson) {
      this.linkTypeAdapter = gson.getAdapter(URI.class);
    }

    static boolean adapts(TypeToken<?> type) {
      return CatalogModel.class == type.getRawType()
           || ImmutableCatalogModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, CatalogModel value) throws IOException {
      // A null catalog becomes JSON null.
      if (value == null) {
        out.nullValue();
        return;
      }
      writeCatalogModel(out, value);
    }

    @Override
    public CatalogModel read(JsonReader in) throws IOException {
      // Consumes a JSON null token and returns null without touching a builder.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readCatalogModel(in);
    }

    /**
     * Writes title, then link; the URI delegate emits the link as a JSON string.
     */
    private void writeCatalogModel(JsonWriter out, CatalogModel instance) throws IOException {
      out.beginObject();
      out.name("title");
      out.value(instance.getTitle());
      out.name("link");
      linkTypeAdapter.write(out, instance.getLink());
      out.endObject();
    }

    /**
     * Title and link can arrive in either order. build runs only after endObject, once every key
     * has been read.
     */
    private CatalogModel readCatalogModel(JsonReader in) throws IOException {
      ImmutableCatalogModel.Builder builder = ImmutableCatalogModel.builder();

      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableCatalogModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // Switching on the first character limits each key to one equals check. A key such as lang
      // starts with l but is not link, so its value is skipped.
      switch (attributeName.charAt(0)) {

      case 'l':
        if ("link".equals(attributeName)) {
          readInLink(in, builder);
          return;
        }
        break;

      case 't':
        if ("title".equals(attributeName)) {
          readInTitle(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readInTitle(JsonReader in, ImmutableCatalogModel.Builder builder) throws IOException {
      // nextString also accepts a JSON number, so a title of 5 is stored as "5".
      builder.title(in.nextString());
    }

    private void readInLink(JsonReader in, ImmutableCatalogModel.Builder builder) throws IOException {
      // Invalid URI syntax in the string makes the delegate throw rather than set the link.
      URI value = linkTypeAdapter.read(in);
      builder.link(value);
    }
  }
}
