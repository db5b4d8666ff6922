package com.fenvador.domainservices.data.model;

import com.fenvador.domainservices.data.model.abstractions.AbstractCollectionModel;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Value class for ActorModel. It is built only through the builder or the with* copy methods, and
 * each of these runs the inherited check() before returning.
 */
public final class ImmutableActorModel extends ActorModel {
  private final int id;
  private final String title;
  private final int videoCount;

  /**
   * Takes the values as given and does no null or check() work, so every caller must go through
   * validate afterwards.
   */
  private ImmutableActorModel(int id, String title, int videoCount) {
    this.id = id;
    this.title = title;
    this.videoCount = videoCount;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  public int getId() {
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
   * @return The value of the {@code videoCount} attribute
   */
  @Override
  public int getVideoCount() {
    return videoCount;
  }

  /**
   * Copy current immutable object by setting a value for the {@link ActorModel#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableActorModel withId(int value) {
    // When the value is equal, this same instance is returned and check() does not run again. A
    // different value gives a new validated copy.
    return this.id == value ? this : validate(new ImmutableActorModel(value, this.title, this.videoCount));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ActorModel#getTitle() title} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableActorModel withTitle(String value) {
    // A null value fails equals here and then throws NullPointerException on the next line. The
    // field itself is never null, because the builder rejects null titles.
    if (this.title.equals(value)) return this;
    String newValue = requireNonNull(value, "title");
    return validate(new ImmutableActorModel(this.id, newValue, this.videoCount));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ActorModel#getVideoCount() videoCount} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for videoCount
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableActorModel withVideoCount(int value) {
    // When the count is unchanged, this instance is returned as is. Any other value is validated,
    // so a value that check() rejects fails here and not later.
    return this.videoCount == value ? this : validate(new ImmutableActorModel(this.id, this.title, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableActorModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    // Only other ImmutableActorModel instances can be equal. A plain ActorModel with the same
    // values is not equal, so mixing the two in sets or maps keeps both.
    return another instanceof ImmutableActorModel
        && equalTo((ImmutableActorModel) another);
  }

  private boolean equalTo(ImmutableActorModel another) {
    // title is compared with equals and needs no null guard, because every construction path
    // rejects a null title.
    return id == another.id
        && title.equals(another.title)
        && videoCount == another.videoCount;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code title}, {@code videoCount}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The hash starts at 5381 and adds each field in turn. For id 0 the first step gives 5381 +
    // 172192 + 172192 = 349765. Changing the field order changes every hash.
    int h = 5381;
    // The sums may overflow int and wrap around. This is allowed and keeps the result
    // deterministic.
    h += (h << 5) + 172192 + id;
    h += (h << 5) + title.hashCode();
    h += (h << 5) + videoCount;
    return h;
  }

  /**
   * Prints the immutable value {@code ActorModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ActorModel{"
        + "id=" + id
        + ", title=" + title
        + ", videoCount=" + videoCount
        + "}";
  }

  /**
   * Every public construction path ends here, so the rules in check() hold for every instance that
   * is handed out.
   */
  private static ImmutableActorModel validate(ImmutableActorModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link ActorModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ActorModel instance
   */
  public static ImmutableActorModel copyOf(ActorModel instance) {
    // An instance that is already immutable is shared and not copied. Callers must not expect a
    // new object.
    if (instance instanceof ImmutableActorModel) {
      return (ImmutableActorModel) instance;
    }
    return ImmutableActorModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Deserialization skips the constructors, so check() is run here to keep the same rules for
   * instances read from a stream.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableActorModel ImmutableActorModel}.
   * <pre>
   * ImmutableActorModel.builder()
   *    .id(int) // required {@link ActorModel#getId() id}
   *    .title(String) // required {@link ActorModel#getTitle() title}
   *    .videoCount(int) // required {@link ActorModel#getVideoCount() videoCount}
   *    .build();
   * </pre>
   * @return A new ImmutableActorModel builder
   */
  public static ImmutableActorModel.Builder builder() {
    return new ImmutableActorModel.Builder();
  }

  /**
   * Local null guard. The message names the attribute that was null.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Builds instances of type {@link ImmutableActorModel ImmutableActorModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit. A setter clears its bit, and build() needs all bits
     * cleared.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_TITLE = 0x2L;
    private static final long INIT_BIT_VIDEO_COUNT = 0x4L;
    /**
     * 0x7 marks id, title and videoCount as unset. A new required attribute needs a new bit and
     * must be added to this mask.
     */
    private long initBits = 0x7L;

    private int id;
    private String title;
    private int videoCount;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AbstractCollectionModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(AbstractCollectionModel instance) {
      // A null instance is rejected here, before any field is touched.
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ActorModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ActorModel instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Both public overloads funnel into this method. Every ActorModel passed in reaches the
     * branch, so all three attributes are copied.
     */
    private void from(Object object) {
      if (object instanceof AbstractCollectionModel) {
        AbstractCollectionModel instance = (AbstractCollectionModel) object;
        // Setters run in this order. If getTitle() returns null, videoCount has already been
        // overwritten when the exception is thrown.
        videoCount(instance.getVideoCount());
        title(instance.getTitle());
        id(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link ActorModel#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(int id) {
      this.id = id;
      // Setting the same attribute twice is allowed. The last value wins, and the bit stays
      // cleared.
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ActorModel#getTitle() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder title(String title) {
      // A null title throws at once, so build() never sees a null title.
      this.title = requireNonNull(title, "title");
      initBits &= ~INIT_BIT_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link ActorModel#getVideoCount() videoCount} attribute.
     * @param videoCount The value for videoCount 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder videoCount(int videoCount) {
      this.videoCount = videoCount;
      initBits &= ~INIT_BIT_VIDEO_COUNT;
      return this;
    }

    /**
     * Builds a new {@link ImmutableActorModel ImmutableActorModel}.
     * @return An immutable instance of ActorModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableActorModel build() {
      // Any bit still set means a required attribute was never given. The message lists those
      // attributes.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableActorModel.validate(new ImmutableActorModel(id, title, videoCount));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Names are added in declaration order. For example, missing title and videoCount gives the
      // list [title, videoCount].
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      if ((initBits & INIT_BIT_VIDEO_COUNT) != 0) attributes.add("videoCount");
      return "Cannot build ActorModel, some of required attributes are not set " + attributes;
    }
  }
}
