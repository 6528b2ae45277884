/*
 * A full-width dialog at the bottom of the screen with five share buttons, wired by ButterKnife.
 * If info was supplied, each button first logs the share with the server. The reply supplies the
 * share ID, the URL to share and the title, and these are written into info. Next the image is
 * chosen: the bundled logo when info has no image URL, a cached file named by the URL's MD5, or a
 * fresh download. JShare then shares to the chosen platform, and its result is posted back to the
 * same endpoint as status 1 or 0. The dialog closes at once on click while this asynchronous chain
 * keeps using its context and info.
 */
package com.zenrarix.app.ui.widget.v3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.BitmapUtil;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.google.gson.reflect.TypeToken;
import com.zenrarix.app.R;
import com.zenrarix.app.bean.Response2;
import com.zenrarix.app.bean.v3.ShareLog;
import com.zenrarix.app.tool.ConfigureManager;
import com.zenrarix.app.tool.CustomAsyncTask;
import com.zenrarix.app.tool.HttpUtil;
import com.zenrarix.app.tool.MD5;
import com.zenrarix.app.tool.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class ShareDialog extends Dialog {

    @BindView(R.id.btnWeixin)
    TextView btnWeixin;
    @BindView(R.id.btnWeixinCircle)
    TextView btnWeixinCircle;
    @BindView(R.id.btnQQ)
    TextView btnQQ;
    @BindView(R.id.btnQZone)
    TextView btnQZone;
    @BindView(R.id.btnSina)
    TextView btnSina;

    /**
     * Null when the two-argument constructor is used, and then every button only closes the
     * dialog. Its fields are overwritten by the server reply before share reads them.
     */
    ShareInfo info;

    /**
     * Each handler passes two names: a channel label that is sent to the server, and the JShare
     * platform name that is used for the share itself.
     */
    @OnClick(R.id.btnWeixin)
    void weixin() {
        if (info != null) {
            getShareID("微信好友", Wechat.Name);
        }
        dismiss();
    }

    @OnClick(R.id.btnWeixinCircle)
    void weixinCircle() {
        if (info != null) {
            getShareID("微信朋友圈", WechatMoments.Name);
        }
        dismiss();
    }

    @OnClick(R.id.btnQQ)
    void qq() {
        if (info != null) {
            getShareID("QQ", QQ.Name);
        }
        dismiss();
    }

    @OnClick(R.id.btnQZone)
    void qzone() {
        if (info != null) {
            getShareID("QQ空间", QZone.Name);
        }
        dismiss();
    }

    @OnClick(R.id.btnSina)
    void sina() {
        if (info != null) {
            getShareID("微博", SinaWeibo.Name);
        }
        dismiss();
    }


    /**
     * Sends the encrypted customer number, an OS tag, the channel label, and the title and URL
     * that the caller put in info.
     */
    private void getShareID(final String channel, final String shareName) {
        Map<String, Object> params = new HashMap<>();
        params.put("CusNo", ConfigureManager.getInstance().getEncryptCusNo());
        params.put("ShareOS", "ANDROID");
        params.put("ShareChannel", channel);
        params.put("ShareTitle", info.getShareTitle());
        params.put("ShareUrl", info.getShareUrl());
        // Code 1001 selects the success case below. CustomAsyncTask.FAILURE carries an error text
        // in msg.obj, which is shown as a toast.
        new CustomAsyncTask(1001, getContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001: {
                        try {
                            String response = (String) msg.obj;
                            Type type = new TypeToken<Response2<ShareLog>>() {}.getType();
                            // A parse failure, a null data field or a missing log all throw inside
                            // this try. They end in the generic catch, which shows response_finish
                            // and does not share.
                            Response2<ShareLog> data = Util.gson.fromJson(response, type);
                            ShareLog log = data.getData();
                            info.setShareID(log.getShareID());
                            info.setShareUrlWithID(log.getShareUrl());
                            info.setShareTitle(log.getShareTitle());
                            String imageUrl = info.getShareImage();
                            // With a null or empty image URL, share receives a null path and uses
                            // the bundled logo.
                            if (TextUtils.isEmpty(imageUrl)) {
                                share(shareName, null);
                            } else {
                                // cached image is stored under the MD5 of its URL
                                String filename = MD5.getMessageDigest(imageUrl.getBytes());
                                File local = new File(getContext().getCacheDir(), filename);
                                // A cached file is used without any network call. Otherwise the
                                // image is downloaded to the same name, so the next share of that
                                // URL finds it here.
                                if (local.exists()) {
                                    share(shareName, local.getAbsolutePath());
                                } else {
                                    downloadShareImage(imageUrl, filename, shareName);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Util.toast(getContext(), R.string.response_finish);
                        }
                    } break;

                    case CustomAsyncTask.FAILURE: {
                        String msg_error = (String) msg.obj;
                        Util.toast(getContext(), msg_error);
                    } break;
                }
            }
        }).execute("https://webapi.shop-app.example/Common/ShareLog", params);
    }

    /**
     * Downloads in the background and writes the file to the cache; onPostExecute runs on the main
     * thread and starts the share. On an IOException the result is null, so nothing is shared and
     * no message is shown.
     */
    private void downloadShareImage(final String url, final String filename, final String shareName) {
        new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... strings) {
                try {
                    ResponseBody body = HttpUtil.getResponseBody(url);
                    File file = downloadFile(body, filename);
                    return file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s != null) {
                    share(shareName, s);
                }
            }
        }.execute(url, filename);
    }

    private void share(String shareName, String localLink) {
        ShareParams shareParams = new ShareParams();
        shareParams.setShareType(3);
        // For QQ, the title is cut to 30 characters and the text to 40; a 45-character title is
        // sent as its first 30 characters. Both title and tip must be non-null here.
        if(QQ.Name.equals(shareName)){
            shareParams.setTitle(info.getShareTitle().length() > 30 ? info.getShareTitle().substring(0, 30) : info.getShareTitle());
            shareParams.setText(info.getShareTip().length() > 40 ? info.getShareTip().substring(0, 40) : info.getShareTip());
        } else {
            shareParams.setTitle(info.getShareTitle());
            shareParams.setText(info.getShareTip());
        }
        shareParams.setUrl(info.getShareUrlWithID());
        // With a local file, both the decoded bitmap and the original image URL are set; without
        // one, only the logo bitmap is sent.
        if (!TextUtils.isEmpty(localLink)) {
            Bitmap bitmap = BitmapUtil.getBitmap(new File(localLink), 0);
            shareParams.setImageData(bitmap);
            shareParams.setImageUrl(info.getShareImage());
        } else {
            Bitmap logo = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_logo_share);
            shareParams.setImageData(logo);
        }
        // Completion reports status 1. Error and cancel both report 0 and show the same failure
        // toast.
        JShareInterface.share(shareName, shareParams, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                Log.d("ShareCallback", "onComplete.... ");
                Util.toast(getContext(), "分享成功");
                shareCallback(1);
            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable error) {
                Log.d("ShareCallback", "onError.... ");
                Util.toast(getContext(), "分享失败");
                shareCallback(0);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Log.d("ShareCallback", "onCancel.... ");
                Util.toast(getContext(), "分享失败");
                shareCallback(0);
            }
        });
    }

    /**
     * Runs on a plain thread because HttpUtil.post blocks. The reply is only logged, and an
     * IOException is only printed. It needs the share ID that getShareID stored earlier.
     */
    private void shareCallback(final int shareStatus) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Map<String, Object> params = new HashMap<>();
                params.put("CusNo", ConfigureManager.getInstance().getEncryptCusNo());
                params.put("ShareID", info.getShareID());
                params.put("ShareStatus", shareStatus);
                try {
                    String response = HttpUtil.post("https://webapi.shop-app.example/Common/ShareLog", params);
                    Log.d("ShareCallback", "Response : " + response);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Creates the cache directory and file when absent. FileOutputStream then truncates any old
     * content, and the body is copied in 2048-byte chunks.
     */
    private File downloadFile(ResponseBody body, String filename) throws IOException {
        File target = new File(getContext().getCacheDir(), filename);
        Log.d("Download target file", target.getAbsolutePath());
        if(!target.getParentFile().exists()){
            target.getParentFile().mkdirs();
        }
        if(!target.exists()){
            target.createNewFile();
        }
        InputStream input = body.byteStream();
        OutputStream output = new FileOutputStream(target);
        int read;
        byte[] buffer = new byte[2048];
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        output.flush();
        output.close();
        input.close();
        body.close();
        return target;
    }

    public ShareDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public ShareDialog(@NonNull Context context, @StyleRes int themeResId, @NonNull ShareInfo info) {
        super(context, themeResId);
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is the display width in pixels and height wraps content, so the dialog spans the
        // screen along the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(point.x, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(getLayoutInflater().inflate(R.layout.dialog_share, null), params);
        // Binding has to come after setContentView, because ButterKnife looks the buttons up in
        // the content view.
        ButterKnife.bind(this);
    }

    /**
     * Holds what is shared: the caller sets image, title, tip and URL, while ShareID and
     * ShareUrlWithID come from the server's share log reply.
     */
    public static class ShareInfo {

        private int ShareID;
        private String ShareUrlWithID;
        private String ShareImage;
        private String ShareTitle;
        private String ShareTip;
        private String ShareUrl;

        public int getShareID() {
            return ShareID;
        }

        public void setShareID(int shareID) {
            ShareID = shareID;
        }

        public String getShareUrlWithID() {
            return ShareUrlWithID;
        }

        public void setShareUrlWithID(String shareUrlWithID) {
            ShareUrlWithID = shareUrlWithID;
        }

        public String getShareImage() {
            return ShareImage;
        }

        public void setShareImage(String shareImage) {
            ShareImage = shareImage;
        }

        public String getShareTitle() {
            return ShareTitle;
        }

        public void setShareTitle(String shareTitle) {
            ShareTitle = shareTitle;
        }

        public String getShareTip() {
            return ShareTip;
        }

        public void setShareTip(String shareTip) {
            ShareTip = shareTip;
        }

        public String getShareUrl() {
            return ShareUrl;
        }

        public void setShareUrl(String shareUrl) {
            ShareUrl = shareUrl;
        }
    }

}
