/*
 * Runs the game's Android activity. It hosts a cocos2d GL view, starts the logo scene on a fresh
 * start, and handles sound, settings and coin purchases for the rest of the game. Settings live in
 * the private preference file "myPrefs". loadSettings and saveSettings copy them to and from
 * static fields of ShootMummy. A coin purchase goes from a coinN method to the billing screen,
 * then through onActivityResult, the purchase listener and the consume listener, which finally
 * adds coins to ShootMummy.g_nCoin. Pause and resume act on the sound engine and the cocos2d
 * director together.
 */
package com.OBSAVEX.MummyCommando;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.OBSAVEX.MummyCommando.scene.LogoMummy;
import com.OBSAVEX.android.util.IabHelper;
import com.OBSAVEX.android.util.IabResult;
import com.OBSAVEX.android.util.Purchase;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.panorama.PanoramaClient;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;

/**
 * The class registers as a Play services connection listener, but onConnected and
 * onConnectionFailed are empty, so only onDisconnected does anything.
 */
public class TitleActivityMummy extends BaseActivitymummy
  implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener
{
  private static final String CHARTBOOST_APP_ID = "YOUR_CHARTBOOST_APP_ID";
  private static final String CHARTBOOST_APP_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
  /**
   * Holds the most recently constructed instance, set in the constructor, so static code can reach
   * the activity; each new instance replaces it.
   */
  public static TitleActivityMummy activity = null;
  private String SKU_COIN1;
  private String SKU_COIN2;
  private String SKU_COIN3;
  private String SKU_COIN4;
  private String SKU_COIN5;
  private String SKU_COIN6;
  public int g_nCoin;
  public int mBackId;
  PanoramaClient mClient;
  public int mEffectId;
  private CCGLSurfaceView mGLSurfaceView;
  private IabHelper mHelper;
  public String[] musicnames;
  /**
   * Passed to every launchPurchaseFlow call so the billing helper can pick out its own result when
   * it comes back through onActivityResult.
   */
  private final int requestCode = 123456789;
  public Resources res;
  /**
   * Shared engine instance; every play, pause, preload and volume call below goes through it, with
   * this activity as context.
   */
  public SoundEngine m_pSoundEngine = SoundEngine.sharedEngine();
  /**
   * Both flags start on and are replaced by the stored values when onCreate calls loadSettings;
   * onResume reads m_bBGM to decide whether music restarts.
   */
  public boolean m_bBGM = true;
  public boolean m_bEffect = true;
  // Credits the coins matching the consumed product
  IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
  {
    public void onConsumeFinished(Purchase purchase, IabResult result)
    {
      // Coins are credited only after consumption succeeds, not when the purchase completes. For
      // example, consuming SKU_COIN3 with ShootMummy.g_nCoin at 1000 leaves it at 25000, and a SKU
      // matching no branch adds nothing.
      if ((TitleActivityMummy.this.mHelper != null) && (result.isSuccess()))
      {
        String sku = purchase.getSku();
        if (sku.equals(TitleActivityMummy.this.SKU_COIN1))
          ShootMummy.g_nCoin += 3000;
        else if (sku.equals(TitleActivityMummy.this.SKU_COIN2))
          ShootMummy.g_nCoin += 10000;
        else if (sku.equals(TitleActivityMummy.this.SKU_COIN3))
          ShootMummy.g_nCoin += 24000;
        else if (sku.equals(TitleActivityMummy.this.SKU_COIN4))
          ShootMummy.g_nCoin += 90000;
        else if (sku.equals(TitleActivityMummy.this.SKU_COIN5))
          ShootMummy.g_nCoin += 300000;
        else if (sku.equals(TitleActivityMummy.this.SKU_COIN6))
          ShootMummy.g_nCoin += 900000;
      }
    }
  };
  IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
  {
    public void onIabPurchaseFinished(IabResult result, Purchase purchase)
    {
      // Consuming the product lets the same coin pack be bought again; the actual credit happens
      // in mConsumeFinishedListener.
      if ((TitleActivityMummy.this.mHelper != null) && (!result.isFailure()))
        TitleActivityMummy.this.mHelper.consumeAsync(purchase, TitleActivityMummy.this.mConsumeFinishedListener);
    }
  };

  public TitleActivityMummy()
  {
    activity = this;
  }

  /**
   * Any status other than SUCCESS shows the Play services error dialog with request code 1122 and
   * returns false; on success no dialog appears.
   */
  private boolean checkPlayServices()
  {
    boolean bAvailable = true;
    int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    if (status != ConnectionResult.SUCCESS)
    {
      GooglePlayServicesUtil.getErrorDialog(status, this, 1122).show();
      bAvailable = false;
    }
    return bAvailable;
  }

  /**
   * Each coinN method opens the billing screen for one pack and needs mHelper, which initIAP
   * creates; the outcome returns through onActivityResult.
   */
  public void coin1()
  {
    this.mHelper.launchPurchaseFlow(this, this.SKU_COIN1, this.requestCode, this.mPurchaseFinishedListener);
  }

  public void coin2()
  {
    this.mHelper.launchPurchaseFlow(this, this.SKU_COIN2, this.requestCode, this.mPurchaseFinishedListener);
  }

  public void coin3()
  {
    this.mHelper.launchPurchaseFlow(this, this.SKU_COIN3, this.requestCode, this.mPurchaseFinishedListener);
  }

  public void coin4()
  {
    this.mHelper.launchPurchaseFlow(this, this.SKU_COIN4, this.requestCode, this.mPurchaseFinishedListener);
  }

  public void coin5()
  {
    this.mHelper.launchPurchaseFlow(this, this.SKU_COIN5, this.requestCode, this.mPurchaseFinishedListener);
  }

  public void coin6()
  {
    this.mHelper.launchPurchaseFlow(this, this.SKU_COIN6, this.requestCode, this.mPurchaseFinishedListener);
  }

  /**
   * Every getSharedPrefers overload reads the same "myPrefs" file and returns the given default
   * when the key is absent. A key must be read with the type it was saved with, because
   * SharedPreferences throws ClassCastException on a type mismatch.
   */
  public boolean getSharedPrefers(String key, boolean value)
  {
    return getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getBoolean(key, value);
  }

  public float getSharedPrefers(String key, float value)
  {
    return getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getFloat(key, value);
  }

  public long getSharedPrefers(String key, long value)
  {
    return getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getLong(key, value);
  }

  public String getSharedPrefers(String key, String value)
  {
    return getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString(key, value);
  }

  private void initIAP()
  {
    String base64EncodedPublicKey = " ";
    this.SKU_COIN1 = "mum_3k.";
    this.SKU_COIN2 = "mum_10k.";
    this.SKU_COIN3 = "mum_24k.";
    this.SKU_COIN4 = "mum_90k.";
    this.SKU_COIN5 = "mum_300k.";
    this.SKU_COIN6 = "mum_900k.";
    this.mHelper = new IabHelper(this, base64EncodedPublicKey);
    this.mHelper.enableDebugLogging(true);
    // Setup finishes asynchronously, and this callback takes no further action on either outcome.
    this.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
    {
      public void onIabSetupFinished(IabResult result)
      {
        if ((!result.isSuccess()) || (TitleActivityMummy.this.mHelper == null))
          return;
      }
    });
  }

  public void loadSettings()
  {
    // The int literal selects the int overload, so BestDistance must be stored as an int.
    ShootMummy.g_nBestDistance = getSharedPrefers("BestDistance", 0);
    this.m_bBGM = getSharedPrefers("BGM", true);
    this.m_bEffect = getSharedPrefers("Effect", true);
    // Each list is a comma-joined string of flags in array order, as saveSettings writes it; the
    // default here marks only the first gun as owned. Entries are written straight into the array
    // by index, so a stored list must not be longer than that array. parseBoolean turns anything
    // but "true" (case ignored) into false.
    String[] strFlags = getSharedPrefers("bought_gun", "true,false,false,false,false").split(",");
    for (int i = 0; i < strFlags.length; i++)
    {
      ShootMummy.g_bBoughtGuns[i] = Boolean.parseBoolean(strFlags[i]);
    }
    strFlags = getSharedPrefers("bought_armour", "false,false,false").split(",");
    for (int j = 0; j < strFlags.length; j++)
    {
      ShootMummy.g_bBoughtArmour[j] = Boolean.parseBoolean(strFlags[j]);
    }
    strFlags = getSharedPrefers("bought_item", "false,false").split(",");
    for (int k = 0; k < strFlags.length; k++)
    {
      ShootMummy.g_bBoughtItem[k] = Boolean.parseBoolean(strFlags[k]);
    }
    ShootMummy.g_nSelectedGunIndex = getSharedPrefers("selected_gun_index", 0);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Results the helper recognises are handled there; any other result goes to the base activity.
    if ((this.mHelper != null) && (!this.mHelper.handleActivityResult(requestCode, resultCode, data)))
      super.onActivityResult(requestCode, resultCode, data);
  }

  public void onBackPressed()
  {
    // All loaded sounds are released before the inherited back handling runs.
    this.m_pSoundEngine.realesAllSounds();
    super.onBackPressed();
  }

  public void onConnected(Bundle connectionHint)
  {
  }

  public void onConnectionFailed(ConnectionResult connectionResult)
  {
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The GL view must be the content view before onStart attaches the director to it.
    this.mGLSurfaceView = new CCGLSurfaceView(this);
    setContentView(this.mGLSurfaceView);
    loadSettings();
    this.res = getResources();
    ShootMummy.m_activity = this;
    AppLovinSdk.initializeSdk(this);
    Chartboost chartboost = Chartboost.sharedChartboost();
    // Chartboost is configured, a session is started and an interstitial is requested in one pass;
    // onStart and onStop make the matching Chartboost calls.
    chartboost.onCreate(this, CHARTBOOST_APP_ID, CHARTBOOST_APP_SIGNATURE, null);
    chartboost.startSession();
    chartboost.showInterstitial();
    // Billing setup comes last; from here on mHelper exists, which the coinN methods need.
    initIAP();
  }

  public void onDisconnected()
  {
    // When Play services are unavailable, the error dialog is shown and mClient is not touched.
    if (checkPlayServices())
      this.mClient.disconnect();
  }

  // Volume keys adjust the music stream
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
    switch (keyCode)
    {
    case KeyEvent.KEYCODE_VOLUME_UP:
      // FLAG_SHOW_UI makes the system volume panel appear while the music stream changes.
      audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
      break;
    case KeyEvent.KEYCODE_VOLUME_DOWN:
      audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
      break;
    default:
      break;
    }
    // Every key, volume or not, still reaches the base handler. True is returned whatever that
    // handler reports, so each key-down counts as handled here.
    super.onKeyDown(keyCode, event);
    return true;
  }

  protected void onStart()
  {
    super.onStart();
    CCDirector.sharedDirector().attachInView(this.mGLSurfaceView);
    CCDirector.sharedDirector().setDeviceOrientation(2);
    CCDirector.sharedDirector().setDisplayFPS(false);
    // An interval of 1/60 s targets 60 frames per second.
    CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);
    // Coming back to the app goes on with the running scene; only a new start shows the logo.
    if (CCDirector.sharedDirector().getRunningScene() == null)
      CCDirector.sharedDirector().runWithScene(LogoMummy.scene(this));
    Chartboost.sharedChartboost().onStart(this);
  }

  protected void onStop()
  {
    Chartboost.sharedChartboost().onDestroy(this);
    super.onStop();
  }

  public void playBackground(ShootMummy.BGM_ID bgmId)
  {
    // Volume is reset to full before the switch, so even an ID with no case changes it.
    this.m_pSoundEngine.setSoundVolume(1.0F);
    switch (bgmId)
    {
    case B_TITLE:
      // The "bgm" raw resource is looked up by name at run time, preloaded, then played with
      // looping on.
      this.mBackId = this.res.getIdentifier("bgm", "raw", getPackageName());
      this.m_pSoundEngine.preloadSound(this, this.mBackId);
      this.m_pSoundEngine.playSound(this, this.mBackId, true);
      break;
    default:
      break;
    }
  }

  /**
   * This sets the effects volume to full and plays nothing; stopEffect sets it to zero, so the
   * pair works as an effects on/off switch.
   */
  public void playEffect()
  {
    this.m_pSoundEngine.setEffectsVolume(1.0F);
  }

  public void playSystemEffect(ShootMummy.EFFECT_ID effectId)
  {
    // Each effect ID maps to one fixed raw resource; an ID without a case plays nothing.
    switch (effectId)
    {
    case E_CLICK:
      this.m_pSoundEngine.playEffect(this, R.raw.button_click);
      break;
    case E_BOSS_SHOOT:
      this.m_pSoundEngine.playEffect(this, R.raw.boss_bullet);
      break;
    case E_BOSS_DIE:
      this.m_pSoundEngine.playEffect(this, R.raw.boss_die);
      break;
    case E_DOG:
      this.m_pSoundEngine.playEffect(this, R.raw.dog_sound);
      break;
    case E_ENEMY_SHOOT:
      this.m_pSoundEngine.playEffect(this, R.raw.enemys_bullet);
      break;
    case E_ENEMY_DIE:
      this.m_pSoundEngine.playEffect(this, R.raw.enemys_die_sound);
      break;
    case E_HERO_DIE:
      this.m_pSoundEngine.playEffect(this, R.raw.hero_die_sound);
      break;
    case E_HERO_3BULLET_SHOOT:
      this.m_pSoundEngine.playEffect(this, R.raw.hero_triple_bullet);
      break;
    case E_HERO_SHOOT:
      this.m_pSoundEngine.playEffect(this, R.raw.single_bullet_hero);
      break;
    case E_SHIELD_ACTIVE:
      this.m_pSoundEngine.playEffect(this, R.raw.shiled_active);
      break;
    case E_EAT_ITEM:
      this.m_pSoundEngine.playEffect(this, R.raw.taking_powerup);
      break;
    case E_ENEMY_THROW:
      this.m_pSoundEngine.playEffect(this, R.raw.top_enmy_bullet);
      break;
    case E_HELICOPTER_BOMB:
      this.m_pSoundEngine.playEffect(this, R.raw.helicopter_bomb);
      break;
    case E_WEAPON2:
      this.m_pSoundEngine.playEffect(this, R.raw.weapon2);
      break;
    case E_WEAPON3:
      this.m_pSoundEngine.playEffect(this, R.raw.weapon3);
      break;
    case E_WEAPON4:
      this.m_pSoundEngine.playEffect(this, R.raw.weapon4);
      break;
    case E_WEAPON5:
      this.m_pSoundEngine.playEffect(this, R.raw.weapon5);
      break;
    case E_COME_HELICOPTER:
      this.m_pSoundEngine.playEffect(this, R.raw.come_helicopter);
      break;
    case E_COME_FLIGHTER:
      this.m_pSoundEngine.playEffect(this, R.raw.come_flighter);
      break;
    default:
      break;
    }
  }

  @SuppressLint({"DefaultLocale"})
  public void preinitSound()
  {
    // Names are lowercased because Android raw resource names are lowercase; getIdentifier returns
    // 0 when no resource has that name.
    this.musicnames = this.res.getStringArray(R.array.musicname);
    for (int i = 0; i < this.musicnames.length; i++)
    {
      int id = this.res.getIdentifier(this.musicnames[i].toLowerCase(), "raw", getPackageName());
      this.m_pSoundEngine.preloadEffect(this, id);
    }
  }

  public void stopBackground()
  {
    // The current sound is paused first, then the engine is asked to stop mBackId, which is the ID
    // the last playBackground call resolved.
    this.m_pSoundEngine.pauseSound();
    this.m_pSoundEngine.stopEffect(this, this.mBackId);
  }

  public void stopEffect()
  {
    this.m_pSoundEngine.setEffectsVolume(0.0F);
  }

  public void saveSettings()
  {
    // Each key is saved with its own commit, which writes synchronously.
    saveSharedPrefers("BestDistance", ShootMummy.g_nBestDistance);
    saveSharedPrefers("BGM", this.m_bBGM);
    saveSharedPrefers("Effect", this.m_bEffect);
    String strBoughtGun = "";
    String strSub = "";
    // strSub is empty before the first element, so the string has no leading comma. For example,
    // flags true,false,true,false,false become "true,false,true,false,false". The loop counts come
    // from ShootMummy constants and must fit the arrays that loadSettings fills.
    for (int i = 0; i < ShootMummy.WEAPON_COUNT; i++)
    {
      strBoughtGun = strBoughtGun + strSub + ShootMummy.g_bBoughtGuns[i];
      strSub = ",";
    }
    saveSharedPrefers("bought_gun", strBoughtGun);
    String strBoughtArmour = "";
    strSub = "";
    for (int j = 0; j < ShootMummy.ARMOUR_COUNT; j++)
    {
      strBoughtArmour = strBoughtArmour + strSub + ShootMummy.g_bBoughtArmour[j];
      strSub = ",";
    }
    saveSharedPrefers("bought_armour", strBoughtArmour);
    String strBoughtItem = "";
    strSub = "";
    for (int k = 0; k < ShootMummy.ESPECIAL_ITEM_COUNT; k++)
    {
      strBoughtItem = strBoughtItem + strSub + ShootMummy.g_bBoughtItem[k];
      strSub = ",";
    }
    saveSharedPrefers("bought_item", strBoughtItem);
    saveSharedPrefers("selected_gun_index", ShootMummy.g_nSelectedGunIndex);
  }

  public void saveSharedPrefers(String key, float value)
  {
    // commit blocks until the write finishes; its boolean result is ignored here and in the other
    // savers.
    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit();
    editor.putFloat(key, value);
    editor.commit();
  }

  public void saveSharedPrefers(String key, long value)
  {
    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit();
    editor.putLong(key, value);
    editor.commit();
  }

  public void saveSharedPrefers(String key, int value)
  {
    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit();
    editor.putInt(key, value);
    editor.commit();
  }

  public void saveSharedPrefers(String key, String value)
  {
    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit();
    editor.putString(key, value);
    editor.commit();
  }

  public void onPause()
  {
    super.onPause();
    // The sound engine and the director are paused together each time the activity leaves the
    // foreground.
    this.m_pSoundEngine.pauseSound();
    CCDirector.sharedDirector().onPause();
  }

  public void onResume()
  {
    super.onResume();
    // Music resumes only when the BGM setting is on, while the director always resumes.
    if (this.m_bBGM)
      this.m_pSoundEngine.resumeSound();
    CCDirector.sharedDirector().onResume();
  }

  public int getSharedPrefers(String key, int value)
  {
    return getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getInt(key, value);
  }

  public void saveSharedPrefers(String key, boolean value)
  {
    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit();
    editor.putBoolean(key, value);
    editor.commit();
  }
}
