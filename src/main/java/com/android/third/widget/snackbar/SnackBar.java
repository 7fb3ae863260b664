package com.android.third.widget.snackbar;

/**
 * 提示条；BaseFragment 只声明了此类型的字段，未创建实例
 */
public class SnackBar {
}
