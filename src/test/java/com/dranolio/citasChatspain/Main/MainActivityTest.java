/*
 * Robolectric tests that drive MainActivity against the local DatingApi server and the in-memory
 * Firebase stubs. setUp points requests at the server and clears static state; start seeds the
 * shared preferences the activity reads and then builds it. HTTP replies are posted to the main
 * looper, so waitFor polls while advancing that looper. saved, cards and choices read back what
 * the activity stored or sent, and open checks which activity was launched next and builds it.
 */
package com.dranolio.citasChatspain.Main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.widget.*;

import com.dranolio.citasChatspain.Chat.ChatActivity;
import com.dranolio.citasChatspain.Login.Login;
import com.dranolio.citasChatspain.R;
import com.dranolio.citasChatspain.Utils.Cartas;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

import datingapi.DatingApi;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * ANA is a saved profile carrying Ana's id and position; PROFILE is the preference key under
     * which the activity keeps the profile.
     */
    private static final String ANA = "{user_id:'ana@citas.es',latitude:40.4168,longtitude:-3.7038}", PROFILE = "usuarioServidor_citasChatspain";
    /**
     * Four cards in swipe order; only the first two have ids, so only they can have choices
     * recorded.
     */
    private static final String CARDS = "[{uI:luis@citas.es,name:luis,sex:M,pIU:luis.jpg},{uI:lucia@citas.es,name:lucia,sex:F},{name:jorge},{name:diego}]";
    /**
     * Static, so the server is started once per JVM and reused by every test.
     */
    private static String api;
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPref", 0);
    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    /**
     * Written as the list's fetch time; one test moves it seven hours back so the seeded list
     * counts as stale.
     */
    private long stamp = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        if (api == null) {
            // Port 0 lets the system pick a free port, which is read back from the server's
            // address.
            api = "http://127.0.0.1:" + DatingApi.start(0).getAddress().getPort();
        }
        // The ANRequest stub swaps its placeholder host for this URL.
        System.setProperty("dating.api", api);
        // Auth and likes are static and outlive a test, so each test starts signed out with no
        // recorded choices.
        auth.signOut();
        DatingApi.likes.clear();
    }

    /**
     * Polls up to 100 times. Each round sleeps 20 ms for the network thread, then runs main-looper
     * work for 100 ms of fake time. It returns the final check, so callers may assert on it or
     * ignore it.
     */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }

    private MainActivity start(String profile, String cards) {
        // commit writes at once, so the activity sees these values when it is created.
        prefs.edit().putString(PROFILE, profile).putString("rowItems", cards).putLong("getListUserFotos", stamp).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String saved() {
        String names = "";
        // Joins the names of the cards stored under rowItems, for example jorge and diego give
        // jorge diego.
        for (Cartas card : new Gson().fromJson(prefs.getString("rowItems", ""), Cartas[].class)) {
            names += card.getName() + " ";
        }
        return names.trim();
    }

    /**
     * Saves the criteria, starts with Ana's profile and an empty list, and waits until the
     * activity stores a fetched list; returns that list's names.
     */
    private String cards(String criteria) throws Exception {
        prefs.edit().putString("criteriosBuscar", criteria).commit();
        start(ANA, "[]");
        waitFor(() -> !saved().isEmpty());
        return saved();
    }

    private String choices() throws Exception {
        // Waits for both choices, then gives Ana's choice for luis, her choice for lucia and the
        // names still stored, for example dislike like jorge diego.
        waitFor(() -> DatingApi.likes.size() == 2);
        return DatingApi.likes.get("ana@citas.es/luis@citas.es") + " " + DatingApi.likes.get("ana@citas.es/lucia@citas.es") + " " + saved();
    }

    /**
     * Takes the next started intent, checks its target class, and builds that activity from the
     * intent so its extras arrive.
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * An empty saved profile makes the activity launch Login at once. Item 1 of the bar is this
     * screen and must show the active icon. The first icon must lead to Login, which only the
     * profile item does.
     */
    @Test
    public void startAsksForLoginAndTheTopBarMarksThisScreen() {
        MainActivity activity = start("", "[]");
        open(activity, Login.class);
        BottomNavigationViewEx bar = activity.findViewById(R.id.topNavViewBar);
        assertTrue(bar.getMenu().getItem(1).isChecked());
        assertEquals(R.drawable.ic_nav_zapping_active, shadowOf(((ImageView) bar.getChildAt(1)).getDrawable()).getCreatedFromResId());
        bar.getChildAt(0).performClick();
        open(activity, Login.class);
    }

    /**
     * Expects the match notification on channel1ID, with the app name as its title.
     */
    @Test
    public void sendNotificationPostsTheMatch() {
        MainActivity activity = start("", "[]");
        activity.sendNotification();
        Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("channel1ID Citas Chat España ¡Tienes un nuevo match!", shown.getChannelId() + " "
                + shown.extras.getString(Notification.EXTRA_TITLE) + " " + shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void cardsReplaceAStaleListAndFollowTheCriteria() throws Exception {
        // Seven hours back makes the seeded list old enough to be fetched again.
        stamp -= 7 * 3600000;
        SwipeFlingAdapterView frame = start("", CARDS).findViewById(R.id.frame);
        // The seeded names were lowercase, so these capitalised names show that the server's list
        // replaced them.
        assertTrue(waitFor(() -> saved().equals("Ana Luis Jorge Lucía Diego")));
        // The top card's text is Cartas.toString, name and age.
        assertEquals("Ana, 28", ((TextView) frame.getSelectedView().findViewById(R.id.name)).getText() + "");
        // Each cards call applies one set of criteria and returns the names that pass.
        assertEquals("Jorge", cards("{jeVeuxConnaitre:M,maxAge:40,maxHauteur:178}"));
        assertEquals("Luis", cards("{minPoids:60,seulmentProfilsAvecPhotos:true,seulmentProfilsSansEnfants:true}"));
        // With a recorded choice of luis by Ana, the server leaves luis out of Ana's cards.
        DatingApi.likes.put("ana@citas.es/luis@citas.es", "like");
        assertEquals("Lucía Diego", cards("{maxDistance:350}"));
        // With no fetch time stored, building the activity must record one.
        prefs.edit().remove("getListUserFotos").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(prefs.contains("getListUserFotos"));
    }

    /**
     * A left fling records dislike for the top card, luis; a right fling then records like for
     * lucia. Both cards leave the saved list, which keeps jorge diego.
     */
    @Test
    public void flingsRecordTheChoiceAndDropTheCard() throws Exception {
        SwipeFlingAdapterView frame = start(ANA, CARDS).findViewById(R.id.frame);
        waitFor(() -> frame.getSelectedView() != null);
        frame.getTopCardListener().selectLeft();
        waitFor(() -> DatingApi.likes.size() == 1);
        frame.getTopCardListener().selectRight();
        assertEquals("dislike like jorge diego", choices());
    }

    /**
     * The like button records like for luis, and the dislike button records dislike for lucia.
     * Each button also starts its own screen; the dislike screen is taken first.
     */
    @Test
    public void buttonsRecordTheChoiceAndOpenTheirScreens() throws Exception {
        MainActivity activity = start(ANA, CARDS);
        activity.findViewById(R.id.likeBtn).performClick();
        activity.findViewById(R.id.dislikeBtn).performClick();
        assertEquals("like dislike jorge diego", choices());
        TextView line = open(activity, BtnDegustarActivity.class).findViewById(R.id.name);
        // lucia has sex F, so the phrase names a chica.
        assertEquals("Has pasado de esta chica", line.getText() + "");
        Activity like = open(activity, BtnGustarActivity.class);
        line = like.findViewById(R.id.name);
        // The like screen gets luis's picture URL and, because his sex is M, the chico phrase.
        assertEquals("luis.jpg ¡Te ha gustado este chico!", like.getIntent().getStringExtra("imageUrl") + " " + line.getText());
    }

    /**
     * The stub signs in at once with the email as uid. A known user must get a profile saved with
     * a non-empty token and country ES. For an unknown user, the saved profile must stay as it
     * was, so waitFor is expected to time out and return false.
     */
    @Test
    public void signedInStartSavesTheProfileAndToken() throws Exception {
        auth.signInWithEmailAndPassword("luis@citas.es", "clave");
        start("", "[]");
        assertTrue(waitFor(() -> prefs.getString(PROFILE, "").matches(".*user_token\":\"\\w.*\"paysCode\":\"ES\".*Luis.*")));
        String saved = prefs.getString(PROFILE, "");
        auth.signInWithEmailAndPassword("nadie@citas.es", "clave");
        start(saved, "[]");
        assertFalse(waitFor(() -> !prefs.getString(PROFILE, "").equals(saved)));
    }

    /**
     * With only the password filled, the email field shows the required error and nobody is signed
     * in. Filling the email then signs in and closes Login.
     */
    @Test
    public void loginSignsInOnlyAFilledForm() {
        Login login = open(start("", "[]"), Login.class);
        EditText email = login.findViewById(R.id.email);
        ((EditText) login.findViewById(R.id.password)).setText("clave");
        login.findViewById(R.id.login).performClick();
        assertEquals("Campo obligatorio", email.getError());
        assertNull(auth.getCurrentUser());
        email.setText("ana@citas.es");
        login.findViewById(R.id.login).performClick();
        // Runs the completion listener, which the Task API delivers on the main looper.
        shadowOf(getMainLooper()).idle();
        assertEquals("ana@citas.es", auth.getCurrentUser().getUid());
        assertTrue(login.isFinishing());
    }

    /**
     * Ana sends three entries to the top card, luis; the blank one is dropped, so two messages are
     * stored and her first shows as Yo. Signed in as luis with a card for Ana, the sorted key
     * leads to the same node, and Ana's second message shows under her name.
     */
    @Test
    public void chatListsAndSendsTheMessagesOfThePair() {
        auth.signInWithEmailAndPassword("ana@citas.es", "clave");
        MainActivity activity = start(ANA, CARDS);
        activity.findViewById(R.id.messageBtn).performClick();
        ChatActivity chat = open(activity, ChatActivity.class);
        for (String text : new String[] {"Hola", " ", "¿Qué tal?"}) {
            ((EditText) chat.findViewById(R.id.message)).setText(text);
            chat.findViewById(R.id.send).performClick();
        }
        ListView list = chat.findViewById(R.id.messages);
        assertEquals("2 Yo: Hola", list.getCount() + " " + list.getItemAtPosition(0));
        auth.signInWithEmailAndPassword("luis@citas.es", "clave");
        activity = start("", "[{uI:'ana@citas.es',name:Ana},{}]");
        activity.findViewById(R.id.messageBtn).performClick();
        list = open(activity, ChatActivity.class).findViewById(R.id.messages);
        assertEquals("2 Ana: ¿Qué tal?", list.getCount() + " " + list.getItemAtPosition(1));
    }
}
