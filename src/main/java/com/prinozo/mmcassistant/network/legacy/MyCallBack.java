package com.prinozo.mmcassistant.network.legacy;

/**
 * The name that the current screens import for util.MyCallBack, which holds the rules: an answer
 * is sorted by its status and code, and the message of each error is shown to the user.
 */
public abstract class MyCallBack<T extends BaseModel> extends com.prinozo.mmcassistant.util.MyCallBack<T> {
}
