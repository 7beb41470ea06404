/*
 * Builds the in-game purchase screen. preload queues the screen's dynamic texture set and adds a
 * Back button right away; the texture listener later looks up the panel and button art and builds
 * four Buy buttons plus one Get button. Each Buy button logs an analytics event and asks the
 * billing service to buy one in-app product key, while Get opens the Tapjoy offer list. doDraw
 * layers the background, a dark mask, the shop panel centred at 45% of the view height and the
 * stats display. release frees the dynamic texture set, and returnScreen decides where Back goes.
 */
package com.dalmevia.google.lordofmagic.screen;

import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.res.AfterTexturesLoadedListener;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.ui.dialog.ImgButton;
import com.dalmevia.google.lordofmagic.ui.dialog.StatsDisplay;
import com.dalmevia.google.lordofmagic.utils.WDUtils;
import com.flurry.android.FlurryAgent;
import com.tapjoy.TapjoyConnect;

import javax.microedition.khronos.opengles.GL10;

public class ShopScreen extends GameScreen{   
    /**
     * Side of the square shop panel; button offsets are written as n/512 of it, so with size =
     * 512*msm/1.5 an offset of 27/512 comes to 18*msm.
     */
    float size = 512f*GameConfig.msm/1.5f;
    private StatsDisplay statsDisplay = new StatsDisplay();
    
    private GameTexResource resShop;
    private GameTexResource resBtn;
    private GameTexResource resBtnP;
    
    /**
     * Name of the screen Back navigates to; a null value is replaced by "MAP" on the first Back
     * touch.
     */
    public String returnScreen;
    
    public ShopScreen(){
        super("SHOP");
    }   
    
    @Override
    public void preload(GL10 gl) {
        super.preload(gl);
        
        // The listener runs only after the textures load, so the Buy and Get buttons don't exist
        // before then; initButtons is called last because the buttons copy resBtn and resBtnP when
        // they are built.
        setDynamicTextureToLoad(GLTextures.DynamicTexturesSet.SHOP_SCREEN, new AfterTexturesLoadedListener() {
            public void doAfter() {
                resShop = GLTextures.getInstance().findTexResource(R.drawable.shop_screen);
                resBtn = GLTextures.getInstance().findTexResource(R.drawable.btn_buy_orbs);
                resBtnP = GLTextures.getInstance().findTexResource(R.drawable.btn_buy_orbs_p);
                initButtons();
            }
        });
        
        float w = 170.66667f*GameConfig.msm*1.4f;
        float h = 42.666668f*GameConfig.msm*1.5f;
        
        // Back is centred horizontally, offset from 0.46 of the view height by half the panel size
        // plus half its own height, so it clears the panel edge.
        ImgButton btn = new ImgButton(Camera.viewWidth*0.5f, Camera.viewHeight*0.460f-size/2-h/2, w, h); 
        btn.text = WDUtils.getLocString(R.string.back);
        btn.fontSizeMultp = 0.5f;
        btn.action = new ImgButton.TouchAction() {                        
            @Override
            public void onTouch() {
                // The default is stored in the field, so later touches reuse "MAP" without
                // checking again.
                if(returnScreen == null)
                    returnScreen = "MAP";
                
                ScreenManager.instance.goTo(returnScreen);               
            }
        };
        buttons.add(btn);
    }
    
    private void initButtons(){
        float w = 114.666664f*GameConfig.msm;
        float h = 34.666668f*GameConfig.msm*1.5f;
        float x;
        float y;
        
        // x is the view centre plus the row's panel offset plus half the button width, minus the
        // same msm*40/3 set as alignXFix; for the first row that is viewWidth/2 + 18*msm + w/2 -
        // 13.33*msm, and y sits 176/512 of the panel (about 117.3*msm) from 0.45 of the view
        // height.
        x = Camera.viewWidth*0.5f+size*27f/512+w/2 - GameConfig.msm*40f/3;
        y = Camera.viewHeight*0.450f+size*176f/512;
        // addBuyButton has already added the button to buttons, so only its action is set here.
        addBuyButton(x,y,w,h).action = new ImgButton.TouchAction() {                        
            @Override
            public void onTouch() {                
                final String key = "lom_item_orb25";
                FlurryAgent.logEvent("BUY_ORBS_"+key);
                // The product key and the "inapp" type go to the billing service; nothing in this
                // screen handles the outcome.
                OpenGLActivity.instance.mBillingService.requestPurchase(key, "inapp", null);
            }
        };
        // The rows step down the panel at 83, -10 and -113 of 512, with small x nudges per row.
        x = Camera.viewWidth*0.5f+size*25f/512+w/2 - GameConfig.msm*40f/3;
        y = Camera.viewHeight*0.450f+size*83f/512;
        addBuyButton(x,y,w,h).action = new ImgButton.TouchAction() {                        
            @Override
            public void onTouch() {
                final String key = "lom_item_orb100";
                FlurryAgent.logEvent("BUY_ORBS_"+key);
                OpenGLActivity.instance.mBillingService.requestPurchase(key, "inapp", null);
            }
        };
        x = Camera.viewWidth*0.5f+size*30f/512+w/2 - GameConfig.msm*40f/3;
        y = Camera.viewHeight*0.450f+size*(-10f)/512;
        addBuyButton(x,y,w,h).action = new ImgButton.TouchAction() {                        
            @Override
            public void onTouch() {
                final String key = "lom_item_orb300";
                FlurryAgent.logEvent("BUY_ORBS_"+key);
                OpenGLActivity.instance.mBillingService.requestPurchase(key, "inapp", null);
            }
        };
        x = Camera.viewWidth*0.5f+size*40f/512+w/2 - GameConfig.msm*40f/3;
        y = Camera.viewHeight*0.450f+size*(-113f)/512;
        addBuyButton(x,y,w,h).action = new ImgButton.TouchAction() {                        
            @Override
            public void onTouch() {
                final String key = "lom_item_orb500";
                FlurryAgent.logEvent("BUY_ORBS_"+key);
                OpenGLActivity.instance.mBillingService.requestPurchase(key, "inapp", null);
            }
        };
        
        x = Camera.viewWidth*0.5f+size*20f/512+w/2 - GameConfig.msm*40f/3;
        y = Camera.viewHeight*0.450f+size*(-198f)/512;
        // Styled the same as addBuyButton but labelled "Get", and added to buttons only after its
        // action is set.
        ImgButton btn = new ImgButton(x,y,w,h);
        btn.res = resBtn;
        btn.resClicked = resBtnP;
        btn.text = "Get";                
        btn.textAlign = ImgButton.TEXT_ALIGN_CENTER;        
        btn.textColorType = ImgButton.TEXT_COLOR_WHITE;
        btn.fontSizeMultp = 0.5f;
        btn.alignXFix = GameConfig.msm*40f/3;      
        btn.action = new ImgButton.TouchAction() {                        
            @Override
            public void onTouch() {
                // Opens the Tapjoy offer list instead of the billing flow.
                TapjoyConnect.getTapjoyConnectInstance().showOffers();
                FlurryAgent.logEvent("GET_FREE_ORBS");
            }
        };
        
        buttons.add(btn);        
    }
    
    /**
     * Applies the shared Buy styling and adds the button to buttons before returning it, so
     * callers only need to attach an action.
     */
    private ImgButton addBuyButton(float x,float y, float w, float h){
        ImgButton btn = new ImgButton(x, y, w, h);
        btn.res = resBtn;
        btn.resClicked = resBtnP;
        btn.text = "Buy";                
        btn.textAlign = ImgButton.TEXT_ALIGN_CENTER;        
        btn.textColorType = ImgButton.TEXT_COLOR_WHITE;
        btn.fontSizeMultp = 0.5f;
        btn.alignXFix = GameConfig.msm*40f/3;
        buttons.add(btn);
        return btn;
    }

    @Override
    public void release(GL10 gl) {
        super.release(gl);
        
        // The texture set is freed only when a GL context is given.
        if(gl != null)
            GLTextures.getInstance().releaseDynamicRes(gl, GLTextures.DynamicTexturesSet.SHOP_SCREEN);
    }

    @Override
    protected void doDraw(GL10 gl) {        
        float x = Camera.viewWidth*0.5f;
        float y = Camera.viewHeight*0.45f;
        // The background spans the full view but is centred at 0.45 of the height, the same point
        // as the panel.
        GLDrawUtils.drawGameElement(gl, x, y, 0, Camera.viewWidth, Camera.viewHeight, 0, resBg);        
        // The mask goes between background and panel, so only the background is dimmed.
        drawScreenDarkMask(gl);
        GLDrawUtils.drawGameElement(gl, x, y, 0, size, size, 0, resShop);
        
        statsDisplay.draw(gl);
    }
}
