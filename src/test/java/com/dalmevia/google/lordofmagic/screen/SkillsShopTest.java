/*
 * Tests the skills dialog, the shop's orb packs and free-orb offers, the options with language and
 * font coverage, text wrapping, and the crediting of purchased orbs. Each test starts the game
 * through GameHost and reaches its screen by taps on Home. Orbs move through two stores:
 * GameProgressManager holds the spendable count, and the "orbs" long in the ORBS shared
 * preferences holds purchased orbs until LOMPurchaseObserver.processPurchasedOrbs moves them over.
 * The purchase tests write to that preference, or have the observer write to it, and then check
 * the count after Home loads or after processing.
 */
package com.dalmevia.google.lordofmagic.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Handler;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.LOMPurchaseObserver;
import com.dalmevia.google.lordofmagic.MusicManager;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.inapppurchase.google.BillingService;
import com.dalmevia.google.lordofmagic.inapppurchase.google.GoogleInAppPurchConsts.PurchaseState;
import com.dalmevia.google.lordofmagic.inapppurchase.google.GoogleInAppPurchConsts.ResponseCode;
import com.dalmevia.google.lordofmagic.inapppurchase.google.PurchaseObserver;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.FontLocale;
import com.dalmevia.google.lordofmagic.ui.dialog.SkillsDialog;
import com.dalmevia.google.lordofmagic.utils.WDUtils;
import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SkillsShopTest {

	GameHost host = new GameHost();

	@Test
	public void skillsDialogLearnsASpellWithOrbsRefusesWithTooFewAndItsPlusOpensTheShop() throws Exception {
		host.start();
		// Adds experience before the dialog opens, so the dialog is built at the new hero level.
		GameProgressManager.getInstance().addExp(64);
		SkillsDialog skills = openSkills();
		GameProgressManager progress = GameProgressManager.getInstance();

		// Switches the dialog to the ice spells; the two frames let their buttons appear.
		host.tap(skills.btnIce);
		host.frame();
		host.frame();
		// Button y is counted from the bottom, so it is flipped to the view's y from the top that
		// drag expects.
		float x = skills.spellBtns.get(0).x, y = GameHost.HEIGHT - skills.spellBtns.get(0).y;
		// A 100-pixel drag to the left moves the spell buttons by exactly 100; the drag back puts
		// them where the taps expect them.
		host.drag(400, y, 300, y);
		assertEquals(x - 100, skills.spellBtns.get(0).x, .01f);
		host.drag(300, y, 400, y);
		host.tap(skills.spellBtns.get(0));
		host.frame();
		host.tap(skills.btnLearn);
		// Learning spell (2, 1) takes every orb held, so the count is 0.
		assertEquals(1, progress.getSpellLevel(2, 1));
		assertEquals(0, progress.getOrbsCount());
		host.tap(skills.spellBtns.get(1));
		host.frame();
		host.tap(skills.btnLearn);
		// With no orbs left, learning spell (2, 2) is refused, and its level reads -1.
		assertEquals(-1, progress.getSpellLevel(2, 2));

		// Button 0 of the dialog is the plus: it opens the shop, which will return to Home.
		host.tap(skills.buttons.get(0));
		host.framesUntil(ScreenManager.SHOP, 500);
		assertEquals(ScreenManager.HOME, ((ShopScreen) ScreenManager.instance.screen).returnScreen);
	}

	@Test
	public void eachOrbPackAsksTheBillingServiceAndPurchasedOrbsComeAtTheNextHomeLoad() throws Exception {
		OpenGLActivity game = host.start();
		final List<String> asked = new ArrayList<String>();
		// Records each purchase request's product and response code; the other callbacks do
		// nothing.
		game.mBillingService.register(new PurchaseObserver(game, new Handler()) {
			public void onRequestPurchaseResponse(BillingService.RequestPurchase request, ResponseCode responseCode) {
				asked.add(request.productId + " " + responseCode);
			}
			public void onBillingSupported(boolean supported, String type) {
			}
			public void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload) {
			}
			public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, ResponseCode responseCode) {
			}
		});
		ShopScreen shop = openShop();

		// Buttons 1 to 4 are the four orb packs; each request is answered with
		// RESULT_BILLING_UNAVAILABLE here.
		for (int i = 1; i <= 4; i++) {
			host.tap(shop.buttons.get(i));
		}
		host.frame();
		assertEquals("[lom_item_orb25 RESULT_BILLING_UNAVAILABLE, lom_item_orb100 RESULT_BILLING_UNAVAILABLE, "
				+ "lom_item_orb300 RESULT_BILLING_UNAVAILABLE, lom_item_orb500 RESULT_BILLING_UNAVAILABLE]", asked.toString());
		// No pack was bought, so the count stays at the 5 held.
		assertEquals(5, GameProgressManager.getInstance().getOrbsCount());
		// Leaves 100 orbs pending in the preference, where a purchase puts them.
		orbsPreferences().edit().putLong("orbs", 100).commit();
		host.tap(shop.buttons.get(0));
		// Button 0 returns Home, and Home's load credits the pending orbs: 5 + 100 = 105, with a
		// toast.
		host.framesUntil(ScreenManager.HOME, 500);

		assertEquals(105, GameProgressManager.getInstance().getOrbsCount());
		assertEquals("You received 100 orbs!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freeOrbsAskTheOffersServiceWhosePointsHomeLogs() throws Exception {
		host.start();
		ShopScreen shop = openShop();

		host.tap(shop.buttons.get(5));

		// offersAsked counts the offer requests: one for one tap; Home's log of 0 points is found
		// under the Logger tag.
		assertEquals(1, TapjoyConnect.getTapjoyConnectInstance().offersAsked);
		assertTrue(ShadowLog.getLogsForTag("Logger").stream().anyMatch(l -> l.msg.equals("getUpdatePoints: 0")));
	}

	@Test
	public void optionsToggleMusicAndChangeLanguageAndKeepThemAfterARestart() throws Exception {
		host.start();
		OptionsScreen options = openOptions();

		host.tap(options.btnMusic);
		assertFalse(MusicManager.getInstance().isMusicEnabled());
		// The language button cycles in this order, so after five taps the language is Italian.
		String[] locales = {"en", "ru", "de", "fr", "it"};
		for (String locale : locales) {
			host.tap(options.btnLanguage);
			assertEquals(locale, WDUtils.getGameLocale());
		}
		host.tap(options.btnBack);
		host.framesUntil(ScreenManager.HOME, 500);
		host.controller.pause().stop().destroy();
		// Reset before reopening, so the Italian setting seen after open() must come from what was
		// saved.
		GameConfig.languageType = GameConfig.LANGUAGE_TYPE_SYSTEM;
		host.open();

		assertFalse(MusicManager.getInstance().isMusicEnabled());
		assertEquals(GameConfig.LANGUAGE_TYPE_IT, GameConfig.languageType);
		assertEquals("it", WDUtils.getGameLocale());
	}

	@Test
	public void eachLanguageReadsInItsOwnWordsAndItsFontsHoldEveryLetter() throws Exception {
		host.start();
		OptionsScreen options = openOptions();
		Set<String> texts = new HashSet<String>();
		// six taps pass through every language once
		for (int i = 0; i < 6; i++) {
			host.tap(options.btnLanguage);
			// Collects the back and music labels once per language.
			texts.add(options.btnBack.text + options.btnMusic.text);
			// Loads the font of each language in turn to check every letter of every string.
			FontLocale font = new FontLocale(WDUtils.getGameLocale());
			font.load();
			for (Field name : R.string.class.getFields()) {
				int id = WDUtils.getContext().getResources().getIdentifier(name.getName(), "string", Constants.PACKAGE_NAME);
				// R also names the services' strings, which the game's resources do not hold
				String text = id == 0 ? "" : WDUtils.getLocString(id);
				for (int c : text.codePoints().toArray()) {
					// Each code point must have a glyph in both the regular and bold maps; a
					// newline is the only character exempt.
					assertTrue(font.locale + " " + name.getName() + ": " + new String(Character.toChars(c)),
							c == '\n' || font.map.containsKey(c) && font.mapBold.containsKey(c));
				}
			}
		}
		// the system's language is English here
		assertEquals(5, texts.size());
	}

	@Test
	public void aWordLongerThanTheLineWrapsAfterANearlyFullLine() throws Exception {
		host.start();
		FontDrawer font = FontDrawer.getInstance();
		// the line ends within the long word's first letter, then within the space before it
		for (String fits : new String[] {"aaaa W", "aaaa "}) {
			// Neither call is checked by an assertion, so the test passes if wrapping draws both
			// texts at both widths without throwing.
			float lineW = font.calculateTextWidth(fits, 1, false) - 1;
			font.drawMultipleLinesLeftX(host.gl, "aaaa WWWWWWWWWW", 0, 400, lineW, 1, false);
			font.drawMultipleLinesCenterX(host.gl, "aaaa WWWWWWWWWW", 400, 400, lineW, 1, false);
		}
	}

	@Test
	public void anUpgradeCostsTheLevelsOrbsNeedsItsHeroLevelAndEndsAtTheTopLevel() throws Exception {
		host.start();
		GameProgressManager progress = GameProgressManager.getInstance();
		// The first upgrade leaves 22 orbs and the second leaves 16, so the upgrade to level 3
		// costs 6 orbs.
		progress.addOrbs(20);
		SkillsDialog skills = openSkills();
		host.tap(skills.spellBtns.get(0));
		host.frame();
		// Spell (1, 1) is already learned, so its button reads upgrade rather than learn.
		assertEquals(WDUtils.getLocString(R.string.upgrade), skills.btnLearn.text);

		host.tap(skills.btnLearn);
		assertEquals(2, progress.getSpellLevel(1, 1));
		assertEquals(22, progress.getOrbsCount());
		host.frame();
		// After the first upgrade, the next one is disabled until the hero gains experience.
		assertTrue(skills.btnLearn.isDisabled);
		progress.addExp(64);
		host.tap(skills.spellBtns.get(0));
		host.frame();
		host.tap(skills.btnLearn);
		assertEquals(3, progress.getSpellLevel(1, 1));
		assertEquals(16, progress.getOrbsCount());
		host.frame();

		// At the top level, the button no longer takes touches at all.
		assertFalse(skills.btnLearn.canBeTouched);
	}

	@Test
	public void eachPurchasedPackIsKeptThenCreditedOnce() throws Exception {
		OpenGLActivity game = host.start();
		LOMPurchaseObserver store = new LOMPurchaseObserver(game, new Handler());

		// The four packs add 25 + 100 + 300 + 500 = 925 to the preference, and "other" adds
		// nothing.
		for (String pack : new String[] {"lom_item_orb25", "lom_item_orb100", "lom_item_orb300", "lom_item_orb500", "other"}) {
			store.onPurchaseStateChange(PurchaseState.PURCHASED, pack, 1, 0, null);
		}
		assertEquals(925, orbsPreferences().getLong("orbs", 0));
		// Any pack purchase turns the ads off.
		assertFalse(GameConfig.showAds);
		LOMPurchaseObserver.processPurchasedOrbs();
		LOMPurchaseObserver.processPurchasedOrbs();

		// 930 is the 925 from the packs plus the 5 already held: only one of the two calls credits
		// them, and the preference is left at 0.
		assertEquals(930, GameProgressManager.getInstance().getOrbsCount());
		assertEquals(0, orbsPreferences().getLong("orbs", 0));
	}

	SkillsDialog openSkills() throws Exception {
		host.framesUntil(ScreenManager.HOME, 500);
		// On Home, this tap opens a dialog whose button 0 opens the SkillsDialog; each step takes
		// a frame to show.
		host.tapGame(.85f, .6f);
		host.frame();
		host.frame();
		host.tap(GameHost.dialog().buttons.get(0));
		host.frame();
		return (SkillsDialog) GameHost.dialog();
	}

	ShopScreen openShop() throws Exception {
		host.framesUntil(ScreenManager.HOME, 500);
		// On Home, this tap opens the shop.
		host.tapGame(.3f, .15f);
		host.framesUntil(ScreenManager.SHOP, 500);
		return (ShopScreen) ScreenManager.instance.screen;
	}

	/** Options from Home, once its buttons have moved in. */
	OptionsScreen openOptions() throws Exception {
		host.framesUntil(ScreenManager.HOME, 500);
		host.tapGame(.84f, .15f);
		host.framesUntil(ScreenManager.OPTIONS, 500);
		host.frames(60);
		return (OptionsScreen) ScreenManager.instance.screen;
	}

	static SharedPreferences orbsPreferences() {
		// The ORBS preferences file, opened with mode 0, holds the purchased orbs that are waiting
		// to be credited.
		return OpenGLActivity.instance.getSharedPreferences("ORBS", 0);
	}
}
