/*
 * Offers a version update in a two-button dialog. Declining only closes it. Accepting closes it,
 * then reads the download address stored under key bbgxurl in the userinfo preferences and opens
 * it in whatever app handles a VIEW intent for that address. The context given to the constructor
 * is used for the dialog, the preference read and the launch, so it must be able to show a dialog.
 */
package com.priletor.android.yjq.up;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.priletor.android.yjq.view.PreferenceUtils;

/**
 * 版本更新: 询问用户, 同意后用浏览器打开下载地址(pref bbgxurl)
 */
public class UpdateManger {
    private Context mContext;

    public UpdateManger(Context context) {
        this.mContext = context;
    }

    public void checkUpdateInfo() {
        new AlertDialog.Builder(mContext)
                .setTitle("版本更新")
                .setMessage("发现新版本, 是否立即更新?")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        download();
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void download() {
        // With an empty string as the default, a missing key and a stored empty value both end at
        // the check below.
        String url = PreferenceUtils.getPrefString(mContext, "userinfo", "bbgxurl", "");
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, "下载地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets startActivity succeed even when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
