/*
 * Stand-in for com.google.android.gms.common.api.GoogleApiClient of Google Play services (not served
 * to this build): every API is available, so connect() always succeeds and reports onConnected on
 * the main thread.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public abstract class GoogleApiClient {

    public abstract void connect();

    public abstract Context getContext();

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context mContext;
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * The API is not kept; every API is taken as added.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        /**
         * Connecting never fails here, so the listener is never called.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new Client(mContext, new ArrayList<>(mCallbacks));
        }
    }

    private static final class Client extends GoogleApiClient {
        private final Context mContext;
        private final List<ConnectionCallbacks> mCallbacks;

        Client(Context context, List<ConnectionCallbacks> callbacks) {
            mContext = context;
            mCallbacks = callbacks;
        }

        @Override
        public void connect() {
            // Every connect() posts onConnected again: no connected state is kept, and there is no
            // disconnect or isConnected as on the real client.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionCallbacks callbacks : mCallbacks) {
                        callbacks.onConnected(null);
                    }
                }
            });
        }

        @Override
        public Context getContext() {
            return mContext;
        }
    }
}
