/*
 * Sends one contact request while showing a progress layout, then reports the outcome through
 * setResult and finishes. Callers start it with showContactUsProgressActivity, which packs the
 * three form values as extras and starts it for a result under request code 1400. onPostCreate
 * reads those extras, then builds ContactUsData and a NormalApiCaller on a new thread and executes
 * it. A successful response yields RESULT_OK. An unsuccessful response or a non-server error
 * yields RESULT_CANCELED with the three values echoed back; an ERROR_SERVER error yields code 32
 * with no data.
 */
package net.talveren.estante.android.satellite.contact_us;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;

import net.talveren.estante.android.satellite.ProgressActivity;
import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.api.ApiErrorInfo;
import net.talveren.estante.android.satellite.api.ApiErrorListener;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.api.contact_us.ContactUsData;
import net.talveren.estante.android.satellite.api.contact_us.ContactUsRequest;
import net.talveren.estante.android.satellite.api.contact_us.ContactUsResponse;

/**
 * お問い合わせの進捗ダイアログ画面
 *
 */
public class ContactUsProgressActivity extends ProgressActivity {

    /**
     * ContactUsActivity.onActivityResult switches on this value, so the two must stay equal.
     */
    public static final int REQUEST_CODE_CONTACT_US_CONNECT_PROGRESS = 1400;

    /**
     * The extra keys here are the ones onPostCreate reads back and the result intents echo.
     */
    public static void showContactUsProgressActivity(Activity callerActivity,
            String customerName, String email, String details) {

        Intent intent = new Intent(callerActivity, ContactUsProgressActivity.class);
        intent.putExtra("name", customerName);
        intent.putExtra("emailReplyto", email);
        intent.putExtra("inquiryDetails", details);
        callerActivity.startActivityForResult(intent,
                REQUEST_CODE_CONTACT_US_CONNECT_PROGRESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_progress);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The extras are captured in final locals so both callbacks can put them back into the
        // result intent for a retry.
        final Intent intent = getIntent();
        final String customerName = intent.getStringExtra("name");
        final String email = intent.getStringExtra("emailReplyto");
        final String details = intent.getStringExtra("inquiryDetails");

        new Thread() {
            @Override
            public void run() {

                // お問い合わせを実行する
                ContactUsData sendData = new ContactUsData(ContactUsProgressActivity.this,
                        customerName, email, "", details);

                // mApiCaller is set here and set back to null in both callbacks, so it is non-null
                // only while a request is pending.
                mApiCaller = new NormalApiCaller<>(
                        ContactUsProgressActivity.this,
                        ContactUsRequest.class,
                        ContactUsResponse.class,
                        new Response.Listener<ContactUsResponse>() {
                            @Override
                            public void onResponse(ContactUsResponse response) {
                                mApiCaller = null;

                                // A response that arrives but reports isSuccess false is still
                                // returned as RESULT_CANCELED with the values, so the caller
                                // offers a retry.
                                if (response.isSuccess()) {
                                    setResult(RESULT_OK);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("name", customerName);
                                    intent.putExtra("emailReplyto", email);
                                    intent.putExtra("inquiryDetails", details);

                                    setResult(RESULT_CANCELED, intent);
                                }
                                finish();
                            }
                        },
                        new ApiErrorListener() {
                            @Override
                            public void onApiError(ApiErrorInfo errorInfo) {
                                mApiCaller = null;
                                // Only ERROR_SERVER gets the bare code 32 with no intent. Every
                                // other error returns the three values for a retry.
                                if (errorInfo.resultCode == ApiErrorInfo.ERROR_SERVER) {
                                    setResult(32, null);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("name", customerName);
                                    intent.putExtra("emailReplyto", email);
                                    intent.putExtra("inquiryDetails", details);

                                    setResult(RESULT_CANCELED, intent);
                                }
                                finish();
                            }
                        });
                // setParams receives the caller's params before execute(true) runs, so whatever
                // sendData contributes is in place when the request starts.
                sendData.setParams(mApiCaller.getParams());
                mApiCaller.execute(true);
            }
        }.start();
    }
}
