/*
 * OkHttp interceptor that fails a request with NoConnectivityException before it is sent if the
 * device has no active mobile or Wi-Fi network; otherwise the request goes on down the chain.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenlelio.ieltsprep.retrofit.NoConnectivityException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ConnectivityInterceptor implements Interceptor {

  private final Context context; //You can pass the context using constructor

  public ConnectivityInterceptor(Context context) {
    this.context = context;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    if (!isNetworkAvailable()) {
      throw new NoConnectivityException(); // Throwing our custom exception 'NoConnectivityException'
    }

    return chain.proceed(chain.request().newBuilder().build());
  }

  public boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager
        = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    // Only mobile and Wi-Fi count, so an active network of any other type, such as Ethernet, is
    // treated as offline; a null from getActiveNetworkInfo also means no network.
    return activeNetwork != null &&
        (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE || activeNetwork.getType() == ConnectivityManager.TYPE_WIFI); //Check if network is available
  }
}
