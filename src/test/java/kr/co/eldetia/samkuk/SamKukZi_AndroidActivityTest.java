/*
 * Starts SamKukZi_AndroidActivity under Robolectric and checks what it shows and what it sends to
 * Unity: the window and view at start, the licence-refusal dialog, and the messages and toasts
 * that follow each store call. Each test gets a fresh activity. Purchases succeed only after buy()
 * sets the static IAPActivity.paid, and unpaid() clears that flag after each test. Messages meant
 * for the game are read back from the log, where UnityPlayer.UnitySendMessage writes them under
 * the tag Unity.
 */
package kr.co.eldetia.samkuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.feelingk.iap.IAPActivity;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SamKukZi_AndroidActivityTest {
    private ActivityController<SamKukZi_AndroidActivity> controller;
    private SamKukZi_AndroidActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so
        // anything it does at start-up, such as raising the licence dialog, has run before a test
        // begins.
        controller = Robolectric.buildActivity(SamKukZi_AndroidActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void unpaid() {
        // paid is static and outlives the activity, so without this reset one test's purchases
        // would make the next test's purchases succeed.
        IAPActivity.paid = false;
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Gives the newest log line under the tag Unity, in the form object.method(message); with no
     * line logged yet, size() - 1 is -1 and get fails.
     */
    private static String lastUnityMessage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * Each call adds one to that item's count in IAPActivity, so buy("p1", "p1") leaves p1 at 2.
     */
    private void buy(String... pIds) {
        IAPActivity.paid = true;
        for (String pId : pIds) {
            activity._popPurchaseDlg(pId);
        }
    }

    @Test
    public void startsFullScreenWithUnityAndKeepsItOnConfigurationChange() {
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(content().getChildAt(0) instanceof UnityPlayer);
        // Copies the current configuration so that only the orientation differs; Robolectric
        // either passes the change to the activity or recreates it, so assertSame holds only if
        // the activity handles the change itself.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
    }

    @Test
    public void refusedLicenceShowsItsMessageAndEndsTheGame() {
        // Takes the dialog raised during setup; its message is ArmManager's sResMsg for the app
        // ID, and because it is not cancelable, Back cannot dismiss it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No licence for YOUR_APP_ID.", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the click queued on the main looper before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchaseIsCancelledUnpaidAndCompletedPaid() {
        // paid is still false here, so the purchase ends in onDlgPurchaseCancel and reaches Unity
        // as OnItemPurchaseCancel with the product ID.
        activity._popPurchaseDlg("p1");
        assertEquals("AndroidIAP.OnItemPurchaseCancel(p1)", lastUnityMessage());
        buy("p1");
        assertEquals("AndroidIAP.OnItemPurchaseComplete(p1)", lastUnityMessage());
    }

    @Test
    public void purchaseDismissIsACancel() {
        activity._sendPurchaseDismiss("p1");
        // The dismiss callback carries no product ID, so null appears in its place.
        assertEquals("AndroidIAP.OnItemPurchaseCancel(null)", lastUnityMessage());
    }

    @Test
    public void itemAuthShowsCountAndExpiry() {
        // Two paid purchases give p1 a count of 2, and the expiry comes back as the bytes of none;
        // the toast shows id : count : expiry.
        buy("p1", "p1");
        activity._sendItemAuth("p1");
        assertEquals("p1 : 2 : none", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wholeAuthListsEachBoughtItem() {
        // Nothing has been bought yet, so the list and the toast text are empty; after that, each
        // item gives a line of id : name, with the name equal to the ID, in purchase order.
        activity._sendItemWholeAuth();
        assertEquals("", ShadowToast.getTextOfLatestToast());
        buy("p1", "p2");
        activity._sendItemWholeAuth();
        assertEquals("p1 : p1\np2 : p2\n", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itemUseShowsTheCountLeft() {
        buy("p1", "p1");
        // Using one of the two p1 leaves 1, shown as id : name : count left.
        activity._sendItemUse("p1");
        assertEquals("p1 : p1 : 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webViewIsShownOverUnityWithTheUrl() {
        // Expects a RelativeLayout as the content's second child, drawn over the Unity view at
        // index 0, holding a WebView that fills the height and has loaded the URL.
        activity._sendWebView("http://localhost/");
        WebView webView = (WebView) ((RelativeLayout) content().getChildAt(1)).getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webView.getLayoutParams().height);
        assertEquals("http://localhost/", shadowOf(webView).getLastLoadedUrl());
    }
}
