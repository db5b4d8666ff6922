/*
 * Supplies Gson with a streaming adapter for ApplicationUpdateModel and
 * ImmutableApplicationUpdateModel. Both fields are delegated. The update type goes to the adapter
 * Gson gives ApplicationUpdateType. The nested application object goes to whatever adapter the
 * same Gson instance provides for ApplicationModel, such as GsonAdaptersApplicationModel when both
 * factories are registered. Reading fills a builder and builds at the end of the object, so a
 * missing type defaults to OPTIONAL.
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
public final class GsonAdaptersApplicationUpdateModel implements TypeAdapterFactory {

  /**
   * Only ApplicationUpdateModel and its generated class are adapted; null lets Gson consult its
   * other factories.
   */
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (!ApplicationUpdateModelTypeAdapter.adapts(type)) {
      return null;
    }
    @SuppressWarnings("unchecked") // we use a runtime check to guarantee that 'T' is (typically) ApplicationUpdateModel
    TypeAdapter<T> typeAdapter = (TypeAdapter<T>) new ApplicationUpdateModelTypeAdapter(gson);
    return typeAdapter;
  }

  @Override
  public String toString() {
    return "GsonAdaptersApplicationUpdateModel(ApplicationUpdateModel)";
  }

  private static class ApplicationUpdateModelTypeAdapter extends TypeAdapter<ApplicationUpdateModel> {
    public final ApplicationUpdateType typeTypeSample = null;
    public final ApplicationModel applicationTypeSample = null;
    private final TypeAdapter<ApplicationUpdateType> typeTypeAdapter;
    private final TypeAdapter<ApplicationModel> applicationTypeAdapter;

    /**
     * Each delegate is looked up once here and reused for every write and read.
     */
    ApplicationUpdateModelTypeAdapter(Gson gson) {
      this.typeTypeAdapter = gson.getAdapter(ApplicationUpdateType.class);
      this.applicationTypeAdapter = gson.getAdapter(ApplicationModel.class);
    }

    static boolean adapts(TypeToken<?> type) {
      return ApplicationUpdateModel.class == type.getRawType()
           || ImmutableApplicationUpdateModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, ApplicationUpdateModel value) throws IOException {
      // A null update is written as JSON null.
      if (value == null) {
        out.nullValue();
        return;
      }
      writeApplicationUpdateModel(out, value);
    }

    @Override
    public ApplicationUpdateModel read(JsonReader in) throws IOException {
      // Consumes a JSON null token and returns null.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readApplicationUpdateModel(in);
    }

    /**
     * Writes type, then application. The nested object is produced entirely by the
     * ApplicationModel adapter, so its shape follows that adapter.
     */
    private void writeApplicationUpdateModel(JsonWriter out, ApplicationUpdateModel instance) throws IOException {
      out.beginObject();
      out.name("type");
      typeTypeAdapter.write(out, instance.getType());
      out.name("application");
      applicationTypeAdapter.write(out, instance.getApplication());
      out.endObject();
    }

    /**
     * Keys may appear in either order. The builder holds them until endObject, and then build
     * creates the value.
     */
    private ApplicationUpdateModel readApplicationUpdateModel(JsonReader in) throws IOException {
      ImmutableApplicationUpdateModel.Builder builder = ImmutableApplicationUpdateModel.builder();

      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableApplicationUpdateModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // Only keys starting with a or t can match. A key named about begins with a but is not
      // application, so its value is skipped.
      switch (attributeName.charAt(0)) {

      case 'a':
        if ("application".equals(attributeName)) {
          readInApplication(in, builder);
          return;
        }
        break;

      case 't':
        if ("type".equals(attributeName)) {
          readInType(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      in.skipValue();
    }

    private void readInType(JsonReader in, ImmutableApplicationUpdateModel.Builder builder) throws IOException {
      // An update type such as "force" maps to FORCE through the enum's @SerializedName names.
      ApplicationUpdateType value = typeTypeAdapter.read(in);
      builder.type(value);
    }

    private void readInApplication(JsonReader in, ImmutableApplicationUpdateModel.Builder builder) throws IOException {
      // Hands the whole nested object to the ApplicationModel reader, so this reader resumes after
      // the nested object's closing brace.
      ApplicationModel value = applicationTypeAdapter.read(in);
      builder.application(value);
    }
  }
}
