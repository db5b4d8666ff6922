/*
 * Declares a tag as an immutable value type that adds only the Immutables and Gson annotations to
 * AbstractCollectionModel.
 */
package com.fenvador.domainservices.data.model;

import com.fenvador.domainservices.data.model.abstractions.AbstractCollectionModel;

import org.immutables.gson.Gson;
import org.immutables.value.Value;

@Value.Immutable
@Gson.TypeAdapters(emptyAsNulls = true)
public abstract class TagModel extends AbstractCollectionModel {
}
