package com.fenvador.domainservices.data.model;

import android.support.annotation.Nullable;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable TokenModel. accessToken and type are required and non-null, refreshToken may be null,
 * and expiresIn falls back to TokenModel's own value when it is not set.
 */
public final class ImmutableTokenModel extends TokenModel {
  private final String accessToken;
  private final TokenType type;
  private final int expiresIn;
  private final @Nullable String refreshToken;

  private ImmutableTokenModel(ImmutableTokenModel.Builder builder) {
    this.accessToken = builder.accessToken;
    this.type = builder.type;
    this.refreshToken = builder.refreshToken;
    // super.getExpiresIn() is read only when the builder never set expiresIn. It is evaluated
    // during construction, so it must not depend on fields of this subclass.
    this.expiresIn = builder.expiresInIsSet() ? builder.expiresIn : super.getExpiresIn();
  }

  /**
   * Used by the with-copy methods, which already hold a complete set of values, so no default
   * lookup is needed.
   */
  private ImmutableTokenModel(
      String accessToken,
      TokenType type,
      int expiresIn,
      @Nullable String refreshToken) {
    this.accessToken = accessToken;
    this.type = type;
    this.expiresIn = expiresIn;
    this.refreshToken = refreshToken;
  }

  /**
   * @return The value of the {@code accessToken} attribute
   */
  @Override
  public String getAccessToken() {
    return accessToken;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @Override
  public TokenType getType() {
    return type;
  }

  /**
   * @return The value of the {@code expiresIn} attribute
   */
  @Override
  public int getExpiresIn() {
    return expiresIn;
  }

  /**
   * @return The value of the {@code refreshToken} attribute
   */
  @Override
  public @Nullable String getRefreshToken() {
    return refreshToken;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TokenModel#getAccessToken() accessToken} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for accessToken
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTokenModel withAccessToken(String value) {
    // A null argument never equals the non-null accessToken, so it reaches requireNonNull and
    // throws.
    if (this.accessToken.equals(value)) return this;
    String newValue = requireNonNull(value, "accessToken");
    return validate(new ImmutableTokenModel(newValue, this.type, this.expiresIn, this.refreshToken));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TokenModel#getType() type} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTokenModel withType(TokenType value) {
    // TokenType is compared by reference. A null value differs from the non-null type and throws
    // below.
    if (this.type == value) return this;
    TokenType newValue = requireNonNull(value, "type");
    return validate(new ImmutableTokenModel(this.accessToken, newValue, this.expiresIn, this.refreshToken));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TokenModel#getExpiresIn() expiresIn} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for expiresIn
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTokenModel withExpiresIn(int value) {
    if (this.expiresIn == value) return this;
    return validate(new ImmutableTokenModel(this.accessToken, this.type, value, this.refreshToken));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TokenModel#getRefreshToken() refreshToken} attribute.
   * An equals check is done to prevent copying of the same value by returning {@code this}.
   * @param value A new value for refreshToken (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTokenModel withRefreshToken(@Nullable String value) {
    // Null-safe comparison, so setting null when the token is already null returns this.
    if (equals(this.refreshToken, value)) return this;
    return validate(new ImmutableTokenModel(this.accessToken, this.type, this.expiresIn, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableTokenModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableTokenModel
        && equalTo((ImmutableTokenModel) another);
  }

  private boolean equalTo(ImmutableTokenModel another) {
    // refreshToken uses the null-safe helper; the other two object fields are never null.
    return accessToken.equals(another.accessToken)
        && type.equals(another.type)
        && expiresIn == another.expiresIn
        && equals(refreshToken, another.refreshToken);
  }

  /**
   * Computes a hash code from attributes: {@code accessToken}, {@code type}, {@code expiresIn}, {@code refreshToken}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // h = h * 33 + each field hash, with a null refreshToken contributing 0.
    int h = 5381;
    h += (h << 5) + accessToken.hashCode();
    h += (h << 5) + type.hashCode();
    h += (h << 5) + expiresIn;
    h += (h << 5) + hashCode(refreshToken);
    return h;
  }

  /**
   * Prints the immutable value {@code TokenModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The output includes the raw accessToken and refreshToken values.
    return "TokenModel{"
        + "accessToken=" + accessToken
        + ", type=" + type
        + ", expiresIn=" + expiresIn
        + ", refreshToken=" + refreshToken
        + "}";
  }

  /**
   * Invariant check from TokenModel, applied to every new or deserialized instance.
   */
  private static ImmutableTokenModel validate(ImmutableTokenModel instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link TokenModel} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TokenModel instance
   */
  public static ImmutableTokenModel copyOf(TokenModel instance) {
    if (instance instanceof ImmutableTokenModel) {
      return (ImmutableTokenModel) instance;
    }
    return ImmutableTokenModel.builder()
        .from(instance)
        .build();
  }

  /**
   * Re-runs check() after deserialization, because constructors are skipped.
   */
  private Object readResolve() throws ObjectStreamException {
    return validate(this);
  }

  /**
   * Creates a builder for {@link ImmutableTokenModel ImmutableTokenModel}.
   * <pre>
   * ImmutableTokenModel.builder()
   *    .accessToken(String) // required {@link TokenModel#getAccessToken() accessToken}
   *    .type(TokenType) // required {@link TokenModel#getType() type}
   *    .expiresIn(int) // optional {@link TokenModel#getExpiresIn() expiresIn}
   *    .refreshToken(String | null) // nullable {@link TokenModel#getRefreshToken() refreshToken}
   *    .build();
   * </pre>
   * @return A new ImmutableTokenModel builder
   */
  public static ImmutableTokenModel.Builder builder() {
    return new ImmutableTokenModel.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableTokenModel ImmutableTokenModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Required-attribute bits live in initBits. The optional expiresIn has its own optBits word,
     * which is why it reuses the value 0x1 without clashing.
     */
    private static final long INIT_BIT_ACCESS_TOKEN = 0x1L;
    private static final long INIT_BIT_TYPE = 0x2L;
    private static final long OPT_BIT_EXPIRES_IN = 0x1L;
    /**
     * Only the two required bits start set.
     */
    private long initBits = 0x3L;
    private long optBits;

    private String accessToken;
    private TokenType type;
    private int expiresIn;
    private @Nullable String refreshToken;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TokenModel} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableTokenModel.Builder from(TokenModel instance) {
      requireNonNull(instance, "instance");
      accessToken(instance.getAccessToken());
      type(instance.getType());
      // Always marks expiresIn as set, so the copy keeps the source's value instead of recomputing
      // the default.
      expiresIn(instance.getExpiresIn());
      @Nullable String refreshTokenValue = instance.getRefreshToken();
      // A null source refreshToken leaves any value set earlier on this builder untouched.
      if (refreshTokenValue != null) {
        refreshToken(refreshTokenValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link TokenModel#getAccessToken() accessToken} attribute.
     * @param accessToken The value for accessToken 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableTokenModel.Builder accessToken(String accessToken) {
      this.accessToken = requireNonNull(accessToken, "accessToken");
      initBits &= ~INIT_BIT_ACCESS_TOKEN;
      return this;
    }

    /**
     * Initializes the value for the {@link TokenModel#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableTokenModel.Builder type(TokenType type) {
      this.type = requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link TokenModel#getExpiresIn() expiresIn} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link TokenModel#getExpiresIn() expiresIn}.</em>
     * @param expiresIn The value for expiresIn 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableTokenModel.Builder expiresIn(int expiresIn) {
      this.expiresIn = expiresIn;
      // Setting optBits is what makes the constructor take this value over the TokenModel default,
      // even when the value is 0.
      optBits |= OPT_BIT_EXPIRES_IN;
      return this;
    }

    /**
     * Initializes the value for the {@link TokenModel#getRefreshToken() refreshToken} attribute.
     * @param refreshToken The value for refreshToken (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final ImmutableTokenModel.Builder refreshToken(@Nullable String refreshToken) {
      // No init bit is cleared, since null is a valid value and the field may stay unset.
      this.refreshToken = refreshToken;
      return this;
    }

    /**
     * Builds a new {@link ImmutableTokenModel ImmutableTokenModel}.
     * @return An immutable instance of TokenModel
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableTokenModel build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // The builder is passed whole so the constructor can consult optBits for the default.
      return ImmutableTokenModel.validate(new ImmutableTokenModel(this));
    }

    private boolean expiresInIsSet() {
      return (optBits & OPT_BIT_EXPIRES_IN) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ACCESS_TOKEN) != 0) attributes.add("accessToken");
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      return "Cannot build TokenModel, some of required attributes are not set " + attributes;
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  /**
   * Null-safe equality: two nulls are equal, and a.equals is called only when a is non-null.
   */
  private static boolean equals(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  /**
   * A null value hashes to 0.
   */
  private static int hashCode(Object a) {
    return (a == null) ? 0 : a.hashCode();
  }
}
