/*
 * Holds static game-wide state shared across classes: design-size scale factors, player progress
 * and purchases, and tuning values, plus the enums for sounds, tags, hero states, items, enemies
 * and bullet types. BaseLayerMummy writes SCALE_WIDTH and SCALE_HEIGHT at runtime. The speed
 * values are fixed once, when the class is initialized.
 */
package com.OBSAVEX.MummyCommando;

public class ShootMummy {
	public static int DEFAULT_WIDTH = 2048;
	public static int DEFAULT_HEIGHT = 1536;
	public static float SCALE_WIDTH = 1.0f;
	public static float SCALE_HEIGHT = 1.0f;
	public static float SCALE_X = 4.5F;					// for game speed
	public static float SCALE_Y = 4.6F;

	public static String NEXTPEER_APP_ID = "YOUR_NEXTPEER_APP_ID";
	public static String TOURNAMENT_ID = "YOUR_TOURNAMENT_ID";
	public static String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static String FACEBOOK_SECRET_ID = "YOUR_FACEBOOK_SECRET";
	
	public static TitleActivityMummy m_activity = null;
	// user infomation
	public static int g_nHeroLife = 3;
	public static boolean g_bGameOver = false;
	public static int g_nBestDistance = 0;
	public static int g_nKilledEnemyCount = 0;
	public static int g_GameOverCount = 0;
	public static int g_nKilledBossCount = 0;

	/**
	 * Computed when the class is initialized from SCALE_X = 4.5, giving 162. Later changes to
	 * SCALE_X or SCALE_Y leave this and the following derived values as they were. HERO_SPEED is
	 * 29.25, ENEMY_SPEED 18 and HERO_FOOT_Y 46.
	 */
	public static float BULLET_SPEED = 36 * SCALE_X;			// bullet speed
	public static float HERO_SPEED = 6.5F * SCALE_X;
	public static float ENEMY_SPEED = 4.0F * SCALE_X;
	public static float HERO_FOOT_Y = 10f * SCALE_Y;
	
	public static float PI = 3.1415926F;
	/**
	 * Also fixed at class initialization: 2 × 4.5 gives 9.
	 */
	public static float GRAVITY = 2f * SCALE_X;
	public static boolean g_bGameStarted = false;
	public static boolean g_bGamePaused = false;

	public static int g_nCoin = 0;

	public static int WEAPON_COUNT = 5;
	public static int ARMOUR_COUNT = 3;
	public static int ESPECIAL_ITEM_COUNT = 2;
	// g_bBoughtGuns[0] == true means the 1st weapon has been bought
	public static boolean[] g_bBoughtGuns = new boolean[WEAPON_COUNT];
	public static int g_nSelectedGunIndex = 0;// 1 means 2nd weapon is selected

	// g_bBoughtArmour[0] == true means the 1st armour has been bought
	public static boolean[] g_bBoughtArmour = new boolean[ARMOUR_COUNT];
	// g_bBoughtItem[0] means 1st especial item
	public static boolean[] g_bBoughtItem = new boolean[ESPECIAL_ITEM_COUNT];

	public static enum BGM_ID {
		B_TITLE
	};

	public static enum EFFECT_ID {
		E_CLICK, E_BOSS_SHOOT, E_BOSS_DIE, E_DOG, E_ENEMY_SHOOT, E_ENEMY_DIE, E_HERO_DIE, E_HERO_3BULLET_SHOOT, E_HERO_SHOOT, E_SHIELD_ACTIVE, E_EAT_ITEM, E_ENEMY_THROW, E_HELICOPTER_BOMB, E_WEAPON2, E_WEAPON3, E_WEAPON4, E_WEAPON5, E_COME_HELICOPTER, E_COME_FLIGHTER
	};

	
	public static enum TAG {
		HERO_TAG, 
		ENEMY_TAG,
		HERO_BULLET_TAG,
		ENEMY_BULLET_TAG, 
		GRENADE_TAG, 
		BOSS_BULLET_TAG, 
		HELICOPTER_BOMB_TAG, 
		FLIGHT_BOMB_TAG,
		DELETED_TAG
	};
	
	public static enum HERO_STATUS {
		HERO_RUN1, HERO_RUN2, HERO_RUN3, HERO_UP, HERO_JUMP, HERO_LIE, HERO_STAND
	};
	
	public static enum ITEM_TAG {
		SHIELD_ITEM_TAG,
		BULLET_UPGRADE_ITEM_TAG,
		BOMB_ITEM_TAG,
		LIFE_ITEMT_TAG,
		/**
		 * As the last entry, its ordinal equals the number of entries before it, which is 4.
		 * ENEMY_COUNT below follows the same pattern and gives 3.
		 */
		ITEM_COUNT
	};
	
	public static enum ENEMY_TAG{
		ENEMY1_TAG,
		ENEMY2_TAG,
		ENEMY3_TAG,
		ENEMY_COUNT
	};
	
	public static enum HERO_BULLET_TYPE{
		H_DEFAULT_BULLET_TAG,
		H_3_BULLET_TAG,
		H_5_BULLET_TAG,
	};
}
