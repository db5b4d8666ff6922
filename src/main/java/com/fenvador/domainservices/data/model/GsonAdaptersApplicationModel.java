/*
 * Supplies Gson with a streaming adapter for ApplicationModel and its generated
 * ImmutableApplicationModel. Scalar fields go straight through the JsonReader and JsonWriter. type
 * and link are handed to the adapters this Gson instance provides for ApplicationType and URI,
 * which are fetched once when the adapter is built. Reading collects fields into a builder in any
 * order and builds when the object ends, so an omitted type takes the model's APPLICATION default.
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
public final class GsonAdaptersApplicationModel implements TypeAdapterFactory {

  /**
   * Returns null for any type other than ApplicationModel or ImmutableApplicationModel, so Gson
   * falls back to its other factories.
   */
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (!ApplicationModelTypeAdapter.adapts(type)) {
      return null;
    }
    @SuppressWarnings("unchecked") // we use a runtime check to guarantee that 'T' is (typically) ApplicationModel
    TypeAdapter<T> typeAdapter = (TypeAdapter<T>) new ApplicationModelTypeAdapter(gson);
    return typeAdapter;
  }

  @Override
  public String toString() {
    return "GsonAdaptersApplicationModel(ApplicationModel)";
  }

  private static class ApplicationModelTypeAdapter extends TypeAdapter<ApplicationModel> {
    public final ApplicationType typeTypeSample = null;
    public final URI linkTypeSample = null;
    private final TypeAdapter<ApplicationType> typeTypeAdapter;
    private final TypeAdapter<URI> linkTypeAdapter;

    ApplicationModelTypeAdapter(Gson gson) {
      this.typeTypeAdapter = gson.getAdapter(ApplicationType.class);
      this.linkTypeAdapter = gson.getAdapter(URI.class);
    }

    static boolean adapts(TypeToken<?> type) {
      return ApplicationModel.class == type.getRawType()
           || ImmutableApplicationModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, ApplicationModel value) throws IOException {
      // A null model is written as JSON null.
      if (value == null) {
        out.nullValue();
        return;
      }
      writeApplicationModel(out, value);
    }

    @Override
    public ApplicationModel read(JsonReader in) throws IOException {
      // Consumes a JSON null token and returns null without creating a builder.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readApplicationModel(in);
    }

    /**
     * Fields are written in a fixed order: id, type, version, build, link. The URI delegate writes
     * the link as a JSON string.
     */
    private void writeApplicationModel(JsonWriter out, ApplicationModel instance) throws IOException {
      out.beginObject();
      out.name("id");
      out.value(instance.getId());
      out.name("type");
      typeTypeAdapter.write(out, instance.getType());
      out.name("version");
      out.value(instance.getVersion());
      out.name("build");
      out.value(instance.getBuild());
      out.name("link");
      linkTypeAdapter.write(out, instance.getLink());
      out.endObject();
    }

    /**
     * The loop stops at the matching endObject, so the whole application object, nested values
     * included, is consumed before build runs.
     */
    private ApplicationModel readApplicationModel(JsonReader in) throws IOException {
      ImmutableApplicationModel.Builder builder = ImmutableApplicationModel.builder();

      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableApplicationModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // Dispatches on the first letter, then on the exact name. title begins with t but is not
      // type, so it is skipped like any unknown key.
      switch (attributeName.charAt(0)) {

      case 'b':
        if ("build".equals(attributeName)) {
          readInBuild(in, builder);
          return;
        }
        break;

      case 'i':
        if ("id".equals(attributeName)) {
          readInId(in, builder);
          return;
        }
        break;

      case 'l':
        if ("link".equals(attributeName)) {
          readInLink(in, builder);
          return;
        }
        break;

      case 't':
        if ("type".equals(attributeName)) {
          readInType(in, builder);
          return;
        }
        break;

      case 'v':
        if ("version".equals(attributeName)) {
          readInVersion(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readInId(JsonReader in, ImmutableApplicationModel.Builder builder) throws IOException {
      // nextString also accepts a JSON number and returns its text, so an id of 42 becomes "42".
      builder.id(in.nextString());
    }

    private void readInType(JsonReader in, ImmutableApplicationModel.Builder builder) throws IOException {
      // The enum delegate maps the JSON string to a constant through its @SerializedName; for
      // example, "game" becomes GAME.
      ApplicationType value = typeTypeAdapter.read(in);
      builder.type(value);
    }

    private void readInVersion(JsonReader in, ImmutableApplicationModel.Builder builder) throws IOException {
      builder.version(in.nextString());
    }

    private void readInBuild(JsonReader in, ImmutableApplicationModel.Builder builder) throws IOException {
      // nextInt takes numbers, or numeric strings that fit in an int, so "7" gives build 7. A
      // fractional build such as 1.5 throws NumberFormatException.
      builder.build(in.nextInt());
    }

    private void readInLink(JsonReader in, ImmutableApplicationModel.Builder builder) throws IOException {
      // The URI delegate parses the JSON string into a java.net.URI. Text that is not valid URI
      // syntax makes it throw instead of setting the field.
      URI value = linkTypeAdapter.read(in);
      builder.link(value);
    }
  }
}
