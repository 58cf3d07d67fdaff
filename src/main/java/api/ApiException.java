/*
 * Wraps a Status in a checked exception whose message is built from the status code and the status
 * text.
 */
package api;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;

public class ApiException extends Exception {
    @Deprecated
    @RecentlyNonNull
    public final Status status;

    private static String buildMessage(Status status) {
        int statusCode = status.getStatusCode();
        String message = status.getStatusMessage();
        if (message == null) {
            message = "";
        }
        // The capacity 13 fits the longest int, "-2147483648" (11 chars), plus ": ". For example,
        // code 7 with a null message gives "7: ".
        return new StringBuilder(13 + String.valueOf(message).length()).append(statusCode).append(": ").append(message).toString();
    }

    public ApiException(@RecentlyNonNull Status status) {
        super(buildMessage(status));
        this.status = status;
    }
}
