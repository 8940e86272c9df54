/*
 * Checks the home screen's buttons. Once read storage is granted, the two collage buttons open the
 * grid or free collage screens; without the grant they request the permission. On a refusal, or
 * when a rationale is due, they show a dialog whose buttons either open this app's settings page
 * or just close it. The share buttons wrap an ACTION_SEND text intent aimed at one package in a
 * chooser, a third button opens the store page, and a missing target app is reported in a toast.
 */
package com.zalmeza.blend.collage;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.zalmeza.blend.collage.pager.ViewPagerStyle1Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks, idles the main looper so posted work runs, and returns the next started intent, or
     * null when none was started; each call consumes the intent it returns.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void collageButtonsOpenTheirScreenWhenStorageIsReadable() {
        // With the permission granted up front, each click starts its screen directly and no
        // request is made.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        assertEquals(ViewPagerStyle1Activity.class.getName(), click(R.id.gridCollageBtn).getComponent().getClassName());
        assertEquals(FreeCollageActivity.class.getName(), click(R.id.freeCollageBtn).getComponent().getClassName());
    }

    @Test
    public void permissionIsAskedAndARefusalLeadsToTheAppSettings() {
        // Without the grant, the click starts the platform's permission request intent instead of
        // a screen; the request code checked here is the one the callback below is given.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(R.id.freeCollageBtn).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(112, request.requestCode);
        assertEquals(READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // The result is fed to the callback by hand; a grant goes on to the free collage screen
        // that the click asked for.
        activity.onRequestPermissionsResult(112, new String[]{READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(FreeCollageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A denial shows the dialog; its settings button opens this package's details page and
        // dismisses the dialog.
        activity.onRequestPermissionsResult(112, new String[]{READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_permission_dialog_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anEarlierRefusalShowsTheDialogWhoseCancelClosesIt() {
        // When a rationale should be shown, the click shows the dialog first, and cancelling it
        // leaves no request and no started screen.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        click(R.id.gridCollageBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_permission_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void shareButtonsSendTheAppLinkToOneAppAndStoreButtonOpensTheStore() {
        // Each pair holds the target package and the button id as text; the loop parses the id
        // back with Integer.parseInt.
        String[][] shares = {{"com.facebook.katana", "" + R.id.facebook_app_share}, {"com.whatsapp", "" + R.id.whats_app_share}};
        for (String[] share : shares) {
            Intent chooser = click(Integer.parseInt(share[1]));
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(share[0], send.getPackage());
            // The shared text must contain the app name followed by a newline and end with the
            // store details query for this package.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                    activity.getString(R.string.app_name) + "\n"));
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        }
        Intent store = click(R.id.other_app_share);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().startsWith("https://play.google.com/store/apps/developer"));
    }

    @Test
    public void shareToAnAppThatIsNotInstalledShowsAToast() {
        // checkActivities(true) makes startActivity throw when no installed activity resolves the
        // intent, so both share targets count as absent and the screen shows its toast.
        shadowOf(app).checkActivities(true);
        click(R.id.whats_app_share);
        assertEquals("whatsapp is not installed in your device !", ShadowToast.getTextOfLatestToast());
        click(R.id.facebook_app_share);
        assertEquals("facebook is not installed in your device !", ShadowToast.getTextOfLatestToast());
    }
}
