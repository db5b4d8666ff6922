package com.fenvador.domainservices.data.model;

import java.io.ObjectStreamException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Value class for ApplicationModel. type is optional in the builder. When it is not given, the
 * default comes from the superclass getType().
 */
public final class ImmutableApplicationModel extends ApplicationModel {
  private final String id;
  private final ApplicationType type;
  private final String version;
  private final int build;
  private final URI link;

  /**
   * Builder path. The fields are copied before type is resolved, and build() has already checked
   * that every required field is set.
   */
  private ImmutableApplicationModel(ImmutableApplicationModel.Builder builder) {
    this.id = builder.id;
    this.version = builder.version;
    this.build = builder.build;
    this.link = builder.link;
    if (builder.type != null) {
      this.type = builder.type;
    } else {
      // Falls back to the inherited getType() as the default. It is called on this object before
      // construction finishes, so it must not rely on fields of the subclass. A null default
      // throws.
      this.type = requireNonNull(super.getType(), "type");
    }
  }

  /**
   * Copy path used by the with* methods. It takes values that have already been checked for null
   * and does not repeat that check.
   */
  private ImmutableApplicationModel(
      String id,
      ApplicationType type,
      String version,
      int build,
      URI link) {
    this.id = id;
    this.type = type;
    this.version = version;
    this.build = build;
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
   * @return The value of the {@code type} attribute
   */
  @Override
  public ApplicationType getType() {
    return type;
  }

  /**
   * @return The value of the {@code version} attribute
   */
  @Override
  public String getVersion() {
    return version;
  }

  /**
   * @return The value of the {@code build} attribute
   */
  @Override
  public int getBuild() {
    return build;
  }

  /**
   * @return The value of the {@code link} attribute
   */
  @Override
  public URI getLink() {
    return link;
  }

  /**
   * Copy current immutable object by setting a value for the {@link ApplicationModel#getId() id} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableApplicationModel withId(String value) {
    // id is never null, so equals is safe here. A null argument fails equals and then throws on
    // the next line.
    if (this.id.equals(value)) return this;
    String newValue = requireNonNull(value, "id");
    return validate(new ImmutableApplicationModel(newValue, this.type, this.version, this.build, this.link));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ApplicationModel#getType() type} attribute.
   * A value identity check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableApplicationModel withType(ApplicationType value) {
    // type compares by identity. This suits enum-like values, and a null argument is rejected
    // after the comparison.
    if (this.type == value) return this;
    ApplicationType newValue = requireNonNull(value, "type");
    return validate(new ImmutableApplicationModel(this.id, newValue, this.version, this.build, this.link));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ApplicationModel#getVersion() version} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for version
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableApplicationModel withVersion(String value) {
    if (this.version.equals(value)) return this;
    String newValue = requireNonNull(value, "version");
    return validate(new ImmutableApplicationModel(this.id, this.type, newValue, this.build, this.link));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ApplicationModel#getBuild() build} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for build
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableApplicationModel withBuild(int value) {
    return this.build == value ? this : validate(new ImmutableApplicationModel(this.id, this.type, this.version, value, this.link));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ApplicationModel#getLink() link} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for link
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableApplicationModel withLink(URI value) {
    // link compares by reference only. An equal but different URI still makes a new validated
    // copy.
    if (this.link == value) return this;
    URI newValue = requireNonNull(value, "link");
    return validate(new ImmutableApplicationModel(this.id, this.type, this.version, this.build, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableApplicationModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableApplicationModel
        && equalTo((ImmutableApplicationModel) another);
  }

  private boolean equalTo(ImmutableApplicationModel another) {
    // All five fields are compared without null guards. Both constructors only ever receive values
    // that are not null.
    return id.equals(another.id)
        && type.equals(another.type)
        && version.equals(another.version)
        && build == another.build
        && link.equals(another.link);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code type}, {@code version}, {@code build}, {@code link}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same hash scheme as the other models. With id, type, version and link hashes all 0 and build
    // 0, the first step gives 349765, and the later steps grow from there.
    int h = 5381;
    h += (h << 5) + 172192 + id.hashCode();
    h += (h << 5) + type.hashCode();
    h += (h << 5) + version.hashCode();
    // build is added as its raw int value. Negative builds are accepted here unless check()
    // rejects them.
    h += (h << 5) + build;
    h += (h << 5) + link.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ApplicationModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ApplicationModel{"
        + "id=" + id
        + ", type=" + type
        + ", version=" + version
        + ", build=" + build
        + ", link=" + link
        + "}";
  }

  private static ImmutableApplicationModel validate(ImmutableApplicationModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link ApplicationModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ApplicationModel instance
   */
  public static ImmutableApplicationModel copyOf(ApplicationModel instance) {
    if (instance instanceof ImmutableApplicationModel) {
      return (ImmutableApplicationModel) instance;
    }
    return ImmutableApplicationModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Runs check() again for deserialized instances, which bypass the constructors.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableApplicationModel ImmutableApplicationModel}.
   * <pre>
   * ImmutableApplicationModel.builder()
   *    .id(String) // required {@link ApplicationModel#getId() id}
   *    .type(com.fenvador.domainservices.data.model.ApplicationType) // optional {@link ApplicationModel#getType() type}
   *    .version(String) // required {@link ApplicationModel#getVersion() version}
   *    .build(int) // required {@link ApplicationModel#getBuild() build}
   *    .link(URI) // required {@link ApplicationModel#getLink() link}
   *    .build();
   * </pre>
   * @return A new ImmutableApplicationModel builder
   */
  public static ImmutableApplicationModel.Builder builder() {
    return new ImmutableApplicationModel.Builder();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Builds instances of type {@link ImmutableApplicationModel ImmutableApplicationModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * type has no bit because it is optional. Only id, version, build and link are required.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_VERSION = 0x2L;
    private static final long INIT_BIT_BUILD = 0x4L;
    private static final long INIT_BIT_LINK = 0x8L;
    /**
     * 0xf marks the four required attributes as unset.
     */
    private long initBits = 0xfL;

    private String id;
    private ApplicationType type;
    private String version;
    private int build;
    private URI link;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ApplicationModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ApplicationModel instance) {
      requireNonNull(instance, "instance");
      id(instance.getId());
      // Copies type from the source as well. A source whose getType() returns null makes from()
      // throw, even though type is optional.
      type(instance.getType());
      version(instance.getVersion());
      build(instance.getBuild());
      link(instance.getLink());
      return this;
    }

    /**
     * Initializes the value for the {@link ApplicationModel#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(String id) {
      this.id = requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ApplicationModel#getType() type} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link ApplicationModel#getType() type}.</em>
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder type(ApplicationType type) {
      // type does not touch initBits. Leaving it unset falls back to the default in the
      // constructor, and it never causes a build() failure.
      this.type = requireNonNull(type, "type");
      return this;
    }

    /**
     * Initializes the value for the {@link ApplicationModel#getVersion() version} attribute.
     * @param version The value for version 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder version(String version) {
      this.version = requireNonNull(version, "version");
      initBits &= ~INIT_BIT_VERSION;
      return this;
    }

    /**
     * Initializes the value for the {@link ApplicationModel#getBuild() build} attribute.
     * @param build The value for build 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder build(int build) {
      // This setter is named build, the same as the build() method that creates the instance. The
      // int parameter is what tells the two apart.
      this.build = build;
      initBits &= ~INIT_BIT_BUILD;
      return this;
    }

    /**
     * Initializes the value for the {@link ApplicationModel#getLink() link} attribute.
     * @param link The value for link 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder link(URI link) {
      this.link = requireNonNull(link, "link");
      initBits &= ~INIT_BIT_LINK;
      return this;
    }

    /**
     * Builds a new {@link ImmutableApplicationModel ImmutableApplicationModel}.
     * @return An immutable instance of ApplicationModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableApplicationModel build() {
      // Throws IllegalStateException that names every missing required attribute. The optional
      // type is never listed.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableApplicationModel.validate(new ImmutableApplicationModel(this));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_VERSION) != 0) attributes.add("version");
      if ((initBits & INIT_BIT_BUILD) != 0) attributes.add("build");
      if ((initBits & INIT_BIT_LINK) != 0) attributes.add("link");
      return "Cannot build ApplicationModel, some of required attributes are not set " + attributes;
    }
  }
}
