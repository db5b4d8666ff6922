/*
 * Converts VideoModel to and from a JSON object with id, title, an optional description,
 * image_link, duration, is_hd and link for Gson. The factory returns an adapter only for the raw
 * types VideoModel and ImmutableVideoModel. Both URI-valued fields use URI adapters taken from the
 * supplied Gson in the constructor. Writing emits the keys in a fixed order from the getters and
 * leaves out a null description unless the writer serializes nulls. Reading routes each recognised
 * key to a setter on an ImmutableVideoModel builder, skips the others, and returns the built
 * value.
 */
package com.fenvador.domainservices.data.model;

import java.io.IOException;
import java.net.URI;

@SuppressWarnings({"unchecked", "CheckReturnValue"})
public final class GsonAdaptersVideoModel
    implements com.google.gson.TypeAdapterFactory {
  @SuppressWarnings("rawtypes")
  @Override
  public <T> com.google.gson.TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> type) {
    return VideoModelTypeAdapter.adapts(type) ? (com.google.gson.TypeAdapter<T>) new VideoModelTypeAdapter(gson) : null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersVideoModel(VideoModel)";
  }

  private static class VideoModelTypeAdapter extends com.google.gson.TypeAdapter<VideoModel> {
    @SuppressWarnings("unused")
    public final URI imageLinkTypeSample = null;
    @SuppressWarnings("unused")
    public final URI linkTypeSample = null;
    private final com.google.gson.TypeAdapter<URI> imageLinkTypeAdapter;
    private final com.google.gson.TypeAdapter<URI> linkTypeAdapter;

    VideoModelTypeAdapter(com.google.gson.Gson gson) {
      // Each field holds whatever Gson returns for URI.class, one per URI-valued attribute. The
      // writer and the readIn methods use the adapter that matches the key.
      this.imageLinkTypeAdapter = gson.getAdapter(URI.class);
      this.linkTypeAdapter = gson.getAdapter(URI.class);
    }

    static boolean adapts(com.google.gson.reflect.TypeToken<?> type) {
      return VideoModel.class == type.getRawType()
        || ImmutableVideoModel.class == type.getRawType();
    }

    @Override
    public void write(com.google.gson.stream.JsonWriter out, VideoModel value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeVideoModel(out, value);
      }
    }

    @Override
    public VideoModel read(com.google.gson.stream.JsonReader in) throws IOException {
      VideoModel value = null;
      if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
        in.nextNull();
        value = null;
      } else {
        value = readVideoModel(in);
      }
      return value;
    }

    private void writeVideoModel(com.google.gson.stream.JsonWriter out, VideoModel instance) throws IOException {
      out.beginObject();
      out.name("id");
      out.value(instance.getId());
      out.name("title");
      out.value(instance.getTitle());
      String value_description = instance.getDescription();
      // Only description is optional. When it is null it is dropped, or written as an explicit
      // null if out.getSerializeNulls() is true, so readers of this JSON must accept that it may
      // be absent.
      if (value_description != null) {
        out.name("description");
        out.value(value_description);
      } else if (out.getSerializeNulls()) {
        out.name("description");
        out.nullValue();
      }
      out.name("image_link");
      imageLinkTypeAdapter.write(out, instance.getImageLink());
      out.name("duration");
      out.value(instance.getDuration());
      out.name("is_hd");
      // The key is_hd pairs with getIsHD here and with isHD on the builder, and all three must
      // stay matched.
      out.value(instance.getIsHD());
      out.name("link");
      linkTypeAdapter.write(out, instance.getLink());
      out.endObject();
    }

    private VideoModel readVideoModel(com.google.gson.stream.JsonReader in) throws IOException {
      ImmutableVideoModel.Builder builder = ImmutableVideoModel.builder();
      in.beginObject();
      // Keys are handled in whatever order the object lists them, and any key that is missing is
      // never set on the builder.
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(com.google.gson.stream.JsonReader in, ImmutableVideoModel.Builder builder) throws IOException {
      String attributeName = in.nextName();
      // For example, 'duration' takes case 'd', fails the description test and matches the second
      // test. 'image_link' takes case 'i', fails 'id' and matches next, while 'is_hd' needs the
      // third test. A name such as 'date' falls through to skipValue.
      switch (attributeName.charAt(0)) {
      case 'd': {
        if ("description".equals(attributeName)) {
          readInDescription(in, builder);
          return;
        }
        if ("duration".equals(attributeName)) {
          readInDuration(in, builder);
          return;
        }
        break;
      }
      case 'i': {
        if ("id".equals(attributeName)) {
          readInId(in, builder);
          return;
        }
        if ("image_link".equals(attributeName)) {
          readInImageLink(in, builder);
          return;
        }
        if ("is_hd".equals(attributeName)) {
          readInIsHD(in, builder);
          return;
        }
        break;
      }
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

    private void readInId(com.google.gson.stream.JsonReader in, ImmutableVideoModel.Builder builder) throws IOException {
      // The video id is read as a string, unlike the integer ids in the tag and account adapters.
      // A numeric JSON id is accepted too, because nextString returns the text of a number token.
      builder.id(in.nextString());
    }

    private void readInTitle(com.google.gson.stream.JsonReader in, ImmutableVideoModel.Builder builder) throws IOException {
      builder.title(in.nextString());
    }

    private void readInDescription(com.google.gson.stream.JsonReader in, ImmutableVideoModel.Builder builder) throws IOException {
      // A null description consumes its token and leaves description unset on the builder, which
      // mirrors writeVideoModel omitting it.
      if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
        in.nextNull();
      } else {
        builder.description(in.nextString());
      }
    }

    private void readInImageLink(com.google.gson.stream.JsonReader in, ImmutableVideoModel.Builder builder) throws IOException {
      URI value = imageLinkTypeAdapter.read(in);
      builder.imageLink(value);
    }

    private void readInDuration(com.google.gson.stream.JsonReader in, ImmutableVideoModel.Builder builder) throws IOException {
      // duration must be an integer within int range, or nextInt throws NumberFormatException and
      // the read fails.
      builder.duration(in.nextInt());
    }

    private void readInIsHD(com.google.gson.stream.JsonReader in, ImmutableVideoModel.Builder builder) throws IOException {
      builder.isHD(in.nextBoolean());
    }

    private void readInLink(com.google.gson.stream.JsonReader in, ImmutableVideoModel.Builder builder) throws IOException {
      URI value = linkTypeAdapter.read(in);
      builder.link(value);
    }
  }
}
