/*
 * Hosts the Unity player and adds public methods for platform work: camera capture and photo
 * picking, APK installs, permission checks, toasts and dialogs, AMPS ads, face verification, store
 * links, brightness and volume, and Alipay payments. Results go back to Unity through
 * UnityPlayer.UnitySendMessage, mostly to Constants.GameObjectName, while photo results go to the
 * object and method names stored by the request that started them. onCreate must run first, since
 * the static helpers use the Instance and toolActivity fields it sets. Activity results arrive in
 * onActivityResult, which routes them by request code, and extras of launch and new intents are
 * forwarded to Unity.
 */
package com.jalrato.yhwq;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.jalrato.yhwq.google.GoogleLogin;
import com.jalrato.yhwq.qq.QQTool;
import com.jalrato.yhwq.uikit.Constants;
import com.jalrato.yhwq.uikit.InstallApk;
import com.jalrato.yhwq.walle.ChannelInfo;
import com.jalrato.yhwq.walle.WalleChannelReader;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.adscope.amps.AMPSSDK;
import xyz.adscope.amps.common.AMPSError;
import xyz.adscope.amps.config.AMPSPrivacyConfig;
import xyz.adscope.amps.init.AMPSInitConfig;
import xyz.adscope.amps.init.inter.IAMPSInitCallback;

/**
 * Lifecycle overrides call super first so the Unity player keeps its own handling, then add
 * forwarding of intent extras and results.
 */
public class MainActivity extends UnityPlayerActivity {
	public static final int PHOTO_CANCEL = 0;
	/**
	 * Request code for the camera intent started by _OpenCamera; onActivityResult matches it to
	 * copy, scale and report the captured image.
	 */
	public static final int PHOTO_CAMERA = 2;
	public static final int PHOTO_GALLERY = 3;
	/**
	 * Request code shared by the photo picker and its GET_CONTENT fallback, so onActivityResult
	 * treats both the same way.
	 */
	public static final int PHOTO_PICKER = 3001;
	public static final int PHOTO_CROPPING = 4;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes onActivityResult uses to route a result to GoogleLogin or to the LINE result
	 * parser; they are not final, so reassigning them changes that routing.
	 */
	public static int RC_SIGN_IN = 1000;
	public static int LINE_RC_SIGN_IN = 1001;
	/**
	 * The toast and repeating timer currently active, kept so HideTotast can cancel them before a
	 * new one appears.
	 */
	static Toast toast = null;
	static CountDownTimer toastTimer = null;
	static int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 1124; // randomly call REQUEST_CODE 录音
	static int MY_PERMISSIONS_REQUEST_CAMERA = 1125; // randomly call REQUEST_CODE 拍照
	static int MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 1126; // randomly call REQUEST_CODE
	/**
	 * Both are set to this activity in onCreate; the static helpers, dialogs and toasts read them,
	 * so calling those before onCreate has run leaves them with a null activity.
	 */
	public static Activity Instance;
	public static Activity toolActivity;
    /**
     * Target object and method for photo results, written by _OpenCamera, _OpenGallery and
     * OpenPhotoPicker and read when the result arrives; a second request made before the first
     * returns overwrites them.
     */
    private String Unity_GameObject_Name;
    private String MonoBehaviour_Callback_Name;
    private String photoPickerCancelCallback;
    int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1123; // randomly call REQUEST_CODE 读取联系人
	/**
	 * Set by the confirm button of the camera rationale dialog and used as the code of that
	 * permission request.
	 */
	int curPremissionRequestCode = 0;
	/**
	 * Camera capture state: the temp-file URI given to the camera app, and the destination path,
	 * size bound and KB limit that the PHOTO_CAMERA branch of onActivityResult applies.
	 */
	private Uri Image_Temp_Uri;
	private String Image_Save_Path;
	private int Image_Resolution;
	private int Image_MaxKB;
	/**
	 * Stored from _OpenGallery's isSquareCropping argument; true only when that argument is 1.
	 */
	private boolean Is_Square_Cropping = true;
	String LOG_TAG = "YHWQ";
	String TAG = "YHWQ";
	private boolean adCached = false;
	private boolean adLoaded = false;
	/**
	 * Instance and toolActivity are set before processExtraData, so anything it triggers can
	 * already use them; fetchSplashADTime records the moment later handed to the splash ad screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Instance = this;
		toolActivity = this;
		Log.d(TAG, "MainActivity onCreate: " + getIntent());
		processExtraData();
		fetchSplashADTime = System.currentTimeMillis();
	}

	/**
	 * Builds the launch intent for a splash activity class, carrying the SplashAdPosID field as
	 * the placement id together with fixed display options.
	 */
	protected Intent getSplashActivityIntent(Class<?> splashActivity) {
		Intent intent = new Intent(this, splashActivity);
		intent.putExtra("pos_id", SplashAdPosID);// 开屏广告位id
		intent.putExtra("need_logo", false);
		intent.putExtra("need_start_demo_list", false);
		intent.putExtra("is_full_screen", true);
		intent.putExtra("fetch_delay", 0);// 0即默认开始拉取时间
		Log.d(TAG, "onad : getSplashActivityIntent ");
		return intent;
	}


	/**
	 * setIntent must come before processExtraData so that it, and the next onResume, read the new
	 * intent's extras instead of the launch intent's.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		processExtraData();
	}
	// 处理额外的数据
	private void processExtraData() {
		// Only the first key the bundle iterator yields is forwarded, as
		// {"intentkey":key,"intentvalue":value}; the break ends the loop after one send, and a
		// JSONException is rethrown unchecked.
		Bundle data = getIntent().getExtras();
		String key;
		Object value;
		if (data != null) {
			for (Iterator<String> it = data.keySet().iterator(); it.hasNext();) {
				key = it.next();
				value = data.get(key);
				Log.d("processExtraData", "Key: " + key + " Value: " + value);
				try {
					JSONObject jsonp = new JSONObject();
					jsonp.put("intentkey", key);
					jsonp.put("intentvalue", value);
					UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.OnNewIntentCallback, jsonp.toString());
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				break;
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "MainActivity onResume ");
	}
	/**
	 * Forwards the "gamedata" extra to Unity once. When the key is absent getString hands back the
	 * "null" default literal itself, so the check skips the send; after a send the extra is
	 * removed so a later resume with the same intent does not deliver it again. Any exception is
	 * logged and swallowed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "MainActivity onResume ");
		try{
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				Log.d("FSDK", "MainActivity  onResume extras is null ");
				return;
			}
			if (extras.isEmpty()) {
				Log.d("FSDK", "MainActivity  onResume extras is empty ");
				return;
			}
			String gamedata = extras.getString("gamedata", "null");
			Log.d("FSDK", "MainActivity  onResume gamedata : " + gamedata);
			if (gamedata != "null") {
				UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.AndroidAPPWakeUpCallback, gamedata);
				getIntent().removeExtra("gamedata"); // 移除唤醒信息，避免重复唤起
				Log.d("FSDK", "MainActivity  onResume removeExtra gamedata ");
			}
		}catch (Exception e)
		{
			Log.e("FSDK", "MainActivity onResume  " + e.toString() );
		}
	}

	/**
	 * 权限申请返回
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Unity receives "requestCode^status" built from the first grant result, with -1 used when
		// the array is empty. Example: code 1125 granted gives "1125^0", and denied gives
		// "1125^-1" because PERMISSION_DENIED is -1.
		int permissonStatus = -1;
		if (grantResults != null && grantResults.length>0){
			permissonStatus = grantResults[0];
		}
		String packStr = requestCode + "^"+ permissonStatus;
		UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.OnRequestPermissionsResult, packStr);
	}

	/**
	 * Reads channel data through WalleChannelReader and returns the extra-info value under "key"
	 * when it is non-empty, otherwise the fixed default. A null channel info leaves the default,
	 * and a missing "key" entry throws on isEmpty and is caught, which also leaves the default.
	 */
	public static String v2getChannel(){
		String result = "10003346";
		try {
			ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(Instance);
			if (channelInfo != null){
				String channel = channelInfo.getChannel();
				Map<String, String> extraInfo = channelInfo.getExtraInfo();
				Log.d("yhwq","v2getChannel channel extraInfo: " + extraInfo.toString() + " channel : " + channel  );
				String channelKey = extraInfo.get("key");
				if (!channelKey.isEmpty()){
					result = channelKey;
				}
				Log.d("yhwq","v2getChannel channel channelKey: " + channelKey + " FOX_channel: " + result  );
			}
		}catch (Exception e){
			Log.d("yhwq","v2getChannel getChannel  Exception" + e.toString());
		}
		return result;
	}
	/**
	 * 获取打包渠道 foxchannel
	 */
	public static String getChannel() {
		Log.d("yhwq","MainAcitivity getChannel " );
		// Scans the installed APK's zip entries for the first name containing "foxchannel" and
		// returns the text after its first underscore. Example: "META-INF/foxchannel_12345" splits
		// into "META-INF/foxchannel" and "12345", so substring(19 + 1) gives "12345"; a name like
		// "a_b_c" would give "b_c". With no match ret stays empty, its split has one element, and
		// the default is returned.
		String ret = "";
		ZipFile zipfile = null;
		String defaultChannel = "10003346";
		try {
			zipfile = new ZipFile(Instance.getApplicationInfo().sourceDir);
			Enumeration<? extends ZipEntry> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();
				Log.d("yhwq","getChannel entryName: " + entryName );
				if (entryName.contains("foxchannel")) {
					ret = entryName;
					Log.d("yhwq","getChannel ret: " + ret );
					break;
				}
			}
		} catch (IOException e) {
			Log.d("yhwq","getChannel: " + e.toString());
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					Log.d("yhwq","getChannel: " + e.toString());
				}
			}
		}
		String[] split = ret.split("_");
		if (split == null || split.length < 2) {
			return defaultChannel;
		}
		ret = ret.substring(split[0].length() + 1);
		Log.d("yhwq","getChannel result " + ret );
		return ret;
	}


	/**
	 * android N (7.0) 及以上需要通过 FileProvider.getUriForFile(context, "包名.fileprovider", file) 获取 Uri
	 * @param apkPath 安装包路径
	 * @return true 成功 false失败
	 */
	public boolean installApk(String apkPath){
		// Builds an ACTION_INSTALL_PACKAGE intent for the file. From Android 7 a FileProvider
		// content URI with the fixed "com.jalrato.yhwq.fileprovider" authority replaces the file
		// URI; before 7 the file URI is sent with the APK MIME type. getUriForFile throws
		// IllegalArgumentException for a file outside the provider's configured paths, and that
		// call sits outside the try, so it reaches the caller. Returns false when the file is
		// missing or startActivity throws, and true once the installer has been started.
		Log.e("TAG","install apk: "+apkPath);
		Context context = MainActivity.toolActivity;
		File apkfile = new File(apkPath);

		if (!apkfile.exists()) {
			Log.i("YHWQ", "installApk apkfile is not exists");
			return false;
		}

		Uri uri = Uri.fromFile(apkfile);
		if (null == uri) {
			throw new RuntimeException("安装路径不正确");
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//androidN的权限问题
			uri = FileProvider.getUriForFile(context, "com.jalrato.yhwq.fileprovider", apkfile);
		}
		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
			intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
			intent.putExtra(Intent.EXTRA_ALLOW_REPLACE, true);
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
			intent.setData(uri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
			intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
			intent.putExtra(Intent.EXTRA_ALLOW_REPLACE, true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		try {
			//开启安装Activity，这里使用toolActivity
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("YHWQ", e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * Same install flow as installApk, except that the FileProvider authority is built at runtime
	 * from the package name plus ".fileprovider", so it follows the running package name instead
	 * of a fixed string. Each step is logged.
	 */
	public boolean xinstallApk(String apkPath) {
		Log.e("TAG", "xinstallApk apk: " + apkPath);
		Context context = MainActivity.toolActivity;
		File apkfile = new File(apkPath);

		if (!apkfile.exists()) {
			Log.i("YHWQ", "xinstallApk apkfile is not exists");
			return false;
		}

		Log.i("YHWQ", "File absolute path: " + apkfile.getAbsolutePath());
		// 获取应用的包名加上".fileprovider" 需要和AndroidManifest.xml中的authorities 一致
		String packageName = context.getPackageName() + ".fileprovider";
		Uri uri;

		Log.i("YHWQ", "authorities " + packageName);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, packageName, apkfile);
			Log.i("YHWQ", "xinstallApk SDK_INT");
		} else {
			uri = Uri.fromFile(apkfile);
		}
		Log.i("YHWQ", "xinstallApk Intent");
		if (uri == null) {
			throw new RuntimeException("Invalid installation path");
		}

		Log.i("YHWQ", "xinstallApk uri" + uri.toString());
		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
			intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
			intent.putExtra(Intent.EXTRA_ALLOW_REPLACE, true);
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
			intent.setData(uri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
			intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
			intent.putExtra(Intent.EXTRA_ALLOW_REPLACE, true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		try {
			//开启安装Activity，这里使用toolActivity
			context.startActivity(intent);
			Log.e("YHWQ", "Installation startActivity ");
		} catch (Exception e) {
			Log.e("YHWQ", "Installation failed: " + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Vibrates for timer milliseconds using the single-duration Vibrator call; it returns 0
	 * whenever it returns at all, so the return value carries no status.
	 */
	public int SetDeviceVibrator(int timer) {
		// 获取 Vibrator 对象
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(timer);
		Log.i("YHWQ", "SetDeviceVibrator timer" + timer);
		return 0;
	}

	/**
	 * 采用普通模式安装 执行安装（普通方式）
	 *
	 * @param path 安装包路径
	 * @return true 成功 false失败
	 */
	public boolean install_ordinary(String path) {
		// Opens the APK with ACTION_VIEW and the package-archive MIME type instead of
		// ACTION_INSTALL_PACKAGE, with the same FileProvider switch at Android 7. There is no try
		// around startActivity here, so a missing handler or a provider error propagates to the
		// caller; false only means the file does not exist.
		File apkfile = new File(path);

		if (!apkfile.exists()) {
			Log.i("YHWQ", "install_ordinary apkfile is not exists");
			return false;
		}
		Log.i("YHWQ", "install_ordinary apkfile: " + path);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Log.i("YHWQ", "Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT + " Build.VERSION_CODES.N " + Build.VERSION_CODES.N);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Log.i("YHWQ", "install_ordinary sdk is bigger than android 7.0 ");
			// 参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3  共享的文件
			Uri apkUri = FileProvider.getUriForFile(toolActivity, "com.jalrato.yhwq.fileprovider", apkfile);
			// 添加这一句表示对目标应用临时授权该Uri所代表的文件
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The read grant lets the receiving installer open the content URI; without it the
			// installer could not read the APK.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Log.i("YHWQ", "install_ordinary contentUri: " + apkUri.toString());
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		}
		startActivity(intent);
		Log.i("YHWQ", " install_ordinary is startActivity");
		return true;
	}

	/**
	 * Returns the external storage root path, or an empty string when the storage state is
	 * anything other than MEDIA_MOUNTED.
	 */
	public static String GetAndroidSDcardDir() {
		Log.i("renyiJar", "GetAndroidSDcardDir ");
		String SdcardPath = "";
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		if (sdDir != null) {
			SdcardPath = sdDir.toString();
		}
		return SdcardPath;
	}

	/**
	 * Runs InstallApk.install on a new background thread and returns at once, so the caller gets
	 * no outcome. A null toolActivity is only logged and is still passed to InstallApk.
	 */
	public static void InstallApkByJar(final String file, final String way) {
		Log.i("renyiJar", "InstallApkByJar is run file: " + file + " way: " + way);
		Log.i("renyiJar", "InstallApkByJar Thread");
		new Thread(new Runnable() {
			@Override
			public void run() {

				if (toolActivity == null) {
					Log.i("renyiJar", "InstallApkByJar context   is  null");
				}
				new InstallApk(MainActivity.toolActivity, file, way).install();
			}
		}).start();
		Log.i("renyiJar", "InstallApkByJar Thread end");
	}

	/**
	 * Opens the URL with ACTION_VIEW and returns "sucess" once the activity has started; when no
	 * app handles the URI, startActivity throws to the caller instead.
	 */
	public String OpenBrowser(final String url) {
		Log.d("WQXG", " OpenBrowser start");
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
		return "sucess";
	}

	/**
	 * Replaces this activity's whole content view with a new WebView and POSTs jsonData to postUrl
	 * as the request body. Creating the view and calling setContentView must happen on the UI
	 * thread. Returns 0 when nothing throws.
	 */
	public int OpenBrowserWithJson(String postUrl, byte[] jsonData) {

		WebView webviewInstance = new WebView(MainActivity.this);
		MainActivity.this.setContentView(webviewInstance);
		webviewInstance.postUrl(postUrl, jsonData);
		return 0;
	}


	/**
	 * Stores the callback target and image limits in fields, then starts the camera writing to
	 * temp.jpg in the app's external files directory; "output" is the key that
	 * MediaStore.EXTRA_OUTPUT names. The PHOTO_CAMERA branch of onActivityResult later copies,
	 * scales and reports the image, so these fields must stay unchanged until then. A failure here
	 * is only logged, and nothing is sent to Unity.
	 */
	public void _OpenCamera(final String inputGameObjectName, final String inputMonoBehaviour_Callback_Name, final String inputImage_Save_Path, final int inputImage_Resolution, final int inputImage_MaxKB) {

		try {
			Log.d(LOG_TAG, "_OpenCamera start");

			// 用于 Unity SendMessage 调用的参数
			Unity_GameObject_Name = inputGameObjectName;
			MonoBehaviour_Callback_Name = inputMonoBehaviour_Callback_Name;
			Image_Save_Path = inputImage_Save_Path;
			Image_Resolution = inputImage_Resolution;
			Image_MaxKB = inputImage_MaxKB;

			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Temporary image location in the app's external files directory
				// From Android 7 on, the camera app gets it through the FileProvider, not as a file URI
				File tempFile = new File(this.getExternalFilesDir(null), "temp.jpg");
				Image_Temp_Uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.jalrato.yhwq.fileprovider", tempFile) : Uri.fromFile(tempFile);
				Log.d(LOG_TAG, Image_Temp_Uri.toString());
				intent.putExtra("output", Image_Temp_Uri);
				startActivityForResult(intent, PHOTO_CAMERA);
			}
			catch (Exception e) {
				Log.d(LOG_TAG, "_OpenCamera Exception 1");
			}
		}
		catch (Exception e) {
			Log.d(LOG_TAG, "_OpenCamera Exception");
		}
	}

	/**
	 * Records the same fields as _OpenCamera plus the crop flag, then hands off to OpenPhotoPicker
	 * with "OnImagePickCancel" as the cancel method. The picked image is reported through
	 * notifyPhotoPickerResult.
	 */
	public void _OpenGallery(final String inputGameObjectName, final String inputMonoBehaviour_Callback_Name, final String inputImage_Save_Path, final int inputImage_Resolution, final int inputImage_MaxKB, final int isSquareCropping) {
		try {
			// 用于 Unity SendMessage 调用的参数
			Unity_GameObject_Name = inputGameObjectName;
			MonoBehaviour_Callback_Name = inputMonoBehaviour_Callback_Name;
			Image_Save_Path = inputImage_Save_Path;
			Image_Resolution = inputImage_Resolution;
			Image_MaxKB = inputImage_MaxKB;
			Is_Square_Cropping = isSquareCropping == 1;

			OpenPhotoPicker(inputGameObjectName, inputMonoBehaviour_Callback_Name, "OnImagePickCancel");
		}
		catch (Exception e) {
			Log.d(LOG_TAG, "_OpenGallery Exception");
		}
	}
	/**
	 * 系统文件选择器，由受限存储授权在 >=Android 13 降低权限使用。
	 */
	public void OpenPhotoPicker(final String inputGameObjectName,final String inputMonoBehaviour_Callback_Name,final String inputPhotoPickerCancelCallback){
		// Starts the image picker under PHOTO_PICKER. If that start throws, the GET_CONTENT
		// chooser is tried with the same request code; if that throws as well, the cancel callback
		// is sent at once so the caller still gets a reply.
		Unity_GameObject_Name = inputGameObjectName;
		MonoBehaviour_Callback_Name = inputMonoBehaviour_Callback_Name;
		photoPickerCancelCallback = inputPhotoPickerCancelCallback;
		try {
			startActivityForResult(createPhotoPickerIntent(), PHOTO_PICKER);
		} catch (Exception e) {
			Log.e(LOG_TAG, "OpenPhotoPicker fallback GET_CONTENT", e);
			try {
				startActivityForResult(createGetContentIntent(), PHOTO_PICKER);
			} catch (Exception e2) {
				Log.e(LOG_TAG, "OpenPhotoPicker failed", e2);
				notifyPhotoPickerCancel();
			}
		}
	}

	/**
	 * From Android 13 (TIRAMISU) ACTION_PICK_IMAGES is returned directly. On older versions it is
	 * returned only when some activity resolves it; otherwise the GET_CONTENT chooser is used.
	 */
	private Intent createPhotoPickerIntent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			Intent i = new Intent(MediaStore.ACTION_PICK_IMAGES);
			i.setType("image/*");
			return i;
		}
		Intent picker = new Intent(MediaStore.ACTION_PICK_IMAGES);
		picker.setType("image/*");
		if (picker.resolveActivity(getPackageManager()) != null) {
			return picker;
		}
		return createGetContentIntent();
	}

	/**
	 * CATEGORY_OPENABLE limits the results to URIs that openInputStream can read, which
	 * copyUriToFile relies on; the chooser wrapper lets the user choose the source app.
	 */
	private Intent createGetContentIntent() {
		Intent go_photo = new Intent(Intent.ACTION_GET_CONTENT);
		go_photo.setType("image/*");
		go_photo.addCategory(Intent.CATEGORY_OPENABLE);
		return Intent.createChooser(go_photo, "选择图片");
	}

	/** Copy a picker URI into cache and return its absolute path. */
	private String copyPickerUriToFile(Uri uri) throws IOException {
		// The extension comes from the resolver's MIME type by substring match, with jpg when the
		// type is null or unrecognised; for "image/png" the file becomes photo_picker_<millis>.png
		// in the cache directory. Each call writes a new file named by the current time, and the
		// returned absolute path is what Unity receives.
		String mime = getContentResolver().getType(uri);
		String ext = "jpg";
		if (mime != null) {
			if (mime.contains("png")) {
				ext = "png";
			} else if (mime.contains("webp")) {
				ext = "webp";
			} else if (mime.contains("heic") || mime.contains("heif")) {
				ext = "heic";
			} else if (mime.contains("jpeg") || mime.contains("jpg")) {
				ext = "jpg";
			}
		}
		File outFile = new File(getCacheDir(), "photo_picker_" + System.currentTimeMillis() + "." + ext);
		copyUriToFile(uri, outFile);
		return outFile.getAbsolutePath();
	}

	private void copyUriToFile(Uri uri, File outFile) throws IOException {
		// Streams the content in 8 KB chunks until read reports no more bytes. The output closes
		// through try-with-resources and the input in finally, so both close even when a write
		// fails. A null stream is turned into an IOException, so callers handle it like any other
		// copy failure.
		InputStream in = getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("openInputStream returned null");
		}
		try (OutputStream out = new FileOutputStream(outFile)) {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * A null intent or a null data URI counts as a cancel. Otherwise the content is copied into
	 * the cache and its path is sent to the stored callback, but only when both target names are
	 * set; a copy failure falls back to the cancel callback.
	 */
	private void notifyPhotoPickerResult(Intent data) {
		if (data == null || data.getData() == null) {
			notifyPhotoPickerCancel();
			return;
		}
		try {
			String filePath = copyPickerUriToFile(data.getData());
			if (Unity_GameObject_Name != null && MonoBehaviour_Callback_Name != null) {
				UnityPlayer.UnitySendMessage(Unity_GameObject_Name, MonoBehaviour_Callback_Name, filePath);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "notifyPhotoPickerResult", e);
			notifyPhotoPickerCancel();
		}
	}

	/**
	 * Sends an empty message to the stored cancel method, or to "OnImagePickCancel" when none was
	 * stored; nothing is sent until a game object name has been recorded.
	 */
	private void notifyPhotoPickerCancel() {
		String cancelCb = TextUtils.isEmpty(photoPickerCancelCallback)
				? "OnImagePickCancel"
				: photoPickerCancelCallback;
		if (Unity_GameObject_Name != null) {
			UnityPlayer.UnitySendMessage(Unity_GameObject_Name, cancelCb, "");
		}
	}

	/**
	 * Scales the image at imagePath with maxDimension as both the width and height bound and with
	 * the KB limit, then inserts it into MediaStore and asks the media scanner to index the
	 * resolved file path. The scan result is only logged, and an exception at any step ends the
	 * method with a log line and no report to the caller.
	 */
	public void _SaveImageToGallery(final String imagePath, final String imageName, final int maxDimension, final int imageMaxKB){
		try {
			Log.d(LOG_TAG, "imagePath: " + imagePath);
			Log.d(LOG_TAG, "resolution: " + maxDimension);
			Log.d(LOG_TAG, "maxKB: " + imageMaxKB);

			// scale original image
			BitmapUtil.scaleAndSaveImage(imagePath, maxDimension, maxDimension, imageMaxKB);

			String newlyCreateImageUri = MediaStore.Images.Media.insertImage(getContentResolver(), imagePath, imageName, null);
			Log.d(LOG_TAG, "newlyCreateImageUri: " + newlyCreateImageUri);

			String newlyCreateImagePath = BitmapUtil.getRealFilePath(this, Uri.parse(newlyCreateImageUri));
			Log.d(LOG_TAG, "newlyCreateImagePath: " + newlyCreateImagePath);
			// Notifies changes of media newlyCreateMedia
			MediaScannerConnection.scanFile(this, new String[] { newlyCreateImagePath }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							Log.d(LOG_TAG, "Scanned " + path + ":");
							Log.d(LOG_TAG, "-> uri=" + uri);
						}
					});
		} catch (Exception e) {
			Log.d(LOG_TAG, "_SaveImageToGallery exception");
		}
	}

	/**
	 * Returns 0 when CAMERA is granted and -1 otherwise, the same convention
	 * CheckExternalStoragePremission uses.
	 */
	public int CheckCameraPremission() {
		boolean isCamera = false;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			isCamera = true;
		}
		if (!isCamera) {
			Log.d("YHWQ", "CheckCameraPremission -1 ");
			return -1;
		}
		Log.d("YHWQ", "CheckCameraPremission  PERMISSION_GRANTED");
		return 0;
	}

	/**
	 * Requests CAMERA under the caller's code only when it is not yet granted; the answer comes
	 * back through onRequestPermissionsResult as "grandCode^status". When the permission is
	 * already held, nothing is sent to Unity.
	 */
	public void GetCameraPremission(int grandCode) {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			Log.d("YHWQ", "GetCameraPremission  PERMISSION_GRANTED");
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA}, grandCode);
		}else {
			Log.d("YHWQ", "GetCameraPremission  Already PERMISSION_GRANTED");
		}
	}

	/**
	 * Shows the rationale dialog only when CAMERA is missing. The request itself runs from the
	 * confirm button, so this method returns before the user answers, and the result arrives later
	 * through onRequestPermissionsResult with requestCode. If the permission is already held,
	 * there is neither a dialog nor a callback.
	 */
	public void GetCameraPremissionWithAlertDialog(final int requestCode) {
		int Permistion=CheckCameraPremission();
		if (Permistion ==-1){
			AlertDialog.Builder builder = new AlertDialog.Builder(Instance);
			builder.setTitle("提示");
			builder.setMessage("为提供拍照分析盘面功能，向您申请相机权限");
			builder.setNeutralButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (ContextCompat.checkSelfPermission(Instance, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						Log.d("YHWQ", "GetCameraPremission  PERMISSION_GRANTED");
						curPremissionRequestCode = requestCode;
						ActivityCompat.requestPermissions(Instance, new String[] { Manifest.permission.CAMERA}, curPremissionRequestCode);
					}else {
						Log.d("YHWQ", "GetCameraPremission  Already PERMISSION_GRANTED");
					}
					dialog.cancel();
				}
			});
			Dialog dialog = builder.create();
			dialog.show();
		}
		Log.d("YHWQ", "GetCameraPremission  Already PERMISSION_GRANTED" + curPremissionRequestCode );
	}

	/**
	 * From Android 13 this returns 0 without any check; below that it returns 0 when
	 * WRITE_EXTERNAL_STORAGE is granted and -1 when it is not.
	 */
	public int CheckExternalStoragePremission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			Log.d("YHWQ", "CheckExternalStoragePremission TIRAMISU skip media permission");
			return 0;
		}
		boolean hasStorage = false;
		int permissionStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionStorage == PackageManager.PERMISSION_GRANTED) {
			hasStorage = true;
		}
		Log.d("YHWQ", "CheckExternalStoragePremission hasStorage " + hasStorage );

		int Permistion = -1;
		if (!hasStorage) {
			Permistion = -1;
		}
		else{
			Permistion = 0;
		}

		return Permistion;
	}


	/**
	 * On Android 13 and above this returns without a request, so no onRequestPermissionsResult
	 * message reaches Unity for the call. Below 13 it requests only when the permission is
	 * missing.
	 */
	public void GetExternalStoragePremission(int grandCode) {
		Log.d("YHWQ", "GetExternalStoragePremission  grandCode" + grandCode);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			Log.d("YHWQ", "GetExternalStoragePremission TIRAMISU skip READ_MEDIA_IMAGES");
			return;
		}
		int permissionStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, grandCode);
		}
	}

	/**
	 * Shows a one-button dialog on Instance, and the button only dismisses it. Building and
	 * showing the dialog requires the UI thread.
	 */
	public static void ShowAlertDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Instance);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setNeutralButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * HideTotast runs first, so a new toast replaces any current toast or repeating timer instead
	 * of stacking with it.
	 */
	public static void ShowTotast(boolean is_long, String content) {
		HideTotast();
		if (is_long) {
			toast = Toast.makeText(Instance, content, Toast.LENGTH_LONG);
			toast.show();
		} else {
			toast = Toast.makeText(Instance, content, Toast.LENGTH_SHORT);
			toast.show();
		}
		Log.d("YHWQ", " ShowTotast: " + content);
	}

	/**
	 * Keeps a short toast on screen for length_long seconds by showing it again on every
	 * one-second tick and at finish, since Toast offers only two fixed durations. The span is at
	 * least 1000 ms: 0 or a negative value gives 1 s, and 5 gives 5000 ms. The toast is not kept
	 * in the toast field; cancelling toastTimer through HideTotast is what stops further showings.
	 */
	public static void ShowLongToast(int length_long, String content) {
		HideTotast();
		final Toast temp = Toast.makeText(Instance, content, Toast.LENGTH_SHORT);
		toastTimer = new CountDownTimer(Math.max(length_long * 1000, 1000), 1000) {
			@Override
			public void onTick(long l) {
				temp.show();
			}

			@Override
			public void onFinish() {
				temp.show();
			}
		};
		toastTimer.start();
		Log.d("YHWQ", " ShowLongToast: " + content + " length_long: " + length_long);
	}

	/**
	 * Cancels the repeating timer and then the last stored toast; the fields keep their references
	 * afterwards.
	 */
	public static void HideTotast() {
		if (toastTimer != null) {
			toastTimer.cancel();
			Log.d("YHWQ", " HideTotast cancel");
		}
		if (toast != null) {
			toast.cancel();
			Log.d("YHWQ", " HideTotast cancel");
		}
		Log.d("YHWQ", " HideTotast ");
	}


	/**
	 * licence goes into the face verification InputData, and compareType into that request's
	 * bundle.
	 */
	private String licence="YOUR_FACE_SDK_LICENCE";
	private String compareType;
	private boolean isVoluemOn = true;
	/**
	 * Entry point that starts the AMPS ad SDK with the given app id and an OAID the caller has
	 * already obtained.
	 */
	public void InitAD(String appid, String customOaid){
		Log.d(TAG, "OnAd  InitAD " + appid);
		initAMPSSDK(appid,customOaid);
	}

	/**
	 * The privacy config overrides getDevOaid so that the SDK receives customOaid, and debug
	 * logging is switched on. The outcome arrives through the init callback and is only logged;
	 * nothing is sent to Unity.
	 */
	private void initAMPSSDK(String appId, String customOaid){
		Log.d(TAG, "  initAMPSSDK customOaid" + customOaid);
		// App 自行处理授权弹窗，获取到 oaid 回传给 SDK

		AMPSInitConfig ampsInitConfig = new AMPSInitConfig.Builder()
				.setAppId(appId)
				.setAppName("野狐围棋")
				.openDebugLog(true)
				.setAMPSPrivacyConfig(new AMPSPrivacyConfig() {
					@Override
					public String getDevOaid() {
						Log.d(TAG, "initAMPSSDK getDevOaid" + super.getDevOaid());
						return customOaid;
					}
				})
				.build();

		String customOAID = ampsInitConfig.getCustomOAID();
		Log.d(TAG, "initAMPSSDK start getCustomOAID " + customOAID);

		AMPSSDK.init(this, ampsInitConfig, new IAMPSInitCallback() {
			@Override
			public void successCallback() {
				Log.d(TAG, "initAMPSSDK successCallback");
			}

			@Override
			public void failCallback(AMPSError ampsError) {
				Log.d(TAG, "initAMPSSDK failCallback ampsError : " + ampsError.toString());
			}
		});
		Log.d(TAG, "  initAMPSSDK  end");
	}

	/**
	 * Placement id that getSplashActivityIntent sends as pos_id.
	 */
	String SplashAdPosID = "YOUR_SPLASH_AD_POS_ID";
	private int minSplashTimeWhenNoAD = 2000;
	/**
	 * Set in onCreate and passed to the splash screen as fetchSplashADStartTime.
	 */
	private long fetchSplashADTime = 0;
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Starts AMPSSplashActivity with the placement id and the onCreate timestamp; this method
	 * receives no outcome.
	 */
	public void ShowSplashAD(String splashId){
		Intent intent = new Intent();
		intent.putExtra("splashId", splashId);
//		从调用展示开屏广告到结束开屏页面流程结束的耗时,不包括开屏页面最短露出时间.
		intent.putExtra("fetchSplashADStartTime", fetchSplashADTime);
		intent.setClass(Instance, AMPSSplashActivity.class);
		startActivity(intent);
	}

	/**
	 * Shows a reward video using the id fixed in the code; ShowRewardAD does the same with a
	 * caller-supplied id.
	 */
	public void ShowAD(){
		ShowAMPSRewardAD("YOUR_REWARD_AD_ID");
	}

	public void ShowRewardAD(String rewardVideoId){
		ShowAMPSRewardAD(rewardVideoId);
	}


	/**
	 * Only starts AMPSRewardVideoActivity with the id under "rewardVideoId"; no outcome comes back
	 * through this method.
	 */
	public void ShowAMPSRewardAD(String rewardVideoId){
		Log.d(TAG, "ShowAMPSRewardAD  start "+ rewardVideoId);
		Intent intent = new Intent();
		intent.putExtra("rewardVideoId",rewardVideoId);
		intent.setClass(Instance, AMPSRewardVideoActivity.class);
		startActivity(intent);
		Log.d(TAG, "  ShowAMPSRewardAD  end");
	}

	/**
	 * Makes music audible. Writing the current volume back leaves it unchanged, and a volume of 0
	 * is raised to step 1. Flags 0 means the system volume UI is not shown. maxVolume is read only
	 * for the log.
	 */
	public void SetAndroidVolume() {
		AudioManager audioManager = (AudioManager) Instance.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume =  audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 最大音量
		int currentVolume =  audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 当前音量
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
		if (currentVolume == 0)
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		Log.d(TAG, "SetAndroidVolume  currentVolume" + currentVolume + "maxVolume: " + maxVolume);
	}

	/**
	 * Opens intentstr as a URI with ACTION_VIEW, restricted to appstorePkg when one is given; any
	 * failure, including no matching store, is printed and ignored.
	 */
	public void LaunchCommonAndroidAppStoreDetial(String appPkg, String appstorePkg, String intentstr){
		try {
			Uri uri = Uri.parse(intentstr);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if(!TextUtils.isEmpty(appstorePkg)){
				intent.setPackage(appstorePkg);
			}
			startActivity(intent);
			Log.d(TAG, "LaunchAndroidAppStoreDetial  marketPkg" + appstorePkg + "intentPath: " + intentstr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Here intentstr is an intent action name rather than a URI, and appPkg travels as the
	 * "APP_PACKAGENAME" extra; appstorePkg optionally fixes the receiving package. Failures are
	 * printed and ignored.
	 */
	public void LaunchAndroidAppStoreDetial(String appPkg, String appstorePkg, String intentstr){
		try {
			Intent intent = new Intent(intentstr);
			if(!TextUtils.isEmpty(appstorePkg)){
				intent.setPackage(appstorePkg);
			}
			intent.putExtra("APP_PACKAGENAME", appPkg);
			startActivity(intent);
			Log.d(TAG, "LaunchAndroidAppStoreDetial  marketPkg" + appstorePkg + "intentPath: " + intentstr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开商店/应用详情界面，失败时打开网页地址
	 *@param appPkg 应用包名
	 *@param appstorePkg 商店包名
	 *@param webUrl 备用网页地址
	 */
	public void LaunchAndroidAppStore(final String appPkg, final String appstorePkg, final String webUrl) {
		Context context = Instance;
		if (TextUtils.isEmpty(appPkg)) {
			Log.w(TAG, "appPkg is empty, cannot launch app store");
			return;
		}
		try {
			// 第一步：尝试打开应用商店
			String uriStr = "market://details?id=" + appPkg;
			Uri uri = Uri.parse(uriStr);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (!TextUtils.isEmpty(appstorePkg)) {
				intent.setPackage(appstorePkg);
				Log.d(TAG, "Launching app store with package: " + appstorePkg);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (intent.resolveActivity(context.getPackageManager()) == null) {
				throw new ActivityNotFoundException("No app store available");
			}
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "Failed to launch app store: " + e.getMessage());
			// 第二步：打开应用商店失败时打开网页地址
			if (!TextUtils.isEmpty(webUrl)) {
				try {
					Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
					webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(webIntent);
					Log.d(TAG, "Launched web URL: " + webUrl);
				} catch (Exception e2) {
					Log.e(TAG, "Failed to open web URL: " + webUrl, e2);
				}
			} else {
				Log.w(TAG, "webUrl is empty, no fallback available");
			}
		}
	}


	/**
	 * Reads the system-wide brightness setting, nominally 0 to 255, and returns 125 when the
	 * setting is absent.
	 */
	public int getScreenBrightness(Context context) {
		int defaultBrightness = 125;
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
				defaultBrightness);
	}

	/**
	 * Converts a 0 to 255 value into the 0.0 to 1.0 fraction the window expects (128 gives about
	 * 0.502) and applies it on the UI thread to this window only, leaving the system setting
	 * unchanged. A negative input gives a negative fraction, which the window treats as no
	 * override.
	 */
	public void setAppScreenBrightness(final int brightnessValue) {
		MainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Window win = MainActivity.this.getWindow();
				WindowManager.LayoutParams lp = win.getAttributes();
				lp.screenBrightness = brightnessValue / 255.0f;
				win.setAttributes(lp);
			}
		});
	}

	/**
	 * 腾讯云刷脸核身，结果通过 AndroidFaceVerifyCallback 回传 Unity
	 */
	public void openCloudFaceService(String faceId, String orderNo, String appId, String nonce, String userId, String sign) {
		// Runs in two stages: initSdk logs in with the signed parameters, and only after a
		// successful login does startWbFaceVerifySdk run the face check. Both paths end by
		// releasing the SDK and sending one code to AndroidFaceVerifyCallback: "0" on success, the
		// SDK's error code on failure, or "-1" when neither a result nor an error was returned.
		Log.d("yhwq", "openCloudFaceService");
		Bundle data = new Bundle();
		WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, orderNo, appId, "1.0.0",
				nonce, userId, sign, FaceVerifyStatus.Mode.GRADE, licence);
		data.putSerializable("inputData", inputData);
		data.putBoolean("videoUpload", false);
		data.putString("customerTipsInLive", "本操作数据仅用于身份核实,安全可靠");
		data.putString("customerTipsInUpload", "本操作数据仅用于身份核实,安全可靠");
		data.putString("customerLongTip", "野狐围棋 用于体验，配的appId！");
		data.putString("compareType", compareType);
		data.putBoolean("isEnableLog", true);
		Log.d(TAG, "WbCloudFaceVerifySdk initSdk");
		WbCloudFaceVerifySdk.getInstance().initSdk(Instance, data, new WbCloudFaceVerifyLoginListener() {
			@Override
			public void onLoginSuccess() {
				Log.i(TAG, "onLoginSuccess");
				WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(Instance, new WbCloudFaceVerifyResultListener() {
					@Override
					public void onFinish(WbFaceVerifyResult result) {
						Log.d(TAG, "startWbFaceVerifySdk! onFinish");
						String code = "-1";
						if (result != null) {
							if (result.isSuccess()) {
								Toast.makeText(Instance, "刷脸成功", Toast.LENGTH_SHORT).show();
								code = "0";
							} else {
								WbFaceError error = result.getError();
								if (error != null) {
									Log.d(TAG, "刷脸失败！domain=" + error.getDomain() + " ;code= " + error.getCode()
											+ " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
									// The SDK error code is forwarded unchanged, while the toast
									// shows the error description to the user.
									code = error.getCode();
									if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
										Log.d(TAG, "对比失败，liveRate=" + result.getLiveRate() + "; similarity="
												+ result.getSimilarity());
									}
									Toast.makeText(Instance, "刷脸失败!" + error.getDesc(), Toast.LENGTH_LONG).show();
								} else {
									Log.e(TAG, "sdk返回error为空！");
								}
							}
						} else {
							Log.e(TAG, "sdk返回结果为空！");
						}
						// release runs before the Unity message is sent, so the SDK is already
						// released by the time the callback is handled.
						Log.d(TAG, "更新userId");
						WbCloudFaceVerifySdk.getInstance().release();
						UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.AndroidFaceVerifyCallback, code);
					}
				});
			}

			@Override
			public void onLoginFailed(WbFaceError error) {
				Log.i(TAG, "startWbFaceVerifySdk onLoginFailed!");
				if (error != null) {
					Log.d(TAG, "startWbFaceVerifySdk 登录失败！domain=" + error.getDomain() + " ;code= " + error.getCode()
							+ " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
					if (error.getDomain().equals("WBFaceErrorDomainParams")) {
						Toast.makeText(Instance, "参数有误,请输入正确的身份信息！" + error.getDesc(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(Instance, "登录刷脸sdk失败！" + error.getDesc(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Log.e(TAG, "startWbFaceVerifySdk sdk返回error为空！");
				}
				WbCloudFaceVerifySdk.getInstance().release();
				UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.AndroidFaceVerifyCallback,
						error != null ? error.getCode() : "-1");
			}
		});
	}

	/**
	 * Routes results by request code. The picker is checked first and returns. Google and LINE
	 * results are handled whatever the resultCode, while the camera branch requires RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_PICKER) {
			if (resultCode == RESULT_OK) {
				notifyPhotoPickerResult(data);
			} else {
				notifyPhotoPickerCancel();
			}
			return;
		}
		// Any request code other than PHOTO_PICKER, RC_SIGN_IN, LINE_RC_SIGN_IN and PHOTO_CAMERA
		// is handed to QQTool.
		if (requestCode == RC_SIGN_IN) {
			GoogleLogin.getInstance().CallBack(data);
		}else if (requestCode == LINE_RC_SIGN_IN){
			// Every branch sends {"result": ordinal} to LineLoginCallback, and on success
			// accessToken and userId are added. The ordinal is the position in the LINE SDK's
			// response code enum, so the Unity side must decode it with that same order.
			LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
			switch (result.getResponseCode()) {
				case SUCCESS:
					// 登录成功
					String token = result.getLineCredential().getAccessToken().getTokenString();

					JSONObject json = null;
					try {
						json = new JSONObject();
						json.put("result", result.getResponseCode().ordinal());
						json.put("accessToken", token);
						json.put("userId", result.getLineProfile().getUserId());
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
					UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.LineLoginCallback, json.toString());
					break;
				case CANCEL:
					// 登录取消
					Log.e("ERROR", "LINE Login Canceled by user.");
					try {
						json = new JSONObject();
						json.put("result", result.getResponseCode().ordinal());
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
					UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.LineLoginCallback, json.toString());
					break;
				case AUTHENTICATION_AGENT_ERROR:
					// 认证代理出错
					Log.e("ERROR", "LINE Login Canceled by user.");
					try {
						json = new JSONObject();
						json.put("result", result.getResponseCode().ordinal());
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
					UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.LineLoginCallback, json.toString());
					break;
				case SERVER_ERROR:
				case NETWORK_ERROR:
				case INTERNAL_ERROR:
				default:
					// 其他登录错误
					Log.e("ERROR", "Login FAILED!");
					Log.e("ERROR", result.getErrorData().toString());
					try {
						json = new JSONObject();
						json.put("result", result.getResponseCode().ordinal());
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}
					UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.LineLoginCallback, json.toString());
					break;
		}
		} else if (requestCode == PHOTO_CAMERA) {
			// The photo is copied from temp.jpg to Image_Save_Path, scaled there, and its path sent.
			if (resultCode != RESULT_OK) {
				Log.d(LOG_TAG, "_OpenCamera canceled");
				return;
			}
			try {
				// Reading back through Image_Temp_Uri works for both the file URI and the content
				// URI forms. Any exception is only logged, so Unity gets no reply when this fails.
				copyUriToFile(Image_Temp_Uri, new File(Image_Save_Path));
				BitmapUtil.scaleAndSaveImage(Image_Save_Path, Image_Resolution, Image_Resolution, Image_MaxKB);
				UnityPlayer.UnitySendMessage(Unity_GameObject_Name, MonoBehaviour_Callback_Name, Image_Save_Path);
			} catch (Exception e) {
				Log.d(LOG_TAG, "_OpenCamera result Exception");
			}
		} else {
			QQTool.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Env values 0, 1 and 2 select the online, pre-sandbox and sandbox Alipay environments; any
	 * other value leaves the environment as it was set before. payV2 blocks until the user
	 * finishes, so it runs on a new thread, and the outcome goes to WXPayCallback as "code;text".
	 */
	public void alipay(int Env,final String orderInfo)
	{
		Log.d("alipay env:",Integer.toString(Env));
		Log.d("alipay orderInfo:",orderInfo.toString());
		if (Env == 0 )
			EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
		else if(Env == 1)
			EnvUtils.setEnv(EnvUtils.EnvEnum.PRE_SANDBOX);
		else if(Env == 2)
			EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(MainActivity.Instance);
				Map<String,String> result = alipay.payV2(orderInfo,true);
				Log.d("alipay result",result.toString());

				PayResult payResult = new PayResult(result);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				Log.d("alipay result", resultStatus+ ","+ resultInfo);
				// Mapping: "9000" sends "0;支付成功", "6001" sends "-2;取消支付", and any other status is
				// sent as it is; for example "4000" becomes "4000;支付失败".
				if (TextUtils.equals(resultStatus, "9000")) {
					Log.i("alipay result", "支付成功");
					//签名确认，需要服务器完成，客户端不进行处理
					UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXPayCallback, 0 + ";支付成功");
				} else if (TextUtils.equals(resultStatus, "6001")) {
					Log.i("alipay result", "取消支付");
					UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXPayCallback, -2 + ";取消支付");
				}else{
					Log.i("alipay result", "支付失败");
					UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXPayCallback, resultStatus + ";支付失败");
				}
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Returns true when the Alipay package for the environment is installed: env 0 checks the
	 * release package and any other value checks the RC package. A NameNotFoundException means the
	 * package is absent.
	 */
	public boolean isAlipayInstalled(int env) {
		PackageManager packageManager = getPackageManager();

		try {
			if (env == 0) // 正式包
			{
				packageManager.getPackageInfo("com.eg.android.AlipayGphone", 0);
			} else {
				packageManager.getPackageInfo("com.eg.android.AlipayGphoneRC", 0);
			}
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
