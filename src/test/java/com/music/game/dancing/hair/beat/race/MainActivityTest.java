/*
 * Calls MainActivity's Unity-facing methods on a launched app and checks their results against
 * Robolectric's shadowed system services: screen cutout, SIM and locale, permissions, shortcuts,
 * music file search, disk space and the static music and image lists. musics and firstTime are
 * reset before each launch because these statics outlive a test's activity. The file helper makes
 * files of exact sizes, since the music search keeps only mp3 files that isdax judges small.
 */
package com.music.game.dancing.hair.beat.race;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.music.game.dancing.hair.beat.race.AppStart.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity activity;

    @Before
    public void launch() {
        MainActivity.musics = new ArrayList<>();
        MainActivity.firstTime = true;
        activity = AppStart.launch().get();
    }

    @Test
    public void initScreenGoesFullScreenAndReportsTheLastCutoutRect() {
        // With no cutout set there is no notch and the height is 0, while the window still gets
        // full-screen and short-edges cutout mode.
        activity.InitScreen();
        assertFalse(activity.HasNotch());
        assertEquals(0, activity.GetNotchHeight());
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode);

        // The cutout has a top rect 80 px tall (0 to 80) and a bottom rect 40 px tall (1880 to
        // 1920); the expected 40 is the bottom rect, the last of the rects.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setDisplayCutout(new DisplayCutout(
                Insets.of(0, 80, 0, 40), null, new Rect(400, 0, 680, 80), null, new Rect(500, 1880, 580, 1920)));
        activity.InitScreen();
        assertTrue(activity.HasNotch());
        assertEquals(40, activity.GetNotchHeight());
    }

    @Test
    public void countryChecksReadTheSimAndTheLocale() {
        ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        // SIM country "cn" with a ready SIM gives true and the upper-cased "CN"; an absent or
        // unknown SIM state gives "ERROR".
        telephony.setSimCountryIso("cn");
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(activity.HaveSimtogetIP());
        assertEquals("CN", activity.GetSimCountryCode());
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("ERROR", activity.GetSimCountryCode());
        telephony.setSimState(TelephonyManager.SIM_STATE_UNKNOWN);
        assertEquals("ERROR", activity.GetSimCountryCode());
        telephony.setSimCountryIso("us");
        assertFalse(activity.HaveSimtogetIP());

        // The default locale fails the device check; a new activity is set up after the zh-CN
        // qualifiers so that it is created under them.
        assertFalse(activity.DeviceTogetIP());
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().DeviceTogetIP());
    }

    @Test
    public void permissionCallsAskUnderTheirCodesAndGetPermissionFollowsItsSequence() {
        ShadowActivity shadow = shadowOf(activity);
        assertFalse(activity.CheckPeimission(READ_EXTERNAL_STORAGE));
        // RequestPersmission asks under code 100 and myRequestPersmission under code 102.
        activity.RequestPersmission(READ_EXTERNAL_STORAGE);
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
        activity.myRequestPersmission();
        assertEquals(102, shadow.getLastRequestedPermission().requestCode);

        // Without the grant, GetPermission returns 0, then -1 on the next call, then 0 again once
        // a rationale is to be shown; GetPermission1 stays false.
        assertEquals(0, activity.GetPermission());
        assertEquals(-1, activity.GetPermission());
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        assertEquals(0, activity.GetPermission());
        assertFalse(activity.GetPermission1());

        // Once the permission is granted, neither request call asks again, so the last recorded
        // request is the same object, and both checks report granted.
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        ShadowActivity.PermissionsRequest last = shadow.getLastRequestedPermission();
        activity.RequestPersmission(READ_EXTERNAL_STORAGE);
        activity.myRequestPersmission();
        assertSame(last, shadow.getLastRequestedPermission());
        assertTrue(activity.CheckPeimission(READ_EXTERNAL_STORAGE));
        assertEquals(1, activity.GetPermission());
        assertTrue(activity.GetPermission1());
    }

    @Test
    public void onlyAGrantUnderCode102OpensTheSearchWindow() {
        String[] permissions = {READ_EXTERNAL_STORAGE};
        // A grant under 100, a denial under 102 and an empty result under 102 send Unity nothing
        // beyond the launch message.
        activity.onRequestPermissionsResult(100, permissions, new int[]{PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(102, permissions, new int[]{PERMISSION_DENIED});
        activity.onRequestPermissionsResult(102, permissions, new int[0]);
        assertEquals(1, unityMessages().size());
        // Only a grant under 102 sends the search-window message.
        activity.onRequestPermissionsResult(102, permissions, new int[]{PERMISSION_GRANTED});
        assertEquals("UIRoot / OpenDIYSearchWndDirect / ss", unityMessages().get(1));
    }

    @Test
    public void creatShortCutPinsTheAppIconShortcut() {
        // The pinned shortcut carries id "app icon", the app's name, a bitmap icon and a VIEW
        // intent for MainActivity.
        activity.creatShortCut();
        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        ShortcutInfo shortcut = pinned.get(0);
        assertEquals("app icon", shortcut.getId());
        assertEquals(activity.getString(R.string.app_name), shortcut.getShortLabel().toString());
        assertNotNull(shortcut.getIcon().getBitmap());
        assertEquals(Intent.ACTION_VIEW, shortcut.getIntent().getAction());
        assertEquals(MainActivity.class.getName(), shortcut.getIntent().getComponent().getClassName());
    }

    @Test
    public void loadMusicWalksEachRootForSmallMp3Files() throws Exception {
        // Location 0 maps to the data directory, 1 to the public external directory, 2 to external
        // storage and 3 to the system root, and each points at its own temporary folder.
        File[] roots = {folder.newFolder("data"), folder.newFolder("external-public"), folder.newFolder("external"), folder.newFolder("system")};
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", roots[0]);
        ShadowEnvironment.setExternalStoragePublicDirectory(roots[1].toPath());
        ShadowEnvironment.setExternalStorageDirectory(roots[2].toPath());
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", roots[3]);
        List<String> expected = new ArrayList<>();
        for (int location = 0; location < 4; location++) {
            // The files sit two folders below Music, so the search must descend; of the 15-byte
            // mp3, the 500-byte mp3 and the 15-byte jpg, only the first is kept.
            File deep = new File(roots[location], Environment.DIRECTORY_MUSIC + "/album/disc");
            deep.mkdirs();
            expected.add(file(deep, "song" + location + ".mp3", 15).getAbsolutePath());
            file(deep, "long.mp3", 500);
            file(deep, "cover.jpg", 15);
            activity.LoadMusic(location);
            // musics is not cleared between calls, so each location appends to the results of the
            // earlier ones.
            assertEquals(expected, MainActivity.musics);
        }
        // Location 4 adds nothing, leaving 4 entries.
        activity.LoadMusic(4);
        assertEquals(4, MainActivity.listcount());
        assertEquals(expected.get(2), MainActivity.getMusic(2));

        // A 0-byte mp3 at the data root also counts, since isdax(0) is true, so a fresh list holds
        // 2.
        file(roots[0], "empty.mp3", 0);
        MainActivity.musics = new ArrayList<>();
        activity.LoadMusic(0);
        assertEquals(2, MainActivity.listcount());

        Locale locale = Locale.getDefault();
        // The result must not change under the German locale; finally restores the default so
        // later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            MainActivity.musics = new ArrayList<>();
            activity.LoadMusic(0);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(2, MainActivity.listcount());
    }

    @Test
    public void isdaxJudgesTheNumberBeforeTheFirstDotWhateverTheUnit() {
        // FormetFileSize scales by 1024 to B, K, M or G with two decimals and adds the unit after
        // a dot, so 1536 bytes is 1.50.K.
        assertEquals("500.00.B", MainActivity.FormetFileSize(500));
        assertEquals("1.50.K", MainActivity.FormetFileSize(1536));
        assertEquals("5.00.M", MainActivity.FormetFileSize(5242880));
        assertEquals("1.00.G", MainActivity.FormetFileSize(1073741824));
        // isdax is true when the number before the first dot is at most 20: 20 passes, 21 fails,
        // 5242880 (5.00.M) passes and 716800 (700.00.K) fails.
        assertTrue(MainActivity.isdax(20));
        assertFalse(MainActivity.isdax(21));
        assertTrue(MainActivity.isdax(5242880));
        assertFalse(MainActivity.isdax(716800));
        assertTrue(MainActivity.isdax(0));
    }

    @Test
    public void newclipReplacesTheListWithTheMediaStoresMp3Paths() throws Exception {
        // This old entry must be gone after newclip, which replaces the list.
        MainActivity.musics.add("/old.mp3");
        ContentResolver resolver = activity.getContentResolver();
        // Of the three media rows only the two .mp3 names are kept, and their order is not
        // checked.
        String[][] rows = {{"Zebra", "z.mp3"}, {"Alpha", "a.mp3"}, {"Beta", "b.ogg"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, row[0]);
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, row[1]);
            values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC);
            resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        activity.newclip();
        assertEquals(2, MainActivity.listcount());
        assertTrue(MainActivity.getMusic(0).endsWith(".mp3"));
        assertTrue(MainActivity.getMusic(1).endsWith(".mp3"));
    }

    @Test
    public void freeDiskSpaceIsWholeMegabytesOrMinusOne() {
        File data = Environment.getDataDirectory();
        // 393300 free blocks at Robolectric's 4096-byte block size are 1610956800 bytes, about
        // 1536.3 MB, which is reported as the whole 1536.
        ShadowStatFs.registerStats(data, 1000000, 393300, 393300);
        assertEquals(1536, activity.GetFreeDiskSpace());
        // Without a data directory the result is -1; the field is put back afterwards for later
        // tests.
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", null);
        assertEquals(-1, activity.GetFreeDiskSpace());
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", data);
    }

    @Test
    public void imageListIsReadAsItStands() throws Exception {
        MainActivity.images = new ArrayList<>(Arrays.asList("a.png", "b.png"));
        assertEquals(2, activity.imagecount());
        assertEquals("b.png", MainActivity.getImage(1));
    }

    private static File file(File dir, String name, long length) throws Exception {
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file an exact size without writing any content, and size is all
            // the checks read.
            out.setLength(length);
        }
        return file;
    }
}
