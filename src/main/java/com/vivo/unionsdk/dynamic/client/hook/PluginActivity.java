package com.vivo.unionsdk.dynamic.client.hook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.sdkplugin.dialog.AccountTransactionDialog;
import com.vivo.sdkplugin.dialog.AgreementPrompt;
import com.vivo.sdkplugin.dialog.ErrorDialog;
import com.vivo.sdkplugin.dialog.PayDialog;
import com.vivo.unionsdk.cookie.WebPage;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts one page of the SDK. The page is named by an extra; every string extra of the intent is
 * handed to the page as its params, and the activity's lifecycle, back presses and permission
 * results are forwarded to it.
 */
public class PluginActivity extends Activity {

    public static final String EXTRA_PAGE = "unionsdk_page";
    public static final String EXTRA_CALLER = "unionsdk_caller";

    public static final String PAGE_WEB = "web";
    public static final String PAGE_PAY = "pay";
    public static final String PAGE_AGREEMENT = "agreement";
    public static final String PAGE_ERROR = "error";
    public static final String PAGE_TRANSACTION = "transaction";

    private BasePage page;

    /**
     * Starts the host for a page with the given params.
     */
    public static void open(Context context, String page, Map<String, String> params) {
        Intent intent = new Intent(context, PluginActivity.class);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        intent.putExtra(EXTRA_PAGE, page);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static BasePage createPage(Activity activity, String name, Map<String, String> params) {
        if (PAGE_PAY.equals(name)) {
            return new PayDialog(activity, params);
        } else if (PAGE_AGREEMENT.equals(name)) {
            return new AgreementPrompt(activity, params);
        } else if (PAGE_ERROR.equals(name)) {
            return new ErrorDialog(activity, params);
        } else if (PAGE_TRANSACTION.equals(name)) {
            return new AccountTransactionDialog(activity, params);
        } else if (PAGE_WEB.equals(name)) {
            return new WebPage(activity, params);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    params.put(key, (String) value);
                }
            }
        }
        page = createPage(this, params.get(EXTRA_PAGE), params);
        if (page == null) {
            LOG.e("PluginActivity", "no page " + params.get(EXTRA_PAGE));
            finish();
            return;
        }
        page.performCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.performResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (page != null) {
            page.performPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            page.performDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (page == null || !page.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (page != null) {
            page.performRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
