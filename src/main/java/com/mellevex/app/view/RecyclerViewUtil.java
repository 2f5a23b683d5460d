/*
 * Jumps a RecyclerView to its first item without scroll animation.
 */
package com.mellevex.app.view;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtil {

    public static void scrollToTop(RecyclerView recyclerView) {
        recyclerView.scrollToPosition(0);
    }
}
