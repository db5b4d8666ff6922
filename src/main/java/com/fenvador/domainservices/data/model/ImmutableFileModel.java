package com.fenvador.domainservices.data.model;

import java.io.ObjectStreamException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable file entry with non-null title and link; isHD may be left to the FileModel default.
 */
public final class ImmutableFileModel extends FileModel {
   private final String title;
   private final URI link;
   private final boolean isHD;

   private ImmutableFileModel(ImmutableFileModel.Builder builder) {
      this.title = builder.title;
      this.link = builder.link;
      // falls back to the default from FileModel when isHD was not set on the builder
      this.isHD = builder.isHDIsSet() ? builder.isHD : super.isHD();
   }

   private ImmutableFileModel(
       String title,
       boolean isHD,
       URI link) {
      this.title = title;
      this.isHD = isHD;
      this.link = link;
   }

   /**
    * @return The value of the {@code title} attribute
    */
   @Override
    public String getTitle() {
      return title;
   }

   /**
    * @return The value of the {@code isHD} attribute
    */
   @Override
    public boolean isHD() {
      return isHD;
   }

   /**
    * @return The value of the {@code link} attribute
    */
   @Override
    public URI getLink() {
      return link;
   }

   /**
    * Copy the current immutable object by setting a value for the {@link FileModel#getTitle() title} attribute.
    * An equals check used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for title
    * @return A modified copy of the {@code this} object
    */
   public final ImmutableFileModel withTitle(String value) {
      // Null input fails at requireNonNull on the next line, since equals on a String returns
      // false for null.
      if (this.title.equals(value)) return this;
      String newValue = requireNonNull(value, "title");
      return validate(new ImmutableFileModel(newValue, this.isHD, this.link));
   }

   /**
    * Copy the current immutable object by setting a value for the {@link FileModel#isHD() isHD} attribute.
    * A equality check is used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for isHD
    * @return A modified copy of the {@code this} object
    */
   public final ImmutableFileModel withIsHD(boolean value) {
      return this.isHD == value ? this : validate(new ImmutableFileModel(this.title, value, this.link));
   }

   /**
    * Copy the current immutable object by setting a value for the {@link FileModel#getLink() link} attribute.
    * A reference check is used to prevent copying of the same value by returning {@code this}.
    * @param value A new value for link
    * @return A modified copy of the {@code this} object
    */
   public final ImmutableFileModel withLink(URI value) {
      // Identity comparison only: an equal but distinct URI still produces a new instance.
      if (this.link == value) return this;
      URI newValue = requireNonNull(value, "link");
      return validate(new ImmutableFileModel(this.title, this.isHD, newValue));
   }

   @Override
   public boolean equals(Object another) {
      return this == another
          || another instanceof ImmutableFileModel
          && equalTo((ImmutableFileModel) another);
   }

   private boolean equalTo(ImmutableFileModel another) {
      // title and link are never null in built instances, so they are compared directly without
      // null guards.
      return title.equals(another.title)
          && isHD == another.isHD
          && link.equals(another.link);
   }

   @Override
   public int hashCode() {
      int h = 5381;
      h += (h << 5) + title.hashCode();
      // Boolean field hashed with the same 1231/1237 constants Boolean.hashCode uses.
      h += (h << 5) + (isHD ? 1231 : 1237);
      h += (h << 5) + link.hashCode();
      return h;
   }

   @Override
   public String toString() {
      return "FileModel{"
          + "title=" + title
          + ", isHD=" + isHD
          + ", link=" + link
          + "}";
   }

   private static ImmutableFileModel validate(ImmutableFileModel instance) {
      instance.check();
      return instance;
   }

   /**
    * Creates an immutable copy of a {@link FileModel} value.
    * Uses accessors to get values to initialize the new immutable instance.
    * If an instance is already immutable, it is returned as is.
    * @param instance The instance to copy
    * @return A copied immutable FileModel instance
    */
   public static ImmutableFileModel copyOf(FileModel instance) {
      if (instance instanceof ImmutableFileModel) {
         return (ImmutableFileModel) instance;
      }
      return ImmutableFileModel.builder()
          .from(instance)
          .build();
   }

   /**
    * Validates the deserialized instance.
    * @return the validated instance
    * @throws ObjectStreamException in case of any deserialization errors
    */
   private Object readResolve() throws ObjectStreamException {
      // Deserialized objects skip the constructors, so check() is rerun to enforce the same rules.
      return validate(this); // safe to use instance as is, due to it is already deserialized
   }

   /**
    * Creates a builder for {@link ImmutableFileModel ImmutableFileModel}.
    * <pre>
    * ImmutableFileModel.builder()
    *    .title(String) // required {@link FileModel#getTitle() title}
    *    .isHD(boolean) // optional {@link FileModel#isHD() isHD}
    *    .link(URI) // required {@link FileModel#getLink() link}
    *    .build();
    * </pre>
    * @return A new ImmutableFileModel builder
    */
   public static ImmutableFileModel.Builder builder() {
      return new ImmutableFileModel.Builder();
   }

   private static <T> T requireNonNull(T object, String message) {
      if (object == null) throw new NullPointerException(message);
      return object;
   }

   /**
    * Builds instances of type {@link ImmutableFileModel ImmutableFileModel}.
    * Initialize attributes and then invoke the {@link #build()} method to create an
    * immutable instance.
    * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
    * but instead used immediately to create instances.</em>
    */
   public static final class Builder {
      private static final long INIT_BIT_TITLE = 0x1L;
      private static final long INIT_BIT_LINK = 0x2L;
      /**
       * Optional bits live in their own mask, so sharing the value 0x1 with INIT_BIT_TITLE does
       * not clash.
       */
      private static final long OPT_BIT_IS_H_D = 0x1L;
      /**
       * Both required bits start set; title() and link() each clear one and build() demands zero.
       */
      private long initBits = 0x3L;
      private long optBits;

      private String title;
      private boolean isHD;
      private URI link;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code FileModel} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from(FileModel instance) {
         requireNonNull(instance, "instance");
         title(instance.getTitle());
         // Copying isHD marks it as set, so the source's value wins over the FileModel default.
         isHD(instance.isHD());
         link(instance.getLink());
         return this;
      }

      /**
       * Initializes the value for the {@link FileModel#getTitle() title} attribute.
       * @param title The value for title 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder title(String title) {
         this.title = requireNonNull(title, "title");
         initBits &= ~INIT_BIT_TITLE;
         return this;
      }

      /**
       * Initializes the value for the {@link FileModel#isHD() isHD} attribute.
       * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link FileModel#isHD() isHD}.</em>
       * @param isHD The value for isHD 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder isHD(boolean isHD) {
         this.isHD = isHD;
         // Records that isHD was given explicitly, even when false, so the constructor does not
         // fall back to the default.
         optBits |= OPT_BIT_IS_H_D;
         return this;
      }

      /**
       * Initializes the value for the {@link FileModel#getLink() link} attribute.
       * @param link The value for link 
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder link(URI link) {
         this.link = requireNonNull(link, "link");
         initBits &= ~INIT_BIT_LINK;
         return this;
      }

      /**
       * Builds a new {@link ImmutableFileModel ImmutableFileModel}.
       * @return An immutable instance of FileModel
       * @throws java.lang.IllegalStateException if any required attributes are missing
       */
      public ImmutableFileModel build() {
         if (initBits != 0) {
            throw new IllegalStateException(formatRequiredAttributesMessage());
         }
         // Passes the builder itself so the constructor can tell an explicit isHD from an unset
         // one.
         return ImmutableFileModel.validate(new ImmutableFileModel(this));
      }

      private boolean isHDIsSet() {
         return (optBits & OPT_BIT_IS_H_D) != 0;
      }

      private String formatRequiredAttributesMessage() {
         List<String> attributes = new ArrayList<String>();
         if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
         if ((initBits & INIT_BIT_LINK) != 0) attributes.add("link");
         return "Cannot build FileModel, some of required attributes are not set " + attributes;
      }
   }
}
