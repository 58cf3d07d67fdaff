package api;

import androidx.annotation.RecentlyNonNull;

import common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature feature;

    public MissingFeatureException(@RecentlyNonNull Feature feature) {
        this.feature = feature;
    }

    @Override
    @RecentlyNonNull
    public String getMessage() {
        // String.valueOf turns a null feature into "null" instead of throwing.
        String value = String.valueOf(this.feature);
        int length = value.length();
        // The extra 8 is the length of the "Missing " prefix.
        return androidx.recyclerview.widget.b_2.c(new StringBuilder(length + 8), "Missing ", value);
    }
}
