/*
 * Shared parent that stores the context a request task runs with, for subclasses to use.
 */
package com.zalrezo.pay.base;

import android.content.Context;

/**
 * 各请求任务的基类，持有发起请求的上下文。
 */
public abstract class BaseRequestTask {
    protected Context mContext;

    public BaseRequestTask(Context context) {
        this.mContext = context;
    }
}
