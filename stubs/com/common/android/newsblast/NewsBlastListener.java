/* Stand-in for the studio news server's listener: no callbacks are used. */
package com.common.android.newsblast;

public interface NewsBlastListener {
}
