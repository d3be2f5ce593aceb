/*
 * Hashes the app's signing certificate with EncryptionUtils.hash. It reads signingInfo on Android
 * 9 and later and the older signatures field below that. Only the first signer is hashed, and any
 * failure or missing signer gives an empty string.
 */
package cn.drabevex.android.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.dalviria.easyandroid.util.encryption.EncryptionUtils;

public class SignatureUtils {

    public static String getSignature(Context context) {
        try {
            Signature[] signatures;
            PackageManager packageManager = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                // A null signingInfo falls into the same empty-string case as having no signers.
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                signatures = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return EncryptionUtils.hash(signatures[0].toByteArray());
        } catch (Exception e) {
            return "";
        }
    }
}
