/*
 * Checks the message formats of ApiException and MissingFeatureException, and that Api keeps its
 * name and builder. It also checks that ClientBuilder's legacy build path forwards to buildClient
 * and that the default buildClient refuses. Interfaces are filled with no-op proxies from dummy,
 * so the tests compare only object identity.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;

import java.lang.reflect.Proxy;

public class ApiTest {
  /**
   * Returns a dynamic proxy whose every method returns null. A call that returns a primitive would
   * throw on unboxing, so these proxies are only passed around and compared.
   */
  private static <T> T dummy(Class<T> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> null));
  }

  @Test
  public void exceptionsBuildTheirMessages() {
    Status status = new Status(7, "timeout");
    ApiException e = new ApiException(status);
    assertEquals("7: timeout", e.getMessage());
    assertSame(status, e.status);
    // A status without a message still gets the code, colon and space prefix.
    assertEquals("7: ", new ApiException(new Status(7)).getMessage());
    Feature feature = new Feature("maps", 3);
    assertEquals("Missing " + feature, new MissingFeatureException(feature).getMessage());
    // A null feature is concatenated as the text null rather than rejected.
    assertEquals("Missing null", new MissingFeatureException(null).getMessage());
  }

  @Test
  public void apiKeepsItsBuilderWhoseLegacyPathForwardsAndDefaultRefuses() {
    Api.Client client = dummy(Api.Client.class);
    GoogleApiClient.ConnectionCallbacks callbacks = dummy(GoogleApiClient.ConnectionCallbacks.class);
    GoogleApiClient.OnConnectionFailedListener failed =
        dummy(GoogleApiClient.OnConnectionFailedListener.class);
    // Records which callbacks reach buildClient, to show that the legacy call passes in the very
    // same objects it was given.
    Object[] seen = new Object[2];
    Api.ClientBuilder<Api.Client, Api.ApiOptions.NoOptions> builder =
        new Api.ClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
          @Override
          public Api.Client buildClient(Context context, Looper looper, ClientSettings settings,
              Api.ApiOptions.NoOptions o, ConnectionCallbacks c, OnConnectionFailedListener f) {
            seen[0] = c;
            seen[1] = f;
            return client;
          }
        };
    Api<Api.ApiOptions.NoOptions> api = new Api<>("Demo.API", builder, new Api.ClientKey<>());
    assertEquals("Demo.API", api.name);
    assertSame(builder, api.clientBuilder);
    // Null context, looper and settings are enough here because the overridden buildClient ignores
    // them.
    assertSame(client, api.clientBuilder.buildClientLegacy(
        null, null, null, Api.ApiOptions.NO_OPTIONS, callbacks, failed));
    assertSame(callbacks, seen[0]);
    assertSame(failed, seen[1]);

    Api.ClientBuilder<Api.Client, Api.ApiOptions.NoOptions> none =
        new Api.ClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {};
    UnsupportedOperationException e = assertThrows(UnsupportedOperationException.class,
        () -> none.buildClientLegacy(null, null, null, Api.ApiOptions.NO_OPTIONS, callbacks, failed));
    assertEquals("buildClient must be implemented", e.getMessage());
  }
}
