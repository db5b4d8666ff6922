package com.fenvador.domainservices.data.model;

import android.support.annotation.Nullable;

import java.io.ObjectStreamException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class ImmutableVideoModel extends VideoModel {
  private final String id;
  private final String title;
  private final @Nullable String description;
  private final URI imageLink;
  private final boolean isHD;
  private final URI link;
  private final int duration;

  private ImmutableVideoModel(Builder builder) {
    this.id = builder.id;
    this.title = builder.title;
    this.description = builder.description;
    this.imageLink = builder.imageLink;
    this.isHD = builder.isHD;
    this.link = builder.link;
    // When the builder never received a duration, fall back to the abstract default, which is -1,
    // so validate() then rejects the instance because duration must be greater than 0.
    this.duration = builder.durationIsSet()
        ? builder.duration
        : super.getDuration();
  }

  private ImmutableVideoModel(
      String id,
      String title,
      @Nullable String description,
      URI imageLink,
      int duration,
      boolean isHD,
      URI link) {
    this.id = id;
    this.title = title;
    this.description = description;
    this.imageLink = imageLink;
    this.duration = duration;
    this.isHD = isHD;
    this.link = link;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  public String getId() {
    return id;
  }

  /**
   * @return The value of the {@code title} attribute
   */
  @Override
  public String getTitle() {
    return title;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @Override
  public @Nullable String getDescription() {
    return description;
  }

  /**
   * @return The value of the {@code imageLink} attribute
   */
  @Override
  public URI getImageLink() {
    return imageLink;
  }

  /**
   * @return The value of the {@code duration} attribute
   */
  @Override
  public int getDuration() {
    return duration;
  }

  /**
   * @return The value of the {@code isHD} attribute
   */
  @Override
  public boolean getIsHD() {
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
   * Copy the current immutable object by setting a value for the {@link VideoModel#getId() id} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoModel withId(String value) {
    // Calling equals on the current id means a null argument falls through to requireNonNull and
    // throws NullPointerException "id" instead of returning this.
    if (this.id.equals(value)) return this;
    String newValue = requireNonNull(value, "id");
    return validate(new ImmutableVideoModel(newValue, this.title, this.description, this.imageLink, this.duration, this.isHD, this.link));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoModel#getTitle() title} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoModel withTitle(String value) {
    if (this.title.equals(value)) return this;
    String newValue = requireNonNull(value, "title");
    return validate(new ImmutableVideoModel(this.id, newValue, this.description, this.imageLink, this.duration, this.isHD, this.link));
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link VideoModel#getDescription() description} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoModel withDescription(@Nullable String value) {
    // The null-tolerant helper is used because description may be null on either side; two nulls
    // count as equal and return this.
    if (equals(this.description, value)) return this;
    return validate(new ImmutableVideoModel(this.id, this.title, value, this.imageLink, this.duration, this.isHD, this.link));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoModel#getImageLink() imageLink} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for imageLink
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoModel withImageLink(URI value) {
    // Only reference identity short-circuits here, so an equal but distinct URI still produces a
    // new, revalidated copy.
    if (this.imageLink == value) return this;
    URI newValue = requireNonNull(value, "imageLink");
    return validate(new ImmutableVideoModel(this.id, this.title, this.description, newValue, this.duration, this.isHD, this.link));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoModel#getDuration() duration} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for duration
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoModel withDuration(int value) {
    // Each copy is passed through validate, so withDuration(0) or any negative value fails the
    // check in VideoModel.validate().
    if (this.duration == value) return this;
    return validate(new ImmutableVideoModel(this.id, this.title, this.description, this.imageLink, value, this.isHD, this.link));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoModel#getIsHD() isHD} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isHD
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoModel withIsHD(boolean value) {
    if (this.isHD == value) return this;
    return validate(new ImmutableVideoModel(this.id, this.title, this.description, this.imageLink, this.duration, value, this.link));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoModel#getLink() link} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for link
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoModel withLink(URI value) {
    if (this.link == value) return this;
    URI newValue = requireNonNull(value, "link");
    return validate(new ImmutableVideoModel(this.id, this.title, this.description, this.imageLink, this.duration, this.isHD, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableVideoModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVideoModel
        && equalTo((ImmutableVideoModel) another);
  }

  /**
   * The same seven attributes take part in hashCode; keep both lists in step so equal instances
   * hash equally.
   */
  private boolean equalTo(ImmutableVideoModel another) {
    return id.equals(another.id)
        && title.equals(another.title)
        && equals(description, another.description)
        && imageLink.equals(another.imageLink)
        && duration == another.duration
        && isHD == another.isHD
        && link.equals(another.link);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code title}, {@code description}, {@code imageLink}, {@code duration}, {@code isHD}, {@code link}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h * 33 + value, starting from 5381; int overflow simply wraps, which is
    // harmless for hashing. For example, with an id hash of 1 the first step gives 5381 + 172192 +
    // 1 = 177574.
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + title.hashCode();
    h += (h << 5) + hashCode(description);
    h += (h << 5) + imageLink.hashCode();
    h += (h << 5) + duration;
    // These are the same constants that Boolean.hashCode uses for true and false.
    h += (h << 5) + (isHD ? 1231 : 1237);
    h += (h << 5) + link.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code VideoModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VideoModel{"
        + "id=" + id
        + ", title=" + title
        + ", description=" + description
        + ", imageLink=" + imageLink
        + ", duration=" + duration
        + ", isHD=" + isHD
        + ", link=" + link
        + "}";
  }

  /**
   * Every path that creates an instance goes through here, so no instance escapes without check()
   * having run on it.
   */
  private static ImmutableVideoModel validate(ImmutableVideoModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link VideoModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable VideoModel instance
   */
  public static ImmutableVideoModel copyOf(VideoModel instance) {
    // An existing instance was validated when it was created, so it is returned without being
    // rebuilt.
    if (instance instanceof ImmutableVideoModel) {
      return (ImmutableVideoModel) instance;
    }
    return ImmutableVideoModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Deserialized instances bypass the constructors, so they are revalidated here before being
   * handed out.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableVideoModel ImmutableVideoModel}.
   * <pre>
   * ImmutableVideoModel.builder()
   *    .id(String) // required {@link VideoModel#getId() id}
   *    .title(String) // required {@link VideoModel#getTitle() title}
   *    .description(String | null) // nullable {@link VideoModel#getDescription() description}
   *    .imageLink(URI) // required {@link VideoModel#getImageLink() imageLink}
   *    .duration(int) // optional {@link VideoModel#getDuration() duration}
   *    .isHD(boolean) // required {@link VideoModel#getIsHD() isHD}
   *    .link(URI) // required {@link VideoModel#getLink() link}
   *    .build();
   * </pre>
   * @return A new ImmutableVideoModel builder
   */
  public static ImmutableVideoModel.Builder builder() {
    return new ImmutableVideoModel.Builder();
  }

  /**
   * This is a local helper so that the message carries the attribute name.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  private static int hashCode(Object object) {
    return object != null ? object.hashCode() : 0;
  }

  /**
   * Two nulls are equal, and a null on only one side is unequal.
   */
  private static boolean equals(Object left, Object right) {
    return left == right || left != null && left.equals(right);
  }

  /**
   * Builds instances of type {@link ImmutableVideoModel ImmutableVideoModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit; a setter clears its bit, and build() requires all of
     * them to be clear.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_TITLE = 0x2L;
    private static final long INIT_BIT_IMAGE_LINK = 0x4L;
    private static final long INIT_BIT_IS_H_D = 0x8L;
    private static final long INIT_BIT_LINK = 0x10L;
    private static final long OPT_BIT_DURATION = 0x1L;
    /**
     * 0x1f has exactly the five required bits set (0x1 through 0x10); description and duration are
     * not counted.
     */
    private long initBits = 0x1f;
    /**
     * The set bit records that duration was given explicitly, even if the value is 0, so the
     * constructor does not apply the default.
     */
    private long optBits;

    private String id;
    private String title;
    private @Nullable String description;
    private URI imageLink;
    private int duration;
    private boolean isHD;
    private URI link;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code VideoModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(VideoModel instance) {
      requireNonNull(instance, "instance");
      id(instance.getId());
      title(instance.getTitle());
      // A null description is skipped so that it does not overwrite a value already put into this
      // builder.
      String descriptionValue = instance.getDescription();
      if (descriptionValue != null) {
        description(descriptionValue);
      }
      imageLink(instance.getImageLink());
      // Copying always sets the duration bit, so the source's default value is carried over as if
      // it had been given explicitly.
      duration(instance.getDuration());
      isHD(instance.getIsHD());
      link(instance.getLink());
      return this;
    }

    /**
     * Initializes the value for the {@link VideoModel#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(String id) {
      this.id = requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoModel#getTitle() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder title(String title) {
      this.title = requireNonNull(title, "title");
      initBits &= ~INIT_BIT_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoModel#getDescription() description} attribute.
     * @param description The value for description (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder description(@Nullable String description) {
      this.description = description;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoModel#getImageLink() imageLink} attribute.
     * @param imageLink The value for imageLink 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder imageLink(URI imageLink) {
      this.imageLink = requireNonNull(imageLink, "imageLink");
      initBits &= ~INIT_BIT_IMAGE_LINK;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoModel#getDuration() duration} attribute.
     * @param duration The value for duration 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder duration(int duration) {
      this.duration = duration;
      optBits |= OPT_BIT_DURATION;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoModel#getIsHD() isHD} attribute.
     * @param isHD The value for isHD 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder isHD(boolean isHD) {
      this.isHD = isHD;
      initBits &= ~INIT_BIT_IS_H_D;
      return this;
    }

    /**
     * Initializes the value for the {@link VideoModel#getLink() link} attribute.
     * @param link The value for link 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder link(URI link) {
      this.link = requireNonNull(link, "link");
      initBits &= ~INIT_BIT_LINK;
      return this;
    }

    /**
     * Builds a new {@link ImmutableVideoModel ImmutableVideoModel}.
     * @return An immutable instance of VideoModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableVideoModel build() {
      // Missing required attributes are reported all together, by name, rather than one at a time.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableVideoModel.validate(new ImmutableVideoModel(this));
    }

    private boolean durationIsSet() {
      return (optBits & OPT_BIT_DURATION) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      if ((initBits & INIT_BIT_IMAGE_LINK) != 0) attributes.add("imageLink");
      if ((initBits & INIT_BIT_IS_H_D) != 0) attributes.add("isHD");
      if ((initBits & INIT_BIT_LINK) != 0) attributes.add("link");
     return "Cannot build VideoModel, some of required attributes are not set " + attributes;
    }
  }
}
