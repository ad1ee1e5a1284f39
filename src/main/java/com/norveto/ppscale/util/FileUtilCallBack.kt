package com.norveto.ppscale.util

/** Told the path of a file FileUtilsKotlin wrote. */
interface FileUtilCallBack {
    fun callBack(path: String)
}
