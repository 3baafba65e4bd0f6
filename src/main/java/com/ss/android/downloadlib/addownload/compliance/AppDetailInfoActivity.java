/*
 * A screen listing the permission entries of a download cached in ComplianceInfoCache. launch puts
 * the download id into the intent; onCreate looks it up and closes at once if nothing is cached.
 * Otherwise it fills a vertical RecyclerView or, for an empty list, shows the empty view. The back
 * arrow, the system back key and the download button each send a refer event keyed by the ad id.
 * The download button also asks ComplianceManager to continue the download, then closes this
 * screen and the activity the manager hands back.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.gromore.R;
import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.model.DownloadInfo2;
import com.ss.android.socialbase.appdownloader.DownloadInstallUtils;

import java.util.List;

public class AppDetailInfoActivity extends Activity {

    /**
     * Taken from the cached info's id; events and continueDownload use this value, not downloadId.
     */
    private long adId;
    private long downloadId;
    private ImageView backButton;
    private TextView emptyView;
    private RecyclerView permissionList;
    private LinearLayout downloadButton;
    /**
     * Pairs from the cached info; rows show only the first element of each pair.
     */
    private List<Pair<String, String>> permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdownloader_activity_app_detail_info);
        // initViews needs permissions from the cache, so it runs only after a successful lookup.
        if (loadDownloadInfo()) {
            initViews();
        } else {
            DownloadInstallUtils.finishActivitySafely(this);
        }
    }

    public static void launch(Activity context, long downloadId) {
        Intent intent = new Intent(context, AppDetailInfoActivity.class);
        intent.putExtra(decrypt_string.decrypt(new int[]{31267, 66, 83, 83, 124, 74, 77, 69, 76, 124, 74, 71}), downloadId);
        context.startActivity(intent);
    }

    private boolean loadDownloadInfo() {
        Intent intent = getIntent();
        // An absent extra yields 0, which is then looked up in the cache like any other id.
        downloadId = intent.getLongExtra(decrypt_string.decrypt(new int[]{59689, 72, 89, 89, 118, 64, 71, 79, 70, 118, 64, 77}), 0);
        DownloadInfo2 downloadInfo = ComplianceInfoCache.getInstance().getInfo(downloadId);
        if (downloadInfo == null) return false;
        adId = downloadInfo.id;
        permissions = downloadInfo.pairs;
        return true;
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_detail_back);
        emptyView = findViewById(R.id.tv_empty);
        permissionList = findViewById(R.id.permission_list);
        downloadButton = findViewById(R.id.ll_download);

        // An empty list hides the RecyclerView and shows the empty-state text instead.
        if (permissions.isEmpty()) {
            permissionList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            LinearLayoutManager linearManager = new LinearLayoutManager(this);
            linearManager.setOrientation(LinearLayoutManager.VERTICAL);
            permissionList.setLayoutManager(linearManager);
            permissionList.setAdapter(new PermissionAdapter());
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplianceEvents.sendRefer(decrypt_string.decrypt(new int[]{36834, 142, 146, 189, 131, 146, 146, 189, 134, 135, 150, 131, 139, 142, 189, 129, 142, 139, 129, 137, 189, 129, 142, 141, 145, 135}), adId);
                finish();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplianceEvents.sendRefer(decrypt_string.decrypt(new int[]{13996, 192, 220, 243, 205, 220, 220, 243, 200, 201, 216, 205, 197, 192, 243, 207, 192, 197, 207, 199, 243, 200, 195, 219, 194, 192, 195, 205, 200}), adId);
                // Resumes the download by ad id before closing, then finishes both this screen and
                // the activity taken from the manager.
                ComplianceManager.getInstance().continueDownload(adId);
                // 结束本页
                DownloadInstallUtils.finishActivitySafely(AppDetailInfoActivity.this);
                DownloadInstallUtils.finishActivitySafely(ComplianceManager.getInstance().takeActivity());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key reports the same kind of refer event as the back arrow before the
        // default handling closes the screen.
        ComplianceEvents.sendRefer(decrypt_string.decrypt(new int[]{4850, 158, 130, 173, 147, 130, 130, 173, 150, 151, 134, 147, 155, 158, 173, 145, 158, 155, 145, 153, 173, 145, 158, 157, 129, 151}), adId);
        super.onBackPressed();
    }

    /**
     * Each row is a bare TextView created in code, with no layout inflation.
     */
    private class PermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Pair<String, String> permission = permissions.get(position);
            ((TextView) holder.itemView).setText(permission.first);
        }

        @Override
        public int getItemCount() {
            // Reads the activity's list directly, so the item count follows the cached list the
            // adapter was built from.
            return permissions.size();
        }
    }

}
