/*
 * Shows a swipeable full-screen gallery of image URLs with a page indicator and a button that
 * saves the current image. jump stores the URL list and start index in static fields and starts
 * the activity with an empty intent. onCreate reads those statics to build one fragment per URL
 * and to set the indicator. The page callback keeps sStartPos equal to the visible page, so the
 * download button saves that image after asking for storage permission.
 */
package com.prinozo.mmcassistant.activity.photoview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.prinozo.mmcassistant.AppStatusManager;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.util.ImageUtil;
import com.prinozo.mmcassistant.util.ToastUtil;

import java.util.List;

/**
 * @desc：图片滚动预览页面
 */
public class PhotoViewActivity extends BaseActivity {
    /**
     * Static rather than passed through the intent, so any jump call replaces the list and index
     * for an open instance as well; onCreate reads them without a null check.
     */
    private static List<String> sImageUrls;
    private static int sStartPos;
    private ViewPager2 mViewPagerMain;

    /**
     * @param startPos 默认打开卡片
     */
    public static void jump(Context context, int startPos, List<String> imageUrls) {
        // Both statics must be written before startActivity, because onCreate reads them and the
        // intent carries no extras.
        Intent intent = new Intent(context, PhotoViewActivity.class);
        sStartPos = startPos;
        sImageUrls = imageUrls;
        context.startActivity(intent);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        // Unless AppStatusManager reports status 1, the activity closes before touching the
        // statics or the views.
        if (AppStatusManager.getInstance().getAppStatus() != 1) {
            finish();
            return;
        }
        findViewById(R.id.imageview_back).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            finish();
        });
        mViewPagerMain = findViewById(R.id.vpPhoto);
        ViewPagerMainFragmentStateAdapter adapter = new ViewPagerMainFragmentStateAdapter(this);
        mViewPagerMain.setAdapter(adapter);
        // Called after setAdapter so the pager already knows the item count when it jumps to the
        // start page.
        mViewPagerMain.setCurrentItem(sStartPos);
        // The indicator is 1-based: a start index of 2 with five URLs shows "3/5".
        TextView tvIndicator = findViewById(R.id.tv_indicator);
        /*
         * 设置当前选择的Item
         */
        tvIndicator.setText((sStartPos + 1) + "/" + sImageUrls.size());
        /*
         * ViewPager的滑动监听
         */
        mViewPagerMain.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Writing the static index here is what lets the download button pick the visible
                // page.
                sStartPos = position;
                tvIndicator.setText((position + 1) + "/" + sImageUrls.size());
            }
        });

        findViewById(R.id.fl_download).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            saveImage(sImageUrls.get(sStartPos));
        });
    }

    /**
     * 保存一个图片
     *
     * @param imageUrl 图片Url
     */
    private void saveImage(String imageUrl) {
        String[] permission;
        // On Android Q and later only read access is requested; older versions also ask for write
        // access.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            permission = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }else{
            permission = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        PermissionX.init(this)
                .permissions(permission)
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if (allGranted) {
                            // The image is loaded again as a Bitmap, and the result is saved to
                            // the gallery; any load failure shows the same failure toast as a
                            // failed save.
                            Glide.with(PhotoViewActivity.this).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    if (ImageUtil.saveImageToGallery(PhotoViewActivity.this, resource)) {
                                        ToastUtil.show("保存成功");
                                    } else {
                                        ToastUtil.show("保存失败");
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    ToastUtil.show("保存失败");
                                }
                            });
                        } else {
                            ToastUtil.show("保存图片需要开启手机存储权限");
                        }
                    }
                });
    }

    /**
     * Creates a new PhotoViewFragment for each page from the URL at that position, and takes the
     * page count from the static list size.
     */
    private class ViewPagerMainFragmentStateAdapter extends FragmentStateAdapter {

        public ViewPagerMainFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return PhotoViewFragment.create(sImageUrls.get(position));
        }

        @Override
        public int getItemCount() {
            return sImageUrls.size();
        }
    }
}
