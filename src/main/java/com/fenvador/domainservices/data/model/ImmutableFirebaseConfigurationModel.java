package com.fenvador.domainservices.data.model;

import android.support.annotation.Nullable;

import java.io.ObjectStreamException;

/**
 * Immutable holder of one optional applicationUpdate; null means none.
 */
public final class ImmutableFirebaseConfigurationModel extends FirebaseConfigurationModel {
   @Nullable
   private final ApplicationUpdateModel applicationUpdate;

   private ImmutableFirebaseConfigurationModel(@Nullable ApplicationUpdateModel applicationUpdate) {
      this.applicationUpdate = applicationUpdate;
   }

   /**
    * @return The value of the {@code applicationUpdate} attribute
    */
   @Override
    @Nullable
    public ApplicationUpdateModel getApplicationUpdate() {
      return applicationUpdate;
   }

   /**
    * Copy the current immutable object by setting a <i>nullable</i> value for the {@link FirebaseConfigurationModel#getApplicationUpdate() applicationUpdate} attribute.
    * A reference check is used to prevent copying of the same value by returning {@code this}.
    * <p><em>If the same as current {@code applicationUpdate} value is passed, then this method will return current instance.</em>
    * @param value New value for applicationUpdate
    * @return A shallow copy with a different value for the {@code applicationUpdate} attribute
    * or {@code this} if nothing changed
    */
   public final ImmutableFirebaseConfigurationModel withApplicationUpdate(@Nullable ApplicationUpdateModel value) {
      // Reference comparison only, so an equal but distinct value still yields a new instance.
      return this.applicationUpdate == value ? this : validate(new ImmutableFirebaseConfigurationModel(value));
   }

   @Override
   public boolean equals(Object another) {
      return this == another
          || another instanceof ImmutableFirebaseConfigurationModel
          && equalTo((ImmutableFirebaseConfigurationModel) another);
   }

   private boolean equalTo(ImmutableFirebaseConfigurationModel another) {
      // Null-tolerant comparison: two null updates are equal.
      return equals(applicationUpdate, another.applicationUpdate);
   }

   /**
    * Static overload used for nullable fields; a null first argument is equal only to another
    * null.
    */
   private static boolean equals(Object a, Object b) {
      return (a == b) || (a != null && a.equals(b));
   }

   @Override
   public int hashCode() {
      int h = 5381;
      // A null update contributes 0, giving 5381 + 5381*32 + 0 = 177573.
      h += (h << 5) + hashCode(applicationUpdate);
      return h;
   }

   @Override
   public String toString() {
      return "FirebaseConfigurationModel{"
          + "applicationUpdate=" + applicationUpdate
          + "}";
   }

   private static int hashCode(Object o) {
      return o == null ? 0 : o.hashCode();
   }

   private static ImmutableFirebaseConfigurationModel validate(ImmutableFirebaseConfigurationModel instance) {
      instance.check();
      return instance;
   }

   /**
    * Creates an immutable copy of a {@link FirebaseConfigurationModel} value.
    * Uses accessors to get values to initialize the new immutable instance.
    * If an instance is already immutable, it is returned as is.
    * @param instance The instance to copy
    * @return A copied immutable FirebaseConfigurationModel instance
    */
   public static ImmutableFirebaseConfigurationModel copyOf(FirebaseConfigurationModel instance) {
      if (instance instanceof ImmutableFirebaseConfigurationModel) {
         return (ImmutableFirebaseConfigurationModel) instance;
      }
      return ImmutableFirebaseConfigurationModel.builder()
          .from(instance)
          .build();
   }

   /**
    * Validates the deserialized instance.
    * @return the validated instance
    * @throws ObjectStreamException in case of any deserialization errors
    */
   private Object readResolve() throws ObjectStreamException {
      // Deserialized objects skip the constructors, so check() is rerun to enforce the same rules.
      return validate(this); // safe to use instance as is, due to it is already deserialized
   }

   /**
    * Creates a builder for {@link ImmutableFirebaseConfigurationModel ImmutableFirebaseConfigurationModel}.
    * <pre>
    * ImmutableFirebaseConfigurationModel.builder()
    *    .applicationUpdate(com.fenvador.domainservices.data.model.ApplicationUpdateModel | null) // optional {@link FirebaseConfigurationModel#getApplicationUpdate() applicationUpdate}
    *    .build();
    * </pre>
    * @return A new ImmutableFirebaseConfigurationModel builder
    */
   public static ImmutableFirebaseConfigurationModel.Builder builder() {
      return new ImmutableFirebaseConfigurationModel.Builder();
   }

   private static <T> T requireNonNull(T object, String message) {
      if (object == null) throw new NullPointerException(message);
      return object;
   }

   /**
    * Builds instances of type {@link ImmutableFirebaseConfigurationModel ImmutableFirebaseConfigurationModel}.
    * Initialize attributes and then invoke the {@link #build()} method to create an
    * immutable instance.
    * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
    * but instead used immediately to create instances.</em>
    */
   public static final class Builder {
      private ApplicationUpdateModel applicationUpdate;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code FirebaseConfigurationModel} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * Absent optional values will not replace present values.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from(FirebaseConfigurationModel instance) {
         requireNonNull(instance, "instance");
         ApplicationUpdateModel applicationUpdateValue = instance.getApplicationUpdate();
         // A null update in the source leaves any value already set on this builder in place
         // instead of clearing it.
         if (applicationUpdateValue != null) {
            applicationUpdate(applicationUpdateValue);
         }
         return this;
      }

      /**
       * Initializes the value for the {@link FirebaseConfigurationModel#getApplicationUpdate() applicationUpdate} attribute.
       * <p><em>If not set, this attribute will be {@code null}.</em>
       * @param applicationUpdate The value for applicationUpdate (can be {@code null})
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder applicationUpdate(@Nullable ApplicationUpdateModel applicationUpdate) {
         this.applicationUpdate = applicationUpdate;
         return this;
      }

      /**
       * Builds a new {@link ImmutableFirebaseConfigurationModel ImmutableFirebaseConfigurationModel}.
       * @return An immutable instance of FirebaseConfigurationModel
       */
      public ImmutableFirebaseConfigurationModel build() {
         // No required attributes, so build() never fails for missing values; only check() can
         // reject.
         return ImmutableFirebaseConfigurationModel.validate(new ImmutableFirebaseConfigurationModel(applicationUpdate));
      }
   }
}
