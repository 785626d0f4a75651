/*
 * Callback for a tapped list item, given its view, category and position.
 */
package com.galrora.watchface.city;

import android.view.View;

public interface RecyclerViewInterface {
    void recyclerViewListClicked(View v, int category, int position);
}
