/*
 * Converts CategoryModel values to and from JSON objects with the keys id, title and video_count.
 * The factory's create returns a new adapter only when the requested raw type is CategoryModel or
 * ImmutableCategoryModel, and returns null otherwise so Gson asks its other factories. Writing
 * reads the three getters in a fixed order. Reading passes each recognised key to an
 * ImmutableCategoryModel builder, skips every other key, and builds once the object closes.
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
public final class GsonAdaptersCategoryModel implements TypeAdapterFactory {
  @SuppressWarnings("rawtypes")
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // Matching uses only the raw type, so a parameterised token for either class also matches; the
    // cast runs only after adapts has returned true.
    return (CategoryModelTypeAdapter.adapts(type) ? (TypeAdapter<T>) new CategoryModelTypeAdapter(gson) : null);
  }

  @Override
  public String toString() {
    return "GsonAdaptersCategoryModel(CategoryModel)";
  }

  private static class CategoryModelTypeAdapter extends TypeAdapter<CategoryModel> {
    CategoryModelTypeAdapter(Gson gson) {
    }

    /**
     * Uses class identity rather than isAssignableFrom, so any other subclass of CategoryModel is
     * not handled here.
     */
    static boolean adapts(TypeToken<?> type) {
      return CategoryModel.class == type.getRawType()
          || ImmutableCategoryModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, CategoryModel value) throws IOException {
      // A null model becomes a JSON null, not an empty object.
      if (value == null) {
        out.nullValue();
      } else {
        writeCategoryModel(out, (CategoryModel) value);
      }
    }

    @Override
    public CategoryModel read(JsonReader in) throws IOException {
      // A JSON null is consumed and returned as a null model without creating any builder state.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readCategoryModel(in);
    }

    private void writeCategoryModel(JsonWriter out, CategoryModel instance) throws IOException {
      // All three keys are written every time, in this order, for example
      // {"id":3,"title":"News","video_count":12}.
      out.beginObject();
      out.name("id");
      out.value(instance.getId());
      out.name("title");
      out.value(instance.getTitle());
      out.name("video_count");
      out.value(instance.getVideoCount());
      out.endObject();
    }

    private CategoryModel readCategoryModel(JsonReader in) throws IOException {
      ImmutableCategoryModel.Builder modelBuilder = ImmutableCategoryModel.builder();

      // eachAttribute consumes exactly one name and its value per pass; a repeated key calls the
      // same builder setter again.
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, modelBuilder);
      }
      in.endObject();
      return modelBuilder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableCategoryModel.Builder modelBuilder) throws IOException {
      String attributeName = in.nextName();
      // The first character picks one candidate key, so only one string comparison runs; a name
      // such as "icon" starts with 'i' but fails the equals check and is skipped. An empty name
      // makes charAt(0) throw StringIndexOutOfBoundsException.
      switch (attributeName.charAt(0)) {
      case 'i':
        if ("id".equals(attributeName)) {
          readInId(in, modelBuilder);
          return;
        }
        break;
      case 't':
        if ("title".equals(attributeName)) {
          readInTitle(in, modelBuilder);
          return;
        }
        break;
      case 'v':
        if ("video_count".equals(attributeName)) {
          readInVideoCount(in, modelBuilder);
          return;
        }
        break;
      default:
        break;
      }
      // skipValue consumes the whole value, nested objects and arrays included, so the next
      // nextName call lines up with the next member.
      in.skipValue();
    }

    private void readInId(JsonReader in, ImmutableCategoryModel.Builder modelBuilder) throws IOException {
      // nextInt also accepts a quoted number such as "7"; a value like 7.5 throws
      // NumberFormatException.
      int idValue = in.nextInt();
      modelBuilder.id(idValue);
    }

    private void readInTitle(JsonReader in, ImmutableCategoryModel.Builder modelBuilder) throws IOException {
      String titleValue = in.nextString();
      modelBuilder.title(titleValue);
    }

    private void readInVideoCount(JsonReader in, ImmutableCategoryModel.Builder modelBuilder) throws IOException {
      int videoCountValue = in.nextInt();
      modelBuilder.videoCount(videoCountValue);
    }
  }
}
