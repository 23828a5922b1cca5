/*
 * Stand-in for the pulltorefresh library's listener (com.jwenfeng.library.pulltorefresh), which no
 * registry serves: pull down at the top refreshes, pull up at the bottom loads more.
 */
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {

    void refresh();

    void loadMore();
}
