/*
 * Covers the settings tab of the home screen and every screen it opens, each test starting from
 * the state a user is in after agreeing. The setup method starts BackgroundService and waits for
 * its connection check. It then seeds the DB, registers the account at the StubServer and opens
 * the settings tab. Screens are built by hand from the intents the previous screen recorded, and
 * results are passed back with receiveResult using the original intent so request codes match.
 * click idles the main looper after each tap. waitFor and the store readers poll what the app's
 * background threads and the StubServer produce, always taking the store's lock before reading it.
 */
package jp.ne.wi2.tjwifi.presentation.fragment.home.top;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import jp.ne.wi2.tjwifi.AppTestRunner;
import jp.ne.wi2.tjwifi.R;
import jp.ne.wi2.tjwifi.StubServerRule;
import jp.ne.wi2.tjwifi.TestAndroidKeyStore;
import jp.ne.wi2.tjwifi.TjwifiApp;
import jp.ne.wi2.tjwifi.background.service.BackgroundService;
import jp.ne.wi2.tjwifi.common.consts.Type;
import jp.ne.wi2.tjwifi.common.util.ApplicationIdUtil;
import jp.ne.wi2.tjwifi.common.util.FileUtil;
import jp.ne.wi2.tjwifi.kotlin.CommonFacadeDefaultImpl;
import jp.ne.wi2.tjwifi.presentation.activity.home.CropProfilePhoto;
import jp.ne.wi2.tjwifi.presentation.activity.home.HomeMenuActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.SettingProfileActivity;
import jp.ne.wi2.tjwifi.service.facade.account.impl.AccountFacadeImpl;
import jp.ne.wi2.tjwifi.service.logic.core.Profile;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import jp.ne.wi2.tjwifi.common.consts.Consts;
import jp.ne.wi2.tjwifi.common.util.LocalizeUtil;
import jp.ne.wi2.tjwifi.kotlin.DateUtil;
import jp.ne.wi2.tjwifi.kotlin.WifiAuthLogicImpl;
import jp.ne.wi2.tjwifi.presentation.activity.common.WebViewActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.RegisterMailAddressProfileActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.SettingAboutUsActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.SettingConnectWifiHistoryActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.SettingCopyrightActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.SettingFaqActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.SettingFaqOfficialSiteActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.SettingTerminationActivity;
import jp.ne.wi2.tjwifi.presentation.activity.home.SettingWifiActivity;
import jp.ne.wi2.tjwifi.presentation.activity.wizard.WizardAgreementActivity;
import jp.ne.wi2.tjwifi.presentation.fragment.CustomDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.SetItLaterDialogFragment;
import jp.ne.wi2.tjwifi.presentation.fragment.UpdateSsidAgreementActivity;
import jp.ne.wi2.tjwifi.service.facade.wifi.impl.WifiConnectionHistoryFacadeImpl;
import stub.server.StubServer;

/**
 * The settings tab (HomeSettingsFragment) of the home screen and the screens it opens, driven as a user after the
 * agreement: each job checks what the screen shows and what the stand-in server received.
 */
@RunWith(AppTestRunner.class)
public class HomeSettingsFragmentTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Kept as fields so tests can start or destroy the service, pause or resume home and read the
     * settings tab's views.
     */
    private ServiceController<BackgroundService> service;
    private ActivityController<HomeMenuActivity> homeScreen;
    private HomeMenuActivity home;
    private HomeSettingsFragment settings;

    /** The state the agreement screen leaves: the service running, the account subscribed, the wizard finished. */
    @Before
    public void agreeAndOpenSettings() {
        // Installed before the service and the account code run, since both are exercised right
        // after.
        TestAndroidKeyStore.install();
        service = Robolectric.buildService(BackgroundService.class).create();
        // agree() below needs the service to have found a connection first.
        waitFor(BackgroundService::isInternetConnected, "internet check");
        new CommonFacadeDefaultImpl().insertDbInitialValue();
        // Registers the account at the StubServer, so profile, termination and upload calls have
        // an account to act on.
        assertEquals(Type.ApiResultCode.SUCCESS, new AccountFacadeImpl(TjwifiApp.getContext()).agree().getResultCode());
        Profile.setUdefWizardFinish(true);
        Profile.flush();

        homeScreen = Robolectric.buildActivity(HomeMenuActivity.class).setup();
        home = homeScreen.get();
        // The tab click posts the fragment transaction; idling commits it so the tag lookup finds
        // the fragment.
        click(home, R.id.home_menu_tab_settings);
        idle();
        settings = (HomeSettingsFragment) home.getSupportFragmentManager().findFragmentByTag("HOME_TAB_SETTINGS");
        assertNotNull(settings);
    }

    @After
    public void stopService() {
        // Stops the service's background work so it cannot run into the next test; one test also
        // destroys the service itself to trigger an upload.
        service.destroy();
    }

    @Test
    public void editProfileWithACroppedPhotoRegistersItAndUploadsThePhoto() throws Exception {
        click(settings.getView(), R.id.home_setting_profile_layout);
        // ForResult is read so the same intent can later carry the profile screen's result back to
        // home.
        Intent toProfile = shadowOf(home).getNextStartedActivityForResult().intent;
        // Robolectric does not pause an activity when another is built, so home is paused by hand,
        // as a real launch would do.
        homeScreen.pause();
        ActivityController<SettingProfileActivity> profileScreen = Robolectric.buildActivity(SettingProfileActivity.class, toProfile).setup();
        SettingProfileActivity profile = profileScreen.get();
        ((EditText) profile.findViewById(R.id.home_setting_profile_nickname)).setText("Hanako");
        ((EditText) profile.findViewById(R.id.home_setting_profile_email)).setText("hanako@example.com");
        click(profile, R.id.home_setting_female_btn);
        click(profile, R.id.home_setting_age_twenties_btn);

        // the photo: picked from the gallery, cropped to a circle of at most 300 px
        click(profile, R.id.home_setting_camera_icon);
        Intent toCrop = shadowOf(profile).getNextStartedActivityForResult().intent;
        profileScreen.pause();
        CropProfilePhoto crop = Robolectric.buildActivity(CropProfilePhoto.class, toCrop).setup().get();
        // The crop screen asks for READ_EXTERNAL_STORAGE when it opens; granting through the
        // callback makes it open the document picker.
        ShadowActivity.PermissionsRequest asked = shadowOf(crop).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        crop.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent gallery = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // A 600 x 400 source image, wider than tall, so the 300 x 300 result shows the crop both
        // squared and scaled it down.
        final byte[] png = png(600, 400);
        // The picked Uri is only a key: the content resolver serves these PNG bytes for it, and
        // the gallery result then hands the Uri back to the crop screen.
        shadowOf(crop.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        shadowOf(crop).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        click(crop, R.id.crop_photo_done);
        idle();
        assertTrue(crop.isFinishing());
        // The crop screen reports the cropped file through the croppedPhotoUri extra of its result
        // intent.
        Intent cropped = shadowOf(crop).getResultIntent();
        final File croppedFile = new File(Uri.parse(cropped.getStringExtra("croppedPhotoUri")).getPath());
        Bitmap circle = BitmapFactory.decodeFile(croppedFile.getPath());
        assertEquals(300, circle.getWidth());
        assertEquals(300, circle.getHeight());

        // Robolectric's content resolver opens file Uris only when told how, and its file descriptors fail to close
        // without --add-opens java.base/java.io: the photo is handed over as a stream only.
        final byte[] croppedPng = Files.readAllBytes(croppedFile.toPath());
        // With the file deleted, the profile screen can only get the photo through the stream
        // supplier registered below.
        assertTrue(croppedFile.delete());
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(Uri.fromFile(croppedFile),
                () -> new ByteArrayInputStream(croppedPng));
        final ImageView icon = profile.findViewById(R.id.home_setting_icon_imageView);
        final Drawable before = icon.getDrawable();
        // toCrop is the intent the profile screen started for result, so the result reaches its
        // matching request code.
        shadowOf(profile).receiveResult(toCrop, shadowOf(crop).getResultCode(), cropped);
        profileScreen.resume();
        // The icon is decoded off the main thread, so the test waits until it is replaced by a
        // BitmapDrawable.
        waitFor(() -> icon.getDrawable() != before && icon.getDrawable() instanceof BitmapDrawable, "photo shown");

        click(profile, R.id.home_setting_done_btn);
        assertTrue(profile.isFinishing());
        final String applicationId = ApplicationIdUtil.getApplicationId();
        // The profile reaches the StubServer asynchronously after done, so the store is polled
        // until an entry for this id exists.
        waitFor(() -> profileAtServer(applicationId) != null, "profile registered");
        Map<String, Object> registered = profileAtServer(applicationId);
        assertEquals("Hanako", registered.get("nickName"));
        assertEquals("hanako@example.com", registered.get("mailAddress"));
        // The full surveyItems text is the failure message, showing what was sent if the female
        // code is missing.
        assertTrue(String.valueOf(registered.get("surveyItems")), registered.get("surveyItems").toString().contains(
                "surveyItemValue=" + Type.SurveyGender.FEMALE.getValue()));

        // back on the settings tab: the new name
        shadowOf(home).receiveResult(toProfile, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        homeScreen.resume();
        idle();
        // Home's onActivityResult and resume refresh the tab, which now shows the nickname typed
        // earlier.
        assertEquals("Hanako", ((TextView) settings.getView().findViewById(R.id.home_setting_user_name)).getText().toString());

        // the background upload task sends the saved photo to S3 when the service's tasks start
        service.startCommand(0, 1);
        waitFor(() -> s3Photo(applicationId) != null, "photo uploaded");
        // The uploaded object must be byte-for-byte the photo saved under profile/picture.
        assertArrayEquals(Files.readAllBytes(new File(FileUtil.getContentsFullPath("profile/picture")).toPath()),
                s3Photo(applicationId));

        // a photo saved again later goes up again, here when the service's tasks stop
        synchronized (StubServer.store()) {
            // With the objects cleared, the next wait can only pass on a fresh upload.
            StubServer.store().s3Objects.clear();
        }
        click(settings.getView(), R.id.home_setting_profile_layout);
        ActivityController<SettingProfileActivity> againScreen = Robolectric.buildActivity(SettingProfileActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup();
        SettingProfileActivity again = againScreen.get();
        click(again, R.id.home_setting_camera_icon);
        againScreen.pause();
        shadowOf(again.getContentResolver()).registerInputStreamSupplier(Uri.fromFile(croppedFile),
                () -> new ByteArrayInputStream(croppedPng));
        // The crop screen is not built this time; the camera icon's for-result intent is answered
        // with the earlier cropped result intent.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK, cropped);
        againScreen.resume();
        idle();
        click(again, R.id.home_setting_done_btn);
        assertTrue(again.isFinishing());
        // The wait then checks that the saved photo was uploaded again after the service was
        // destroyed.
        service.destroy();
        waitFor(() -> s3Photo(applicationId) != null, "photo uploaded again");
    }

    @Test
    public void updatingTheUsableWifiListAsksForConsentAndTheWifiTogglesAndPreferredNetworksAreKept() {
        View view = settings.getView();
        // Request counts are taken before the tap, so the checks below see exactly one new profile
        // fetch and one sync.
        int profiles = requests("/api/profile/get");
        int syncs = requests("/api/sync/info");
        click(view, R.id.home_setting_update_available_text_r);
        // The consent screen is started only after those requests complete off the main thread, so
        // the test waits for it before popping it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, "consent screen");
        assertEquals(UpdateSsidAgreementActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(profiles + 1, requests("/api/profile/get"));
        assertEquals(syncs + 1, requests("/api/sync/info"));

        // Tapping the encryption row shows a confirmation dialog; OK flips the flag, and the
        // status text takes the key for the new state, so an old value of true shows Istg046.
        boolean secure = Profile.isConnectSecureWifiFlag();
        click(view, R.id.home_setting_encryption_layout);
        clickDialog(home, R.id.button_ok);
        assertEquals(!secure, Profile.isConnectSecureWifiFlag());
        assertEquals(LocalizeUtil.localizable(secure ? "Istg046" : "Istg045"), text(view, R.id.home_setting_encryption_status));

        boolean avoid = Profile.isWifiControlled();
        click(view, R.id.home_setting_avoid_poor);
        assertEquals(!avoid, Profile.isWifiControlled());
        // The avoid-poor row toggles at once with no dialog; its icon shows the check glyph when
        // the new value is true and the empty circle otherwise.
        assertEquals(home.getString(avoid ? R.string.font_icon_circle_o_thin : R.string.font_icon_check_circle),
                text(view, R.id.home_setting_avoid_poor_config_icon));

        // preferred networks: the app's Wi-Fi networks, the checked one kept as a home network
        click(view, R.id.home_setting_preferred_wifi_layout);
        SettingWifiActivity wifi = Robolectric.buildActivity(SettingWifiActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = wifi.findViewById(R.id.home_setting_wifi_listview);
        // populateItems makes the ListView create its row views, so getChildAt(0) is not null.
        shadowOf(list).populateItems();
        assertTrue(list.getAdapter().getCount() > 0);
        String ssid = ((TextView) list.getChildAt(0).findViewById(R.id.home_item_name)).getText().toString();
        // Tapping the first row checks it; done then saves that SSID to the home networks.
        click(list.getChildAt(0), R.id.ll_home_setting);
        click(wifi, R.id.home_setting_done_btn);
        assertTrue(wifi.isFinishing());
        assertTrue(Profile.getHomeNetworks().contains(ssid));
    }

    @Test
    public void consentToTheExtensionAreaAsAGuestRegistersAMailAddressThenSetsUpTheWifi() {
        click(settings.getView(), R.id.home_setting_update_available_text_r);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, "consent screen");
        Intent toConsent = shadowOf(home).getNextStartedActivity();
        UpdateSsidAgreementActivity consent = Robolectric.buildActivity(UpdateSsidAgreementActivity.class, toConsent).setup().get();
        // Consent is still needed before agreeing, so the check after agreeing shows the agreement
        // cleared it.
        assertTrue(new WifiAuthLogicImpl().getNeedConsent());

        click(consent, R.id.update_ssid_agreement_agree_button);
        Intent toMail = shadowOf(consent).getNextStartedActivity();
        RegisterMailAddressProfileActivity mail = Robolectric.buildActivity(RegisterMailAddressProfileActivity.class, toMail).setup().get();
        ((EditText) mail.findViewById(R.id.input_mail_address_edit_text)).setText("taro@example.com");
        click(mail, R.id.register_profile_complete_button);
        // With a valid address the mail screen sets RESULT_OK before the test forwards its result
        // to the consent screen.
        assertEquals(Activity.RESULT_OK, shadowOf(mail).getResultCode());

        // Receiving the mail result finishes the consent screen with RESULT_OK, and the address is
        // sent to the server in the background.
        shadowOf(consent).receiveResult(toMail, Activity.RESULT_OK, shadowOf(mail).getResultIntent());
        assertTrue(consent.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
        assertFalse(new WifiAuthLogicImpl().getNeedConsent());
        final String applicationId = ApplicationIdUtil.getApplicationId();
        waitFor(() -> profileAtServer(applicationId) != null, "mail address registered");
        assertEquals("taro@example.com", profileAtServer(applicationId).get("mailAddress"));

        // back on the settings tab: consent given, so no "set it later" notice
        shadowOf(home).receiveResult(toConsent, Activity.RESULT_OK, shadowOf(consent).getResultIntent());
        idle();
        // None of home's fragments may be a SetItLaterDialogFragment once home has the consent
        // result.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof SetItLaterDialogFragment);
        }
    }

    @Test
    public void faqTermsAboutUsAndCopyrightShowTheirPages() throws Exception {
        View view = settings.getView();
        click(view, R.id.home_setting_faq_layout);
        // Home is paused while the FAQ screen and the official-site page are open, then resumed to
        // reach the next row.
        homeScreen.pause();
        SettingFaqActivity faq = Robolectric.buildActivity(SettingFaqActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        click(faq, R.id.home_setting_faq_official_site_layout);
        SettingFaqOfficialSiteActivity site = Robolectric.buildActivity(SettingFaqOfficialSiteActivity.class,
                shadowOf(faq).getNextStartedActivity()).setup().get();
        assertServed(shadowOf((WebView) site.findViewById(R.id.setting_webview_message)).getLastLoadedUrl());
        homeScreen.resume();

        click(view, R.id.home_setting_terms_layout);
        Intent terms = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        // The terms open in WebViewActivity with the url extra, which must be served under
        // SERVER_URL.
        assertServed(terms.getStringExtra("url"));
        assertFalse(terms.hasExtra(WebViewActivity.EXTRA_DISPLAY_TYPE)); // not logged as a content's "more info"
        // Each pause and resume puts home back in the resumed state before the next row is tapped.
        homeScreen.pause().resume();

        click(view, R.id.home_setting_aboutus_layout);
        SettingAboutUsActivity about = Robolectric.buildActivity(SettingAboutUsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertServed(shadowOf((WebView) about.findViewById(R.id.setting_webview_message)).getLastLoadedUrl());
        homeScreen.pause().resume();

        click(view, R.id.home_setting_copyright_layout);
        SettingCopyrightActivity copyright = Robolectric.buildActivity(SettingCopyrightActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // (read line by line, each line followed by "\n")
        String page = new String(Files.readAllBytes(new File("../src/main/assets/www/copyright.html").toPath()), "UTF-8");
        assertEquals(page, shadowOf((WebView) copyright.findViewById(R.id.setting_webview_message)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void connectionHistoryListsTheWifiTheAppConnectedTo() {
        // The map is keyed by the "en" language; tapping the row must open the URL stored under
        // that key.
        HashMap<String, String> lp = new HashMap<>();
        lp.put("en", Consts.SERVER_URL + "/lp/en/");
        new WifiConnectionHistoryFacadeImpl().registerWifiConnectionHistory("Free_Wi-Fi_Spot", "1700000000000", lp);

        click(settings.getView(), R.id.home_setting_connect_wifi_history_layout);
        SettingConnectWifiHistoryActivity history = Robolectric.buildActivity(SettingConnectWifiHistoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = history.findViewById(R.id.home_setting_connect_wifi_history_recycler_view);
        // The RecyclerView only binds its rows once it has been measured and laid out; the 480 x
        // 800 size just needs to be enough to lay out the one row.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("Free_Wi-Fi_Spot", text(row, R.id.connect_wifi_history_ssid_name));
        // The expected date uses the same formatting call on the stored millisecond string, so the
        // check does not depend on the test machine's time zone.
        assertEquals(DateUtil.timeStringToDateString("1700000000000", "yyyy/MM/dd HH:mm"), text(row, R.id.connect_wifi_history_connection_date));
        assertTrue(row.performClick());
        assertEquals(Consts.SERVER_URL + "/lp/en/", shadowOf(history).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void terminationUnsubscribesTheAccountAndReturnsToTheAgreement() {
        // A history row is stored first so the test can show that termination clears it.
        new WifiConnectionHistoryFacadeImpl().registerWifiConnectionHistory("Free_Wi-Fi_Spot", "1700000000000", null);
        String applicationId = ApplicationIdUtil.getApplicationId();
        SettingTerminationActivity termination = openTermination();
        click(termination, R.id.home_setting_termination_btn);
        clickDialog(termination, R.id.button_ok);
        // The server call runs in the background; the test waits until the dialog on screen shows
        // the Istg041 message.
        waitFor(() -> shownDialog(termination) != null && LocalizeUtil.localizable("Istg041").equals(
                text(shownDialog(termination).getDialog().getWindow().getDecorView(), R.id.tv_main_message)), "termination done");
        assertEquals("21010", accountStatusAtServer(applicationId)); // unsubscribed
        assertTrue(new WifiConnectionHistoryFacadeImpl().getAllWifiConnectionHistory().isEmpty());

        // OK on that completion dialog finishes the termination screen and starts the agreement
        // screen.
        clickDialog(termination, R.id.button_ok);
        assertTrue(termination.isFinishing());
        assertEquals(WizardAgreementActivity.class.getName(), shadowOf(termination).getNextStartedActivity().getComponent().getClassName());
    }

    // rules the jobs rest on

    @Test
    public void profileIsNotSavedWithAnEmptyNicknameOrABadMailAddress() {
        click(settings.getView(), R.id.home_setting_profile_layout);
        SettingProfileActivity profile = Robolectric.buildActivity(SettingProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        EditText nickname = profile.findViewById(R.id.home_setting_profile_nickname);
        EditText mail = profile.findViewById(R.id.home_setting_profile_email);

        // An empty nickname is entered with a valid address, so only the name error should appear.
        nickname.setText("");
        mail.setText("someone@example.com");
        // Tapping a gender button is enough to run validation and show the error.
        click(profile, R.id.home_setting_male_btn);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.home_setting_name_error_parent).getVisibility());
        // The error text is the Wwzr006 template with {0} replaced by the Istg002 string.
        assertEquals(LocalizeUtil.localizable("Wwzr006").replace("{0}", LocalizeUtil.localizable("Istg002")),
                text(profile.getWindow().getDecorView(), R.id.home_setting_name_error_text));

        nickname.setText("Taro");
        mail.setText("not-a-mail-address");
        click(profile, R.id.home_setting_female_btn);
        // With the nickname filled in, the name error is hidden and only the mail error remains.
        assertEquals(View.GONE, profile.findViewById(R.id.home_setting_name_error_parent).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.home_setting_email_error_parent).getVisibility());
        assertEquals(LocalizeUtil.localizable("Wwzr004"), text(profile.getWindow().getDecorView(), R.id.home_setting_email_error_text));

        // the done button does nothing while the input is wrong
        click(profile, R.id.home_setting_done_btn);
        assertFalse(profile.isFinishing());
        // A rejected done saves nothing, so no nickname was ever written to Profile.
        assertNull(Profile.getProfileUdefNickName());
    }

    /** A guest with a register type whose mail address the server knows: the tab tapped again shows the synced status. */
    @Test
    public void theSettingsTabTappedAgainShowsTheStatusSyncedFromTheServerWithoutHoldingTheScreen() {
        // The StubServer gets a profile with a mail address for this id, so the sync has a status
        // to report.
        synchronized (StubServer.store()) {
            Map<String, Object> profile = new HashMap<>();
            profile.put("mailAddress", "taro@example.com");
            StubServer.store().profiles.put(ApplicationIdUtil.getApplicationId(), profile);
        }
        Profile.setProfileUdefRegisterType("Mail");
        Profile.flush();
        // Before the tab is tapped again, the local register type alone decides the label
        // (Iwzr032).
        assertEquals(LocalizeUtil.localizable("Iwzr032"), text(settings.getView(), R.id.user_type_text));
        long start = System.currentTimeMillis();
        click(home, R.id.home_menu_tab_settings);
        // The tap must return within 1 s, so the sync it starts cannot run on the main thread.
        assertTrue(System.currentTimeMillis() - start < 1000);
        // The label changes to Istg053 only once the background sync has finished.
        waitFor(() -> LocalizeUtil.localizable("Istg053").equals(text(settings.getView(), R.id.user_type_text)), "synced status");
    }

    @Test
    public void terminationWhileOfflineKeepsTheAccount() {
        new WifiConnectionHistoryFacadeImpl().registerWifiConnectionHistory("Free_Wi-Fi_Spot", "1700000000000", null);
        String applicationId = ApplicationIdUtil.getApplicationId();
        SettingTerminationActivity termination = openTermination();
        // Starting the service's tasks first means the connectivity broadcast below is handled by
        // the running service.
        service.startCommand(0, 1);
        // No active network plus the connectivity broadcast makes the service notice it is
        // offline, and the test waits until it has.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> !BackgroundService.isInternetConnected(), "offline");
        click(termination, R.id.home_setting_termination_btn);
        clickDialog(termination, R.id.button_ok);
        // While offline, termination shows the Wcmn002 message and stops there.
        waitFor(() -> shownDialog(termination) != null && LocalizeUtil.localizable("Wcmn002").equals(
                text(shownDialog(termination).getDialog().getWindow().getDecorView(), R.id.tv_main_message)), "offline notice");
        // Nothing was undone: the screen stays open, the contact id, server status and local
        // history are all kept.
        assertFalse(termination.isFinishing());
        assertNotNull(Profile.getI2Account().getContactId());
        assertEquals("21000", accountStatusAtServer(applicationId)); // still active
        assertFalse(new WifiConnectionHistoryFacadeImpl().getAllWifiConnectionHistory().isEmpty());
    }

    private SettingTerminationActivity openTermination() {
        // The termination row starts its screen with a plain startActivity, read here with
        // getNextStartedActivity.
        click(settings.getView(), R.id.home_setting_termination_layout);
        return Robolectric.buildActivity(SettingTerminationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    // ------------------------------------------------------------------------------------------

    private static int requests(String path) {
        synchronized (StubServer.store()) {
            int n = 0;
            for (Map<String, Object> r : StubServer.store().records.getOrDefault("request", new ArrayList<>())) {
                n += path.equals(r.get("path")) ? 1 : 0;
            }
            return n;
        }
    }

    /**
     * Fails with a NullPointerException if the store has no account for the id.
     */
    private static String accountStatusAtServer(String applicationId) {
        synchronized (StubServer.store()) {
            return StubServer.store().accounts.get(applicationId).statusCode;
        }
    }

    /** The page at the URL comes from the stand-in server. */
    /** The url is one of the one server setting and is served there. */
    public static void assertServed(String url) throws Exception {
        // The URL is the failure message, so a wrong host or status names the page.
        assertTrue(url, url.startsWith(Consts.SERVER_URL + "/"));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        connection.disconnect();
    }

    /**
     * Throws ClassCastException or NullPointerException if the id is not a TextView under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog PopUpUtil shows last. */
    private static CustomDialogFragment shownDialog(FragmentActivity activity) {
        // Fragments come back in the order they were added, so the last added CustomDialogFragment
        // wins; null means no such dialog is showing.
        CustomDialogFragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomDialogFragment && f.isAdded()) {
                shown = (CustomDialogFragment) f;
            }
        }
        return shown;
    }

    private static void clickDialog(FragmentActivity activity, int buttonId) {
        // Idling first commits a pending dialog show, so shownDialog can find the dialog the
        // previous click opened.
        idle();
        click(shownDialog(activity).getDialog().getWindow().getDecorView(), buttonId);
    }

    private static Map<String, Object> profileAtServer(String applicationId) {
        synchronized (StubServer.store()) {
            return StubServer.store().profiles.get(applicationId);
        }
    }

    private static byte[] s3Photo(String applicationId) {
        synchronized (StubServer.store()) {
            // Objects are keyed by bucket plus app/user/photos/ plus the application id; null
            // means no upload has arrived yet.
            return StubServer.store().s3Objects.get(Consts.AWS_S3_TJW_BUCKET + "/app/user/photos/" + applicationId);
        }
    }

    private static byte[] png(int width, int height) throws Exception {
        // A gradient: red grows with x and green with y, each from 0 to 254, so a 600-wide image
        // has red 127 at x = 300 (300 * 255 / 600 = 127.5, truncated).
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A tap on the view: ButterKnife takes one click per main-looper turn. */
    private static void click(Activity activity, int id) {
        // Searching from the decor view also finds views outside the content layout.
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        // performClick returns true only when a click listener ran, so a tap on a view with no
        // listener fails the test.
        assertTrue(root.findViewById(id).performClick());
        // The idle after each tap lets ButterKnife accept the next click.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's background threads run until the condition holds (at most 30 s). */
    private static void waitFor(BooleanSupplier condition, String what) {
        // Fails with the given label after 30 s; each pass idles the looper 100 ms and sleeps 20
        // ms so background threads and the StubServer can progress.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // BooleanSupplier and this method declare no checked exception, so an interrupt is
                // rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        }
    }
}
