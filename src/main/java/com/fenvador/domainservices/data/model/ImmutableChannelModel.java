package com.fenvador.domainservices.data.model;

import com.fenvador.domainservices.data.model.abstractions.AbstractCollectionModel;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable value for a channel: id, non-null title and video count. Every instance made here
 * passes check() before it is handed out.
 */
public final class ImmutableChannelModel extends ChannelModel {
   private final int id;
   private final String title;
   private final int videoCount;

   private ImmutableChannelModel(int id, String title, int videoCount) {
      this.id = id;
      this.title = title;
      this.videoCount = videoCount;
   }

   @Override
   public int getId() {
      return id;
   }

   @Override
   public String getTitle() {
      return title;
   }

   @Override
   public int getVideoCount() {
      return videoCount;
   }

   public final ImmutableChannelModel withId(int value) {
      // Returns this when the id is unchanged, so no new instance is made and check() does not run
      // again.
      return this.id == value ? this : validate(new ImmutableChannelModel(value, this.title, this.videoCount));
   }

   public final ImmutableChannelModel withTitle(String value) {
      // Compared before the null check: a null value reaches equals, which is false for null, then
      // requireNonNull rejects it.
      if (this.title.equals(value)) return this;
      String newValue = requireNonNull(value, "title");
      return validate(new ImmutableChannelModel(this.id, newValue, this.videoCount));
   }

   public final ImmutableChannelModel withVideoCount(int value) {
      return this.videoCount == value ? this : validate(new ImmutableChannelModel(this.id, this.title, value));
   }

   @Override
   public boolean equals(Object another) {
      // Only other ImmutableChannelModel instances can be equal; a different ChannelModel subclass
      // with the same values is not.
      return this == another
          || another instanceof ImmutableChannelModel
          && equalTo((ImmutableChannelModel) another);
   }

   private boolean equalTo(ImmutableChannelModel another) {
      return id == another.id
          && title.equals(another.title)
          && videoCount == another.videoCount;
   }

   @Override
   public int hashCode() {
      // Starts at 5381 and folds in each field as h*33 + field, with int overflow wrapping. For
      // example id 1 gives 5381 + 5381*32 + 1 = 177574 after the first step.
      int h = 5381;
      h += (h << 5) + id;
      h += (h << 5) + title.hashCode();
      h += (h << 5) + videoCount;
      return h;
   }

   @Override
   public String toString() {
      return "ChannelModel{"
          + "id=" + id
          + ", title=" + title
          + ", videoCount=" + videoCount
          + "}";
   }

   /**
    * Runs the check() inherited from ChannelModel on a fully built instance, so any failure there
    * surfaces before the caller sees the object.
    */
   private static ImmutableChannelModel validate(ImmutableChannelModel instance) {
      instance.check();
      return instance;
   }

   /**
    * Creates an immutable copy of a {@link ChannelModel} value.
    * Uses accessors to get values to initialize the new immutable instance.
    * If an instance is already immutable, it is returned as is.
    * @param instance The instance to copy
    * @return A copied immutable ChannelModel instance
    */
   public static ImmutableChannelModel copyOf(ChannelModel instance) {
      // Already immutable, so sharing the same instance is enough.
      if (instance instanceof ImmutableChannelModel) {
         return (ImmutableChannelModel) instance;
      }
      return ImmutableChannelModel.builder()
          .from(instance)
          .build();
   }

   /**
    * Validates the deserialized instance.
    * @return the validated instance
    * @throws ObjectStreamException in case of any deserialization errors
    */
   private Object readResolve() throws ObjectStreamException {
      // Deserialization bypasses the constructors, so check() is run here to keep the same rules
      // as built instances.
      return validate(this); // safe to use instance as is, due to it is already deserialized
   }

   /**
    * Creates a builder for {@link ImmutableChannelModel ImmutableChannelModel}.
    * <pre>
    * ImmutableChannelModel.builder()
    *    .id(int) // required {@link ChannelModel#getId() id}
    *    .title(String) // required {@link ChannelModel#getTitle() title}
    *    .videoCount(int) // required {@link ChannelModel#getVideoCount() videoCount}
    *    .build();
    * </pre>
    * @return A new ImmutableChannelModel builder
    */
   public static ImmutableChannelModel.Builder builder() {
      return new ImmutableChannelModel.Builder();
   }

   private static <T> T requireNonNull(T object, String message) {
      if (object == null) throw new NullPointerException(message);
      return object;
   }

   /**
    * Builds instances of type {@link ImmutableChannelModel ImmutableChannelModel}.
    * Initialize attributes and then invoke the {@link #build()} method to create an
    * immutable instance.
    * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
    * but instead used immediately to create instances.</em>
    */
   public static final class Builder {
      /**
       * Each required attribute owns one bit; a setter clears its bit, and build() needs all three
       * bits cleared (0x7 down to 0).
       */
      private static final long INIT_BIT_ID = 0x1L;
      private static final long INIT_BIT_TITLE = 0x2L;
      private static final long INIT_BIT_VIDEO_COUNT = 0x4L;
      private long initBits = 0x7L;

      private int id;
      private String title;
      private int videoCount;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code AbstractCollectionModel} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from(AbstractCollectionModel instance) {
         // Accepts any AbstractCollectionModel, so a channel can be filled from another collection
         // type that exposes the same accessors.
         requireNonNull(instance, "instance");
         from((Object) instance);
         return this;
      }

      /**
       * Fill a builder with attribute values from the provided {@code ChannelModel} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from(ChannelModel instance) {
         requireNonNull(instance, "instance");
         from((Object) instance);
         return this;
      }

      private void from(Object object) {
         // A non-AbstractCollectionModel leaves the builder untouched, so build() then fails on
         // the unset bits.
         if (object instanceof AbstractCollectionModel) {
            AbstractCollectionModel instance = (AbstractCollectionModel) object;
            videoCount(instance.getVideoCount());
            // title() rejects null, so a source with no title throws NullPointerException here,
            // after videoCount has already been set.
            title(instance.getTitle());
            id(instance.getId());
         }
      }

      /**
       * Initializes the value for the {@link ChannelModel#getId() id} attribute.
       * @param id The value for id 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder id(int id) {
         this.id = id;
         initBits &= ~INIT_BIT_ID;
         return this;
      }

      /**
       * Initializes the value for the {@link ChannelModel#getTitle() title} attribute.
       * @param title The value for title 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder title(String title) {
         this.title = requireNonNull(title, "title");
         initBits &= ~INIT_BIT_TITLE;
         return this;
      }

      /**
       * Initializes the value for the {@link ChannelModel#getVideoCount() videoCount} attribute.
       * @param videoCount The value for videoCount 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder videoCount(int videoCount) {
         this.videoCount = videoCount;
         initBits &= ~INIT_BIT_VIDEO_COUNT;
         return this;
      }

      /**
       * Builds a new {@link ImmutableChannelModel ImmutableChannelModel}.
       * @return An immutable instance of ChannelModel
       * @throws java.lang.IllegalStateException if any required attributes are missing
       */
      public ImmutableChannelModel build() {
         // Any bit still set names an attribute that was never given, even if its default would be
         // valid, such as id 0.
         if (initBits != 0) {
            throw new IllegalStateException(formatRequiredAttributesMessage());
         }
         return ImmutableChannelModel.validate(new ImmutableChannelModel(id, title, videoCount));
      }

      private String formatRequiredAttributesMessage() {
         List<String> attributes = new ArrayList<String>();
         // Lists missing names in declaration order, for example "[title, videoCount]" when only
         // id was set.
         if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
         if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
         if ((initBits & INIT_BIT_VIDEO_COUNT) != 0) attributes.add("videoCount");
         return "Cannot build ChannelModel, some of required attributes are not set " + attributes;
      }
   }
}
