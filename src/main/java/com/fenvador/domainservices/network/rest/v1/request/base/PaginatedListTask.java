/*
 * Base class for list requests that fetch results one page at a time. A builder carries a starting
 * offset and a page size into the immutable task, and one shared converter turns each successful
 * response body into a JsonObject. Subclasses supply their own builder type, so offset() and
 * count() return that subclass and calls can be chained. Before a task is built, the builder's
 * validation rejects a negative offset or a count below one. When a caller sets nothing, the
 * builder starts at offset 0 with 15 items.
 */
package com.fenvador.domainservices.network.rest.v1.request.base;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.networkingapi.network.rest.CallResult;
import com.roxiemobile.networkingapi.network.rest.CallResultConverter;
import com.roxiemobile.networkingapi.network.rest.request.AbstractTask;
import com.roxiemobile.networkingapi.network.rest.request.TaskBuilder;
import com.roxiemobile.networkingapi.network.rest.request.VoidBody;
import com.fenvador.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;

@SuppressWarnings("WeakerAccess")
public abstract class PaginatedListTask extends VendorAbstractTask<VoidBody, JsonObject> {

  /**
   * Page size the builder uses when count() is never called.
   */
  public static final int ITEMS_PER_PAGE = 15;

  // Private Static Fields

  private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

  // Protected Constructors

  protected PaginatedListTask(@NonNull Builder<?> builder) {
    super(builder);

    mOffset = builder.mOffset;
    mCount = builder.mCount;
  }

  // Public Methods

  public final int offset() {
    return mOffset;
  }

  public final int count() {
    return mCount;
  }


  // Protected Methods

  @Override
  protected CallResult<JsonObject> onSuccess(CallResult<byte[]> httpResult) {
    // The converter is static and shared by every instance, so any state it held would be shared
    // across all tasks.
    return CONVERTER.convert(httpResult);
  }

  // Fields

  private final int mOffset;
  private final int mCount;

  // Public Inner Classes

  @SuppressWarnings({"SameParameterValue", "WeakerAccess"})
  public static abstract class Builder<BuilderType extends TaskBuilder<VoidBody, JsonObject>>
    extends AbstractTask.Builder<VoidBody, JsonObject, BuilderType> {

    public Builder() { }

    // Copies offset and count from an existing task, so the task can be rebuilt with changes, for
    // example moved on to the next page.
    public Builder(@NonNull PaginatedListTask task) {
      super(task);

      mOffset = task.mOffset;
      mCount = task.mCount;
    }

    public BuilderType offset(int offset) {
      mOffset = offset;
      // The cast is unchecked and holds only when a subclass names itself as BuilderType.
      @SuppressWarnings("unchecked")
      BuilderType builder = (BuilderType) this;
      return builder;
    }

    public BuilderType count(int count) {
      mCount = count;
      @SuppressWarnings("unchecked")
      BuilderType builder = (BuilderType) this;
      return builder;
    }

    // Protected Methods

    @Override
    protected void checkInvalidState() {
      super.checkInvalidState();
      Require.requireTrue(mOffset >= 0, "offset < 0");
      // A count of at least 1 matches the route builders, which also reject zero.
      Require.requireTrue(mCount >= 1, "count < 1");
    }

    // Fields

    private int mOffset = 0;
    private int mCount = ITEMS_PER_PAGE;
  }
}
