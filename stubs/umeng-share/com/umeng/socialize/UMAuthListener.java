package com.umeng.socialize;

/** Stand-in for Umeng share (see ShareAction): the type of deleteOauth's listener (the app passes null). */
public interface UMAuthListener {
}
