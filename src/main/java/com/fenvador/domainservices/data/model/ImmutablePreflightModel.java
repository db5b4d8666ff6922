package com.fenvador.domainservices.data.model;

import android.support.annotation.Nullable;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Immutable preflight result; every field is nullable, and the lists, when present, are
 * unmodifiable and hold no null elements.
 */
public final class ImmutablePreflightModel extends PreflightModel {
   @Nullable
   private final ApplicationUpdateModel applicationUpdate;
   @Nullable
   private final List<CatalogModel> catalogs;
   @Nullable
   private final List<ServiceModel> services;
   @Nullable
   private final UserAccountModel userAccount;

   private ImmutablePreflightModel(
       @Nullable ApplicationUpdateModel applicationUpdate,
       @Nullable List<CatalogModel> catalogs,
       @Nullable List<ServiceModel> services,
       @Nullable UserAccountModel userAccount) {
      this.applicationUpdate = applicationUpdate;
      this.catalogs = catalogs;
      this.services = services;
      this.userAccount = userAccount;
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
    * @return The value of the {@code catalogs} attribute
    */
   @Override
    @Nullable
    public List<CatalogModel> getCatalogs() {
      return catalogs;
   }

   /**
    * @return The value of the {@code services} attribute
    */
   @Override
    @Nullable
    public List<ServiceModel> getServices() {
      return services;
   }

   /**
    * @return The value of the {@code userAccount} attribute
    */
   @Override
    @Nullable
    public UserAccountModel getUserAccount() {
      return userAccount;
   }

   /**
    * Copy the current immutable object by setting a <i>nullable</i> value for the {@link PreflightModel#getApplicationUpdate() applicationUpdate} attribute.
    * A reference check is used to prevent copying of the same value by returning {@code this}.
    * <p><em>If the same as current {@code applicationUpdate} value is passed, then this method will return current instance.</em>
    * @param value New value for applicationUpdate
    * @return A shallow copy with a different value for the {@code applicationUpdate} attribute
    * or {@code this} if nothing changed
    */
   public final ImmutablePreflightModel withApplicationUpdate(@Nullable ApplicationUpdateModel value) {
      return this.applicationUpdate == value ? this : validate(new ImmutablePreflightModel(value, this.catalogs, this.services, this.userAccount));
   }

   /**
    * Copy the current immutable object with elements that replace the content of {@link PreflightModel#getCatalogs() catalogs}.
    * If the passed value is {@code null}, then the resulting value of the attribute
    * will be set to {@code null}.
    * @param elements The elements to set to this attribute. Null elements are rejected.
    * @return A modified copy of {@code this} object
    */
   public final ImmutablePreflightModel withCatalogs(@Nullable CatalogModel... elements) {
      ImmutablePreflightModel instance;
      if (elements == null) {
        instance = validate(new ImmutablePreflightModel(this.applicationUpdate, null, this.services, this.userAccount));
      }
      else {
        // Arrays.asList never returns null, so this branch always builds the list; null varargs
        // were handled above.
        List<CatalogModel> newValue = Arrays.asList(elements) != null
                ? createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false))
                : null;
        instance = validate(new ImmutablePreflightModel(this.applicationUpdate, newValue, this.services, this.userAccount));
      }
      return instance;
    }

   /**
    * Copy the current immutable object with elements that replace the content of {@link PreflightModel#getCatalogs() catalogs}.
    * If the passed elements are {@code null}, then the resulting value of the attribute
    * will be set to {@code null}.
    * <p><em>If the same replacing {@code catalogs} value is passed (==), then this method will return current instance.</em>
    * @param elements An iterable of catalogs elements to set
    * @return A modified copy of {@code this} object
    */
   public final ImmutablePreflightModel withCatalogs(@Nullable Iterable<? extends CatalogModel> elements) {
      // Identity with the stored list returns this; any other iterable is always copied even if it
      // holds the same elements.
      if (this.catalogs == elements) return this;
      // Null clears the attribute; an empty iterable gives an empty list, not null.
      List<CatalogModel> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
      return validate(new ImmutablePreflightModel(this.applicationUpdate, newValue, this.services, this.userAccount));
   }

   /**
    * Copy the current immutable object with elements that replace the content of {@link PreflightModel#getServices() services}.
    * If the passed value is {@code null}, then the resulting value of the attribute
    * will be set to {@code null}.
    * @param elements The elements to set to this attribute. Null elements are rejected.
    * @return A modified copy of {@code this} object
    */
   public final ImmutablePreflightModel withServices(@Nullable ServiceModel... elements) {
      ImmutablePreflightModel instance;
      if (elements == null) {
        instance = validate(new ImmutablePreflightModel(this.applicationUpdate, this.catalogs, null, this.userAccount));
      }
      else {
        List<ServiceModel> newValue = Arrays.asList(elements) != null
                ? createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false))
                : null;
        instance = validate(new ImmutablePreflightModel(this.applicationUpdate, this.catalogs, newValue, this.userAccount));
      }
      return instance;
    }

   /**
    * Copy the current immutable object with elements that replace the content of {@link PreflightModel#getServices() services}.
    * If the passed elements are {@code null}, then the resulting value of the attribute
    * will be set to {@code null}.
    * <p><em>If the same replacing {@code services} value is passed (==), then this method will return current instance.</em>
    * @param elements An iterable of services elements to set
    * @return A modified copy of {@code this} object
    */
   public final ImmutablePreflightModel withServices(@Nullable Iterable<? extends ServiceModel> elements) {
      if (this.services == elements) return this;
      List<ServiceModel> newValue = elements == null ? null : createUnmodifiableList(false, createSafeList(elements, true, false));
      return validate(new ImmutablePreflightModel(this.applicationUpdate, this.catalogs, newValue, this.userAccount));
   }

   /**
    * Copy the current immutable object by setting a <i>nullable</i> value for the {@link PreflightModel#getUserAccount() userAccount} attribute.
    * A reference check is used to prevent copying of the same value by returning {@code this}.
    * <p><em>If the same as current {@code userAccount} value is passed, then this method will return current instance.</em>
    * @param value New value for userAccount
    * @return A shallow copy with a different value for the {@code userAccount} attribute
    * or {@code this} if nothing changed
    */
   public final ImmutablePreflightModel withUserAccount(@Nullable UserAccountModel value) {
      return this.userAccount == value ? this : validate(new ImmutablePreflightModel(this.applicationUpdate, this.catalogs, this.services, value));
   }

   @Override
   public boolean equals(Object another) {
      return this == another
          || another instanceof ImmutablePreflightModel
          && equalTo((ImmutablePreflightModel) another);
   }

   private boolean equalTo(ImmutablePreflightModel another) {
      // Lists compare by content through List.equals, with null equal only to null.
      return equals(applicationUpdate, another.applicationUpdate)
          && equals(catalogs, another.catalogs)
          && equals(services, another.services)
          && equals(userAccount, another.userAccount);
   }

   private static boolean equals(Object a, Object b) {
      return (a == b) || (a != null && a.equals(b));
   }

   @Override
   public int hashCode() {
      // Each nullable field adds h*33 + its hash, with null contributing 0 and int overflow
      // wrapping.
      int h = 5381;
      h += (h << 5) + hashCode(applicationUpdate);
      h += (h << 5) + hashCode(catalogs);
      h += (h << 5) + hashCode(services);
      h += (h << 5) + hashCode(userAccount);
      return h;
   }

   @Override
   public String toString() {
      return "PreflightModel{"
          + "applicationUpdate=" + applicationUpdate
          + ", catalogs=" + catalogs
          + ", services=" + services
          + ", userAccount=" + userAccount
          + "}";
   }

   private static int hashCode(Object o) {
      return o == null ? 0 : o.hashCode();
   }

   private static ImmutablePreflightModel validate(ImmutablePreflightModel instance) {
      instance.check();
      return instance;
   }

   /**
    * Creates an immutable copy of a {@link PreflightModel} value.
    * Uses accessors to get values to initialize the new immutable instance.
    * If an instance is already immutable, it is returned as is.
    * @param instance The instance to copy
    * @return A copied immutable PreflightModel instance
    */
   public static ImmutablePreflightModel copyOf(PreflightModel instance) {
      if (instance instanceof ImmutablePreflightModel) {
         return (ImmutablePreflightModel) instance;
      }
      return ImmutablePreflightModel.builder()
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
    * Creates a builder for {@link ImmutablePreflightModel ImmutablePreflightModel}.
    * <pre>
    * ImmutablePreflightModel.builder()
    *    .applicationUpdate(com.fenvador.domainservices.data.model.ApplicationUpdateModel | null) // optional {@link PreflightModel#getApplicationUpdate() applicationUpdate}
    *    .addCatalogs|addAllCatalogs(com.fenvador.domainservices.data.model.CatalogModel) // {@link PreflightModel#getCatalogs() catalogs} elements
    *    .addServices|addAllServices(com.fenvador.domainservices.data.model.ServiceModel) // {@link PreflightModel#getServices() services} elements
    *    .userAccount(com.fenvador.domainservices.data.model.UserAccountModel | null) // optional {@link PreflightModel#getUserAccount() userAccount}
    *    .build();
    * </pre>
    * @return A new ImmutablePreflightModel builder
    */
   public static ImmutablePreflightModel.Builder builder() {
      return new ImmutablePreflightModel.Builder();
   }

   private static <T> T requireNonNull(T object, String message) {
      if (object == null) throw new NullPointerException(message);
      return object;
   }

   /**
    * Builds instances of type {@link ImmutablePreflightModel ImmutablePreflightModel}.
    * Initialize attributes and then invoke the {@link #build()} method to create an
    * immutable instance.
    * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
    * but instead used immediately to create instances.</em>
    */
   public static final class Builder {
      private ApplicationUpdateModel applicationUpdate;
      /**
       * Null means the attribute was never touched, so build() keeps it null instead of an empty
       * list.
       */
      private List<CatalogModel> catalogs = null;
      private List<ServiceModel> services = null;
      private UserAccountModel userAccount;

      private Builder() {
      }

      /**
       * Fill a builder with attribute values from the provided {@code PreflightModel} instance.
       * Regular attribute values will be replaced with those from the given instance.
       * Absent optional values will not replace present values.
       * Collection elements and entries will be added, not replaced.
       * @param instance The instance from which to copy values
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder from(PreflightModel instance) {
         requireNonNull(instance, "instance");
         ApplicationUpdateModel applicationUpdateValue = instance.getApplicationUpdate();
         if (applicationUpdateValue != null) {
            applicationUpdate(applicationUpdateValue);
         }
         // Lists from the source are appended to, not replace, elements already added to this
         // builder.
         List<CatalogModel> catalogsValue = instance.getCatalogs();
         if (catalogsValue != null) {
            addAllCatalogs(catalogsValue);
         }
         List<ServiceModel> servicesValue = instance.getServices();
         if (servicesValue != null) {
            addAllServices(servicesValue);
         }
         UserAccountModel userAccountValue = instance.getUserAccount();
         if (userAccountValue != null) {
            userAccount(userAccountValue);
         }
         return this;
      }

      /**
       * Initializes the value for the {@link PreflightModel#getApplicationUpdate() applicationUpdate} attribute.
       * <p><em>If not set, this attribute will be {@code null}.</em>
       * @param applicationUpdate The value for applicationUpdate (can be {@code null})
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder applicationUpdate(@Nullable ApplicationUpdateModel applicationUpdate) {
         this.applicationUpdate = applicationUpdate;
         return this;
      }

      /**
       * Adds one element to {@link PreflightModel#getCatalogs() catalogs} list.
       * @param element A catalogs element
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addCatalogs(CatalogModel element) {
         // First add creates the list, moving the attribute from unset to present.
         if (this.catalogs == null) {
            this.catalogs = new ArrayList<CatalogModel>();
         }
         this.catalogs.add(requireNonNull(element, "catalogs element"));
         return this;
      }

      /**
       * Adds elements to {@link PreflightModel#getCatalogs() catalogs} list.
       * @param elements An array of catalogs elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addCatalogs(CatalogModel... elements) {
         if (this.catalogs == null) {
            this.catalogs = new ArrayList<CatalogModel>();
         }
         // A null array throws NullPointerException here in the loop; a null element is rejected
         // by name.
         for (CatalogModel e : elements) {
            this.catalogs.add(requireNonNull(e, "catalogs element"));
         }
         return this;
      }


      /**
       * Sets or replaces all elements for {@link PreflightModel#getCatalogs() catalogs} list.
       * A tri-state semantic defined for this attribute:
       * unset by default leaves attribute uninitialized;
       * invoking with non-null replaces all previous elements with new ones;
       * setting with {@code null} <i>resets</i> attribute to uninitialized state.
       * @param elements An iterable of catalogs elements, if {@code null}, resets this attribute
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder catalogs(@Nullable Iterable<? extends CatalogModel> elements) {
         if (elements == null) {
           this.catalogs = null;
         }
         else {
           // Replaces any earlier elements; an empty iterable leaves a present but empty list.
           this.catalogs = new ArrayList<CatalogModel>();
           return addAllCatalogs(elements);
         }
         return this;
      }

      /**
       * Adds elements for {@link PreflightModel#getCatalogs() catalogs} list.
       * @param elements An iterable of catalogs elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addAllCatalogs(Iterable<? extends CatalogModel> elements) {
         // Rejects a null iterable; use catalogs(null) to reset instead.
         requireNonNull(elements, "catalogs element");
         if (this.catalogs == null) {
            this.catalogs = new ArrayList<CatalogModel>();
         }
         // A null element throws partway through, leaving the earlier elements already added.
         for (CatalogModel e : elements) {
            this.catalogs.add(requireNonNull(e, "catalogs element"));
         }
         return this;
      }

      /**
       * Adds one element to {@link PreflightModel#getServices() services} list.
       * @param element A services element
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addServices(ServiceModel element) {
         if (this.services == null) {
            this.services = new ArrayList<ServiceModel>();
         }
         this.services.add(requireNonNull(element, "services element"));
         return this;
      }

      /**
       * Adds elements to {@link PreflightModel#getServices() services} list.
       * @param elements An array of services elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addServices(ServiceModel... elements) {
         if (this.services == null) {
            this.services = new ArrayList<ServiceModel>();
         }
         for (ServiceModel e : elements) {
            this.services.add(requireNonNull(e, "services element"));
         }
         return this;
      }


      /**
       * Sets or replaces all elements for {@link PreflightModel#getServices() services} list.
       * A tri-state semantic defined for this attribute:
       * unset by default leaves attribute uninitialized;
       * invoking with non-null replaces all previous elements with new ones;
       * setting with {@code null} <i>resets</i> attribute to uninitialized state.
       * @param elements An iterable of services elements, if {@code null}, resets this attribute
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder services(@Nullable Iterable<? extends ServiceModel> elements) {
         if (elements == null) {
           this.services = null;
         }
         else {
           // Replaces any earlier elements; an empty iterable leaves a present but empty list.
           this.services = new ArrayList<ServiceModel>();
           return addAllServices(elements);
         }
         return this;
      }

      /**
       * Adds elements for {@link PreflightModel#getServices() services} list.
       * @param elements An iterable of services elements
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder addAllServices(Iterable<? extends ServiceModel> elements) {
         // Rejects a null iterable; use services(null) to reset instead.
         requireNonNull(elements, "services element");
         if (this.services == null) {
            this.services = new ArrayList<ServiceModel>();
         }
         for (ServiceModel e : elements) {
            this.services.add(requireNonNull(e, "services element"));
         }
         return this;
      }

      /**
       * Initializes the value for the {@link PreflightModel#getUserAccount() userAccount} attribute.
       * <p><em>If not set, this attribute will be {@code null}.</em>
       * @param userAccount The value for userAccount (can be {@code null})
       * @return {@code this} builder for use in a chained invocation
       */
      public final Builder userAccount(@Nullable UserAccountModel userAccount) {
         this.userAccount = userAccount;
         return this;
      }

      /**
       * Builds a new {@link ImmutablePreflightModel ImmutablePreflightModel}.
       * @return An immutable instance of PreflightModel
       */
      public ImmutablePreflightModel build() {
         // Lists are cloned so later adds on a reused builder cannot change a built instance.
         return ImmutablePreflightModel.validate(new ImmutablePreflightModel(applicationUpdate, catalogs == null ? null : createUnmodifiableList(true, catalogs), services == null ? null : createUnmodifiableList(true, services), userAccount));
      }
   }

   /** Copies the iterable into a new list, optionally rejecting or skipping null elements. */
   private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
      ArrayList<T> list;
      if (iterable instanceof Collection<?>) {
         int size = ((Collection<?>) iterable).size();
         if (size == 0) return Collections.emptyList();
         list = new ArrayList<T>();
      } else {
         list = new ArrayList<T>();
      }
      for (T element : iterable) {
         // With both flags false nulls are kept; the callers here pass checkNulls true, so a null
         // element throws.
         if (skipNulls && element == null) continue;
         if (checkNulls) requireNonNull(element, "element");
         list.add(element);
      }
      return list;
   }


  /**
   * Empty and single-element lists become compact immutable forms; longer ones are wrapped, cloned
   * first when the caller still owns the source list.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Without cloning the list is wrapped as is, so it must not be held or changed elsewhere;
        // trimming only drops spare capacity.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
