/*
 * Converts FileModel values to and from JSON objects with the keys title, is_hd and link. The
 * factory creates the adapter only for the FileModel or ImmutableFileModel raw type. Each adapter
 * resolves the URI adapter from the given Gson once, in its constructor, and uses it to write and
 * read the link. Reading passes each recognised key to an ImmutableFileModel builder, skips
 * unknown keys, and builds at the end of the object.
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

@SuppressWarnings({"unchecked", "CheckReturnValue"})
public final class GsonAdaptersFileModel implements TypeAdapterFactory {
  @SuppressWarnings("rawtypes")
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // Returning null for unmatched types tells Gson to try its other registered factories.
    return (FileModelTypeAdapter.adapts(type) ? (TypeAdapter<T>) new FileModelTypeAdapter(gson) : null);
  }

  @Override
  public String toString() {
    return "GsonAdaptersFileModel(FileModel)";
  }

  private static class FileModelTypeAdapter extends TypeAdapter<FileModel> {
    public final URI linkTypeSample = null;
    /**
     * Looked up once per adapter instance and reused for every link; whatever URI adapter the Gson
     * instance resolves, built-in or registered, decides the link's JSON form.
     */
    private final TypeAdapter<URI> linkTypeAdapter;

    FileModelTypeAdapter(Gson gson) {
      this.linkTypeAdapter = gson.getAdapter(URI.class);
    }

    static boolean adapts(TypeToken<?> type) {
      // Only these two exact classes match; subclasses are not covered by identity comparison.
      return FileModel.class == type.getRawType()
          || ImmutableFileModel.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, FileModel value) throws IOException {
      // Null models serialise as JSON null.
      if (value == null) {
        out.nullValue();
      } else {
        writeFileModel(out, (FileModel) value);
      }
    }

    @Override
    public FileModel read(JsonReader in) throws IOException {
      // A leading JSON null is consumed and mapped to a null FileModel.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readFileModel(in);
    }

    private void writeFileModel(JsonWriter out, FileModel instance) throws IOException {
      // title, is_hd and link are always written, in that order; a null link is passed to the URI
      // adapter rather than handled here.
      out.beginObject();
      out.name("title");
      out.value(instance.getTitle());
      out.name("is_hd");
      out.value(instance.isHD());
      out.name("link");
      linkTypeAdapter.write(out, instance.getLink());
      out.endObject();
    }

    private FileModel readFileModel(JsonReader in) throws IOException {
      ImmutableFileModel.Builder modelBuilder = ImmutableFileModel.builder();

      // Each loop pass reads one member; a key that appears twice calls its setter twice.
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, modelBuilder);
      }
      in.endObject();
      return modelBuilder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableFileModel.Builder modelBuilder) throws IOException {
      String attributeName = in.nextName();
      // The first-letter switch narrows to one candidate; a name such as "label" starts with 'l'
      // but fails the equals check and is skipped. An empty name throws from charAt(0).
      switch (attributeName.charAt(0)) {
      case 'i':
        if ("is_hd".equals(attributeName)) {
          readInIsHD(in, modelBuilder);
          return;
        }
        break;
      case 'l':
        if ("link".equals(attributeName)) {
          readInLink(in, modelBuilder);
          return;
        }
        break;
      case 't':
        if ("title".equals(attributeName)) {
          readInTitle(in, modelBuilder);
          return;
        }
        break;
      default:
        break;
      }
      // Consumes an unknown member's value, nested content included, so reading stays aligned.
      in.skipValue();
    }

    private void readInTitle(JsonReader in, ImmutableFileModel.Builder modelBuilder) throws IOException {
      String titleValue = in.nextString();
      modelBuilder.title(titleValue);
    }

    private void readInIsHD(JsonReader in, ImmutableFileModel.Builder modelBuilder) throws IOException {
      // nextBoolean accepts only the literals true and false; a quoted "true" throws
      // IllegalStateException.
      boolean isHDValue = in.nextBoolean();
      modelBuilder.isHD(isHDValue);
    }

    private void readInLink(JsonReader in, ImmutableFileModel.Builder modelBuilder) throws IOException {
      // There is no null check here, so a JSON null goes to the URI adapter, and whatever it
      // returns is passed to link().
      URI linkValue = linkTypeAdapter.read(in);
      modelBuilder.link(linkValue);
    }
  }
}
