/*
 * Shows the contact form and turns the privacy-policy label into a link that opens a web view.
 * When the submit button is pressed, it validates the three inputs. Valid input is packed into a
 * bundle under name, emailReplyto and inquiryDetails and handed to the host activity's confirm
 * dialog, where the activity takes over. On any validation error, messages appear under the
 * offending fields and the form scrolls back to the top. Back presses are not consumed here.
 */
package net.talveren.estante.android.satellite.contact_us;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import net.talveren.estante.android.satellite.BackPressedListener;
import net.talveren.estante.android.satellite.R;
import net.talveren.estante.android.satellite.SatelliteBaseActivity;
import net.talveren.estante.android.satellite.SatelliteInterface;
import net.talveren.estante.android.satellite.WebViewActivity;
import net.talveren.estante.android.satellite.util.ValidationUtil;

public class ContactUsFragment extends Fragment implements BackPressedListener {

    /**
     * Fully qualified class name, used by ContactUsActivity to add and find this fragment.
     */
    public static final String TAG = ContactUsFragment.class.getName();

    /**
     * Caches the three input fields and their error labels so the views are looked up once, on the
     * first submit, not on every click.
     */
    private static class ViewHolder {
        public EditText editCustomerName;
        public TextView customerNameValidation;
        public EditText editMailAddress;
        public TextView mailAddressValidation;
        public EditText editQuestion;
        public TextView questionValidation;
    }

    /**
     * Null until the first submit; then filled from the view passed to onViewCreated.
     */
    private ViewHolder mViewHolder;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_contact_us, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // プライバシーポリシーをクリック可能状態にする
        String linkWord = getString(R.string.action_privacy);
        SpannableString ss = new SpannableString(linkWord);
        // The span runs from 0 to the label's length, so a tap anywhere on the label opens the
        // privacy page, titled with the same string.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                WebViewActivity.show(getActivity(), getString(R.string.action_privacy),
                        getString(R.string.url_privacy), "P-02", false);
            }
        }, 0, linkWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView privacyPolicy = (TextView) view.findViewById(R.id.linkPrivacyPolicy);
        privacyPolicy.setText(ss);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, and
        // the link would do nothing.
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        // 送信ボタン
        Button button = (Button) view.findViewById(R.id.submitContuctUs);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSuccess starts true and each failed check sets it false. All checks still run,
                // so every invalid field shows its own message at once.
                boolean isSuccess = true;
                // 入力値を取得
                if (mViewHolder == null) {
                    mViewHolder = new ViewHolder();

                    mViewHolder.editCustomerName = ((EditText) view.
                            findViewById(R.id.customerNameEdit));
                    mViewHolder.customerNameValidation = (TextView) view
                            .findViewById(R.id.customerNameValidation);

                    mViewHolder.editMailAddress = ((EditText) view.
                            findViewById(R.id.mailAddressEdit));
                    mViewHolder.mailAddressValidation = (TextView) view
                            .findViewById(R.id.mailAddressValidation);

                    mViewHolder.editQuestion = ((EditText) view.
                            findViewById(R.id.questionEdit));
                    mViewHolder.questionValidation = (TextView) view
                            .findViewById(R.id.questionValidation);
                }
                String customerName = mViewHolder.editCustomerName.getText().toString();
                String email = mViewHolder.editMailAddress.getText().toString();
                String question = mViewHolder.editQuestion.getText().toString();

                // バリデーションエラーを初期化しておく
                mViewHolder.customerNameValidation.setText("");
                mViewHolder.mailAddressValidation.setText("");
                mViewHolder.questionValidation.setText("");

                // 未入力の判定
                if (TextUtils.isEmpty(customerName)) {
                    // TextUtils.isEmpty rejects only a zero-length string; a name of three spaces
                    // passes this check.
                    mViewHolder.customerNameValidation.setText(getString(R.string.
                            validation_message_required, getString(R.string.input_name)));
                    isSuccess = false;
                }
                // The email field shows at most one message. An empty field gets the required
                // message and never also the format message; a non-empty value that
                // ValidationUtil.isEmail rejects gets the format message.
                if (TextUtils.isEmpty(email)) {
                    mViewHolder.mailAddressValidation.setText(getString(R.string.
                            validation_message_required, getString(R.string.input_mailaddress)));
                    isSuccess = false;
                } else if (!ValidationUtil.isEmail(email)) {
                    mViewHolder.mailAddressValidation
                            .setText(getString(R.string.validation_message_wrong_mail_format));
                    isSuccess = false;
                }
                if (TextUtils.isEmpty(question)) {
                    mViewHolder.questionValidation.setText(getString(R.string.
                            validation_message_required, getString(R.string.input_inquiry)));
                    isSuccess = false;
                }

                // The keys must match the ones ContactUsActivity reads in onDialogPositiveClick.
                if (isSuccess) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", customerName);
                    bundle.putString("emailReplyto", email);
                    bundle.putString("inquiryDetails", question);

                    // If the host is not a SatelliteBaseActivity, valid input leads to nothing.
                    // Sending only starts from the confirm dialog's Yes.
                    Activity activity = getActivity();
                    if (activity instanceof SatelliteBaseActivity) {
                        // 確認ダイアログ表示
                        ((SatelliteBaseActivity) activity).showYesNoDialog(
                                SatelliteInterface.DLG_CONTACT_US_CONFIRM, bundle);
                    }
                } else {
                    // バリデーションエラーのときはトップに戻す
                    ((ScrollView) view.findViewById(R.id.scrollContactUs)).scrollTo(0,  0);

                }
            }
        });
    }

    /**
     * Returning false marks the back press as not handled by this fragment.
     */
    @Override
    public boolean onBackPressed() {
        // onBackPressed()が呼ばれたときに全ての画面で共通したい処理があれば、ここに記載する

        return false;
    }
}
