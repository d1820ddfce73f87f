/*
 * Computes a Base64-encoded SHA digest of each signing certificate of the running app and logs it,
 * returning one hash as a string.
 */
package facebook;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算应用签名的 SHA 散列（Base64）
 */
public abstract class FacebookKeyHash {


    public static String getSignatureHash(Context context) {
        // Starts empty, so the method returns an empty string if the package lookup or digest
        // setup fails or no signature is listed.
        String key = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // The key is overwritten for each signature, so with several signers only the last
            // one's hash is returned, though all are logged.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT wraps lines, so the string ends with a newline that a caller may
                // need to trim.
                key = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("FacebookSignUnit", "facebook hash散列:" + key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.d("FacebookSignUnit", "facebook hash散列 NameNotFoundException:" + e1.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.d("FacebookSignUnit", "facebook hash散列 NoSuchAlgorithmException" + e.getMessage());
        }
        return key;
    }
}
