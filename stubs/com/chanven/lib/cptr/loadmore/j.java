// Stand-in for the pull-to-refresh library's load-more listener (obfuscated name j; a() = load more).
package com.chanven.lib.cptr.loadmore;

public interface j {
    void a();
}
