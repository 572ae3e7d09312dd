/*
 * Drawer callbacks: an item selection passes its TilesData, and a long press passes a text string.
 */
package app.listener;

import com.fenlelio.ieltsprep.responsemodel.TilesData;

public interface DrawerListener {
    void onItemSelected(TilesData tilesData);

    void onLonPressOfDrawer(String text);
}
