package com.fenvador.domainservices.data.model;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Value class for ApplicationUpdateModel. application is required. type defaults to the value from
 * the superclass getType() when it is not set.
 */
public final class ImmutableApplicationUpdateModel extends ApplicationUpdateModel {
  private final ApplicationUpdateType type;
  private final ApplicationModel application;

  /**
   * Builder path. type is resolved last, from the builder value or from the inherited default.
   */
  private ImmutableApplicationUpdateModel(ImmutableApplicationUpdateModel.Builder builder) {
    this.application = builder.application;
    if (builder.type != null) {
      this.type = builder.type;
    } else {
      // The inherited getType() runs while this object is still being constructed. A null default
      // throws NullPointerException with the message "type".
      this.type = requireNonNull(super.getType(), "type");
    }
  }

  /**
   * Copy path for the with* methods. Arguments have already been null-checked by the caller.
   */
  private ImmutableApplicationUpdateModel(
      ApplicationUpdateType type,
      ApplicationModel application) {
    this.type = type;
    this.application = application;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @Override
  public ApplicationUpdateType getType() {
    return type;
  }

  /**
   * @return The value of the {@code application} attribute
   */
  @Override
  public ApplicationModel getApplication() {
    return application;
  }

  /**
   * Copy current immutable object by setting a value for the {@link ApplicationUpdateModel#getType() type} attribute.
   * A value identity check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableApplicationUpdateModel withType(ApplicationUpdateType value) {
    // type compares by identity. The same constant returns this instance without running check()
    // again.
    if (this.type == value) return this;
    ApplicationUpdateType newValue = requireNonNull(value, "type");
    return validate(new ImmutableApplicationUpdateModel(newValue, this.application));
  }

  /**
   * Copy current immutable object by setting a value for the {@link ApplicationUpdateModel#getApplication() application} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for application
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableApplicationUpdateModel withApplication(ApplicationModel value) {
    // application compares by reference, so an equal but distinct ApplicationModel still makes a
    // new copy.
    if (this.application == value) return this;
    ApplicationModel newValue = requireNonNull(value, "application");
    return validate(new ImmutableApplicationUpdateModel(this.type, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableApplicationUpdateModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableApplicationUpdateModel
        && equalTo((ImmutableApplicationUpdateModel) another);
  }

  private boolean equalTo(ImmutableApplicationUpdateModel another) {
    // Equality on application depends on that class's equals. For ImmutableApplicationModel, that
    // means all fields are compared.
    return type.equals(another.type)
        && application.equals(another.application);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code application}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // With both hashes 0, the first step gives 349765 and the second gives 349765 + 349765 * 32 =
    // 11542245.
    int h = 5381;
    h += (h << 5) + 172192 + type.hashCode();
    h += (h << 5) + application.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ApplicationUpdateModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ApplicationUpdateModel{"
        + "type=" + type
        + ", application=" + application
        + "}";
  }

  private static ImmutableApplicationUpdateModel validate(ImmutableApplicationUpdateModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link ApplicationUpdateModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ApplicationUpdateModel instance
   */
  public static ImmutableApplicationUpdateModel copyOf(ApplicationUpdateModel instance) {
    if (instance instanceof ImmutableApplicationUpdateModel) {
      return (ImmutableApplicationUpdateModel) instance;
    }
    return ImmutableApplicationUpdateModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Deserialized instances bypass the constructors, so check() runs here instead.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableApplicationUpdateModel ImmutableApplicationUpdateModel}.
   * <pre>
   * ImmutableApplicationUpdateModel.builder()
   *    .type(com.fenvador.domainservices.data.model.ApplicationUpdateType) // optional {@link ApplicationUpdateModel#getType() type}
   *    .application(com.fenvador.domainservices.data.model.ApplicationModel) // required {@link ApplicationUpdateModel#getApplication() application}
   *    .build();
   * </pre>
   * @return A new ImmutableApplicationUpdateModel builder
   */
  public static ImmutableApplicationUpdateModel.Builder builder() {
    return new ImmutableApplicationUpdateModel.Builder();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Builds instances of type {@link ImmutableApplicationUpdateModel ImmutableApplicationUpdateModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Only application has a bit. type is optional and has no bit.
     */
    private static final long INIT_BIT_APPLICATION = 0x1L;
    private long initBits = 0x1L;

    private ApplicationUpdateType type;
    private ApplicationModel application;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ApplicationUpdateModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ApplicationUpdateModel instance) {
      requireNonNull(instance, "instance");
      // type is copied first. A null type from the source throws before application is set.
      type(instance.getType());
      application(instance.getApplication());
      return this;
    }

    /**
     * Initializes the value for the {@link ApplicationUpdateModel#getType() type} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link ApplicationUpdateModel#getType() type}.</em>
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder type(ApplicationUpdateType type) {
      // A null type throws at once. To use the default, the setter must not be called at all.
      this.type = requireNonNull(type, "type");
      return this;
    }

    /**
     * Initializes the value for the {@link ApplicationUpdateModel#getApplication() application} attribute.
     * @param application The value for application 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder application(ApplicationModel application) {
      this.application = requireNonNull(application, "application");
      initBits &= ~INIT_BIT_APPLICATION;
      return this;
    }

    /**
     * Builds a new {@link ImmutableApplicationUpdateModel ImmutableApplicationUpdateModel}.
     * @return An immutable instance of ApplicationUpdateModel
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableApplicationUpdateModel build() {
      // The only possible missing attribute is application.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return ImmutableApplicationUpdateModel.validate(new ImmutableApplicationUpdateModel(this));
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_APPLICATION) != 0) attributes.add("application");
      return "Cannot build ApplicationUpdateModel, some of required attributes are not set " + attributes;
    }
  }
}
