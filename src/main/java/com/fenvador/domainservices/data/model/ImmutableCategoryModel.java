package com.fenvador.domainservices.data.model;

import com.fenvador.domainservices.data.model.abstractions.AbstractCollectionModel;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Value class for CategoryModel, with the same three fields and the same rules as
 * ImmutableActorModel.
 */
public final class ImmutableCategoryModel extends CategoryModel {
  private final int id;
  private final String title;
  private final int videoCount;

  /**
   * Does no checking of its own. Every caller passes the result through validate.
   */
  private ImmutableCategoryModel(int id, String title, int videoCount) {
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
   * Copy current immutable object by setting a value for the {@link CategoryModel#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCategoryModel withId(int value) {
    // When the id is equal, this instance is returned as is, without running check() again.
    return this.id == value ? this : validate(new ImmutableCategoryModel(value, this.title, this.videoCount));
  }

  /**
   * Copy current immutable object by setting a value for the {@link CategoryModel#getTitle() title} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCategoryModel withTitle(String value) {
    // title is never null. A null argument fails equals, then requireNonNull throws.
    if (this.title.equals(value)) return this;
    String newValue = requireNonNull(value, "title");
    return validate(new ImmutableCategoryModel(this.id, newValue, this.videoCount));
  }

  /**
   * Copy current immutable object by setting a value for the {@link CategoryModel#getVideoCount() videoCount} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for videoCount
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCategoryModel withVideoCount(int value) {
    // A changed count is passed through check(), so a value that check() rejects fails right here.
    return this.videoCount == value ? this : validate(new ImmutableCategoryModel(this.id, this.title, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCategoryModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    // A plain CategoryModel that is not this class is never equal, even with the same values.
    return another instanceof ImmutableCategoryModel
        && equalTo((ImmutableCategoryModel) another);
  }

  private boolean equalTo(ImmutableCategoryModel another) {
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
    // For id 0, the first step gives 349765. The sum may overflow and wrap around, which is
    // allowed.
    int h = 5381;
    h += (h << 5) + 172192 + id;
    h += (h << 5) + title.hashCode();
    h += (h << 5) + videoCount;
    return h;
  }

  /**
   * Prints the immutable value {@code CategoryModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CategoryModel{"
        + "id=" + id
        + ", title=" + title
        + ", videoCount=" + videoCount
        + "}";
  }

  private static ImmutableCategoryModel validate(ImmutableCategoryModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link CategoryModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CategoryModel instance
   */
  public static ImmutableCategoryModel copyOf(CategoryModel instance) {
    if (instance instanceof ImmutableCategoryModel) {
      return (ImmutableCategoryModel) instance;
    }
    return ImmutableCategoryModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Instances read from a stream skip the constructors, so check() is applied here as well.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableCategoryModel ImmutableCategoryModel}.
   * <pre>
   * ImmutableCategoryModel.builder()
   *    .id(int) // required {@link CategoryModel#getId() id}
   *    .title(String) // required {@link CategoryModel#getTitle() title}
   *    .videoCount(int) // required {@link CategoryModel#getVideoCount() videoCount}
   *    .build();
   * </pre>
   * @return A new ImmutableCategoryModel builder
   */
  public static ImmutableCategoryModel.Builder builder() {
    return new ImmutableCategoryModel.Builder();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Builds instances of type {@link ImmutableCategoryModel ImmutableCategoryModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_TITLE = 0x2L;
    private static final long INIT_BIT_VIDEO_COUNT = 0x4L;
    /**
     * 0x7 marks id, title and videoCount as unset.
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
      // A null instance is rejected before any builder state changes.
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code CategoryModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(CategoryModel instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Both overloads route here. Any CategoryModel reaches this branch, so all three values are
     * always copied.
     */
    private void from(Object object) {
      if (object instanceof AbstractCollectionModel) {
        AbstractCollectionModel instance = (AbstractCollectionModel) object;
        // videoCount is set before title. If getTitle() returns null, the exception leaves
        // videoCount already changed.
        videoCount(instance.getVideoCount());
        title(instance.getTitle());
        id(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link CategoryModel#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link CategoryModel#getTitle() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder title(String title) {
      this.title = requireNonNull(title, "title");
      initBits &= ~INIT_BIT_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link CategoryModel#getVideoCount() videoCount} attribute.
     * @param videoCount The value for videoCount 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder videoCount(int videoCount) {
      this.videoCount = videoCount;
      initBits &= ~INIT_BIT_VIDEO_COUNT;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCategoryModel ImmutableCategoryModel}.
     * @return An immutable instance of CategoryModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCategoryModel build() {
      // Any bit still set names a missing required attribute in the exception message.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableCategoryModel.validate(new ImmutableCategoryModel(id, title, videoCount));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Missing attributes are listed in the fixed order id, title, videoCount.
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      if ((initBits & INIT_BIT_VIDEO_COUNT) != 0) attributes.add("videoCount");
      return "Cannot build CategoryModel, some of required attributes are not set " + attributes;
    }
  }
}
