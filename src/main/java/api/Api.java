/*
 * Describes one client API as a named pairing of a ClientBuilder with the options type O that the
 * builder accepts. The constructor's type parameter C makes the builder and the ClientKey agree on
 * the same Client subtype, so a mismatched pair does not compile. ApiOptions supplies the option
 * shapes: NO_OPTIONS for APIs without settings, and sub-interfaces that expose an Account or a
 * GoogleSignInAccount. A ClientBuilder turns a context, looper, settings, options and listeners
 * into a Client, whose interface lists the connection, feature and scope queries that callers use.
 */
package api;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import helpers.ConstructorMarker;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

public final class Api<O extends Api.ApiOptions> {

    public final String name;

    public final ClientBuilder<?, O> clientBuilder;

    public interface ApiOptions {

        /**
         * Fields declared in an interface are implicitly public static final, so this single
         * shared instance is created once, when ApiOptions is initialised.
         */
        @RecentlyNonNull
        public static final NoOptions NO_OPTIONS = new NoOptions(null);

        /**
         * Carries no fields, so an instance holds no settings of its own.
         */
        final class NoOptions implements ApiOptions {
            public NoOptions() {}

            // Marker constructor; NO_OPTIONS passes null
            public NoOptions(ConstructorMarker marker) {}
        }

        interface HasAccountOptions extends ApiOptions {
            @RecentlyNonNull
            Account getAccount();
        }

        interface HasGoogleSignInAccountOptions extends ApiOptions {
            @RecentlyNullable
            GoogleSignInAccount getGoogleSignInAccount();
        }
    }

    /**
     * Stores the name and builder; C ties the builder's client type to the key's client type at
     * compile time.
     */
    public <C extends Client> Api(
            @RecentlyNonNull String name,
            @RecentlyNonNull ClientBuilder<C, O> clientBuilder,
            @RecentlyNonNull ClientKey<C> clientKey
    ) {
        this.name = name;
        this.clientBuilder = clientBuilder;
    }

    public static abstract class BaseClientBuilder<T, O> {}

    public static abstract class ClientBuilder<T extends Client, O> extends BaseClientBuilder<T, O> {

        /**
         * The default body throws UnsupportedOperationException, so every concrete builder has to
         * override this method. buildClientLegacy also ends up here.
         */
        @RecentlyNonNull
        public T buildClient(
                @RecentlyNonNull Context context,
                @RecentlyNonNull Looper looper,
                @RecentlyNonNull ClientSettings clientSettings,
                @RecentlyNonNull O o,
                @RecentlyNonNull ConnectionCallbacks connectedListener,
                @RecentlyNonNull OnConnectionFailedListener failedListener
        ) {
            throw new UnsupportedOperationException("buildClient must be implemented");
        }
        /**
         * Forwards the GoogleApiClient listener types unchanged to buildClient, so a builder that
         * overrides only buildClient serves both entry points.
         */
        @Deprecated
        @RecentlyNonNull
        public T buildClientLegacy(
                @RecentlyNonNull Context context,
                @RecentlyNonNull Looper looper,
                @RecentlyNonNull ClientSettings clientSettings,
                @RecentlyNonNull O o,
                @RecentlyNonNull GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                @RecentlyNonNull GoogleApiClient.OnConnectionFailedListener failureListener
        ) {
            return buildClient(context, looper, clientSettings, o, connectionCallbacks, failureListener);
        }
    }

    public static class AnyClientKey<C> {}

    /**
     * Shares the parameter C with the builder, which lets the Api constructor check that the two
     * agree.
     */
    public static final class ClientKey<C extends Client> extends AnyClientKey<C> {}

    public interface Client {

        boolean isConnected();

        boolean requiresSignIn();

        boolean requiresAccount();

        boolean usesClientTelemetry();

        @RecentlyNonNull
        String getEndpointPackageName();

        @RecentlyNullable
        String getServiceDescriptor();

        @RecentlyNonNull
        Feature[] getAvailableFeatures();

        int getMinApkVersion();

        void disconnect(@RecentlyNonNull String reason);

        void registerConnectionCallbacks(@RecentlyNonNull BaseGmsClient.BaseConnectionCallbacks callbacks);

        void registerConnectionFailedListener(@RecentlyNonNull BaseGmsClient.BaseOnConnectionFailedListener listener);

        void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes);

        Set<Scope> getScopes();
    }
}
