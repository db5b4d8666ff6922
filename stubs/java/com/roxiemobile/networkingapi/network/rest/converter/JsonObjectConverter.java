// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.converter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;
import com.roxiemobile.networkingapi.network.http.MediaType;
import com.roxiemobile.networkingapi.network.rest.CallResult;
import com.roxiemobile.networkingapi.network.rest.CallResultConverter;
import com.roxiemobile.networkingapi.network.rest.response.ResponseEntity;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;
import java.nio.charset.StandardCharsets;

/** Reads the body as a JSON object; a body of another media type, or no object, is a conversion error. */
public class JsonObjectConverter implements CallResultConverter<byte[], JsonObject> {
    private static final MediaType[] SUPPORTED_MEDIA_TYPES = {MediaType.APPLICATION_JSON};

    @Override
    public CallResult<JsonObject> convert(CallResult<byte[]> result) {
        if (!result.isSuccess()) {
            return CallResult.failure(result.error());
        }
        ResponseEntity<byte[]> entity = result.value();
        try {
            byte[] body = entity.body();
            if (body == null || body.length == 0) {
                return CallResult.success(entity.<JsonObject>withBody(null));
            }
            if (!isSupported(entity.mediaType())) {
                throw new JsonParseException("Unsupported media type: " + entity.mediaType());
            }
            JsonElement json = JsonParser.parseString(new String(body, entity.mediaType().getCharset(StandardCharsets.UTF_8)));
            if (!json.isJsonObject()) {
                throw new JsonParseException("Not a JSON object");
            }
            return CallResult.success(entity.withBody(json.getAsJsonObject()));
        }
        catch (JsonParseException e) {
            return CallResult.failure(new RestApiError(RestApiError.Type.CONVERSION, e));
        }
    }

    protected MediaType[] supportedMediaTypes() {
        return SUPPORTED_MEDIA_TYPES;
    }

    private boolean isSupported(MediaType mediaType) {
        for (MediaType supported : supportedMediaTypes()) {
            if (supported.isCompatibleWith(mediaType)) {
                return true;
            }
        }
        return false;
    }
}
