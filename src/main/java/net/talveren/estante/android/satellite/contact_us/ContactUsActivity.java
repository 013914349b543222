/*
 * Hosts the contact form and drives the send cycle around it. ContactUsFragment validates the
 * input and asks its host activity for a confirm dialog, whose positive click arrives here. That
 * click starts ContactUsProgressActivity for a result, and onActivityResult turns the result into
 * one of three dialogs: success, retry with the entered values, or a plain error dialog. The three
 * values travel under the keys name, emailReplyto and inquiryDetails, so those keys must match in
 * the fragment, both activities and the dialog callbacks. Confirming the success dialog finishes
 * this activity with RESULT_OK.
 */
package net.talveren.estante.android.satellite.contact_us;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.EditText;

import jp.welvimex.android.chogazo.viewer.dialog.SimpleOkDialog;
import jp.welvimex.android.chogazo.viewer.dialog.SimpleYesNoDialog;

import net.talveren.estante.android.satellite.BaseBackPageNavigationActivity;
import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteBaseActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.api.api_caller.NormalApiCaller;
import net.talveren.estante.android.satellite.util.FragmentUtil;

/**
 * お問い合わせアクティビティ
 */
public class ContactUsActivity extends BaseBackPageNavigationActivity implements
        SimpleYesNoDialog.YesNoListener, SimpleOkDialog.OkListener {

    private NormalApiCaller mApiCaller;

    /**
     * Tag under which the form fragment is added and later found again for back handling.
     */
    private String mAttachFragmentTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAttachFragmentTag = ContactUsFragment.TAG;
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager may already hold the fragment under this tag. A
        // new one is created only when the lookup finds none; otherwise the restored instance is
        // kept.
        Fragment fragment = fm.findFragmentByTag(mAttachFragmentTag);
        if (fragment == null) {
            // フラグメントがないので追加
            Fragment contactUsFragment = new ContactUsFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.placeholder_for_fragment, contactUsFragment, mAttachFragmentTag);
            ft.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 32 comes from ContactUsProgressActivity when the API error's resultCode
        // equals ApiErrorInfo.ERROR_SERVER. It carries no data, so only an OK dialog without retry
        // values is shown.
        switch (requestCode) {
        case ContactUsProgressActivity.REQUEST_CODE_CONTACT_US_CONNECT_PROGRESS:
            // RESULT_OK is set only when the response reports isSuccess. The fields are looked up
            // by id in this activity's layout, which includes the fragment's views.
            if (resultCode == RESULT_OK) {
                // Pattern of success
                ((EditText) findViewById(R.id.customerNameEdit)).setText("");
                ((EditText) findViewById(R.id.mailAddressEdit)).setText("");
                ((EditText) findViewById(R.id.questionEdit)).setText("");

                // OKダイアログ表示
                showOkDialog(SatelliteInterface.DLG_CONTACT_US_SUCCESS, null);
            } else if (resultCode == RESULT_CANCELED) {
                // Pattern of failure
                // リトライ用にデータ設定
                String customerName = data
                        .getStringExtra("name");
                // RESULT_CANCELED comes with an intent echoing the values that were sent, both for
                // an unsuccessful response and for a non-server API error. They are copied into
                // the dialog bundle so a Yes on the retry dialog resends them unchanged.
                String email = data.getStringExtra("emailReplyto");
                String question = data
                        .getStringExtra("inquiryDetails");

                Bundle bundle = new Bundle();
                bundle.putString("name", customerName);
                bundle.putString("emailReplyto", email);
                bundle.putString("inquiryDetails", question);

                // リトライダイアログ表示
                showYesNoDialog(SatelliteInterface.DLG_CONTACT_US_FAILED, bundle);
            } else if (resultCode == 32
                    && this instanceof SatelliteBaseActivity) {
                // アップグレードダイアログ表示
                showOkDialog(SatelliteInterface.DLG_API_FAILED_500, null);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!FragmentUtil.treatBackPressOnFragment(fragmentManager, mAttachFragmentTag)) {
            // フラグメントの戻る処理でtrueが返ってこない場合、親クラスの処理を行う
            super.onBackPressed();
        }
    }

    @Override
    public void onDialogPositiveClick(int id, Bundle args) {
        // The arguments are read before the id is checked, so every positive click, whatever its
        // dialog id, needs a non-null args bundle.
        String customerName = args.getString("name");
        String email = args.getString("emailReplyto");
        String details = args.getString("inquiryDetails");

        switch (id) {
        // Confirm and retry both start a send with the same three values. The outcome comes back
        // through onActivityResult under request code 1400.
        case SatelliteInterface.DLG_CONTACT_US_CONFIRM:
        case SatelliteInterface.DLG_CONTACT_US_FAILED:
            ContactUsProgressActivity.showContactUsProgressActivity(this, customerName, email,
                    details);
            break;
        default:
            break;
        }

    }

    @Override
    public void onDialogNegativeClick(int id, Bundle args) {
        // No negative click has an action: declining confirm or retry leaves the form as it is.
        switch (id) {
        default:
            break;
        }
    }

    @Override
    public void onDialogOkClick(int id, Bundle args) {
        // Only the success dialog's OK ends the activity. Other OK dialogs, including the one for
        // result code 32, leave it open.
        switch (id) {
        case SatelliteInterface.DLG_CONTACT_US_SUCCESS:
            // こちらにきたら成功なのでACTIVITY_RESULT_OKを返す
            setResult(RESULT_OK);
            finish();
            break;
        default:
            break;
        }
    }

}
