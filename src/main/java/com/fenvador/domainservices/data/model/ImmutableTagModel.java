package com.fenvador.domainservices.data.model;

import com.fenvador.domainservices.data.model.abstractions.AbstractCollectionModel;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable TagModel holding id, title and videoCount. All three are required, and only title is
 * an object that must be non-null.
 */
public final class ImmutableTagModel extends TagModel {
  private final int id;
  private final String title;
  private final int videoCount;

  private ImmutableTagModel(int id, String title, int videoCount) {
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
   * Copy the current immutable object by setting a value for the {@link TagModel#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTagModel withId(int value) {
    // Comparing ints needs no null handling, and equal values return this without running check()
    // again.
    if (this.id == value) return this;
    return validate(new ImmutableTagModel(value, this.title, this.videoCount));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TagModel#getTitle() title} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTagModel withTitle(String value) {
    // title is never null, so a null argument fails this test and then throws in requireNonNull.
    if (this.title.equals(value)) return this;
    String newValue = requireNonNull(value, "title");
    return validate(new ImmutableTagModel(this.id, newValue, this.videoCount));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TagModel#getVideoCount() videoCount} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for videoCount
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTagModel withVideoCount(int value) {
    if (this.videoCount == value) return this;
    return validate(new ImmutableTagModel(this.id, this.title, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTagModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTagModel
        && equalTo((ImmutableTagModel) another);
  }

  private boolean equalTo(ImmutableTagModel another) {
    // The ints are compared first, and title.equals runs only if id matches.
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
    // Each field folds in as h = h * 33 + value. For id 1, title hash 0 and videoCount 0, h
    // becomes ((5381 * 33 + 1) * 33 + 0) * 33 + 0.
    int h = 5381;
    h += (h << 5) + id;
    h += (h << 5) + title.hashCode();
    h += (h << 5) + videoCount;
    return h;
  }

  /**
   * Prints the immutable value {@code TagModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TagModel{"
        + "id=" + id
        + ", title=" + title
        + ", videoCount=" + videoCount
        + "}";
  }

  /**
   * Delegates the invariant check to TagModel.check(). Every public path to a new instance passes
   * through here.
   */
  private static ImmutableTagModel validate(ImmutableTagModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link TagModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TagModel instance
   */
  public static ImmutableTagModel copyOf(TagModel instance) {
    // An existing ImmutableTagModel is reused rather than copied.
    if (instance instanceof ImmutableTagModel) {
      return (ImmutableTagModel) instance;
    }
    return ImmutableTagModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Deserialized instances skip the constructor, so check() is applied here.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableTagModel ImmutableTagModel}.
   * <pre>
   * ImmutableTagModel.builder()
   *    .id(int) // required {@link TagModel#getId() id}
   *    .title(String) // required {@link TagModel#getTitle() title}
   *    .videoCount(int) // required {@link TagModel#getVideoCount() videoCount}
   *    .build();
   * </pre>
   * @return A new ImmutableTagModel builder
   */
  public static ImmutableTagModel.Builder builder() {
    return new ImmutableTagModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTagModel ImmutableTagModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per required attribute, so 0x7 means all three are missing.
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
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableTagModel.Builder from(AbstractCollectionModel instance) {
      // Accepts any AbstractCollectionModel and copies all three attributes from it.
      requireNonNull(instance, "instance");
      // The cast to Object picks the private overload. Without it the call would resolve back to
      // this public method and recurse without end.
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TagModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableTagModel.Builder from(TagModel instance) {
      // A TagModel goes through the same copy path.
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // The check must succeed for TagModel arguments, or nothing would be copied. The explicit
      // TagModel overload would otherwise be ambiguous with the AbstractCollectionModel one if a
      // type implemented both.
      if (object instanceof AbstractCollectionModel) {
        AbstractCollectionModel instance = (AbstractCollectionModel) object;
        videoCount(instance.getVideoCount());
        // Throws NullPointerException if the source title is null. The videoCount set on the line
        // before has already been applied by then.
        title(instance.getTitle());
        id(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link TagModel#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableTagModel.Builder id(int id) {
      // Any int is accepted here, including zero and negatives; range rules, if any, belong to
      // check().
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link TagModel#getTitle() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableTagModel.Builder title(String title) {
      this.title = requireNonNull(title, "title");
      initBits &= ~INIT_BIT_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link TagModel#getVideoCount() videoCount} attribute.
     * @param videoCount The value for videoCount 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableTagModel.Builder videoCount(int videoCount) {
      this.videoCount = videoCount;
      initBits &= ~INIT_BIT_VIDEO_COUNT;
      return this;
    }

    /**
     * Builds a new {@link ImmutableTagModel ImmutableTagModel}.
     * @return An immutable instance of TagModel
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableTagModel build() {
      if (initBits != 0) {
        // Message lists the missing names in id, title, videoCount order.
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableTagModel.validate(new ImmutableTagModel(id, title, videoCount));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      if ((initBits & INIT_BIT_VIDEO_COUNT) != 0) attributes.add("videoCount");
      return "Cannot build TagModel, some of required attributes are not set " + attributes;
    }
  }

  /**
   * The NullPointerException message carries only the attribute name.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }
}
