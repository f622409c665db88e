package com.talmedex.tingshushenqi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the stand-in server (stubs/server) for tests as its own java process, unless one already
 * answers; the one it starts is stopped when the test JVM ends.
 */
public final class StandInServer {
    private static Process process;
    private static boolean hooked;

    private StandInServer() {
    }

    public static synchronized void ensureRunning() throws Exception {
        if (answers()) {
            return;
        }
        if (portOpen()) {
            stop(); // a stand-in whose certificate this build doesn't trust
        }
        String dir = System.getProperty("standin.dir");
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "-cp", dir, "StandIn", System.getProperty("standin.data"), dir + "/state", dir + "/server.p12", "changeit")
                .redirectErrorStream(true).redirectOutput(new File(dir, "server.log")).start();
        if (!hooked) {
            hooked = true;
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                if (process != null) {
                    process.destroy();
                }
            }));
        }
        for (int i = 0; i < 200 && !answers(); i++) {
            Thread.sleep(50);
        }
        if (!answers()) {
            throw new IllegalStateException("stand-in did not start, see " + dir + "/server.log");
        }
    }

    /** Stops the running stand-in, the one started here or another. */
    public static synchronized void stop() {
        try {
            if (process != null) {
                process.destroy();
                process.waitFor();
                process = null;
            } else if (portOpen()) {
                fetch("http://api.zhuishushenqi.com/standin/stop", "POST");
            }
            for (int i = 0; i < 100 && portOpen(); i++) {
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Asks for a sign-in code for this mobile, as the login screen does, and reads the text it "sent". */
    public static String smsCode(String mobile) throws IOException {
        fetch("https://api.zhuishushenqi.com/v2/sms/sendSms?type=login&mobile=" + mobile, "POST");
        return sentCode(mobile);
    }

    /** The sign-in code the stand-in last "texted" to this mobile. */
    public static String sentCode(String mobile) throws IOException {
        String json = fetch("http://api.zhuishushenqi.com/standin/sms?mobile=" + mobile, "GET");
        return json.replaceAll(".*\"code\":\"?([^\"}]*)\"?}.*", "$1");
    }

    /** Sets data keys of the stand-in's next online-config answer only: "key", "JSON value", ... */
    public static void nextConfig(String... keyValues) throws IOException {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            query.append(i == 0 ? '?' : '&').append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        fetch("http://api.config.example/standin/config" + query, "POST");
    }

    /** How often the stand-in heard this ad event: "adId/type/app" for own-ad reports, "adId/event" for tracks. */
    public static int adEvents(String key) {
        try {
            Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\":(\\d+)")
                    .matcher(fetch("http://api.adserver.example/standin/ads", "GET"));
            return m.find() ? Integer.parseInt(m.group(1)) : 0;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The page-stay log the stand-in received under this file name. */
    public static String uploadedLog(String name) throws IOException {
        return fetch("http://log.upload.example/standin/logs/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20"), "GET");
    }

    /** Runs the main looper until the condition holds (presenters answer through a main-thread Handler). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) { // the machine may be busy
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("no answer in 20 s");
        }
    }

    private static boolean answers() {
        try {
            return fetch("https://api.zhuishushenqi.com/book/bk01", "GET").contains("\"_id\"");
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean portOpen() {
        try (Socket s = new Socket("127.0.0.1", 80)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String fetch(String url, String method) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(1000);
        c.setReadTimeout(3000);
        c.setRequestMethod(method);
        if (method.equals("POST")) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
