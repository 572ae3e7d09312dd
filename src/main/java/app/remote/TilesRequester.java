/*
 * Fetches the child tiles of one parent tile and passes the list, or an IELTSException made from
 * the error code and message, to the listener given at construction. No dialog is shown, and the
 * context is stored but not used by the call.
 */
package app.remote;

import android.content.Context;

import app.listener.TilesListener;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.TilesData;

import java.util.List;

/**
 * Loads the child tiles of one parent tile (GET v1/api/tilesdata?tilesPerentId=) and hands them
 * to the TilesListener.
 */
public class TilesRequester {

    private final Context context;
    private final TilesListener listener;

    public TilesRequester(Context context, TilesListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The parent id goes to the API method as its own argument, next to the url.
     */
    public void loadTiles(String tilesParentId) {
        ApiClientFactory.getInstance().getApiService()
                .getTileData(UrlBuilder.buildUrl("/v1/api/tilesdata", 0), tilesParentId)
                .enqueue(new ApiResponseCallback<List<TilesData>>() {
                    @Override
                    public void success(MasterResponse<List<TilesData>> response) {
                        // The list is passed on as returned, with no null or empty check.
                        listener.onTilesLoaded(response.getResponseData());
                    }

                    @Override
                    public void error(String errorCode, String message) {
                        listener.onTilesFailure(new IELTSException(errorCode, message));
                    }
                });
    }
}
