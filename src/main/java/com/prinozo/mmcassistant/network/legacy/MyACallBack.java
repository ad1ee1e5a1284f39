package com.prinozo.mmcassistant.network.legacy;

/**
 * The name that the current screens import for util.MyACallBack, which holds the rules: an answer
 * of any type is read as JSON and judged by "code" or, without "code", by "status".
 */
public abstract class MyACallBack<T> extends com.prinozo.mmcassistant.util.MyACallBack<T> {
}
