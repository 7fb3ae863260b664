package com.android.third.bcache;

import android.content.Context;

public interface IContext {
    void setContext(Context context);
}
