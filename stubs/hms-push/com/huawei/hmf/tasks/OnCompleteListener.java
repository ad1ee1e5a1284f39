package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei's task listener (HMS Core, which no registry serves).
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
