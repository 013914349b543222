/*
 * Callback that receives an ApiErrorInfo describing a failed API request.
 */
package net.talveren.estante.android.satellite.api;

public interface ApiErrorListener {
    void onApiError(ApiErrorInfo errorInfo);
}
