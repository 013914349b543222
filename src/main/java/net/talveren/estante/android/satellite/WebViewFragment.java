/*
 * Shows one page in a WebView and decides, for each link the page navigates to, whether to load it
 * in place or hand it to another app. newInstance stores the start URL and screen ID in the
 * arguments, and onViewCreated loads that URL. The EpisodeDetailNativeBridge JavaScript interface
 * stays attached only while the target URL starts with the e-book domain prefix. For that reason,
 * link clicks, the footer's back and forward buttons and the system back key all call
 * manageAttachEpisodeDetailNativeBridge with the destination URL before moving. Whether the first
 * URL came from assets fixes which external-link rule applies for the fragment's lifetime.
 */
package net.talveren.estante.android.satellite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import net.talveren.estante.android.satellite.js_event_bridge.EpisodeDetailNativeBridge;
import net.talveren.estante.android.satellite.util.IdentifierUtil;
import net.talveren.estante.android.satellite.util.LogUtil;

/**
 * WebViewを表示するフラグメント
 *
 */
public class WebViewFragment extends Fragment implements BackPressedListener {

    /**
     * このクラスのタグ
     */
    public static final String TAG = WebViewFragment.class.getName();
    /**
     * キー：フッターを表示するか
     */
    public static final String KEY_SHOW_FOOTER = "showFooter";

    /**
     * WebView
     */
    private WebView mWebView;

    /**
     * 初回ロードのURLがAssets以外であるかのフラグ
     * 例：外部URLでWebView起動（true）
     *     file:///android_asset/(...)から起動（false）
     */
    private boolean mInitialExternalLink;

    /**
     * ネイティブ側の画面遷移を定義するブリッジ
     */
    private EpisodeDetailNativeBridge mEpisodeDetailNativeBridge;

    /**
     * 【ネイティブ画面】連携状態
     * 詳細画面リンク
     */
    private boolean mIsAttachEpisodeDetailNativeBridge = false;

    /**
     * The footer buttons are looked up even when the footer is hidden, because onPageFinished sets
     * their enabled state on every page without checking the footer flag.
     */
    private View mPrevButton;
    private View mNextButton;
    private View mRefreshButton;


    /**
     * インスタンス生成
     * @param context
     * @param url : URL
     * @param screenId screen ID
     * @return
     */
    public static WebViewFragment newInstance(Context context, String url, String screenId) {
        return createInstance(context, url, screenId);
    }


    /**
     * フラグメントインスタンスを生成
     *
     * @param url
     * @return
     */
    private static WebViewFragment createInstance(Context context, String url, String screenId) {
        // The URL is stored under a key taken from a string resource, so onViewCreated must read
        // it back with the same resource. KEY_SHOW_FOOTER is not set here, so a fragment built by
        // newInstance hides the footer unless a caller adds that flag to the arguments.
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();

        // Key設定
        args.putString(context.getString(R.string.key_url), url);
        // Screen IDを設定する。
        args.putString("screenId", screenId);

        // 引数設定
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);

        mPrevButton = view.findViewById(R.id.webview_footer_move_prev);
        mNextButton = view.findViewById(R.id.webview_fotter_move_next);
        mRefreshButton = view.findViewById(R.id.webview_footer_refresh);
        // A missing footer flag reads as false, which takes the else branch and hides the footer.
        if (getArguments().getBoolean(KEY_SHOW_FOOTER, false)) {
            // Back starts disabled and is enabled by onPageFinished once the WebView has history
            // to go back to.
            mPrevButton.setEnabled(false);
            mPrevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The canGoBack check also keeps getHistoryUrl(-1) from asking for an index
                    // before the start of the list.
                    if (mWebView.canGoBack()) {
                        manageAttachEpisodeDetailNativeBridge(getHistoryUrl(-1));
                        mWebView.goBack();
                    }
                }
            });
            mNextButton.setEnabled(false);
            mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The canGoForward check keeps getHistoryUrl(1) within the list, in the same
                    // way as the back button.
                    if (mWebView.canGoForward()) {
                        manageAttachEpisodeDetailNativeBridge(getHistoryUrl(1));
                        mWebView.goForward();
                    }
                }
            });
            mRefreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A reload keeps the current URL, so the bridge state needs no update here.
                    mWebView.reload();
                }
            });
        } else {
            // footer不要
            View footer = view.findViewById(R.id.webview_fotter);
            // GONE removes the footer from the layout, but the button fields still point at its
            // views, so onPageFinished can call setEnabled on them.
            footer.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ネイティブブリッジの生成
        mEpisodeDetailNativeBridge = new EpisodeDetailNativeBridge(getActivity());
        // The URL argument must be non-null, because startsWith is called on it directly on the
        // next line.
        String url = getArguments().getString(getString(R.string.key_url));
        // 初回URLがAssets以外なら外部からの起動として扱う
        mInitialExternalLink = !url.startsWith("file:///android_asset/");

        // WebViewをセットアップ
        mWebView = (WebView) view.findViewById(R.id.setWebView);
        // JavaScript has to be on for the page to call the interface that
        // manageAttachEpisodeDetailNativeBridge adds.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true); // DOMStorageを有効化
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean rtnValue;
                if (isExternalLink(url)) {
                    // 外部アプリを起動して対応。
                    String screenId = getArguments().getString("screenId");
                    Bundle analysisData = new Bundle();
                    analysisData.putString("urlScheme", url);
                    analysisData.putString("screenId", screenId);

                    // http以外のスキーム（他アプリ）の場合は確認ダイアログを出さずに起動する。
                    boolean isExternalLinkFromExternal = isExternalLinkFromExternal(url);
                    // This branch is reached only when the fragment started from assets and the
                    // link is http(s). The URL and screen ID go to the activity's yes/no dialog
                    // instead of being opened here.
                    if (!isExternalLinkFromExternal) {
                        ((SatelliteBaseActivity) getActivity()).showYesNoDialog(SatelliteInterface.DLG_CONFIRM_EXTERNAL_LINK, analysisData);
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);

                            // After the hand-off, the WebView steps back one entry when it can,
                            // setting the bridge state from that entry first.
                            if (view.canGoBack()) {
                                manageAttachEpisodeDetailNativeBridge(getHistoryUrl(-1));
                                view.goBack();
                            }

                        } catch (ActivityNotFoundException exception) {
                            // If no app handles the scheme, the exception is only logged, and the
                            // analysis data below is still saved.
                            LogUtil.e(exception);
                        }

                        // 解析データを保存
                        SatelliteInterface satelliteInterface = (SatelliteInterface)getActivity().getApplication();
                        // The launch action is recorded whether or not startActivity succeeded.
                        satelliteInterface.saveAnalysisData(SatelliteInterface.ANALYSIS_ACTION_LAUNCH_OTHER_APP, analysisData);
                    }
                    // Returning true stops the WebView from loading an external URL itself, on
                    // both the dialog and the launch paths.
                    rtnValue = true;
                } else {
                    // 【ネイティブ画面】連携状態
                    manageAttachEpisodeDetailNativeBridge(url);
                    // The default WebViewClient returns false here, so the WebView loads the URL
                    // itself after the bridge state has been set for it.
                    rtnValue = super.shouldOverrideUrlLoading(view, url);
                }
                return rtnValue;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The footer states are refreshed after each page load, because canGoBack and
                // canGoForward only change once navigation completes.
                mPrevButton.setEnabled(view.canGoBack());
                mNextButton.setEnabled(view.canGoForward());

                // タイトルを設定する。
                String title = view.getTitle();
                Activity activity = getActivity();
                // The title is applied only when the host is a BaseBackPageNavigationActivity, and
                // other hosts ignore it.
                if (activity instanceof BaseBackPageNavigationActivity) {
                    ((BaseBackPageNavigationActivity) activity).setTitle(title);
                }
            }
        });

        // 【ネイティブ画面】連携状態
        manageAttachEpisodeDetailNativeBridge(url);

        // 電子書籍ドメインのURLの場合のみアクセストークンをリクエストヘッダーに付与する
        String requestUrl = getArguments().getString(getString(R.string.key_url));
        // The map stays empty for other domains, and loadUrl then sends no extra headers.
        Map<String, String> additionalHttpHeaders = new HashMap<>();
        if (isEbookDomain(requestUrl)) {
            SatelliteBaseActivity activity = (SatelliteBaseActivity) getActivity();
            IdentifierUtil identifierUtil = new IdentifierUtil(activity.getApplicationContext());
            String accessToken = identifierUtil.getAccessToken();
            // The token from IdentifierUtil is added only to this first load. Pages reached later
            // by links go through shouldOverrideUrlLoading and get no header from this code.
            additionalHttpHeaders.put("X-App-Access-Token", accessToken);
        }
        mWebView.loadUrl(requestUrl, additionalHttpHeaders);
    }

    private boolean isEbookDomain(String url) {
        return url.startsWith("https://ebook.bookstore.example/");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading is stopped and the WebView is detached from its parent before destroy() is
        // called on it.
        mWebView.stopLoading();
        ViewGroup frameLayout = (ViewGroup) mWebView.getParent();
        if (frameLayout != null) {
            frameLayout.removeView(mWebView);
        }
        mWebView.destroy();
    }

    @Override
    public boolean onBackPressed() {
        boolean rtnValue;
        // Returning true reports that the press moved back in history. Returning false leaves the
        // press to the caller.
        if (mWebView.canGoBack()) {
            manageAttachEpisodeDetailNativeBridge(getHistoryUrl(-1));
            mWebView.goBack();
            rtnValue = true;
        } else {
            rtnValue = false;
        }
        return rtnValue;
    }

    /** 外部リンクか否か */
    protected boolean isExternalLink(String url) {
        // The rule is chosen once by where the first URL came from: the looser external rule for a
        // web start, the stricter asset rule for an asset start.
        return mInitialExternalLink ? isExternalLinkFromExternal(url) : isExternalLinkFromAsset(url);
    }

    /** Assets以下からの呼び出しで外部リンクか否か */
    public static boolean isExternalLinkFromAsset(String url) {
        boolean isExternalLink;
        if (url.contains("://")) {
            // 他のスキームを持っている
            isExternalLink = true;
        } else {
            isExternalLink = false;
        }
        return isExternalLink;
    }

    /** 呼び出し元（初回起動時）からの呼び出しで外部リンクか否か */
    public static boolean isExternalLinkFromExternal(String url) {
        boolean isExternalLink = false;
        if (url.contains("://")) {
            // 他のスキームを持っている
            isExternalLink = !url.startsWith("http") && !url.startsWith("https");
        } else {
            isExternalLink = false;
        }
        return isExternalLink;
    }

    /**
     * 履歴を steps 件移動した先のURL
     * History navigation does not pass through shouldOverrideUrlLoading, so the bridge state is
     * set from this URL before going back or forward.
     */
    private String getHistoryUrl(int steps) {
        // A snapshot of the history is taken, and the entry at the current index plus steps is
        // read. For example, with the current index 2 and steps -1, entry 1 is used. Callers check
        // canGoBack or canGoForward first so the index exists.
        WebBackForwardList list = mWebView.copyBackForwardList();
        return list.getItemAtIndex(list.getCurrentIndex() + steps).getUrl();
    }

    /**
     * 【ネイティブ画面】連携状態制御
     */
    protected void manageAttachEpisodeDetailNativeBridge(String url) {
        // The flag makes adding and removing happen only when the state changes. Going from the
        // e-book domain to the e-book domain does nothing, and going from another URL to another
        // URL does nothing.
        if (!TextUtils.isEmpty(url)
                && isEbookDomain(url)
                && !mIsAttachEpisodeDetailNativeBridge) {
            mWebView.addJavascriptInterface(mEpisodeDetailNativeBridge, "EpisodeDetailNativeBridge");
            mIsAttachEpisodeDetailNativeBridge = true;
        } else if (mIsAttachEpisodeDetailNativeBridge
                && (TextUtils.isEmpty(url) || !isEbookDomain(url))) {
            // Webサーバ（ドメイン）外のURLに遷移する場合、Javascriptブリッジを解除する
            mWebView.removeJavascriptInterface("EpisodeDetailNativeBridge");
            // An empty or null URL also counts as leaving the domain, so the interface is removed
            // in that case too.
            mIsAttachEpisodeDetailNativeBridge = false;
        }
    }
}
