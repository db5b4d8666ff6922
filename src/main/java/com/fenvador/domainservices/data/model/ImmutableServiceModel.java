package com.fenvador.domainservices.data.model;

import java.io.ObjectStreamException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable ServiceModel value with two required non-null attributes. Instances come only from the
 * builder or the with-copy methods, so every instance has passed check().
 */
public final class ImmutableServiceModel extends ServiceModel {
  private final String title;
  private final URI link;

  private ImmutableServiceModel(String title, URI link) {
    this.title = title;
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
   * @return The value of the {@code link} attribute
   */
  @Override
  public URI getLink() {
    return link;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ServiceModel#getTitle() title} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableServiceModel withTitle(String value) {
    // A null value never matches here, because title is non-null, so null falls through to
    // requireNonNull and throws rather than returning this.
    if (this.title.equals(value)) return this;
    String newValue = requireNonNull(value, "title");
    return validate(new ImmutableServiceModel(newValue, this.link));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ServiceModel#getLink() link} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for link
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableServiceModel withLink(URI value) {
    // Only the same URI reference returns this; an equal but distinct URI still makes a new
    // validated copy, unlike the equals test in withTitle.
    if (this.link == value) return this;
    URI newValue = requireNonNull(value, "link");
    return validate(new ImmutableServiceModel(this.title, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableServiceModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableServiceModel
        && equalTo((ImmutableServiceModel) another);
  }

  private boolean equalTo(ImmutableServiceModel another) {
    // Both fields are non-null in every built instance, so equals is called directly with no null
    // guard.
    return title.equals(another.title)
        && link.equals(another.link);
  }

  /**
   * Computes a hash code from attributes: {@code title}, {@code link}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Running hash: each step sets h to h * 33 + field hash, starting from 5381. With two fields
    // the result is (5381 * 33 + title hash) * 33 + link hash, wrapping on int overflow.
    int h = 5381;
    h += (h << 5) + title.hashCode();
    h += (h << 5) + link.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ServiceModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ServiceModel{"
        + "title=" + title
        + ", link=" + link
        + "}";
  }

  /**
   * Runs the invariant check inherited from ServiceModel on each new instance before it is handed
   * out. Any exception from check() propagates to the caller.
   */
  private static ImmutableServiceModel validate(ImmutableServiceModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link ServiceModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ServiceModel instance
   */
  public static ImmutableServiceModel copyOf(ServiceModel instance) {
    // Already immutable, so there is nothing to copy and the same reference is returned.
    if (instance instanceof ImmutableServiceModel) {
      return (ImmutableServiceModel) instance;
    }
    return ImmutableServiceModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Serialization bypasses the constructors, so a deserialized instance is passed through check()
   * here and rejected if its state is invalid.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableServiceModel ImmutableServiceModel}.
   * <pre>
   * ImmutableServiceModel.builder()
   *    .title(String) // required {@link ServiceModel#getTitle() title}
   *    .link(java.net.URI) // required {@link ServiceModel#getLink() link}
   *    .build();
   * </pre>
   * @return A new ImmutableServiceModel builder
   */
  public static ImmutableServiceModel.Builder builder() {
    return new ImmutableServiceModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableServiceModel ImmutableServiceModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts with every bit set, and each setter
     * clears its bit; build() succeeds only when initBits is zero.
     */
    private static final long INIT_BIT_TITLE = 0x1L;
    private static final long INIT_BIT_LINK = 0x2L;
    private long initBits = 0x3L;

    private String title;
    private URI link;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ServiceModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableServiceModel.Builder from(ServiceModel instance) {
      // Both getters must return non-null values, because the setters throw NullPointerException
      // on null.
      requireNonNull(instance, "instance");
      title(instance.getTitle());
      link(instance.getLink());
      return this;
    }

    /**
     * Initializes the value for the {@link ServiceModel#getTitle() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableServiceModel.Builder title(String title) {
      this.title = requireNonNull(title, "title");
      initBits &= ~INIT_BIT_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link ServiceModel#getLink() link} attribute.
     * @param link The value for link 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableServiceModel.Builder link(URI link) {
      this.link = requireNonNull(link, "link");
      initBits &= ~INIT_BIT_LINK;
      return this;
    }

    /**
     * Builds a new {@link ImmutableServiceModel ImmutableServiceModel}.
     * @return An immutable instance of ServiceModel
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableServiceModel build() {
      if (initBits != 0) {
        // Lists every attribute still unset, e.g. initBits 0x3 gives "[title, link]".
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // Fields are handed over unchanged; the setters have already rejected nulls.
      return ImmutableServiceModel.validate(new ImmutableServiceModel(title, link));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      if ((initBits & INIT_BIT_LINK) != 0) attributes.add("link");
      return "Cannot build ServiceModel, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Local null check, so the NullPointerException message is the bare attribute name.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }
}
