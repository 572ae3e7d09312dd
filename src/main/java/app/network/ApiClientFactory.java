package app.network;

import com.fenlelio.ieltsprep.retrofit.ApiService;
import com.fenlelio.ieltsprep.retrofit.BookNowApiService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import app.core.AppState;

public class ApiClientFactory {

  private final Retrofit retrofit;
  private static OkHttpClient sharedClient;

  private static final HttpLoggingInterceptor
      loggingInterceptor = new HttpLoggingInterceptor().e(HttpLoggingInterceptor.Level.BODY);

  private ApiClientFactory() {
    retrofit = new Retrofit.Builder()
        .baseUrl("https://api.studyapp.example/study_new/")
        .a(df.a_2.f())
        .a(ef.a_2.f())
        .client(createHttpClient())
        .d();
  }

  private static HttpLoggingInterceptor createLoggingInterceptor() {
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(
        message -> FirebaseCrashlytics.a().c(message));
    // Only request and response lines, so tokens and bodies stay out of the crash logs.
    interceptor.c(HttpLoggingInterceptor.Level.BASIC);
    return interceptor;
  }

  /**
   * Every call builds a new factory, Retrofit and HTTP client. Nothing is reused across calls.
   */
  public static synchronized ApiClientFactory getInstance() {
    return new ApiClientFactory();
  }

  private static OkHttpClient createHttpClient() {
    // sharedClient is overwritten on each call. The returned client comes from a builder of this
    // fresh instance.
    sharedClient = new OkHttpClient();
    OkHttpClient.Builder builder = sharedClient.C();
    builder.f(15L, TimeUnit.SECONDS);
    builder.K(1L, TimeUnit.MINUTES);
    builder.M(1L, TimeUnit.MINUTES);
    // The connectivity check is added before logging, so offline requests throw before anything is
    // logged.
    builder.a(new ConnectivityInterceptor(AppState.getContext()));
    builder.a(createLoggingInterceptor());
    return builder.d();
  }

  public ApiService getApiService() {
    return retrofit.create(ApiService.class);
  }

  public BookNowApiService getBookNowApiService() {
    // Uses a separate base URL with its own newly built client.
    return new Retrofit.Builder()
        .baseUrl("https://study-cms-production.storage.example/")
        .a(df.a_2.f())
        .a(ef.a_2.f())
        .client(createHttpClient())
        .d()
        .create(BookNowApiService.class);
  }
}
