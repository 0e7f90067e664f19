/*
 * Checks helper code directly, without opening a page: zip unpacking, the asynchronous Unzip task,
 * request encryption, the kept temporary open id, calendar-day differences, the storage facades
 * and the run-time timer. Files go under the application's files directory.
 */
package com.busyvocationlife;

import com.example.littleGame.MyApplication;
import com.example.littleGame.operation.MainTimer;
import com.example.littleGame.utils.AESUtil;
import com.example.littleGame.utils.UUtils;
import com.example.littleGame.utils.Unzip;
import com.example.littleGame.utils.ZipUtils;

import org.cocos2dx.javascript.utils.DateTimeUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import wendu.dsbridge.CompletionHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class UtilsTest extends AppTestBase {
    /**
     * Builds an in-memory zip holding one entry of the given name with the content x, so the entry
     * name can carry a path such as ../evil.txt.
     */
    private static byte[] zip(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write("x".getBytes());
        }
        return bytes.toByteArray();
    }

    @Test
    public void zipUnpacksAndRefusesEntriesLeavingTheFolder() throws Exception {
        File dir = new File(MyApplication.getContext().getFilesDir(), "unzip");
        ZipUtils.unZipByStream(new ByteArrayInputStream(zip("a/b.txt")), dir.getPath() + "/");
        assertTrue(new File(dir, "a/b.txt").isFile());
        try {
            // An entry that climbs out of the target folder must raise IOException, and no file
            // may appear beside the folder.
            ZipUtils.unZipByStream(new ByteArrayInputStream(zip("../evil.txt")), dir.getPath() + "/");
            fail("an entry outside the folder was written");
        } catch (IOException expected) {
            assertFalse(new File(dir.getParentFile(), "evil.txt").exists());
        }
    }

    @Test
    public void unzipAnswersTheErrorTextOnFailure() throws Exception {
        AtomicReference<String> result = new AtomicReference<>("not answered");
        new Unzip(new CompletionHandler<String>() {
            public void complete(String value) { result.set(value); }
            public void complete() { }
            public void setProgressData(String value) { }
        }).execute("/no/such.zip", MyApplication.getContext().getFilesDir() + "/out/");
        // Polls up to 100 times with 10 ms sleeps, about one second in all. The main looper is
        // idled on each turn so that an answer posted there can reach the handler, and the
        // sentinel means no answer has come yet.
        for (int i = 0; i < 100 && "not answered".equals(result.get()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(result.get(), result.get().contains("FileNotFoundException"));
    }

    @Test
    public void aesRoundTripIsUrlSafeAndRejectsOtherText() {
        String json = "{\"act\":\"login\",\"name\":\"é/+?&=\"}";
        String sent = AESUtil.EncryptAndAddFlag(json);
        // The sent form may use only letters, digits, underscore and dash, so it fits in a URL
        // unescaped.
        assertTrue(sent, sent.matches("[A-Za-z0-9_-]+"));
        assertEquals(json, AESUtil.Decrypt(sent));
        // Text not in the sent form decrypts to null instead of throwing.
        assertNull(AESUtil.Decrypt("{\"plain\":1}"));
    }

    @Test
    public void tempOpenIdIsMadeOnceAndKept() {
        String id = UUtils.getAndroidTempOpenId(MyApplication.getContext());
        // The form is temp_, six digits, an underscore, then digits. The second call must return
        // the same id, and the static field must hold it.
        assertTrue(id, id.matches("temp_\\d{6}_\\d+"));
        assertEquals(id, UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        assertEquals(id, UUtils._openid);
    }

    @Test
    public void dateDifferenceCountsCalendarDays() {
        Calendar late = Calendar.getInstance();
        late.set(2026, Calendar.MARCH, 3, 23, 50);
        Calendar early = (Calendar) late.clone();
        // early ends 20 minutes after late: 23:50 on 3 March becomes 00:10 on 4 March, so one
        // calendar day is counted though far less than 24 hours passed.
        early.add(Calendar.MINUTE, 20);
        assertEquals(1, DateTimeUtils.DateDifference(late.getTimeInMillis(), early.getTimeInMillis()));
        // Adding 23 hours gives 23:10 on 4 March, still one day on. Adding one more day of
        // milliseconds reaches 5 March and counts 2.
        early.add(Calendar.HOUR, 23);
        assertEquals(1, DateTimeUtils.DateDifference(late.getTimeInMillis(), early.getTimeInMillis()));
        assertEquals(2, DateTimeUtils.DateDifference(late.getTimeInMillis(), early.getTimeInMillis() + 86400000L));
    }

    @Test
    public void storageAskedForAgainWithEqualIdsStaysOpen() {
        // new String makes ids equal in content but not the same object, and asking again with
        // them must leave the first instance usable.
        com.calsanex.libs.maxad.util.LocalStorageHelp first = com.calsanex.libs.maxad.util.LocalStorageHelp.getInstance(MyApplication.getContext(), new String("7"), new String("8"));
        com.calsanex.libs.maxad.util.LocalStorageHelp.getInstance(MyApplication.getContext(), new String("7"), new String("8"));
        first.setItem("k", "v");
        assertEquals("v", first.getItem("k"));
    }

    @Test
    public void theTimerTicksAgainAfterItWasDestroyed() throws Exception {
        // destory runs first, so getInstance must hand out a timer that ticks again, and the 1.5 s
        // sleep must raise the run time it reports.
        MainTimer.getInstance().destory();
        MainTimer timer = MainTimer.getInstance();
        int start = timer.getAppRunTime();
        Thread.sleep(1500);
        assertTrue(timer.getAppRunTime() > start);
    }

    @Test
    public void bothStorageFacadesKeepOneStore() {
        // The two LocalStorageHelp classes sit in different packages, and a value set through one
        // must read back through the other.
        com.example.littleGame.utils.LocalStorageHelp.getInstance(MyApplication.getContext()).setItem("shared", "1");
        assertEquals("1", com.calsanex.libs.maxad.util.LocalStorageHelp.getInstance(MyApplication.getContext()).getItem("shared"));
    }
}
