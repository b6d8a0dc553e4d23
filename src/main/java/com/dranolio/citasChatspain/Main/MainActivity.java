/*
 * Shows a swipeable deck of candidate profiles, sends each like or dislike to a web API, and keeps
 * the deck, the user's server profile and the search filters cached as Gson JSON in one
 * SharedPreferences file. onCreate restores those three values, requests new cards when fewer than
 * two remain or the deck is stale, and binds the list to a SwipeFlingAdapterView. Swipes and the
 * dislike and like buttons drop the top card, persist the shortened list and post the verdict.
 * onStart checks the Firebase sign-in, then uploads the messaging token and refreshes the cached
 * profile. A banner ad is loaded after an ad-consent check.
 */
package com.dranolio.citasChatspain.Main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.dranolio.citasChatspain.Chat.ChatActivity;
import com.dranolio.citasChatspain.Login.Login;
import com.dranolio.citasChatspain.R;
import com.dranolio.citasChatspain.Utils.Cartas;
import com.dranolio.citasChatspain.Utils.CriteriosBuscar;
import com.dranolio.citasChatspain.Utils.TopNavigationViewHelper;
import com.dranolio.citasChatspain.Utils.UsuarioServidor;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
    private static final String TAG = "MainActivity";

    /**
     * Filters sent with every card request; restored from the "criteriosBuscar" key, or an empty
     * instance when nothing is stored.
     */
    private CriteriosBuscar criteriosBuscar;
    /**
     * The signed-in user's server profile, cached under "usuarioServidor_citasChatspain"; its ids,
     * country code and coordinates go into every request this screen makes.
     */
    private UsuarioServidor usuarioServidor;
    private SharedPreferences mPrefs;
    private Gson gson;
    private NotificationHelper mNotificationHelper;
    /**
     * Card queue where index 0 is the card on top of the deck; the same list object is handed to
     * the adapter, so changing it and then calling notifyDataSetChanged is what redraws the deck.
     */
    private List<Cartas> rowItems;
    private FotoAdapter arrayAdapter;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private DatabaseReference dbRef;
    /**
     * Position of this screen's item in the top navigation menu, used to highlight it.
     */
    private static final int ACTIVITY_NUM = 1;
    private AdView ad_View;
    /**
     * Initialised when the activity is constructed, so it is simply the activity itself.
     */
    private Context mContext = this;
    /**
     * Kept in a field because the form loads asynchronously and only the listener's
     * onConsentFormLoaded can show it.
     */
    private ConsentForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, mContext.getString(R.string.admob_app_id));
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = { mContext.getString(R.string.admob_publisher_ids) };
        // The update is asynchronous; the consent form is shown only when the status is still
        // UNKNOWN, and a failed update is ignored, so ads still load.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if (consentStatus == ConsentStatus.UNKNOWN){
                    displayConsentForm();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {}
        });

        Bundle extras = new Bundle();
        // This reads the status already stored on the device; the update requested above completes
        // later and does not change this request. The "npa"="1" extra asks AdMob for
        // non-personalised ads.
        if (consentInformation.getConsentStatus().equals(ConsentStatus.NON_PERSONALIZED)){
            extras.putString("npa", "1");
        }
        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        ad_View = findViewById(R.id.adView1);
        ad_View.loadAd(request);

        dbRef = FirebaseDatabase.getInstance().getReference();

        mPrefs = getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        gson = new Gson();
        // An empty stored string makes Gson return null, hence the fallback to a fresh object.
        String userPrefs = mPrefs.getString("usuarioServidor_citasChatspain", "");
        usuarioServidor = gson.fromJson(userPrefs, UsuarioServidor.class);
        if (usuarioServidor == null) {
            usuarioServidor  = new UsuarioServidor();
        }

        String criteriosBuscarPrefs = mPrefs.getString("criteriosBuscar", "");
        criteriosBuscar = gson.fromJson(criteriosBuscarPrefs, CriteriosBuscar.class);
        if (criteriosBuscar == null) {
            criteriosBuscar  = new CriteriosBuscar();
        }

        mNotificationHelper = new NotificationHelper(this);

        // Must run in onCreate because onStart registers mAuthListener and reads mAuth, and
        // onStart always follows onCreate.
        setupFirebaseAuth();
        setupTopNavigationView();

        String rowItemsPrefs = mPrefs.getString("rowItems", "");
        // The TypeToken keeps the generic element type, which a plain List.class would lose, so
        // Gson builds Cartas objects.
        Type type = new TypeToken<List<Cartas>>() {}.getType();
        rowItems = gson.fromJson(rowItemsPrefs, type);
        if (rowItems == null) {
            rowItems = new ArrayList<>();
        }

        // With fewer than two cards the request passes "" and new cards are appended; otherwise
        // the deck is reloaded with "F" only when it is stale.
        if (rowItems.size() < 2){
            getPotentialMatch("");
        } else {
            // Reload the card list when the last reload is older than six hours
            long listaTime = System.currentTimeMillis();
            if (listaTime - mPrefs.getLong("getListUserFotos", 0) > 21600000) {
                getPotentialMatch("F");
                SharedPreferences.Editor prefsEditor = mPrefs.edit();
                // The timestamp is saved as soon as the request is sent, not when it succeeds, so
                // a failed reload is not retried until the interval passes again.
                prefsEditor.putLong("getListUserFotos", listaTime);
                prefsEditor.commit();
            }
        }
        // The adapter wraps rowItems itself rather than a copy, which lets every later list change
        // reach the deck.
        arrayAdapter = new FotoAdapter(this, R.layout.item, rowItems );
        updateSwipeCard();

    }

    /**
     * Attaches the adapter to the fling container and maps each swipe event to list changes and
     * server calls.
     */
    private void updateSwipeCard(){
        final SwipeFlingAdapterView flingContainer = findViewById(R.id.frame);

        flingContainer.setAdapter(arrayAdapter);
        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                Log.d("LIST", "removed object!");
                rowItems.remove(0);
                saveSharedPreferencesRowItems(rowItems);
                arrayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                // A left swipe counts as a dislike; once fewer than two cards remain, more are
                // requested without clearing the deck.
                likeServeur("dislike", (Cartas) dataObject);
                if (rowItems.size() < 2){
                    getPotentialMatch("");
                }
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                // A right swipe counts as a like, with the same refill rule as a left swipe.
                likeServeur("like", (Cartas) dataObject);
                if (rowItems.size() < 2){
                    getPotentialMatch("");
                }
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {

            }

            @Override
            public void onScroll(float targetRotation) {
                // Fades the like and dislike badges on the dragged card: a targetRotation of -0.4
                // sets the right indicator to alpha 0.4 and the left to 0, while 0.4 does the
                // reverse.
                View view = flingContainer.getSelectedView();
                if (view != null) {
                    view.findViewById(R.id.item_swipe_right_indicator).setAlpha(targetRotation < 0 ? -targetRotation : 0);
                    view.findViewById(R.id.item_swipe_left_indicator).setAlpha(targetRotation > 0 ? targetRotation : 0);
                }
            }
        });
    }

    /**
     * Fetches the device's Firebase messaging token asynchronously and posts it only when it
     * differs from the cached one. The cache is updated only when the server answers "ok" in
     * userToken[0].user_token, so a rejected or failed post leaves the old value and the upload is
     * tried again on the next onStart.
     */
    public void guardarToken(final String user_id) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        final String deviceToken = instanceIdResult.getToken();
                        if (!usuarioServidor.getUser_token().equals(deviceToken)) {
                            String postUrl = "https://dating-api.example/citasChatspain/insert_token_fcm.php";
                            // AndroidNetworking is initialised before each request in this class,
                            // so any method here can run first.
                            AndroidNetworking.initialize(getApplicationContext());

                            AndroidNetworking.post(postUrl)
                                    .addBodyParameter("user_id", user_id)
                                    .addBodyParameter("token", deviceToken)
                                    .setTag("test")
                                    .setPriority(Priority.LOW)
                                    .build()
                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                String userToken = response.getJSONArray("userToken")
                                                        .getJSONObject(0).getString("user_token");
                                                if ("ok".equals(userToken)) {
                                                    usuarioServidor.setUser_token(deviceToken);

                                                    SharedPreferences.Editor prefsEditor = mPrefs.edit();
                                                    prefsEditor.putString("usuarioServidor_citasChatspain", gson.toJson(usuarioServidor));
                                                    prefsEditor.commit();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        @Override
                                        public void onError(ANError error) {}
                                    });
                        }
                    }

                });
    }

    /**
     * Downloads the full profile only when the cached user_id differs from the Firebase uid, as on
     * a first launch or after switching accounts, then caches it. getString throws on any missing
     * key; fields copied before that point stay in the in-memory object, but nothing is written to
     * preferences.
     */
    public void guardarUserUid(final String user_id) {
        if (!usuarioServidor.getUser_id().equals(user_id)) {
            String postUrl = "https://dating-api.example/citasChatspain/getUserById.php";
            AndroidNetworking.initialize(getApplicationContext());

            AndroidNetworking.post(postUrl)
                    .addBodyParameter("user_id", user_id)
                    .addBodyParameter("userIdBd", "")
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject userServidor = response.getJSONArray("userSrever").getJSONObject(0);

                                usuarioServidor.setIdBd(userServidor.getString("ID"));
                                usuarioServidor.setUser_id(userServidor.getString("user_id"));
                                usuarioServidor.setEmail(userServidor.getString("email"));
                                usuarioServidor.setUsername(userServidor.getString("username"));
                                usuarioServidor.setDescription(userServidor.getString("description"));
                                usuarioServidor.setSex(userServidor.getString("sex"));
                                usuarioServidor.setPreferSex(userServidor.getString("preferSex"));
                                usuarioServidor.setAge(userServidor.getString("age"));
                                usuarioServidor.setProfileImageUrl(userServidor.getString("profileImageUrl"));
                                usuarioServidor.setProfileImageUrl2(userServidor.getString("profileImageUrl2"));
                                usuarioServidor.setProfileImageUrl3(userServidor.getString("profileImageUrl3"));
                                usuarioServidor.setProfileImageUrl4(userServidor.getString("profileImageUrl4"));
                                usuarioServidor.setProfileImageUrl5(userServidor.getString("profileImageUrl5"));
                                usuarioServidor.setProfileImageUrl6(userServidor.getString("profileImageUrl6"));
                                usuarioServidor.setLatitude(userServidor.getString("latitude"));
                                usuarioServidor.setLongtitude(userServidor.getString("longtitude"));
                                usuarioServidor.setVille(userServidor.getString("ville"));
                                usuarioServidor.setEtat(userServidor.getString("etat"));
                                usuarioServidor.setTaille(userServidor.getString("taille"));
                                usuarioServidor.setPoids(userServidor.getString("poids"));
                                usuarioServidor.setOccupation(userServidor.getString("occupation"));
                                usuarioServidor.setNiveau(userServidor.getString("niveau"));
                                usuarioServidor.setEnfants(userServidor.getString("enfants"));
                                usuarioServidor.setFumer(userServidor.getString("fumer"));
                                usuarioServidor.setAlcool(userServidor.getString("alcool"));
                                // The country code is stored uppercase; getPotentialMatch
                                // uppercases it again when sending.
                                usuarioServidor.setPaysCode(userServidor.getString("paysCode").toUpperCase());

                                SharedPreferences.Editor prefsEditor = mPrefs.edit();
                                prefsEditor.putString("usuarioServidor_citasChatspain", gson.toJson(usuarioServidor));
                                prefsEditor.commit();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError error) {

                        }
                    });
        }
    }

    /**
     * Posts the match notification through NotificationHelper's first channel under id 1, so a new
     * one replaces an earlier one still showing.
     */
    public void sendNotification() {
        NotificationCompat.Builder nb = mNotificationHelper.getChannel1Notification(mContext.getString(R.string.app_name),
                mContext.getString(R.string.match_notification));

        mNotificationHelper.getManager().notify(1, nb.build());
    }

    /**
     * Posts the user's identity and location together with every search filter, always for page 0,
     * and adds the returned "cards" as Cartas objects to rowItems. The new list is then persisted
     * and the deck refreshed; network errors are ignored, leaving the deck as it was.
     */
    public void getPotentialMatch(final String index){
        String postUrl = "https://dating-api.example/citasChatspain/getListUserFotos.php";
        AndroidNetworking.initialize(getApplicationContext());

        AndroidNetworking.post(postUrl)
                .addBodyParameter("pagination", "0")
                .addBodyParameter("User_idUsuarioServidor", usuarioServidor.getUser_id())
                .addBodyParameter("idBdUsuarioServidor", usuarioServidor.getIdBd())
                .addBodyParameter("paysCodeUsuarioServidor", usuarioServidor.getPaysCode().toUpperCase())
                .addBodyParameter("laUsuarioServidor", usuarioServidor.getLatitude())
                .addBodyParameter("loUsuarioServidor", usuarioServidor.getLongtitude())
                .addBodyParameter("jeVeuxConnaitre", criteriosBuscar.getJeVeuxConnaitre())
                .addBodyParameter("paysCode", criteriosBuscar.getPaysCode().toUpperCase())
                .addBodyParameter("maxDistance", criteriosBuscar.getMaxDistance())
                .addBodyParameter("maxAge", criteriosBuscar.getMaxAge())
                .addBodyParameter("minAge", criteriosBuscar.getMinAge())
                .addBodyParameter("maxHauteur", criteriosBuscar.getMaxHauteur())
                .addBodyParameter("minHauteur", criteriosBuscar.getMinHauteur())
                .addBodyParameter("maxPoids", criteriosBuscar.getMaxPoids())
                .addBodyParameter("minPoids", criteriosBuscar.getMinPoids())
                .addBodyParameter("seulmentProfilsAvecPhotos", String.valueOf(criteriosBuscar.isSeulmentProfilsAvecPhotos()))
                .addBodyParameter("seulmentProfilsSansEnfants", String.valueOf(criteriosBuscar.isSeulmentProfilsSansEnfants()))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray array = response.getJSONArray("cards");
                            if (index == "F"){
                                // Clearing happens only when the reply holds at least one card, so
                                // an empty reply never wipes the current deck.
                                if (array.length() > 0){
                                    rowItems.clear();
                                }
                            }
                            // If a card lacks a key, a JSONException stops the loop; cards already
                            // added stay in memory, but the list is neither saved nor redrawn.
                            for (int i = 0; i < array.length(); i++) {
                                Cartas newUser = new Cartas();
                                newUser.setIdBd(array.getJSONObject(i).getString("ID"));
                                newUser.setuI(array.getJSONObject(i).getString("user_id"));
                                newUser.setName(array.getJSONObject(i).getString("username"));
                                newUser.setSex(array.getJSONObject(i).getString("sex"));
                                newUser.setpIU(array.getJSONObject(i).getString("profileImageUrl"));
                                newUser.setPaysCode(array.getJSONObject(i).getString("paysCode").toUpperCase());
                                newUser.setVille(array.getJSONObject(i).getString("ville"));
                                newUser.setAge(array.getJSONObject(i).getString("age"));
                                newUser.setDistance(array.getJSONObject(i).getString("distance"));
                                rowItems.add(newUser);
                            }
                            saveSharedPreferencesRowItems(rowItems);
                            arrayAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                    }
                });
    }

    /**
     * Rewrites the whole list as one JSON string; commit writes synchronously, so the stored deck
     * matches memory before the caller continues.
     */
    public void saveSharedPreferencesRowItems(List<Cartas> rowItems){
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putString("rowItems", gson.toJson(rowItems));
        prefsEditor.commit();
    }

    /**
     * Button version of a left swipe: it sends the dislike, drops and saves the top card, then
     * opens BtnDegustarActivity with that card's photo URL and sex. Unlike a swipe, it never
     * requests more cards. An empty deck does nothing.
     */
    public void dislikeBtn(View v) {
        if (rowItems.size() != 0 ) {
            Cartas user = rowItems.get(0);

            likeServeur("dislike", user);

            rowItems.remove(0);
            saveSharedPreferencesRowItems(rowItems);
            arrayAdapter.notifyDataSetChanged();

            Intent intent = new Intent(mContext, BtnDegustarActivity.class);
            intent.putExtra("imageUrl", user.getpIU());
            intent.putExtra("sexe", user.getSex());
            startActivity(intent);
        }
    }

    /**
     * Opens the chat with the top card's profile without removing the card from the deck; the
     * Cartas object travels as an Intent extra.
     */
    public void messageBtn(View v) {
        if (rowItems.size() != 0 ) {
            Cartas classUser = rowItems.get(0);

            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("classUser", classUser);
            startActivity(intent);
        }
    }

    /**
     * Button version of a right swipe: it sends the like, drops and saves the top card, then opens
     * BtnGustarActivity with the photo URL and sex. No refill is requested and an empty deck does
     * nothing.
     */
    public void likeBtn(View v) {
        if (rowItems.size() != 0 ) {
            Cartas user = rowItems.get(0);

            likeServeur("like", user);

            rowItems.remove(0);
            saveSharedPreferencesRowItems(rowItems);
            arrayAdapter.notifyDataSetChanged();

            Intent intent = new Intent(mContext, BtnGustarActivity.class);
            intent.putExtra("imageUrl", user.getpIU());
            intent.putExtra("sexe", user.getSex());
            startActivity(intent);
        }

    }

    /**
     * Records the verdict ("like" or "dislike") between the current user and the given card, using
     * both the Firebase ids and the database ids. The request is fire-and-forget: the response and
     * errors are ignored, so the card is removed locally even if the post fails.
     */
    public void likeServeur (String oui_non, Cartas user) {
        String postUrl = "https://dating-api.example/citasChatspain/insert_like_oui_non.php";
        AndroidNetworking.initialize(getApplicationContext());

        AndroidNetworking.post(postUrl)
                .addBodyParameter("currentUID", usuarioServidor.getUser_id())
                .addBodyParameter("currentUIDBd", usuarioServidor.getIdBd())
                .addBodyParameter("userId", user.getuI())
                .addBodyParameter("userIdBd", user.getIdBd())
                .addBodyParameter("like_oui_non", oui_non)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                    @Override
                    public void onError(ANError error) {

                    }
                });
    }

    /**
     * Wires up the shared top bar and marks the item at ACTIVITY_NUM as active by swapping its
     * icon and checking it.
     */
    private void setupTopNavigationView() {
        Log.d(TAG, "setupTopNavigationView: setting up TopNavigationView");
        BottomNavigationViewEx tvEx = findViewById(R.id.topNavViewBar);
        TopNavigationViewHelper.setupTopNavigationView(tvEx);
        TopNavigationViewHelper.enableNavigation(mContext, tvEx);
        Menu menu = tvEx.getMenu();
        MenuItem menuItem = menu.getItem(ACTIVITY_NUM);
        menuItem.setIcon(R.drawable.ic_nav_zapping_active);
        menuItem.setChecked(true);
    }

    /**
     * Opens the login screen when no Firebase user is signed in; this activity is not finished, so
     * it stays on the back stack below Login.
     */
    private void checkCurrentUser (FirebaseUser user) {
        Log.d(TAG, "checkCurrentUser: checking if usuarioServidor is logged in");

        if (user == null) {
            Intent intent = new Intent(mContext, Login.class);
            startActivity(intent);

        }
    }

    /**
     * Builds the consent form with personalised, non-personalised and ad-free choices. A malformed
     * privacy-policy string leaves privacyUrl null, and the builder receives null. load() is
     * asynchronous, and the form is shown from onConsentFormLoaded.
     */
    private void displayConsentForm (){
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(mContext.getString(R.string.privacy_policy_tml));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        form.load();
    }

    /**
     * Only creates the auth listener; onStart registers it and onStop removes it, so sign-in
     * changes are acted on only while the screen is visible.
     */
    private void setupFirebaseAuth() {
        Log.d(TAG, "setupFirebaseAuth: check usuarioServidor");

        mAuth = FirebaseAuth.getInstance();
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user =  firebaseAuth.getCurrentUser();

                checkCurrentUser(user);
                if (user != null){
                    Log.d(TAG, "onAuthStateChanged: signed_in:" + user.getUid());
                } else {
                    Log.d(TAG, "onAuthStateChanged: signed_out");
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers the listener, then also checks the current user directly, so a signed-out user
        // is sent to Login from onStart.
        mAuth.addAuthStateListener(mAuthListener);
        checkCurrentUser(mAuth.getCurrentUser());
        if (mAuth.getCurrentUser() != null) {
        String usuarioServidor_user_id = mAuth.getCurrentUser().getUid();
        if (usuarioServidor_user_id != null) {
            // The profile is reloaded from preferences on every start, so changes other screens
            // saved while this one was stopped are picked up before the token and profile sync.
            mPrefs = getSharedPreferences("MySharedPref", MODE_PRIVATE);
            gson = new Gson();
            String userPrefs = mPrefs.getString("usuarioServidor_citasChatspain", "");
            usuarioServidor = gson.fromJson(userPrefs, UsuarioServidor.class);
            if (usuarioServidor == null) {
                usuarioServidor  = new UsuarioServidor();
            }
            // Both calls read the same usuarioServidor object and may finish in either order; each
            // writes the whole object to preferences when it completes.
            guardarToken(usuarioServidor_user_id);
            guardarUserUid(usuarioServidor_user_id);
        }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches the listener registered in onStart, so sign-out events no longer reach this
        // screen once it is hidden.
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle, resuming here and pausing in onPause; the
        // null check covers the case where the view was never found.
        if (ad_View != null) {
            ad_View.resume();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (ad_View != null) {
            ad_View.pause();
        }
    }
    /**
     * The back press is swallowed, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {}
}
