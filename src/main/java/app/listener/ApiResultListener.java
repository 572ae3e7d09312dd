package app.listener;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.GetHomeScreenDataResponse;

/**
 * Receives either the home screen data or the error that stopped loading it.
 */
public interface ApiResultListener {
    void onSuccessGetHomeScreenData(GetHomeScreenDataResponse getHomeScreenDataResponse);

    void onFailGetHomeScreenData(IELTSException exception);
}
