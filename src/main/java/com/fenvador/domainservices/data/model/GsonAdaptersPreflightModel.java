/*
 * Converts PreflightModel values to and from JSON objects holding application_update, catalogs,
 * services and user_account. The factory creates the adapter only for the PreflightModel or
 * ImmutablePreflightModel raw type. The adapter resolves one Gson adapter per element type when it
 * is constructed and delegates nested objects to them. The two lists are written as arrays and
 * read from either an array or a single bare element. Null and empty values are written only when
 * the writer serialises nulls.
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
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "CheckReturnValue"})
public final class GsonAdaptersPreflightModel implements TypeAdapterFactory {
  @SuppressWarnings("rawtypes")
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // Returns null for unrelated types so Gson consults its other factories.
    return (PreflightModelTypeAdapter.adapts(type) ? (TypeAdapter<T>) new PreflightModelTypeAdapter(gson) : null);
  }

  @Override
  public String toString() {
    return "GsonAdaptersPreflightModel(PreflightModel)";
  }

  private static class PreflightModelTypeAdapter extends TypeAdapter<PreflightModel> {
    public final ApplicationUpdateModel applicationUpdateTypeSample = null;
    public final CatalogModel catalogsTypeSample = null;
    public final ServiceModel servicesTypeSample = null;
    public final UserAccountModel userAccountTypeSample = null;
    /**
     * These four delegates are resolved once in the constructor from the supplied Gson and reused
     * on every read and write, so adapters registered there decide the nested JSON shapes.
     */
    private final TypeAdapter<ApplicationUpdateModel> applicationUpdateTypeAdapter;
    private final TypeAdapter<CatalogModel> catalogsTypeAdapter;
    private final TypeAdapter<ServiceModel> servicesTypeAdapter;
    private final TypeAdapter<UserAccountModel> userAccountTypeAdapter;

    PreflightModelTypeAdapter(Gson gson) {
      this.applicationUpdateTypeAdapter = gson.getAdapter(ApplicationUpdateModel.class);
      this.catalogsTypeAdapter = gson.getAdapter(CatalogModel.class);
      this.servicesTypeAdapter = gson.getAdapter(ServiceModel.class);
      this.userAccountTypeAdapter = gson.getAdapter(UserAccountModel.class);
    }

    static boolean adapts(TypeToken<?> type) {
      // Exact class identity; other PreflightModel subclasses do not match.
      return PreflightModel.class == type.getRawType()
          || ImmutablePreflightModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, PreflightModel value) throws IOException {
      // A null model becomes a JSON null.
      if (value == null) {
        out.nullValue();
      } else {
        writePreflightModel(out, (PreflightModel) value);
      }
    }

    @Override
    public PreflightModel read(JsonReader in) throws IOException {
      // A top-level JSON null is consumed and yields a null model.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readPreflightModel(in);
    }

    private void writePreflightModel(JsonWriter out, PreflightModel instance) throws IOException {
      // Members are written in the order application_update, catalogs, services, user_account;
      // with serializeNulls off, absent objects and null or empty lists produce no key at all.
      out.beginObject();
      {
        ApplicationUpdateModel value = instance.getApplicationUpdate();
        // A null application update is written as an explicit null only when serializeNulls is on.
        if (value != null) {
          out.name("application_update");
          applicationUpdateTypeAdapter.write(out, value);
        } else if (out.getSerializeNulls()) {
          out.name("application_update");
          out.nullValue();
        }
      }
      {
        List<CatalogModel> elements = instance.getCatalogs();
        // A non-empty list is written as an array, each element through catalogsTypeAdapter.
        if (elements != null && !elements.isEmpty()) {
          out.name("catalogs");
          out.beginArray();
          for (CatalogModel e : elements) {
            catalogsTypeAdapter.write(out, e);
          }
          out.endArray();
        } else if (out.getSerializeNulls()) {
          out.name("catalogs");
          if (elements == null) {
            out.nullValue();
          } else {
            out.beginArray();
            out.endArray();
          }
        }
      }
      {
        List<ServiceModel> elements = instance.getServices();
        // Same rule as catalogs: two services give a two-element array, and an empty or null list
        // is omitted unless nulls are serialised.
        if (elements != null && !elements.isEmpty()) {
          out.name("services");
          out.beginArray();
          for (ServiceModel e : elements) {
            servicesTypeAdapter.write(out, e);
          }
          out.endArray();
        } else if (out.getSerializeNulls()) {
          out.name("services");
          if (elements == null) {
            out.nullValue();
          } else {
            out.beginArray();
            out.endArray();
          }
        }
      }
      {
        UserAccountModel value = instance.getUserAccount();
        // The user account follows the same omit-or-null rule as the application update.
        if (value != null) {
          out.name("user_account");
          userAccountTypeAdapter.write(out, value);
        } else if (out.getSerializeNulls()) {
          out.name("user_account");
          out.nullValue();
        }
      }
      out.endObject();
    }

    private PreflightModel readPreflightModel(JsonReader in) throws IOException {
      ImmutablePreflightModel.Builder modelBuilder = ImmutablePreflightModel.builder();

      // Each pass consumes one member; any key outside the four handled ones is skipped.
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, modelBuilder);
      }
      in.endObject();
      return modelBuilder.build();
    }

    private void eachAttribute(JsonReader in, ImmutablePreflightModel.Builder modelBuilder) throws IOException {
      String attributeName = in.nextName();
      // Dispatch on the first letter, then check the full name; "status" starts with 's' but does
      // not equal "services", so it is skipped. An empty name throws from charAt(0).
      switch (attributeName.charAt(0)) {
      case 'a':
        if ("application_update".equals(attributeName)) {
          readInApplicationUpdate(in, modelBuilder);
          return;
        }
        break;
      case 'c':
        if ("catalogs".equals(attributeName)) {
          readInCatalogs(in, modelBuilder);
          return;
        }
        break;
      case 's':
        if ("services".equals(attributeName)) {
          readInServices(in, modelBuilder);
          return;
        }
        break;
      case 'u':
        if ("user_account".equals(attributeName)) {
          readInUserAccount(in, modelBuilder);
          return;
        }
        break;
      default:
        break;
      }
      // Skipping consumes the full value, nested arrays and objects included, keeping the reader
      // aligned.
      in.skipValue();
    }

    private void readInApplicationUpdate(JsonReader in, ImmutablePreflightModel.Builder modelBuilder) throws IOException {
      // A JSON null is consumed without calling the builder, so it reaches the builder in the same
      // way as an absent key.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return;
      }
      ApplicationUpdateModel applicationUpdateValue = applicationUpdateTypeAdapter.read(in);
      modelBuilder.applicationUpdate(applicationUpdateValue);
    }

    private void readInCatalogs(JsonReader in, ImmutablePreflightModel.Builder modelBuilder) throws IOException {
      // A JSON null leaves the builder untouched, unlike an empty array.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return;
      }
      boolean insertedCatalogs = false;
      // An array adds each element in order; a lone object is treated as a one-element list, so
      // "catalogs": {...} adds a single catalog.
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          CatalogModel catalogsItem = catalogsTypeAdapter.read(in);
          modelBuilder.addCatalogs(catalogsItem);
          insertedCatalogs = true;
        }
        in.endArray();
      } else if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        CatalogModel catalogsItem = catalogsTypeAdapter.read(in);
        modelBuilder.addCatalogs(catalogsItem);
        insertedCatalogs = true;
      }
      // For "catalogs": [] no element was added, so addAllCatalogs is called with an empty list
      // and the builder still receives a call for the key.
      if (!insertedCatalogs) {
        modelBuilder.addAllCatalogs(Collections.<CatalogModel>emptyList());
      }
    }

    private void readInServices(JsonReader in, ImmutablePreflightModel.Builder modelBuilder) throws IOException {
      // Null input is consumed and ignored, so no services call is made.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return;
      }
      boolean insertedServices = false;
      // Accepts an array of services or a single bare service object; each element read is
      // appended in order.
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          ServiceModel servicesItem = servicesTypeAdapter.read(in);
          modelBuilder.addServices(servicesItem);
          insertedServices = true;
        }
        in.endArray();
      } else if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        ServiceModel servicesItem = servicesTypeAdapter.read(in);
        modelBuilder.addServices(servicesItem);
        insertedServices = true;
      }
      // An empty array still calls addAllServices with an empty list, so [] and null reach the
      // builder differently.
      if (!insertedServices) {
        modelBuilder.addAllServices(Collections.<ServiceModel>emptyList());
      }
    }

    private void readInUserAccount(JsonReader in, ImmutablePreflightModel.Builder modelBuilder) throws IOException {
      // A JSON null skips the setter, so null and an absent key reach the builder in the same way.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return;
      }
      UserAccountModel userAccountValue = userAccountTypeAdapter.read(in);
      modelBuilder.userAccount(userAccountValue);
    }
  }
}
