/*
 * Declares an immutable channel value that adds nothing to its collection base; Immutables
 * generates the concrete class.
 */
package com.fenvador.domainservices.data.model;

import com.fenvador.domainservices.data.model.abstractions.AbstractCollectionModel;

import org.immutables.gson.Gson;
import org.immutables.value.Value;

@Value.Immutable
@Gson.TypeAdapters(emptyAsNulls = true)
@SuppressWarnings("deprecation")
public abstract class ChannelModel extends AbstractCollectionModel {

}
