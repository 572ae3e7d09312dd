/*
 * Tile loading outcome: the loaded List of TilesData, or an IELTSException when loading fails.
 */
package app.listener;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.TilesData;

import java.util.List;

public interface TilesListener {
    void onTilesLoaded(List<TilesData> list);

    void onTilesFailure(IELTSException error);
}
