/*
 * Collects the JSON key names as string constants: singular names for single objects and values,
 * and plural names ending in _ARR for arrays. Fields declared in an interface are implicitly
 * public, static and final, so these are compile-time constants that other code can inline.
 */
package com.fenvador.domainservices.data;

public interface JsonKeys {

    String JSON_ACTOR_ARR           = "actors";
    String JSON_APP_UPDATE          = "app_update";
    String JSON_CATEGORY            = "category";
    String JSON_CATEGORY_ARR        = "categories";
    String JSON_CHANNEL_ARR         = "channels";
    String JSON_ERROR_ARR           = "errors";
    String JSON_FILE                = "file";
    String JSON_FILE_ARR            = "files";
    String JSON_ITEM_ARR            = "items";
    String JSON_NAME                = "name";
    String JSON_SERVICE             = "service";
    String JSON_SERVICE_ARR         = "services";
    String JSON_TAG                 = "tag";
    String JSON_TAG_ARR             = "tags";
    String JSON_USER_ACCOUNT        = "user_account";
    String JSON_VALUE               = "value";
    String JSON_VIDEO               = "video";
    String JSON_VIDEO_ARR           = "videos";

}
