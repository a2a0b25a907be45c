package com.bravitor.teerprediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bravitor.teerprediction.api.ApiClient;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.squareup.picasso.PicassoProvider;

import backend.TeerBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jakarta.mail.internet.MimeMessage;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

/**
 * What a device does at process start and the tests' waiting: the providers that the libraries'
 * manifests declare, and the main looper run until an answer has arrived.
 */
public class TestHost {

    private static GreenMail mail;

    /** The providers, and the stand-in servers that the app talks to. */
    public static void start() throws IOException {
        System.clearProperty("firestore.data");
        failing = null;
        apiClient(null);
        TeerBackend.start();
        synchronized (TestHost.class) {
            if (mail == null) {
                mail = new GreenMail(ServerSetupTest.SMTP);
                mail.start();
            }
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "com.bravitor.teerprediction.com.squareup.picasso");
        Robolectric.setupContentProvider(InitializationProvider.class, "com.bravitor.teerprediction.androidx-startup");
    }

    private static volatile String failing;
    private static volatile boolean unreachable;

    /**
     * From now on the backend answers the endpoint with a server error, or, unreachable, not at
     * all; for the screens that get their client after the first call.
     */
    public static void backendFails(String endpoint, boolean unreachable) {
        TestHost.unreachable = unreachable;
        boolean installed = failing != null;
        failing = endpoint;
        if (installed) {
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            if (!chain.request().url().encodedPath().endsWith("/" + failing)) {
                return chain.proceed(chain.request());
            }
            if (TestHost.unreachable) {
                throw new ConnectException("backend unreachable");
            }
            return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(500).message("Internal Server Error").body(ResponseBody.create(null, "")).build();
        }).build();
        apiClient(ApiClient.getApiClient().newBuilder().client(client).build());
    }

    /** The client that ApiClient hands out; null makes it build its own again. */
    private static void apiClient(Retrofit retrofit) {
        try {
            Field field = ApiClient.class.getDeclaredField("retrofit");
            field.setAccessible(true);
            field.set(null, retrofit);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Grants reading images, so that a picture can be picked. */
    public static void grantReadImages() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Answers the picture chooser that the activity started with a picture. */
    public static void answerPicker(Activity activity) throws IOException {
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent picking = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picking.getAction());
        assertEquals("image/*", picking.getType());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picture,
                new ByteArrayInputStream(Files.readAllBytes(Paths.get("src/main/res/drawable/default_pro_pic.png"))));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
    }

    /** The 4-digit code in the last mail that reached the address. */
    public static String mailedCode(String address) {
        Pattern code = Pattern.compile("(\\d{4})\\s*$");
        String[] found = new String[1];
        idleUntil(() -> {
            for (MimeMessage message : mail.getReceivedMessagesForDomain(address)) {
                Matcher matcher = code.matcher(GreenMailUtil.getBody(message));
                if (matcher.find()) {
                    found[0] = matcher.group(1);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Firestore's data, from now on, is this JSON. */
    public static void firestore(String json) throws IOException {
        File data = File.createTempFile("firestore", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firestore.data", data.getPath());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, long enough for the backend to answer. */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("waited 10 s in vain");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What a pull on the layout does: its refresh listener runs. */
    public static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The texts of the shown text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
