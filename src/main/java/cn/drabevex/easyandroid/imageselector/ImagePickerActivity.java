/*
 * Lets the user pick images from the system photo picker, an intent-based picker app or the
 * camera. The chosen paths go back as a string ArrayList under "EXTRA_RESULT" with RESULT_OK.
 * onCreate reads the intent extras and registers the result launchers, which must exist before the
 * activity starts. onInitData then offers a camera/album/cancel menu or goes straight to the album
 * flow. The album flow shows a notice, requests media permission, then launches a picker; the
 * camera flow requests CAMERA and has the camera write into a temp file that is kept in saved
 * state.
 */
package cn.drabevex.easyandroid.imageselector;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import cn.drabevex.android.R;
import com.dalviria.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.dialog.EasyAlertDialogFragment;
import cn.drabevex.easyandroid.easypermission.EasyPermission;
import cn.drabevex.easyandroid.util.BundleUtils;
import cn.drabevex.easyandroid.util.LogUtils;
import com.dalviria.easyandroid.helper.ToastUtils;
import com.dalviria.easyandroid.helper.cache.CacheUtils;
import cn.drabevex.easyandroid.util.file.FileProviderUtils;
import cn.drabevex.easyandroid.util.file.FileUtil;
import com.dalviria.easyandroid.helper.system.ActivityUtils;
import cn.drabevex.easyandroid.util.system.PackageManagerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImagePickerActivity extends EasyActivity {
    // 从系统相册选择图片的请求码
    public static final int REQUEST_PICK = 10043;
    /**
     * Whether the camera/album menu is offered; it is forced false when
     * PackageManagerUtils.hasConfigPermissions does not report CAMERA.
     */
    protected boolean mShowCamera;
    /**
     * Above 1 selects the multi-select picker; 1 or less selects the single picker.
     */
    protected int mMaxCount;
    /**
     * File the camera writes into; it is saved and restored so its path can still be read after
     * the activity is recreated.
     */
    protected File mTempFile = null;
    protected String askAlertContentCamera;
    protected String askAlertContentImage;
    protected boolean askAlertShowOnce;
    /**
     * Only one of the two pick launchers is registered, chosen by mMaxCount; the other stays null.
     */
    protected ActivityResultLauncher<PickVisualMediaRequest> pickMultiLauncher;
    /**
     * Only one permission launcher is registered: the multi one on API 34 and above, the single
     * one below that.
     */
    protected ActivityResultLauncher<String[]> permissionMultiLauncher;
    protected ActivityResultLauncher<PickVisualMediaRequest> pickLauncher;
    protected ActivityResultLauncher<String> permissionLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Texts for the permission notices, with library strings as defaults when the extras are
        // absent.
        askAlertContentCamera = BundleUtils.getExtra(getIntent(), "EXTRA_ASK_ALERT_CONTENT_CAMERA", activity.getString(R.string.easypermission_camera));
        askAlertContentImage = BundleUtils.getExtra(getIntent(), "EXTRA_ASK_ALERT_CONTENT_IMAGE", activity.getString(R.string.easypermission_media_image));
        askAlertShowOnce = BundleUtils.getExtra(getIntent(), "EXTRA_ASK_ALERT_SHOW_ONCE", true);
        mShowCamera = BundleUtils.getExtra(getIntent(), "EXTRA_SHOW_CAMERA", false);
        mMaxCount = BundleUtils.getExtra(getIntent(), "EXTRA_MAX_COUNT", 1);
        // The camera's file outlives the process if the system kills it while the camera is in front.
        if (savedInstanceState != null && savedInstanceState.getString("mTempFile") != null) {
            mTempFile = new File(savedInstanceState.getString("mTempFile"));
        }
        if (!PackageManagerUtils.hasConfigPermissions(activity, Manifest.permission.CAMERA)) {
            mShowCamera = false;
        }
        if (mMaxCount > 1) {
            // The multi-select contract is only built for counts above 1, because it rejects a
            // limit below 2; the picker caps the selection at mMaxCount.
            pickMultiLauncher = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(mMaxCount), new ActivityResultCallback<List<Uri>>() {
                @Override
                public void onActivityResult(List<Uri> result) {
                    ArrayList<String> list = new ArrayList<>();
                    for (Uri uri : result) {
                        // Each content Uri is turned into a File by FileUtil.from, and its
                        // absolute path is returned instead of the Uri.
                        list.add(FileUtil.from(activity, uri).getAbsolutePath());
                    }
                    // An empty list means nothing was picked; finishing without setResult leaves
                    // the caller with RESULT_CANCELED.
                    if (list.size() > 0) {
                        onMultiImageSelected(list);
                    } else {
                        finish(R.anim.easy_hold, R.anim.easy_fade_out);
                    }
                }
            });
        } else {
            pickLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri result) {
                    // A null Uri means the picker was dismissed without a choice.
                    if (result != null) {
                        onSingleImageSelected(FileUtil.from(activity, result).getAbsolutePath());
                    } else {
                        finish(R.anim.easy_hold, R.anim.easy_fade_out);
                    }
                }
            });
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissionMultiLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> result) {
                    // Either full image access or the partial selected-photos grant from API 34 is
                    // enough to open the picker.
                    if (Boolean.TRUE.equals(result.get(Manifest.permission.READ_MEDIA_IMAGES)) || Boolean.TRUE.equals(result.get(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))) {
                        // The branch must follow mMaxCount, because only the matching launcher was
                        // registered and the other is null.
                        if (mMaxCount > 1) {
                            pickMultiLauncher.launch(new PickVisualMediaRequest.Builder()
                                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                    .build());
                        } else {
                            pickLauncher.launch(new PickVisualMediaRequest.Builder()
                                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                    .build());
                        }
                    } else {
                        // On denial a settings hint is toasted and the activity ends without a
                        // result.
                        ToastUtils.show(activity, R.string.easypermission_settings_dialog_message);
                        finish(R.anim.easy_hold, R.anim.easy_fade_out);
                    }
                }
            });
        } else {
            // Below API 34 one permission is requested: READ_MEDIA_IMAGES, or storage before API 33.
            permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean result) {
                    if (result) {
                        if (mMaxCount > 1) {
                            pickMultiLauncher.launch(new PickVisualMediaRequest.Builder()
                                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                    .build());
                        } else {
                            pickLauncher.launch(new PickVisualMediaRequest.Builder()
                                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                    .build());
                        }
                    } else {
                        ToastUtils.show(activity, R.string.easypermission_settings_dialog_message);
                        finish(R.anim.easy_hold, R.anim.easy_fade_out);
                    }
                }
            });
        }
    }

    @Override
    public void onInitData() {
        if (mShowCamera) {
            ArrayList<CharSequence> items = new ArrayList<>();
            items.add(getString(R.string.image_selector_item_take_photo));
            items.add(getString(R.string.image_selector_item_take_album));
            items.add(getString(R.string.dialog_cancel));
            EasyAlertDialogFragment.newInstance()
                    .items(items, new EasyAlertDialogFragment.OnClickListener() {
                        @Override
                        public void onClick(EasyAlertDialogFragment fragment, int which) {
                            // which is the item's index, in the order the items were added: 0
                            // camera, 1 album, 2 cancel.
                            if (which == 0) {
                                showCameraAction();
                            }
                            if (which == 1) {
                                showStorageAction();
                            }
                            if (which == 2) {
                                finish(R.anim.easy_hold, R.anim.easy_fade_out);
                            }
                        }
                    })
                    .show(activity);
        } else {
            // With the camera unavailable or not requested, the album notice is shown at once.
            showStorageAction();
        }
    }

    public void showStorageAction() {
        EasyAlertDialogFragment.newInstance()
                .title(R.string.dialog_notice)
                .content(askAlertContentImage)
                .showOnce(askAlertShowOnce)
                .positiveButton(R.string.easypermission_rationale_dialog_ok, new EasyAlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(EasyAlertDialogFragment fragment, int which) {
                        // The photo picker is used only when it is available and a pick launcher
                        // exists; otherwise an intent-based picker is started with REQUEST_PICK
                        // and handled in onActivityResult.
                        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(activity) && (pickMultiLauncher != null || pickLauncher != null)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                permissionMultiLauncher.launch(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED});
                            } else {
                                // API 33 requests the image-specific permission; older versions
                                // request READ_EXTERNAL_STORAGE.
                                permissionLauncher.launch(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
                            }
                        } else {
                            // 选择系统App
                            if (ActivityUtils.hasIntentActivity(activity, new Intent(MediaStore.ACTION_PICK_IMAGES, MediaStore.Video.Media.EXTERNAL_CONTENT_URI).setType("image/*"))) {
                                // ACTION_PICK_IMAGES is used only when some activity resolves it;
                                // otherwise the older ACTION_PICK is started.
                                startActivityForResult(new Intent(MediaStore.ACTION_PICK_IMAGES, MediaStore.Video.Media.EXTERNAL_CONTENT_URI).setType("image/*"), REQUEST_PICK);// 选择系统App
                            } else {
                                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI).setType("image/*"), REQUEST_PICK);// 选择系统App
                            }
                        }
                    }
                }).negativeButton(android.R.string.cancel, new EasyAlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(EasyAlertDialogFragment fragment, int which) {
                        // Declining the notice ends the activity without a result.
                        finish(R.anim.easy_hold, R.anim.easy_fade_out);
                    }
                }).show(activity);
    }

    public void showCameraAction() {
        EasyPermission.with(activity)
                .permissions(Manifest.permission.CAMERA)
                .askAlertShowOnce(askAlertShowOnce)
                .askAlertContent(askAlertContentCamera)
                .neverAskAlertContent(askAlertContentCamera)
                .start(new EasyPermission.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(int requestCode, String[] perms) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Ensure that there's a camera activity to handle the intent
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            // Create the File where the photo should go
                            try {
                                File tempImageDir = new File(CacheUtils.getCacheTmpDir(activity));
                                // The temp file goes into the cache tmp dir with an IMG_ prefix
                                // and a .jpg suffix; an IOException is only logged, and the exists
                                // check below decides whether to go on.
                                mTempFile = File.createTempFile("IMG_", ".jpg", tempImageDir);
                            } catch (IOException e) {
                                LogUtils.e(e, e.getMessage());
                            }
                            // Continue only if the File was successfully created
                            if (mTempFile != null && mTempFile.exists()) {
                                // EXTRA_OUTPUT makes the camera write the full image to
                                // mTempFile's FileProvider Uri, so onActivityResult reads the file
                                // rather than the returned intent.
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtils.getUriForFile(activity, mTempFile));
                                // The request code 10044 must match the check in onActivityResult.
                                activity.startActivityForResult(takePictureIntent, 10044);// 启动系统相机
                            } else {
                                ToastUtils.show(activity, R.string.image_selector_error_image_not_exist);
                                finish(R.anim.easy_hold, R.anim.easy_fade_out);
                            }
                        } else {
                            ToastUtils.show(activity, R.string.image_selector_msg_no_camera);
                            finish(R.anim.easy_hold, R.anim.easy_fade_out);
                        }
                    }

                    @Override
                    public void onPermissionDenied(int requestCode, String[] perms) {
                        // A camera denial toasts the camera rationale text and ends without a
                        // result.
                        ToastUtils.show(activity, askAlertContentCamera);
                        finish(R.anim.easy_hold, R.anim.easy_fade_out);
                    }
                });
    }

    /**
     * Returns the picked absolute paths with RESULT_OK and finishes; the single-image case goes
     * through the same "EXTRA_RESULT" key.
     */
    public void onMultiImageSelected(ArrayList<String> paths) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("EXTRA_RESULT", paths);
        setResult(RESULT_OK, intent);
        finish(R.anim.easy_hold, R.anim.easy_fade_out);
    }

    public void onSingleImageSelected(String path) {
        Intent intent = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        // Wraps one path in a one-element list, so callers read single and multiple picks the same
        // way.
        paths.add(path);
        intent.putStringArrayListExtra("EXTRA_RESULT", paths);
        setResult(RESULT_OK, intent);
        finish(R.anim.easy_hold, R.anim.easy_fade_out);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; only the path is stored.
        if (mTempFile != null) {
            outState.putString("mTempFile", mTempFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 判断是否是自定义的拍照的请求码
        if (requestCode == 10044 && resultCode == RESULT_OK) {
            // If the camera returned OK but the file is missing, control falls through; 10044
            // matches neither later branch, so the activity finishes without a result.
            if (mTempFile != null && mTempFile.exists()) {
                onSingleImageSelected(mTempFile.getAbsolutePath());
                return;
            }
        }
        // A cancelled pick, or one with no data, from the intent-based picker also falls through
        // to the final finish.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {// 选择系统App
            onSingleImageSelected(FileUtil.from(activity, data.getData()).getAbsolutePath());
        } else if (requestCode == 10031) {
            LogUtils.e("REQUEST_CODE_PERMISSION");
        } else {
            finish(R.anim.easy_hold, R.anim.easy_fade_out);
        }
    }
}
