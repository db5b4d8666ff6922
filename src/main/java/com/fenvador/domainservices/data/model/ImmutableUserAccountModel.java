package com.fenvador.domainservices.data.model;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable UserAccountModel. id, username and email are required, while isPremium is optional and
 * defaults to UserAccountModel.isPremium().
 */
public final class ImmutableUserAccountModel extends UserAccountModel {
  private final int id;
  private final String username;
  private final String email;
  private final boolean isPremium;

  private ImmutableUserAccountModel(ImmutableUserAccountModel.Builder builder) {
    this.id = builder.id;
    this.username = builder.username;
    this.email = builder.email;
    // The superclass default is used only when the builder left isPremium unset. A false value
    // that was set explicitly is kept.
    this.isPremium = builder.isPremiumIsSet() ? builder.isPremium : super.isPremium();
  }

  /**
   * Used by the with-copy methods, which supply all four values.
   */
  private ImmutableUserAccountModel(
      int id,
      String username,
      String email,
      boolean isPremium) {
    this.id = id;
    this.username = username;
    this.email = email;
    this.isPremium = isPremium;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  public int getId() {
    return id;
  }

  /**
   * @return The value of the {@code username} attribute
   */
  @Override
  public String getUsername() {
    return username;
  }

  /**
   * @return The value of the {@code email} attribute
   */
  @Override
  public String getEmail() {
    return email;
  }

  /**
   * @return The value of the {@code isPremium} attribute
   */
  @Override
  public boolean isPremium() {
    return isPremium;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UserAccountModel#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUserAccountModel withId(int value) {
    // Same id returns this without creating or re-checking a copy.
    if (this.id == value) return this;
    return validate(new ImmutableUserAccountModel(value, this.username, this.email, this.isPremium));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UserAccountModel#getUsername() username} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for username
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUserAccountModel withUsername(String value) {
    // username is never null, so a null argument skips the early return and throws.
    if (this.username.equals(value)) return this;
    String newValue = requireNonNull(value, "username");
    return validate(new ImmutableUserAccountModel(this.id, newValue, this.email, this.isPremium));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UserAccountModel#getEmail() email} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for email
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUserAccountModel withEmail(String value) {
    // Same rule for email: a null value throws in requireNonNull.
    if (this.email.equals(value)) return this;
    String newValue = requireNonNull(value, "email");
    return validate(new ImmutableUserAccountModel(this.id, this.username, newValue, this.isPremium));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UserAccountModel#isPremium() isPremium} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isPremium
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUserAccountModel withIsPremium(boolean value) {
    // Any change to the flag produces a new, validated instance.
    if (this.isPremium == value) return this;
    return validate(new ImmutableUserAccountModel(this.id, this.username, this.email, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUserAccountModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUserAccountModel
        && equalTo((ImmutableUserAccountModel) another);
  }

  private boolean equalTo(ImmutableUserAccountModel another) {
    // username and email are non-null, so they are compared with equals directly.
    return id == another.id
        && username.equals(another.username)
        && email.equals(another.email)
        && isPremium == another.isPremium;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code username}, {@code email}, {@code isPremium}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // h = h * 33 + each field value. The boolean contributes 1231 for true and 1237 for false, the
    // same constants Boolean.hashCode uses.
    int h = 5381;
    h += (h << 5) + id;
    h += (h << 5) + username.hashCode();
    h += (h << 5) + email.hashCode();
    h += (h << 5) + (isPremium ? 1231 : 1237);
    return h;
  }

  /**
   * Prints the immutable value {@code UserAccountModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The output includes the email in plain form.
    return "UserAccountModel{"
        + "id=" + id
        + ", username=" + username
        + ", email=" + email
        + ", isPremium=" + isPremium
        + "}";
  }

  /**
   * Invariant check from UserAccountModel, applied before an instance is returned.
   */
  private static ImmutableUserAccountModel validate(ImmutableUserAccountModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link UserAccountModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable UserAccountModel instance
   */
  public static ImmutableUserAccountModel copyOf(UserAccountModel instance) {
    // An already immutable argument is returned as the same reference.
    if (instance instanceof ImmutableUserAccountModel) {
      return (ImmutableUserAccountModel) instance;
    }
    return ImmutableUserAccountModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Validates deserialized instances, which bypass the constructors.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableUserAccountModel ImmutableUserAccountModel}.
   * <pre>
   * ImmutableUserAccountModel.builder()
   *    .id(int) // required {@link UserAccountModel#getId() id}
   *    .username(String) // required {@link UserAccountModel#getUsername() username}
   *    .email(String) // required {@link UserAccountModel#getEmail() email}
   *    .isPremium(boolean) // optional {@link UserAccountModel#isPremium() isPremium}
   *    .build();
   * </pre>
   * @return A new ImmutableUserAccountModel builder
   */
  public static ImmutableUserAccountModel.Builder builder() {
    return new ImmutableUserAccountModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUserAccountModel ImmutableUserAccountModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * INIT bits track required fields. OPT_BIT_IS_PREMIUM sits in a separate word, so it can share
     * the value 0x1.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_USERNAME = 0x2L;
    private static final long INIT_BIT_EMAIL = 0x4L;
    private static final long OPT_BIT_IS_PREMIUM = 0x1L;
    /**
     * id, username and email all start unset.
     */
    private long initBits = 0x7L;
    private long optBits;

    private int id;
    private String username;
    private String email;
    private boolean isPremium;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code UserAccountModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserAccountModel.Builder from(UserAccountModel instance) {
      requireNonNull(instance, "instance");
      id(instance.getId());
      username(instance.getUsername());
      email(instance.getEmail());
      // Copies the flag explicitly, which marks it as set, so build() never consults the
      // superclass default for copies.
      isPremium(instance.isPremium());
      return this;
    }

    /**
     * Initializes the value for the {@link UserAccountModel#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserAccountModel.Builder id(int id) {
      // Any int is stored; only check() could limit it.
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link UserAccountModel#getUsername() username} attribute.
     * @param username The value for username 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserAccountModel.Builder username(String username) {
      this.username = requireNonNull(username, "username");
      initBits &= ~INIT_BIT_USERNAME;
      return this;
    }

    /**
     * Initializes the value for the {@link UserAccountModel#getEmail() email} attribute.
     * @param email The value for email 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserAccountModel.Builder email(String email) {
      this.email = requireNonNull(email, "email");
      initBits &= ~INIT_BIT_EMAIL;
      return this;
    }

    /**
     * Initializes the value for the {@link UserAccountModel#isPremium() isPremium} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link UserAccountModel#isPremium() isPremium}.</em>
     * @param isPremium The value for isPremium 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableUserAccountModel.Builder isPremium(boolean isPremium) {
      this.isPremium = isPremium;
      // This marks the value as explicit, so the superclass default is skipped even for false.
      optBits |= OPT_BIT_IS_PREMIUM;
      return this;
    }

    /**
     * Builds a new {@link ImmutableUserAccountModel ImmutableUserAccountModel}.
     * @return An immutable instance of UserAccountModel
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableUserAccountModel build() {
      if (initBits != 0) {
        // Message lists the missing names in id, username, email order, e.g. "[username, email]".
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // The whole builder is passed so the constructor can read isPremiumIsSet().
      return ImmutableUserAccountModel.validate(new ImmutableUserAccountModel(this));
    }

    private boolean isPremiumIsSet() {
      return (optBits & OPT_BIT_IS_PREMIUM) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_USERNAME) != 0) attributes.add("username");
      if ((initBits & INIT_BIT_EMAIL) != 0) attributes.add("email");
      return "Cannot build UserAccountModel, some of required attributes are not set " + attributes;
    }
  }

  /**
   * The NullPointerException message is the attribute name only.
   */
  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }
}
