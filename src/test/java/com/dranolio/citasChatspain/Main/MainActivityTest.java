package com.dranolio.citasChatspain.Main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.*;

import com.dranolio.citasChatspain.Chat.ChatActivity;
import com.dranolio.citasChatspain.Login.Login;
import com.dranolio.citasChatspain.R;
import com.dranolio.citasChatspain.Utils.Cartas;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

import datingapi.DatingApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String ANA = "{user_id:'ana@citas.es',latitude:40.4168,longtitude:-3.7038}", PROFILE = "usuarioServidor_citasChatspain";
    private static final String CARDS = "[{uI:luis@citas.es,name:luis,sex:M,pIU:luis.jpg},{uI:lucia@citas.es,name:lucia,sex:F},"
            + "{uI:jorge@citas.es,name:jorge},{uI:diego@citas.es,name:diego}]";
    private static String api;
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPref", 0);
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    @Before
    public void setUp() throws Exception {
        if (api == null) {
            api = "http://127.0.0.1:" + DatingApi.start(0).getAddress().getPort();
        }
        System.setProperty("dating.api", api);
        auth.signOut();
        DatingApi.likes.clear();
    }

    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }

    private MainActivity start(String profile, String cards) {
        prefs.edit().putString(PROFILE, profile).putString("rowItems", cards).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String saved() {
        String names = "";
        for (Cartas card : new Gson().fromJson(prefs.getString("rowItems", ""), Cartas[].class)) {
            names += card.getName() + " ";
        }
        return names.trim();
    }

    private String cards(String profile, String criteria) throws Exception {
        prefs.edit().putString("criteriosBuscar", criteria).commit();
        start(profile, "[]");
        waitFor(() -> !saved().isEmpty());
        return saved();
    }

    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Class<? extends Activity> screen, Intent intent) {
        return ((TextView) Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.text)).getText().toString();
    }

    private static void click(Activity activity, int button) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.frame).getParent()).getChildAt(2)).getChildAt(button).performClick();
    }

    @Test
    public void startShowsTheScreenAndAsksForLogin() {
        MainActivity activity = start("", "[]");
        assertTrue(activity.findViewById(R.id.frame) instanceof SwipeFlingAdapterView);
        next(activity, Login.class);
    }

    @Test
    public void topBarMarksThisScreenAndOpensLogin() {
        MainActivity activity = start("", "[]");
        shadowOf(activity).clearNextStartedActivities();
        BottomNavigationViewEx bar = activity.findViewById(R.id.topNavViewBar);
        assertTrue(bar.getMenu().getItem(1).isChecked());
        assertEquals(R.drawable.ic_nav_zapping_active, shadowOf(((ImageView) bar.getChildAt(1)).getDrawable()).getCreatedFromResId());
        bar.getChildAt(0).performClick();
        next(activity, Login.class);
    }

    @Test
    public void sendNotificationPostsTheMatch() {
        MainActivity activity = start("", "[]");
        activity.sendNotification();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("channel1ID Citas Chat España ¡Tienes un nuevo match!", notification.getChannelId() + " "
                + notification.extras.getString(Notification.EXTRA_TITLE) + " " + notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void cardsFollowTheCriteria() throws Exception {
        assertEquals("Luis Pablo Jorge Lucía Diego", cards("{user_id:'ana@citas.es'}", ""));
        assertTrue(prefs.getString("rowItems", "").contains("\"distance\":\"\""));
        assertEquals("Luis Pablo Jorge Diego", cards(ANA, "{jeVeuxConnaitre:M}"));
        assertEquals("Jorge Lucía", cards(ANA, "{maxAge:40,maxHauteur:178,maxPoids:100}"));
        assertEquals("Luis Lucía", cards(ANA, "{seulmentProfilsAvecPhotos:true,seulmentProfilsSansEnfants:true}"));
        DatingApi.likes.put("ana@citas.es/luis@citas.es", "like");
        assertEquals("Lucía Diego", cards(ANA, "{maxDistance:350}"));
        assertTrue(prefs.getString("rowItems", "").contains("\"distance\":\"303\""));
    }

    @Test
    public void aListOlderThanSixHoursIsReplaced() throws Exception {
        prefs.edit().putLong("getListUserFotos", System.currentTimeMillis() - 7 * 3600000).commit();
        SwipeFlingAdapterView frame = start("", CARDS).findViewById(R.id.frame);
        assertTrue(waitFor(() -> saved().equals("Ana Luis Pablo Jorge Lucía Diego")));
        assertEquals("Ana, 28", ((TextView) frame.getSelectedView().findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void flingsRecordTheChoiceAndDropTheCard() throws Exception {
        SwipeFlingAdapterView frame = start(ANA, CARDS).findViewById(R.id.frame);
        waitFor(() -> frame.getSelectedView() != null);
        frame.getTopCardListener().selectLeft();
        waitFor(() -> DatingApi.likes.size() == 1);
        frame.getTopCardListener().selectRight();
        assertTrue(waitFor(() -> DatingApi.likes.size() == 2));
        assertEquals("dislikelike", DatingApi.likes.get("ana@citas.es/luis@citas.es") + DatingApi.likes.get("ana@citas.es/lucia@citas.es"));
        assertEquals("jorge diego", saved());
    }

    @Test
    public void buttonsRecordTheChoiceAndOpenTheirScreens() throws Exception {
        MainActivity activity = start(ANA, CARDS);
        shadowOf(activity).clearNextStartedActivities();
        click(activity, 2);
        click(activity, 0);
        assertTrue(waitFor(() -> DatingApi.likes.size() == 2));
        assertEquals("likedislike", DatingApi.likes.get("ana@citas.es/luis@citas.es") + DatingApi.likes.get("ana@citas.es/lucia@citas.es"));
        assertEquals("jorge diego", saved());
        assertEquals("Has pasado de esta chica", text(BtnDegustarActivity.class, next(activity, BtnDegustarActivity.class)));
        Intent like = next(activity, BtnGustarActivity.class);
        assertEquals("luis.jpg", like.getStringExtra("imageUrl"));
        assertEquals("¡Te ha gustado este chico!", text(BtnGustarActivity.class, like));
    }

    @Test
    public void signedInStartSavesTheProfileAndToken() throws Exception {
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        auth.signInWithEmailAndPassword("luis@citas.es", "clave");
        start("", "[]");
        assertTrue(waitFor(() -> prefs.getString(PROFILE, "").matches(".*" + token + ".*\"paysCode\":\"ES\".*Luis.*")));
        assertEquals(token, DatingApi.tokens.get("luis@citas.es"));
        String saved = prefs.getString(PROFILE, "");
        auth.signInWithEmailAndPassword("nadie@citas.es", "clave");
        start(saved, "[]");
        assertFalse(waitFor(() -> !prefs.getString(PROFILE, "").equals(saved)));
    }

    @Test
    public void loginSignsInOnlyAFilledForm() {
        Login login = Robolectric.buildActivity(Login.class, next(start("", "[]"), Login.class)).setup().get();
        EditText email = login.findViewById(R.id.email);
        ((EditText) login.findViewById(R.id.password)).setText("clave");
        login.findViewById(R.id.login).performClick();
        assertEquals("Campo obligatorio", email.getError());
        assertNull(auth.getCurrentUser());
        email.setText("ana@citas.es");
        login.findViewById(R.id.login).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("ana@citas.es", auth.getCurrentUser().getUid());
        assertTrue(login.isFinishing());
    }

    private static String chat(Intent intent, String... typed) {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        for (String text : typed) {
            ((EditText) chat.findViewById(R.id.message)).setText(text);
            chat.findViewById(R.id.send).performClick();
        }
        ListView list = chat.findViewById(R.id.messages);
        String shown = "";
        for (int i = 0; i < list.getCount(); i++) {
            shown += list.getItemAtPosition(i) + "|";
        }
        return shown;
    }

    @Test
    public void chatListsAndSendsTheMessagesOfThePair() {
        auth.signInWithEmailAndPassword("ana@citas.es", "clave");
        MainActivity activity = start(ANA, CARDS);
        click(activity, 1);
        assertEquals("Yo: Hola|Yo: ¿Qué tal?|", chat(next(activity, ChatActivity.class), "Hola", " ", "¿Qué tal?"));
        auth.signInWithEmailAndPassword("luis@citas.es", "clave");
        Cartas ana = new Cartas();
        ana.setuI("ana@citas.es");
        ana.setName("Ana");
        assertEquals("Ana: Hola|Ana: ¿Qué tal?|", chat(new Intent(activity, ChatActivity.class).putExtra("classUser", ana)));
    }
}
