/*
 * Unchecked exception that keeps the Feature that was unavailable and builds its message on
 * demand.
 */
package api;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature feature;

    public MissingFeatureException(@RecentlyNonNull Feature feature) {
        this.feature = feature;
    }

    @Override
    @RecentlyNonNull
    public String getMessage() {
        // A null feature prints as "null". 8 is the length of "Missing ", so the builder is sized
        // exactly for the result.
        String value = String.valueOf(this.feature);
        int length = value.length();
        return new StringBuilder(length + 8).append("Missing ").append(value).toString();
    }
}
