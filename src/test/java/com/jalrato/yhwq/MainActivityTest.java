/*
 * Covers MainActivity's Unity-facing methods, one area per test: launch and new intents, wake-up
 * data, permissions, device settings, browser and WebView, camera and gallery photos, dialogs and
 * toasts, and app-store pages. Each test calls the methods directly, as Unity would. It then
 * checks the Unity messages through sent, the intents the activity started, and the shadows of
 * toasts, dialogs and system services. The launch intent carries "gamedata" and "from" extras,
 * which the intent and wake-up tests rely on.
 */
package com.jalrato.yhwq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** MainActivity's own jobs, called as Unity calls them. */
public class MainActivityTest extends BridgeTest {
    @Override
    protected Intent launchIntent() {
        // gamedata is the wake-up payload; from gives the launch intent a second extra.
        return new Intent().putExtra("gamedata", "room=7").putExtra("from", "push");
    }

    @Test
    public void launchAndNewIntentForwardOnlyTheFirstExtra() {
        // Launch has already sent one OnNewIntentCallback, despite the two extras.
        assertEquals(1, sent().stream().filter(m -> m.contains(".OnNewIntentCallback(")).count());
        controller.newIntent(new Intent().putExtra("invite", "42"));
        // A new intent's extra arrives as {"intentkey": name, "intentvalue": value}.
        assertTrue(sent().contains("AndroidBridge.OnNewIntentCallback({\"intentkey\":\"invite\",\"intentvalue\":\"42\"})"));
    }

    @Test
    public void wakeUpDataIsSentOnceAndRemoved() {
        // Launch and this resume together still produce one wake-up message, because the extra is
        // gone after the first.
        controller.pause().resume();
        assertEquals(Collections.singletonList("AndroidBridge.AndroidAPPWakeUpCallback(room=7)"),
                sent().stream().filter(m -> m.contains("WakeUp")).collect(java.util.stream.Collectors.toList()));
        assertNull(activity.getIntent().getStringExtra("gamedata"));
    }

    @Test
    public void permissionAnswerGoesToUnity() {
        activity.onRequestPermissionsResult(1125, new String[] { Manifest.permission.CAMERA }, new int[] { 0 });
        activity.onRequestPermissionsResult(1126, new String[0], new int[0]);
        // The message is requestCode^result: the first grant result, or -1 when the arrays are
        // empty.
        assertTrue(sent().containsAll(Arrays.asList("AndroidBridge.OnRequestPermissionsResult(1125^0)",
                "AndroidBridge.OnRequestPermissionsResult(1126^-1)")));
    }

    @Test
    public void cameraPermissionIsExplainedThenRequested() {
        // -1 and 0 are PackageManager's denied and granted values.
        assertEquals(-1, activity.CheckCameraPremission());
        activity.GetCameraPremissionWithAlertDialog(1125);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("为提供拍照分析盘面功能，向您申请相机权限", shadowOf(dialog).getMessage());
        // The dialog's neutral button triggers the request, and idle runs it on the main looper.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(1125, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(0, activity.CheckCameraPremission());
        // From Android 13 on, storage needs no permission: granted, nothing requested.
        assertEquals(0, activity.CheckExternalStoragePremission());
        activity.GetExternalStoragePremission(1126);
        // Still 1125, so the storage call made no new request.
        assertEquals(1125, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deviceSettings() {
        activity.SetDeviceVibrator(300);
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        // The vibration length is passed on as 300 ms.
        assertEquals(300, vibrator.getMilliseconds());
        // Empty string while external storage is not mounted.
        assertEquals("", MainActivity.GetAndroidSDcardDir());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().toString(), MainActivity.GetAndroidSDcardDir());

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        activity.SetAndroidVolume();
        // At volume 0, SetAndroidVolume raises the music stream to 1.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        assertEquals(125, activity.getScreenBrightness(activity));
        activity.setAppScreenBrightness(255);
        // 255 maps to 255 / 255 = 1.0 in window brightness units.
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void browserAndWebViewPost() {
        // OpenBrowser returns the string "sucess", spelled as the code returns it, and starts an
        // intent with the URL as its data.
        assertEquals("sucess", activity.OpenBrowser("https://example.org/news"));
        assertEquals(Uri.parse("https://example.org/news"), nextStarted().getData());
        assertEquals(0, activity.OpenBrowserWithJson("https://example.org/api", "{\"a\":1}".getBytes()));
        // OpenBrowserWithJson returns 0 and replaces the content view with a WebView.
        assertTrue(shadowOf(activity).getContentView() instanceof WebView);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoIsScaledAtTheSavePathAndSent() throws Exception {
        File shot = new File(activity.getFilesDir(), "shot.jpg");
        // 64 and 50 are the limits that show in the checks below: 64 pixels wide and 50 KB.
        activity._OpenCamera("Photo", "OnShot", shot.getPath(), 64, 50);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera app writes through the FileProvider: a file URI would throw on leaving the app.
        Uri output = capture.getParcelableExtra("output");
        assertEquals("content://com.jalrato.yhwq.fileprovider/external_files/temp.jpg", output.toString());
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            // Writes a 400x300 JPEG where the camera app would.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        int before = sent().size();
        activity.onActivityResult(MainActivity.PHOTO_CAMERA, MainActivity.RESULT_CANCELED, null);
        assertEquals(before, sent().size());
        // On cancel nothing is sent, and the save path is never created.
        assertFalse(shot.exists());

        activity.onActivityResult(MainActivity.PHOTO_CAMERA, MainActivity.RESULT_OK, null);
        assertEquals("Photo.OnShot(" + shot.getPath() + ")", sent().get(sent().size() - 1));
        BitmapFactory.Options saved = new BitmapFactory.Options();
        BitmapFactory.decodeFile(shot.getPath(), saved);
        // 400x300 scaled by 64/400 = 0.16 gives 64x48, with proportions kept.
        assertEquals("image/jpeg 64x48", saved.outMimeType + " " + saved.outWidth + "x" + saved.outHeight);
        assertTrue(shot.length() <= 50 * 1024);
    }

    @Test
    public void pickedPhotoIsCopiedAndItsPathSent() throws Exception {
        activity._OpenGallery("Gallery", "OnPicked", "/sdcard/a.jpg", 512, 200, 1);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        Uri photo = Uri.parse("content://picker/photo/1");
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
        activity.onActivityResult(MainActivity.PHOTO_PICKER, MainActivity.RESULT_OK, new Intent().setData(photo));
        String message = sent().get(sent().size() - 1);
        String path = message.substring("Gallery.OnPicked(".length(), message.length() - 1);
        // Three arbitrary bytes are no JPEG, so the matching size shows the picked content is
        // copied byte for byte.
        assertEquals(3, Files.size(new File(path).toPath()));

        activity.onActivityResult(MainActivity.PHOTO_PICKER, MainActivity.RESULT_CANCELED, null);
        // A cancel calls OnImagePickCancel on the same object with an empty message.
        assertEquals("Gallery.OnImagePickCancel()", sent().get(sent().size() - 1));
    }

    @Test
    public void dialogAndToasts() {
        MainActivity.ShowAlertDialog("hello");
        assertEquals("hello", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
        MainActivity.ShowTotast(true, "long one");
        assertEquals("long one", ShadowToast.getTextOfLatestToast());
        MainActivity.ShowLongToast(3, "again");
        // ShowLongToast shows its text within the first second.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("again", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        MainActivity.HideTotast();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // No toast is shown in the five seconds after HideTotast.
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void appStorePages() {
        activity.LaunchAndroidAppStore("", "com.store", "https://example.org/app");
        // An empty package name starts nothing.
        assertNull(nextStarted());
        // No store resolves the market link: the web address opens instead.
        activity.LaunchAndroidAppStore("com.jalrato.yhwq", "com.store", "https://example.org/app");
        assertEquals(Uri.parse("https://example.org/app"), nextStarted().getData());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalrato.yhwq")).setPackage("com.store");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.store";
        store.activityInfo.name = "Store";
        // Once the market intent bound to com.store resolves, the store link wins over the web
        // address.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        activity.LaunchAndroidAppStore("com.jalrato.yhwq", "com.store", "https://example.org/app");
        assertEquals(market.getData(), nextStarted().getData());

        activity.LaunchAndroidAppStoreDetial("com.jalrato.yhwq", "com.store", "com.store.action.DETAIL");
        Intent detail = nextStarted();
        assertEquals("com.store.action.DETAIL", detail.getAction());
        // The detail intent uses the given action and carries the package under APP_PACKAGENAME.
        assertEquals("com.jalrato.yhwq", detail.getStringExtra("APP_PACKAGENAME"));
        activity.LaunchCommonAndroidAppStoreDetial("com.jalrato.yhwq", "", "market://details?id=x");
        // With an empty store, the given market link opens as it is.
        assertEquals(Uri.parse("market://details?id=x"), nextStarted().getData());
    }
}
