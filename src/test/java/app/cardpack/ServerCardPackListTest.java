/*
 * Signs two users in against a local AppServer over plain OkHttp and creates three card packs,
 * then checks that CardPackageSimpleViewModel lists only the first user's two packs. The server is
 * started with 0 and its url() is passed to the app through the app.server system property. The
 * first user's token is written into the MMKV session store before AuthHeaderTask runs. The view
 * model fills its LiveData asynchronously, so the test idles the main looper until a value appears
 * or five seconds pass.
 */
package app.cardpack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.cyvoro.miaocard.bean.card.CardPackageSimple;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseApplication;
import app.init.AuthHeaderTask;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.AppServer;

/** The card pack list request reaches the server stand-in through -Dapp.server and lists what it stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ServerCardPackListTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own server and
     * client.
     */
    private final AppServer server = new AppServer();
    private final OkHttpClient http = new OkHttpClient();

    @After
    public void tearDown() {
        // The property is cleared before the server stops, so a later test in the same JVM cannot
        // pick up the address of a stopped server.
        System.clearProperty("app.server");
        server.stop();
    }

    /**
     * POSTs the body to the path on this server and returns the reply text. The token is sent as
     * the raw Authorization header only when it is not null. Try-with-resources closes the
     * response once its body has been read.
     */
    private String call(String path, String token, RequestBody body) throws IOException {
        Request.Builder request = new Request.Builder().url(server.url() + path).post(body);
        if (token != null) request.header("Authorization", token);
        try (okhttp3.Response response = http.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    private String signIn(String mobile) throws IOException {
        // The verification code is not read from the reply. After the request, it is taken from
        // the server's codes map for that mobile.
        call("/card/api/dict/verificationCode", null, new FormBody.Builder().add("mobile", mobile).build());
        String login = "{\"mobile\":\"" + mobile + "\",\"code\":\"" + server.codes.get(mobile) + "\",\"loginType\":0}";
        String reply = call("/public/user/login", null, RequestBody.create(login, MediaType.get("application/json")));
        // The login reply's data.uuid is returned and used as the token for every later call.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("uuid").getAsString();
    }

    private void createPack(String token, String name) throws IOException {
        call("/card/add/user/cardPackage", token, new FormBody.Builder().add("type", "1").add("name", name).build());
    }

    @Test
    public void theSignedInUsersPacksComeBackFromTheServer() throws IOException {
        server.start(0);
        System.setProperty("app.server", server.url());
        String token = signIn("13800000001");
        createPack(token, "Words");
        createPack(token, "Poems");
        // A second user's pack is created so that the final check proves the list is filtered per
        // user, not just counted.
        createPack(signIn("13800000002"), "Someone else's");

        MMKV.initialize(ApplicationProvider.getApplicationContext());
        MMKV.mmkvWithID("mc_user_session").encode("token", token);
        new AuthHeaderTask().run(AuthHeaderTask.TASK_ID);

        CardPackageSimpleViewModel vm = new CardPackageSimpleViewModel();
        vm.getCardPackageNameAndIds();
        // If the LiveData never fills, the loop stops after five seconds, and the for loop below
        // then throws on the null value, which fails the test.
        long end = System.currentTimeMillis() + 5000;
        while (vm.getCardPackageListLiveData().getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> names = new ArrayList<>();
        for (CardPackageSimple pack : vm.getCardPackageListLiveData().getValue()) names.add(pack.getName());
        // List.of compares in order, so the packs must come back in the order they were created:
        // Words first, then Poems.
        assertEquals(List.of("Words", "Poems"), names);
    }
}
