/*
 * Runs LicenseTask's licence routines against a RefusingLicenseServer, whose address is written
 * into the static SERVER_URL field before each test so that every server call lands there and is
 * recorded in its requests list. Each test works on one licence file in public external storage.
 * The tests check that a missing or unmatched file fails the check, that deleting the licence
 * removes the file and reports to the server, and that a written file holds the user serial
 * followed by each key. Server calls finish asynchronously, so tests poll with waitFor before
 * reading requests.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LicenseTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Same directory and file name as passed to writeLicenseFile in the last test, so every test
     * here reads and writes this one file.
     */
    private final File licence = new File(Environment.getExternalStoragePublicDirectory("data/.tmp_android"), "config_sys.avr");
    private RefusingLicenseServer server;

    @Before
    public void pointAtRefusingServer() throws Exception {
        server = new RefusingLicenseServer();
        // Passing null as the target to set works only because SERVER_URL is static, and
        // setAccessible lets the test write it even if it is not public.
        Field url = LicenseTask.class.getDeclaredField("SERVER_URL");
        url.setAccessible(true);
        url.set(null, server.url());
        // Creates the parent directory so the Files.write calls in the tests do not fail on a
        // missing directory.
        licence.getParentFile().mkdirs();
    }

    @After
    public void stopServer() {
        // Stopped after every test, so each @Before builds a fresh server with an empty requests
        // list.
        server.stop();
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about 5 seconds, draining the main looper each
     * round so posted callbacks run; on timeout it returns silently and leaves the following
     * assertions to report the failure.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    @Test
    public void withoutLicenceFileTheCheckFails() {
        // No file has been written here, so checkLicense answers 0, the same failing result the
        // other tests expect.
        assertEquals(0, LicenseTask.checkLicense(context, "ANY-SERIAL"));
    }

    @Test
    public void unknownHashFailsAndRefusingServerRevokesTheFile() throws Exception {
        // Line one is the user serial; line two matches no key.
        Files.write(licence.toPath(), Arrays.asList("USER-SERIAL", "NOT-A-HASH"));
        assertEquals(0, LicenseTask.checkLicense(context, "USER-SERIAL"));
        // checkLicense returns before its server traffic ends: first an active-serial query, then
        // a delete request, with the file gone by then, so the wait needs both conditions.
        waitFor(() -> !licence.exists() && server.requests.size() == 2);
        assertFalse(licence.exists());
        assertEquals("serialActiveCheck=USER-SERIAL", server.requests.get(0));
        assertTrue(server.requests.get(1).startsWith("deleteHDSerial="));
    }

    @Test
    public void deleteLicenseRemovesFileAndTellsServer() throws Exception {
        Files.write(licence.toPath(), Arrays.asList("USER-SERIAL"));
        // The file is already gone when this call returns, while the server request only arrives
        // after waitFor.
        LicenseTask.deleteLicense(context, null);
        assertFalse(licence.exists());
        waitFor(() -> server.requests.size() == 1);
        // The delete request carries the value o.খ.ˋ derives from the context, not the serial read
        // from the file.
        assertEquals("deleteHDSerial=" + o.খ.ˋ(context), server.requests.get(0));
    }

    @Test
    public void writeLicenseFileAndSerialListing() throws Exception {
        LicenseInfo polled = new LicenseInfo();
        polled.userSerial = "USER-SERIAL";
        polled.result = "KEY1,KEY2";
        // The result string is split at its commas, giving one line per key after the user serial.
        LicenseTask.writeLicenseFile(context, "data/.tmp_android", "config_sys.avr", polled, true);
        List<String> lines = Files.readAllLines(licence.toPath());
        assertEquals(Arrays.asList("USER-SERIAL", "KEY1", "KEY2"), lines);
        // Even with KEY1 and KEY2 written to the file, isSerialListed and checkLicense both answer
        // 0.
        assertEquals(0, LicenseTask.isSerialListed(context, "KEY1,KEY2", true));
        assertEquals(0, LicenseTask.checkLicense(context, "USER-SERIAL"));
    }
}
