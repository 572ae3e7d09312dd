/*
 * Builds Retrofit service interfaces over OkHttp clients that share one setup: a 15-second connect
 * timeout, one-minute read and write timeouts, a network check before each call, and request
 * logging into Crashlytics. The private constructor prepares a Retrofit for the main API base
 * address, which getApiService uses. getBookNowApiService builds a separate Retrofit for a second
 * base address. Both deliver callbacks on the main thread through mainThread.
 */
package app.network;

import com.fenlelio.ieltsprep.retrofit.ApiService;
import com.fenlelio.ieltsprep.retrofit.BookNowApiService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import app.core.AppState;
import app.util.UrlBuilder;

public class ApiClientFactory {

  private final Retrofit retrofit;
  private static OkHttpClient sharedClient;

  private static final HttpLoggingInterceptor
      loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

  private ApiClientFactory() {
    retrofit = new Retrofit.Builder()
        .baseUrl(UrlBuilder.baseUrl("https://api.studyapp.example/study_new/"))
        .addConverterFactory(GsonConverterFactory.create())
        .addConverterFactory(JacksonConverterFactory.create())
        .client(createHttpClient())
        .callbackExecutor(mainThread())
        .build();
  }

  private static HttpLoggingInterceptor createLoggingInterceptor() {
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(
        message -> FirebaseCrashlytics.getInstance().log(message));
    // Only request and response lines, so tokens and bodies stay out of the crash logs.
    interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
    return interceptor;
  }

  /**
   * Each call constructs a new factory, so each one builds its own Retrofit and OkHttpClient;
   * synchronized only serialises these constructions.
   */
  public static synchronized ApiClientFactory getInstance() {
    return new ApiClientFactory();
  }

  private static OkHttpClient createHttpClient() {
    sharedClient = new OkHttpClient();
    OkHttpClient.Builder builder = sharedClient.newBuilder();
    builder.connectTimeout(15L, TimeUnit.SECONDS);
    builder.readTimeout(1L, TimeUnit.MINUTES);
    builder.writeTimeout(1L, TimeUnit.MINUTES);
    // Added before the logger, and interceptors run in the order added, so a request refused for
    // no network throws before anything is logged.
    builder.addInterceptor(new ConnectivityInterceptor(AppState.getContext()));
    builder.addInterceptor(createLoggingInterceptor());
    return builder.build();
  }

  /** Answers are handed to the main thread, as Retrofit does by itself on a device. */
  private static Executor mainThread() {
    return new Handler(Looper.getMainLooper())::post;
  }

  public ApiService getApiService() {
    return retrofit.create(ApiService.class);
  }

  /**
   * Builds its own Retrofit and client on every call, since one Retrofit has one base address and
   * this service uses a different one from the constructor's.
   */
  public BookNowApiService getBookNowApiService() {
    return new Retrofit.Builder()
        .baseUrl(UrlBuilder.baseUrl("https://study-cms-production.storage.example/"))
        .addConverterFactory(GsonConverterFactory.create())
        .addConverterFactory(JacksonConverterFactory.create())
        .client(createHttpClient())
        .callbackExecutor(mainThread())
        .build()
        .create(BookNowApiService.class);
  }
}
