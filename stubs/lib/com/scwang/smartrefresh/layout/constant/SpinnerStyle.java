// Stand-in for SmartRefreshLayout 1.x SpinnerStyle: how the header moves while pulling.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
