/*
 * Lets the user share a group plan to one of five social platforms and reports the result to a
 * server. Tapping a platform button posts a share-log request. Its reply supplies a share ID, URL
 * and title, which are written back into the GroupPlanInfo. The share image is then taken from the
 * cache directory, after being downloaded there if it is missing, and passed with the plan's text
 * to JShareInterface. The platform's callback finally posts a status of 1 for success or 0 for
 * error or cancel, keyed by the stored share ID, so each share runs request, image, share and
 * report in that order.
 */
package com.zenrarix.app.ui.group.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.zenrarix.app.bean.v3.GroupPlanInfo;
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

public class GroupShareDialog extends Dialog {
    /**
     * Holds the plan being shared. It is read for the text and image URL, and updated in place
     * with the server's share ID, URL and title. Only the three-argument constructor sets it.
     */
    GroupPlanInfo info;

    @BindView(R.id.shareTips)
    TextView shareTips;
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
    @BindView(R.id.btnClose)
    ImageView btnClose;

    /**
     * Leaves info null, so every platform button returns without doing anything.
     */
    public GroupShareDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public GroupShareDialog(@NonNull Context context, @StyleRes int themeResId, @NonNull GroupPlanInfo info) {
        super(context, themeResId);
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sizes the content view to the full display width and height so the layout covers the
        // screen.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(point.x, point.y);
        setContentView(getLayoutInflater().inflate(R.layout.dialog_group_share, null), params);
        // Binding must come after setContentView because views are looked up in the window's decor
        // view, and initView needs shareTips to be bound.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // Shows how many more members are needed, with the number in red through an HTML font tag;
        // a count of 3 shows a red 3 inside the prompt.
        shareTips.setText(Html.fromHtml("还差<font color='red'>"
                + info.getGroupLimitLeftNum()
                + "</font>人，立即分享！"));
    }

    @OnClick(R.id.btnWeixin)
    void weixin() {
        // Each platform button passes two names: a channel label that is sent to the server and
        // the platform name that JShare uses for the actual share.
        if (info != null)
            getShareID("微信好友", Wechat.Name);
    }

    /**
     * Posts the share-log request with request code 1001, and the handler's case 1001 parses the
     * reply, so the two codes must match. Any exception while parsing, including a reply with null
     * data, ends in a generic toast and no share.
     */
    private void getShareID(String channel, String platform) {
        Map<String, Object> params = new HashMap<>();
        params.put("CusNo", ConfigureManager.getInstance().getEncryptCusNo());
        params.put("ShareOS", "ANDROID");
        params.put("ShareChannel", channel);
        params.put("ShareTitle", info.getShareTitle());
        params.put("ShareUrl", info.getShareUrl());
        CustomAsyncTask asyncTask = new CustomAsyncTask(1001, getContext(),
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1001:
                                try {
                                    String json = (String) msg.obj;
                                    Type type = new TypeToken<Response2<ShareLog>>() {
                                    }.getType();
                                    Response2<ShareLog> response = Util.gson.fromJson(json, type);
                                    ShareLog shareLog = response.getData();
                                    // The share ID is kept for shareCallback, and the URL with the
                                    // ID becomes the link that is shared.
                                    info.setShareID(shareLog.getShareID());
                                    info.setShareUrlWithID(shareLog.getShareUrl());
                                    info.setShareTitle(shareLog.getShareTitle());

                                    // The share image is cached under the MD5 of its URL
                                    String imageUrl = info.getShareImage();
                                    // The same image URL always gives the same file name, so a
                                    // later share reuses an image downloaded earlier.
                                    String digest = MD5.getMessageDigest(imageUrl.getBytes());
                                    File file = new File(getContext().getCacheDir(), digest);
                                    if (file.exists()) {
                                        share(platform, file.getAbsolutePath());
                                    } else
                                        downloadShareImage(imageUrl, digest, platform);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Util.toast(getContext(), R.string.response_finish);
                                }
                                break;
                            // On failure, msg.obj carries the error text that is shown to the
                            // user.
                            case CustomAsyncTask.FAILURE:
                                Util.toast(getContext(), (String) msg.obj);
                                break;
                        }
                    }
                });
        asyncTask.execute("https://webapi.v1.shop.example/Common/ShareLog", params);
    }

    /**
     * Downloads on a background thread and shares from onPostExecute on the UI thread. On an
     * IOException the path is null and nothing is shared, with no message to the user. The execute
     * arguments are not read, because the task uses the captured parameters instead.
     */
    private void downloadShareImage(final String url, final String filename, final String platform) {
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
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
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                if (path != null)
                    share(platform, path);
            }
        }.execute(url, filename);
    }

    private void share(String platform, String path) {
        final ShareParams params = new ShareParams();
        params.setShareType(3);
        // QQ gets a shortened title and text
        if (QQ.Name.equals(platform)) {
            // Cuts the title to 30 characters and the text to 40: a 45-character title keeps only
            // its first 30 characters, and shorter strings pass through unchanged.
            params.setTitle(info.getShareTitle().length() > 30 ? info.getShareTitle().substring(0, 30) : info.getShareTitle());
            params.setText(info.getShareTip().length() > 40 ? info.getShareTip().substring(0, 40) : info.getShareTip());
        } else {
            params.setTitle(info.getShareTitle());
            params.setText(info.getShareTip());
        }
        params.setUrl(info.getShareUrlWithID());
        // Both the image decoded from the cached file and the remote image URL are set on the
        // share parameters.
        Bitmap bitmap = BitmapUtil.getBitmap(new File(path), 0);
        params.setImageData(bitmap);
        params.setImageUrl(info.getShareImage());
        // Each callback shows a toast and reports a status. Error and cancel both report 0, and
        // only onComplete reports 1.
        JShareInterface.share(platform, params, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareCallback", "onComplete.... ");
                Util.toast(getContext(), "分享成功");
                shareCallback(1);
            }

            @Override
            public void onError(Platform platform, int i, int i1, Throwable throwable) {
                Log.d("ShareCallback", "onError.... ");
                Util.toast(getContext(), "分享失败");
                shareCallback(0);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareCallback", "onCancel.... ");
                Util.toast(getContext(), "分享失败");
                shareCallback(0);
            }
        });
    }

    /**
     * Posts the status on a new thread because HttpUtil.post runs in the calling thread. The reply
     * is only logged and an IOException is only printed, so a report that fails is lost. It relies
     * on the ShareID set by getShareID's handler.
     */
    private void shareCallback(final int status) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Map<String, Object> params = new HashMap<>();
                params.put("CusNo", ConfigureManager.getInstance().getEncryptCusNo());
                params.put("ShareID", info.getShareID());
                params.put("ShareStatus", status);
                try {
                    String s = HttpUtil.post("https://webapi.v1.shop.example/Common/ShareLog", params);
                    Log.d("ShareCallback", "Response : " + s);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @OnClick(R.id.btnWeixinCircle)
    void weixinCircle() {
        if (info != null)
            getShareID("微信朋友圈", WechatMoments.Name);
    }

    @OnClick(R.id.btnQQ)
    void qq() {
        if (info != null)
            getShareID("QQ", QQ.Name);
    }

    @OnClick(R.id.btnQZone)
    void qzone() {
        if (info != null)
            getShareID("QQ空间", QZone.Name);
    }

    @OnClick(R.id.btnSina)
    void sina() {
        if (info != null)
            getShareID("微博", SinaWeibo.Name);
    }

    @OnClick(R.id.btnClose)
    void close() {
        dismiss();
    }

    /**
     * Writes the response body into the named cache file in 2048-byte chunks. FileOutputStream
     * truncates the file, so any earlier content is replaced. The body is closed in finally even
     * if copying throws.
     */
    private File downloadFile(ResponseBody body, String filename) throws IOException {
        File file = new File(getContext().getCacheDir(), filename);
        Log.d("Download target file", file.getAbsolutePath());
        // Creates the cache directory in case it does not exist yet.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        if (!file.exists())
            file.createNewFile();
        try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
            byte[] buf = new byte[2048];
            int size;
            while ((size = is.read(buf)) != -1)
                os.write(buf, 0, size);
            os.flush();
        } finally {
            body.close();
        }
        return file;
    }
}
