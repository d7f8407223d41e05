/*
 * Configures a TakePhoto instance and then launches either camera capture or picture selection
 * through it. takePhoto and selectPicture first store their crop, compress and limit arguments in
 * fields, then create a timestamped file under temp on external storage as the output target. Next
 * they push compression settings and TakePhotoOptions onto the TakePhoto object, and finally pick
 * one of its entry points. getCropOptions reads the stored isCutFlag, so the fields must be set
 * before it is called, as both public methods do. The constructor writes a static flag on
 * IntentUtils, which is shared by every helper instance.
 */
package com.jph.takephoto.app;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.uitl.IntentUtils;

import java.io.File;

/**
 * 功能：调用工具类
 */
public class PictureHelper {

    private boolean isCutFlag = true; //拍照或选择照片是否裁切
    private boolean withOwnCrop = false; //是否自定义裁切框
    private int cropScale = 0; //现在选择按那种比例裁切 0-宽高值裁切，1-宽高比裁切

    private int cropHeight = 800; //裁切框高度
    private int cropWidth = 800;//裁切框宽度

    private boolean compressFlag = true;  //是否压缩
    private boolean showPressBarFlag = true; //是否显示压缩进度条

    //0-使用oriention压缩方式，1-使用luban压缩方式
    private int compressType = 1;
    /**
     * Passed as the size limit to both compression paths in configCompress.
     */
    private int maxSize = 102400;
    private int widthPx = 800; //设置压缩后照片的最大长度
    private int heightPx = 800; //设置压缩后照片的最大高度
    private boolean isUseOwn = true; //是否用自己图库
    private int selectLimit = 1;
    private int origin = 0;
    private boolean isCorrectAngle = false;//纠正旋转图片
    private boolean isShowRaw = true;//是否保留原图

    private Context context;

    /**
     * Because IntentUtils.scropScale is static, the most recently constructed helper decides its
     * value for all later calls.
     */
    public PictureHelper(Context context, boolean scropScale, boolean withOwnCrop, int compressType) {
        this.context = context;
        //是否自定义裁切
        this.withOwnCrop = withOwnCrop;
        this.compressType = compressType;
        IntentUtils.scropScale = scropScale;
        init();
    }

    public static PictureHelper of(Context context, boolean scropScale, boolean withOwnCrop, int compressType) {
        return new PictureHelper(context, scropScale, withOwnCrop, compressType);
    }

    public void takePhoto(TakePhoto takePhoto, boolean isCutFlag, boolean compressFlag) {
        this.isCutFlag = isCutFlag;
        this.compressFlag = compressFlag;
        //拍照并且存储在指定路径
        File f = new File(Environment.getExternalStorageDirectory(),
                "/temp/" + System.currentTimeMillis() + ".jpg"); //保存在SD卡指定路径（要手动判断该文件目录是否存在）
        // Creates the temp directory when absent, so the capture or crop has somewhere to write
        // the file.
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        Uri imageUri = Uri.fromFile(f);
        // Compression and options are set on takePhoto before the pick or capture call below is
        // issued.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        if (isCutFlag) {
            takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
        } else {
            takePhoto.onPickFromCapture(imageUri);
        }
    }


    public void selectPicture(TakePhoto takePhoto, boolean isCutFlag, boolean compressFlag, int selectLimit) {
        this.isCutFlag = isCutFlag;
        this.compressFlag = compressFlag;
        this.selectLimit = selectLimit;

        //照片在指定路径
        File f = new File(Environment.getExternalStorageDirectory(),
                "/temp/" + System.currentTimeMillis() + ".jpg"); //保存在SD卡指定路径（要手动判断该文件目录是否存在）
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        Uri imageUri = Uri.fromFile(f);
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        // Any limit above 1 uses multi-select and returns early, ignoring origin and imageUri; for
        // example, 3 with cropping calls onPickMultipleWithCrop(3, ...). A limit of 1, 0 or a
        // negative value falls through to single selection.
        if (selectLimit > 1) {
            if (isCutFlag) {
                takePhoto.onPickMultipleWithCrop(selectLimit, getCropOptions());
            } else {
                takePhoto.onPickMultiple(selectLimit);
            }
            return;
        }

        // Origin 1 picks through documents and any other value through the gallery. The uncropped
        // pickers take no uri, so imageUri is only used when cropping.
        if (origin == 1) {
            if (isCutFlag) {
                takePhoto.onPickFromDocumentsWithCrop(imageUri, getCropOptions());
            } else {
                takePhoto.onPickFromDocuments();
            }
        } else {
            if (isCutFlag) {
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
            } else {
                takePhoto.onPickFromGallery();
            }
        }
    }


    private void init() {
    }

    /**
     * 设置拍照的属性
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();

        if (isUseOwn) {
            builder.setWithOwnGallery(true);
        }

        if (isCorrectAngle) {
            builder.setCorrectImage(true);
        }

        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 配置压缩参数
     */
    private void configCompress(TakePhoto takePhoto) {
        // With compression off, a null config and no progress bar are passed, and the method
        // returns.
        if (!compressFlag) {
            takePhoto.onEnableCompress(null, false);
            return;
        }
        CompressConfig config;
        // Type 0 takes a single pixel bound, the larger of width and height: 1024 by 600 gives
        // 1024. Any non-zero type uses Luban with both bounds.
        if (compressType == 0) {
            config = new CompressConfig.Builder()
                    .setMaxSize(maxSize)
                    .setMaxPixel(widthPx >= heightPx ? widthPx : heightPx)
                    .enableReserveRaw(isShowRaw)
                    .create();

        } else {
            config = CompressConfig.ofLuban(new LubanOptions.Builder()
                    .setMaxHeight(heightPx)
                    .setMaxWidth(widthPx)
                    .setMaxSize(maxSize)
                    .create());
            // The Luban config is built by ofLuban rather than a builder, so keeping the raw image
            // is set on it afterwards.
            config.enableReserveRaw(isShowRaw);
        }

        takePhoto.onEnableCompress(config, showPressBarFlag);
    }

    /**
     * 设置裁切的属性
     */
    private CropOptions getCropOptions() {
        // Returns null when cropping is off, although both callers only request options when the
        // flag is true.
        if (!isCutFlag) {
            return null;
        }

        CropOptions.Builder builder = new CropOptions.Builder();
        if (withOwnCrop) {
            // cropScale 1 sets an aspect ratio (800:800 by default); any other value sets an
            // output size in pixels. Without a custom crop, no size is set.
            if (cropScale == 1) {
                builder.setAspectX(cropWidth).setAspectY(cropHeight);
            } else {
                builder.setOutputX(cropWidth).setOutputY(cropHeight);
            }
        }

        builder.setWithOwnCrop(withOwnCrop);
        return builder.create();
    }
}
