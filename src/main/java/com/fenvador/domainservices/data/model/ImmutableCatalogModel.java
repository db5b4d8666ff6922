package com.fenvador.domainservices.data.model;

import java.io.ObjectStreamException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Value class for CatalogModel. Both title and link are required and are never null.
 */
public final class ImmutableCatalogModel extends CatalogModel {
  private final String title;
  private final URI link;

  /**
   * Shared by build() and the with* methods. Callers must null-check before this and call validate
   * afterwards.
   */
  private ImmutableCatalogModel(String title, URI link) {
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
   * Copy current immutable object by setting a value for the {@link CatalogModel#getTitle() title} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCatalogModel withTitle(String value) {
    // title is never null, so the equals call is safe. A null argument then throws on the next
    // line.
    if (this.title.equals(value)) return this;
    String newValue = requireNonNull(value, "title");
    return validate(new ImmutableCatalogModel(newValue, this.link));
  }

  /**
   * Copy current immutable object by setting a value for the {@link CatalogModel#getLink() link} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for link
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCatalogModel withLink(URI value) {
    // link compares by reference. An equal URI held in a new object still produces a new validated
    // copy.
    if (this.link == value) return this;
    URI newValue = requireNonNull(value, "link");
    return validate(new ImmutableCatalogModel(this.title, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCatalogModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCatalogModel
        && equalTo((ImmutableCatalogModel) another);
  }

  private boolean equalTo(ImmutableCatalogModel another) {
    // Both fields are compared with equals. URI equality follows java.net.URI rules, not a plain
    // string comparison.
    return title.equals(another.title)
        && link.equals(another.link);
  }

  /**
   * Computes a hash code from attributes: {@code title}, {@code link}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // For title and link hashes of 0, the result is 349765 + 349765 * 32 = 11542245. Reordering
    // the fields changes every hash.
    int h = 5381;
    h += (h << 5) + 172192 + title.hashCode();
    h += (h << 5) + link.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CatalogModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CatalogModel{"
        + "title=" + title
        + ", link=" + link
        + "}";
  }

  private static ImmutableCatalogModel validate(ImmutableCatalogModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link CatalogModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CatalogModel instance
   */
  public static ImmutableCatalogModel copyOf(CatalogModel instance) {
    if (instance instanceof ImmutableCatalogModel) {
      return (ImmutableCatalogModel) instance;
    }
    return ImmutableCatalogModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Runs check() on instances made by deserialization, which does not go through the constructor.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableCatalogModel ImmutableCatalogModel}.
   * <pre>
   * ImmutableCatalogModel.builder()
   *    .title(String) // required {@link CatalogModel#getTitle() title}
   *    .link(URI) // required {@link CatalogModel#getLink() link}
   *    .build();
   * </pre>
   * @return A new ImmutableCatalogModel builder
   */
  public static ImmutableCatalogModel.Builder builder() {
    return new ImmutableCatalogModel.Builder();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Builds instances of type {@link ImmutableCatalogModel ImmutableCatalogModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_TITLE = 0x1L;
    private static final long INIT_BIT_LINK = 0x2L;
    /**
     * 0x3 marks title and link as unset. build() fails until both setters have run.
     */
    private long initBits = 0x3L;

    private String title;
    private URI link;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CatalogModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(CatalogModel instance) {
      requireNonNull(instance, "instance");
      // title is set before link. If getLink() returns null, title has already been replaced when
      // the exception is thrown.
      title(instance.getTitle());
      link(instance.getLink());
      return this;
    }

    /**
     * Initializes the value for the {@link CatalogModel#getTitle() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder title(String title) {
      this.title = requireNonNull(title, "title");
      initBits &= ~INIT_BIT_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link CatalogModel#getLink() link} attribute.
     * @param link The value for link 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder link(URI link) {
      this.link = requireNonNull(link, "link");
      initBits &= ~INIT_BIT_LINK;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCatalogModel ImmutableCatalogModel}.
     * @return An immutable instance of CatalogModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCatalogModel build() {
      // Any missing attribute throws IllegalStateException. The message lists the missing
      // attributes, for example [link].
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableCatalogModel.validate(new ImmutableCatalogModel(title, link));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      if ((initBits & INIT_BIT_LINK) != 0) attributes.add("link");
      return "Cannot build CatalogModel, some of required attributes are not set " + attributes;
    }
  }
}
