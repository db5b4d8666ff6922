/*
 * Converts FirebaseConfigurationModel values to and from JSON objects with a single nested key,
 * application_update. The factory hands out the adapter only for the FirebaseConfigurationModel or
 * ImmutableFirebaseConfigurationModel raw type. The adapter resolves Gson's adapter for
 * ApplicationUpdateModel once and delegates the nested object to it in both directions. A missing
 * nested value is written only when the writer serialises nulls. A JSON null read back leaves the
 * builder untouched.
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
public final class GsonAdaptersFirebaseConfigurationModel implements TypeAdapterFactory {
  @SuppressWarnings("rawtypes")
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // Yields null for any other type, letting Gson fall back to other factories.
    return (FirebaseConfigurationModelTypeAdapter.adapts(type) ? (TypeAdapter<T>) new FirebaseConfigurationModelTypeAdapter(gson) : null);
  }

  @Override
  public String toString() {
    return "GsonAdaptersFirebaseConfigurationModel(FirebaseConfigurationModel)";
  }

  private static class FirebaseConfigurationModelTypeAdapter extends TypeAdapter<FirebaseConfigurationModel> {
    public final ApplicationUpdateModel applicationUpdateTypeSample = null;
    /**
     * Resolved once per adapter from the supplied Gson; any adapter registered there for
     * ApplicationUpdateModel controls the nested JSON shape.
     */
    private final TypeAdapter<ApplicationUpdateModel> applicationUpdateTypeAdapter;

    FirebaseConfigurationModelTypeAdapter(Gson gson) {
      this.applicationUpdateTypeAdapter = gson.getAdapter(ApplicationUpdateModel.class);
    }

    static boolean adapts(TypeToken<?> type) {
      // Exact raw-class identity; other subclasses are not matched.
      return FirebaseConfigurationModel.class == type.getRawType()
          || ImmutableFirebaseConfigurationModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, FirebaseConfigurationModel value) throws IOException {
      // A null configuration writes a JSON null.
      if (value == null) {
        out.nullValue();
      } else {
        writeFirebaseConfigurationModel(out, (FirebaseConfigurationModel) value);
      }
    }

    @Override
    public FirebaseConfigurationModel read(JsonReader in) throws IOException {
      // A JSON null at top level is consumed and returned as a null configuration.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readFirebaseConfigurationModel(in);
    }

    private void writeFirebaseConfigurationModel(JsonWriter out, FirebaseConfigurationModel instance) throws IOException {
      out.beginObject();
      {
        ApplicationUpdateModel value = instance.getApplicationUpdate();
        // A null application update is left out entirely unless serializeNulls is on, in which
        // case it is written as "application_update": null; so {} and {"application_update":null}
        // are both possible outputs.
        if (value != null) {
          out.name("application_update");
          applicationUpdateTypeAdapter.write(out, value);
        } else if (out.getSerializeNulls()) {
          out.name("application_update");
          out.nullValue();
        }
      }
      out.endObject();
    }

    private FirebaseConfigurationModel readFirebaseConfigurationModel(JsonReader in) throws IOException {
      ImmutableFirebaseConfigurationModel.Builder modelBuilder = ImmutableFirebaseConfigurationModel.builder();

      // One member per pass; unknown members are skipped, so {"other":1} builds a model without an
      // application update.
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, modelBuilder);
      }
      in.endObject();
      return modelBuilder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableFirebaseConfigurationModel.Builder modelBuilder) throws IOException {
      String attributeName = in.nextName();
      // Only names starting with 'a' reach the string check; any other first character goes
      // straight to skipValue. An empty name throws from charAt(0).
      switch (attributeName.charAt(0)) {
      case 'a':
        if ("application_update".equals(attributeName)) {
          readInApplicationUpdate(in, modelBuilder);
          return;
        }
        break;
      default:
        break;
      }
      // Skips the value of any unrecognised member in full, nested content included.
      in.skipValue();
    }

    private void readInApplicationUpdate(JsonReader in, ImmutableFirebaseConfigurationModel.Builder modelBuilder) throws IOException {
      // A JSON null is consumed and applicationUpdate is never called, so null input and a missing
      // key reach the builder in the same way.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return;
      }
      ApplicationUpdateModel applicationUpdateValue = applicationUpdateTypeAdapter.read(in);
      modelBuilder.applicationUpdate(applicationUpdateValue);
    }
  }
}
