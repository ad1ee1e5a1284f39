/*
 * Builds WeChat share requests from a ShareData record and sends them through one process-wide
 * IWXAPI handle. Callers construct an instance, which creates and registers the handle the first
 * time, then call shareToWechat for the chat scene or shareToFriend for the timeline scene. Each
 * of those dispatches on ShareData.type to a webpage, mini program or image sender. Each sender
 * checks that WeChat is installed, fills a WXMediaMessage with a title, a description and a
 * 150x150 JPEG thumbnail, sends it, and then posts onShareComplete to the UI thread. Description
 * truncation writes back into the shared ShareData, so later shares of the same record see the
 * shortened text.
 */
package com.prinozo.mmcassistant.view.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.util.BitmapCompressor;
import com.prinozo.mmcassistant.util.HandlerUtil;
import com.prinozo.mmcassistant.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.net.URL;

public class WechatShareUtil {

    /**
     * Edge length in pixels of the square thumbnail; every thumbnail is stretched to 150x150
     * whatever the source aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * App id picked from the per-environment id array by the current environment index; it is used
     * both to create and to register the handle.
     */
    private static final String WX_KEY = GlobalUrl.WXAPPID[GlobalUrl.ENV_INDEX];

    /**
     * Static, so all instances share one handle; it is created by the first constructor call and
     * never reset.
     */
    private static IWXAPI mWxApi;

    private ShareData mShareData;
    private Context mContext;
    private ShareDialog.OnShareListener mListener;
    /**
     * Binds the static handle to the application object rather than a caller's context, then
     * registers the app id with WeChat.
     */
    private static void init() {
        mWxApi = WXAPIFactory.createWXAPI(App.sApp, WX_KEY);
        mWxApi.registerApp(WX_KEY);
    }

    public WechatShareUtil(Context context, ShareData shareData, ShareDialog.OnShareListener listener){
        mContext = context;
        mShareData = shareData;
        mListener = listener;
        // Only the first instance creates the handle; later instances reuse it.
        if (mWxApi == null) {
            init();
        }
    }

    /**
     * Chat scene: type 1 sends a webpage, 2 a mini program and 3 an image; any other type sends
     * nothing and fires no completion callback.
     */
    public void shareToWechat(){
        if (mShareData.type == 1) {
            shareWebpageObject(SendMessageToWX.Req.WXSceneSession);
        } else if (mShareData.type == 2) {
            shareMiniProgramObject();
        } else if (mShareData.type == 3) {
            shareImage(SendMessageToWX.Req.WXSceneSession,mShareData.sharedImage);
        }
    }

    /**
     * Same dispatch as shareToWechat but with the timeline scene; type 2 still reaches the mini
     * program sender, which always uses the chat scene.
     */
    public void shareToFriend(){
        if (mShareData.type == 1) {
            shareWebpageObject(SendMessageToWX.Req.WXSceneTimeline);
        } else if (mShareData.type == 2) {
            shareMiniProgramObject();
        } else if (mShareData.type == 3) {
            shareImage(SendMessageToWX.Req.WXSceneTimeline,mShareData.sharedImage);
        }
    }

    /**
     * The compressed copy becomes the image payload, while the thumbnail is scaled from the
     * original bitmap. Any exception skips the send, but the completion callback after the try
     * block still runs.
     */
    private void shareImage(int scene,Bitmap bitmap){
        if (!mWxApi.isWXAppInstalled()) {
            HandlerUtil.runOnUiThread(() -> ToastUtil.show("微信未安装，分享失败"));
            return ;
        }
        try {
            Log.d("WechatShareUtil","ShareImage:"+bitmap.getAllocationByteCount());
            // shrink the image to at most 972800 bytes before sharing
            Bitmap small = BitmapCompressor.compressBitmap(bitmap,972800);
            Log.d("WechatShareUtil","ShareImage small:"+small.getAllocationByteCount());
            WXImageObject imgObj = new WXImageObject(small);
            WXMediaMessage msg = new WXMediaMessage(imgObj);
            // Timeline messages use the description as the title, cut to 25 characters plus "...":
            // a 30-character description becomes its first 25 characters and the ellipsis, 28 in
            // all. Chat messages use the title unchanged.
            if (scene == SendMessageToWX.Req.WXSceneTimeline) {
                msg.title = mShareData.description;
                if(msg.title != null && msg.title.length() > 25){
                    msg.title = msg.title.substring(0,25) + "...";
                }
            } else {
                msg.title = mShareData.title;
            }

            // Cuts the description to 100 characters and stores it back into mShareData, so the
            // shortened text persists for later calls on the same data.
            if(mShareData.description != null && mShareData.description.length() > 100){
                mShareData.description = mShareData.description.substring(0,100);
            }
            msg.description = mShareData.description;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            if(thumbBmp != null){
                msg.thumbData = bmpToByteArray(thumbBmp);
                thumbBmp.recycle();
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "img";
            req.message = msg;
            req.scene = scene;
            mWxApi.sendReq(req);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Posted after the try block, so it fires whether or not sendReq ran, and the status
        // argument is 1 in both cases.
        HandlerUtil.runOnUiThread(() -> {
            if(mListener != null){
                mListener.onShareComplete(scene, 1);
            }
        });
    }

    /**
     * Sends a link message. When a thumb URL is given, the image is downloaded on the calling
     * thread, and a null decode result falls back to the launcher icon. If opening the URL throws,
     * the catch skips the send.
     */
    private void shareWebpageObject(int scene){
        if (!mWxApi.isWXAppInstalled()) {
            HandlerUtil.runOnUiThread(() -> ToastUtil.show("微信未安装，分享失败"));
            return ;
        }
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mShareData.url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            if (scene == SendMessageToWX.Req.WXSceneTimeline) {
                msg.title = mShareData.description;
                if(msg.title != null && msg.title.length() > 25){
                    msg.title = msg.title.substring(0,25) + "...";
                }
            } else {
                msg.title = mShareData.title;
            }

            if(mShareData.description != null && mShareData.description.length() > 100){
                mShareData.description = mShareData.description.substring(0,100);
            }

            msg.description = mShareData.description;
            Bitmap bmp;
            if(mShareData.thumb != null){
                bmp = BitmapFactory.decodeStream(new URL(mShareData.thumb).openStream());
                if(bmp == null){
                    bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                }
            } else {
                bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            }
            if(bmp != null){
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                // The source bitmap is recycled right after scaling, unless scaling returned it
                // itself (already 150x150); do not reuse bmp after this point.
                if(thumbBmp != bmp){
                    bmp.recycle();
                }
                if(thumbBmp != null){
                    msg.thumbData = bmpToByteArray(thumbBmp);
                    thumbBmp.recycle();
                }
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            req.scene = scene;
            mWxApi.sendReq(req);
        }catch (Exception e){
            e.printStackTrace();
        }
        HandlerUtil.runOnUiThread(() -> {
            if(mListener != null){
                mListener.onShareComplete(scene, 1);
            }
        });
    }

    /**
     * Always targets the chat scene, whichever entry point called it, and unlike the other senders
     * it truncates neither the title nor the description. A missing thumbnail, or one that fails
     * to decode, falls back to the launcher icon.
     */
    private void shareMiniProgramObject(){
        if (!mWxApi.isWXAppInstalled()) {
            HandlerUtil.runOnUiThread(() -> ToastUtil.show("微信未安装，分享失败"));
            return ;
        }
        try {
            WXMiniProgramObject webpage = new WXMiniProgramObject();
            webpage.webpageUrl = mShareData.url;
            webpage.miniprogramType = mShareData.miniprogramType;
            webpage.userName = mShareData.username;
            webpage.path = mShareData.path;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = mShareData.title;
            msg.description = mShareData.description;
            Bitmap bmp = null;
            if (mShareData.thumb != null) {
                bmp = BitmapFactory.decodeStream(new URL(mShareData.thumb).openStream());
            }
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            }
            if (bmp != null) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                if (thumbBmp != bmp) {
                    bmp.recycle();
                }
                if (thumbBmp != null) {
                    msg.thumbData = bmpToByteArray(thumbBmp);
                    thumbBmp.recycle();
                }
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            mWxApi.sendReq(req);
        }catch (Exception e){
            e.printStackTrace();
        }
        HandlerUtil.runOnUiThread(() -> {
            if(mListener != null){
                mListener.onShareComplete(SendMessageToWX.Req.WXSceneSession, 1);
            }
        });
    }

    /**
     * Encodes at JPEG quality 100, so any alpha channel is dropped. Closing a
     * ByteArrayOutputStream has no effect; the catch only satisfies the checked signature.
     */
    private static byte[] bmpToByteArray(final Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
