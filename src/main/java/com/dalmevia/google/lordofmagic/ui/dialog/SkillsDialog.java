/*
 * Shows the spell-learning dialog: four school tabs along the top, a scrollable line of spell
 * buttons drawn on a sword, a panel with the selected spell's stats, and Back and Learn buttons
 * below. Touch handlers never change the shown selection directly. selectSchool and selectSpell
 * store pending values and raise flags, and doBeforeDraw copies them in at the start of the next
 * frame, rebuilding the spell buttons when the school changes. onShow must run before the first
 * draw, because drawSchoolContent writes layout values into the input controller that onShow
 * creates.
 */
package com.dalmevia.google.lordofmagic.ui.dialog;

import android.content.Intent;
import android.net.Uri;

import com.dalmevia.google.lordofmagic.Constants;
import com.dalmevia.google.lordofmagic.GameConfig;
import com.dalmevia.google.lordofmagic.OpenGLActivity;
import com.dalmevia.google.lordofmagic.R;
import com.dalmevia.google.lordofmagic.help.HelpManager;
import com.dalmevia.google.lordofmagic.input.InputController;
import com.dalmevia.google.lordofmagic.input.SkillsDialogBtnIC;
import com.dalmevia.google.lordofmagic.level.GameProgressManager;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.BaseSpellInfo;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.FullSpellInfo;
import com.dalmevia.google.lordofmagic.physics.model.spells.info.SpellInfoManager;
import com.dalmevia.google.lordofmagic.res.GLTextures;
import com.dalmevia.google.lordofmagic.res.GameTexResource;
import com.dalmevia.google.lordofmagic.screen.ScreenManager;
import com.dalmevia.google.lordofmagic.ui.Camera;
import com.dalmevia.google.lordofmagic.ui.FontDrawer;
import com.dalmevia.google.lordofmagic.ui.GLDrawConstants;
import com.dalmevia.google.lordofmagic.ui.GLDrawUtils;
import com.dalmevia.google.lordofmagic.utils.WDUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class SkillsDialog extends BaseDialog
{
    // Skills dialog
    private static final float X_START = 0.04f * Camera.viewWidth;
    /**
     * The dialog spans from 4% to 96% of the view width, so WIDTH is 92% of it and the dialog is
     * centred horizontally.
     */
    private static final float X_END = 0.96f * Camera.viewWidth;
    private static final float WIDTH = X_END - X_START;
    
    /**
     * Height of the sword hilt and blade. The hilt's width is SpellButton.SPELL_SIZE.
     */
    public static final float SWORD_SIZE = 42.666668f * GameConfig.msm;
    
    
    /**
     * Each school tab icon is square, with this side length.
     */
    private static final float SCHOOL_IC_SIZE = 85.333336f * GameConfig.msm;
    
    // Tracks all the spell buttons currently present  
    public ArrayList<SpellButton> spellBtns;
    
    /**
     * Each button's action calls selectSchool with its school constant. prepareMagicSchools picks
     * their textures after each draw.
     */
    public ImgButton btnFire, btnIce, btnDeath, btnOther; 
    // Currently selected objects in dialog
    public int selectedSchool = -1;
    /**
     * Applied copies of the pending values, set only in doBeforeDraw. selectedSpell stays null
     * until the first frame has applied a selection, so drawSchoolContent skips the stats panel
     * until then.
     */
    public BaseSpellInfo selectedSpell = null;
    public FullSpellInfo fullSpellInfo = null;
    
    // Set when a pending selection must be applied before the next draw
    private boolean copyFromNewSpell = false;
    /**
     * Checked in doBeforeDraw. The spell flag is handled before the school flag, so a spell chosen
     * while switching school is applied one frame after the school itself.
     */
    private boolean copyFromNewSchool = false;
    
    // True when the selected spell is already learnt
    public boolean isUpgrade = false;
    
    // Pending spell selection, applied before the next draw
    public BaseSpellInfo newSelectedSpell;
    // Pending full info for the selected spell
    public FullSpellInfo newFullSpell;
    // Pending school selection
    public int newSelectedSchool;
    
    // Current scroll of spell lines
    private float overscroll = 0.0f;
    
    // Min/Max for scrolling the spell lines (for each tab)
    private float spellLineXTranslateMIN = 0.0f;
    /**
     * The spell line may scroll left down to the MIN value and right up to MAX. MAX is not changed
     * anywhere in this class, so the line can never be pushed right of its start.
     */
    private float spellLineXTranslateMAX = 0.0f;
    /**
     * Example: with msm 1.5 the default limit is -220 and the OTHER limit is -700. The OTHER
     * school gets a longer range for its longer blade.
     */
    private float DEFAULT_SCROLL_MIN = -220.0f * GameConfig.msm / 1.5f;
    private float OTHER_SCROLL_MIN = -700.0f * GameConfig.msm / 1.5f;
    

    // Dialog's input controller
    SkillsDialogBtnIC dialogIC;
    
    // Game progress (orbs, level, learnt spells)
    private GameProgressManager gpm = GameProgressManager.getInstance();
    
    // Used for drawing current status (orbs, level etc)
    private StatsDisplay statsDisplay = new StatsDisplay();
    
    // Textures used to draw the spell description
    private GameTexResource resSpellDesc = GLTextures.getInstance().findTexResource(R.drawable.description_back);
    // Sword element
    private final GameTexResource resSword = GLTextures.getInstance().findTexResource(R.drawable.sword);
    /**
     * The blade is stretched to a length that depends on the school; see drawSpellsLine.
     */
    private final GameTexResource resSwordBlade = GLTextures.getInstance().findTexResource(R.drawable.sword_blade);
    
    /**
     * True right after the spell buttons are rebuilt. The next drawSpellsLine then stores each
     * button's drawn position into its x and y once.
     */
    private boolean preSetBtnPos = true;
    
    /**
     * Big textures mark the selected school and small ones the others, one pair per school button.
     */
    private final GameTexResource resSchoolFireBig = GLTextures.getInstance().findTexResource(R.drawable.ic_skills_fire_big);
    private final GameTexResource resSchoolFireSmall = GLTextures.getInstance().findTexResource(R.drawable.ic_skills_fire_small);
    
    private final GameTexResource resSchoolIceBig = GLTextures.getInstance().findTexResource(R.drawable.ic_skills_ice_big);
    private final GameTexResource resSchoolIceSmall = GLTextures.getInstance().findTexResource(R.drawable.ic_skills_ice_small);
    
    private final GameTexResource resSchoolDeathBig = GLTextures.getInstance().findTexResource(R.drawable.ic_skills_death_big);
    private final GameTexResource resSchoolDeathSmall = GLTextures.getInstance().findTexResource(R.drawable.ic_skills_death_small);
    
    private final GameTexResource resSchoolOtherBig = GLTextures.getInstance().findTexResource(R.drawable.ic_skills_other_big);
    private final GameTexResource resSchoolOtherSmall = GLTextures.getInstance().findTexResource(R.drawable.ic_skills_other_small);
    
    /**
     * btnMap sits centred just below the dialog and closes it. The text, touchability and disabled
     * state of btnLearn are recomputed by selectSpell.
     */
    public ImgButton btnMap, btnLearn;
    
    /**
     * Read once in the constructor and not refreshed when a spell is learnt.
     */
    public int levelNum;
    public float levelFill;
    
    
    /**
     * Builds the layout once, in view coordinates. No spell is selected yet: the FIRE selection
     * made at the end only becomes visible after the first doBeforeDraw.
     */
    public SkillsDialog()
    {
        // Placeholder geometry; setCoordinates replaces it straight away.
        super(0,0,0,0);
        float centerX = (X_END + X_START) / 2.0f;
        float centerY = 0.45f; 
        float height = 0.65f * Camera.viewHeight;
        
        // The centre X is passed as a fraction of the view width, and width and height are divided
        // by GameConfig.msm.
        setCoordinates(centerX / Camera.viewWidth, centerY, WIDTH / GameConfig.msm, height / GameConfig.msm);
        
        // Places the tab row around the dialog's top edge. It is shifted down by 18/128 of the
        // icon size and 12/64 of the border width so the icons overlap the frame.
        float schoolButtonY = this.fy + this.fh / 2 + SCHOOL_IC_SIZE / 2.0f - SCHOOL_IC_SIZE * 18.0f / 128.0f - BORDER_W * 12.0f / 64.0f;
        // Init school buttons
        float width = SCHOOL_IC_SIZE * 13.0f / 128.0f * 2;
        
        // The four tabs are symmetric about fx. Adjacent centres are SCHOOL_IC_SIZE - width apart,
        // so neighbours overlap by width, which is 26/128 of an icon. Ice and Death sit either
        // side of fx, and Fire and Other one step further out.
        btnFire = new ImgButton(this.fx - SCHOOL_IC_SIZE / 2.0f + width / 2.0f - SCHOOL_IC_SIZE + width, 
                schoolButtonY, SCHOOL_IC_SIZE, SCHOOL_IC_SIZE);
        btnIce = new ImgButton(this.fx - SCHOOL_IC_SIZE / 2.0f + width / 2.0f, 
                schoolButtonY, SCHOOL_IC_SIZE, SCHOOL_IC_SIZE);
        btnDeath = new ImgButton(this.fx + SCHOOL_IC_SIZE / 2.0f - width / 2.0f, 
                schoolButtonY, SCHOOL_IC_SIZE, SCHOOL_IC_SIZE);
        btnOther = new ImgButton(this.fx + SCHOOL_IC_SIZE / 2.0f - width / 2.0f + SCHOOL_IC_SIZE - width, 
                schoolButtonY, SCHOOL_IC_SIZE, SCHOOL_IC_SIZE);
        
        // Every button goes into the shared buttons list, which onShow hands to the input
        // controller.
        this.buttons.add(statsDisplay.plusBtn);
        this.buttons.add(btnFire);
        this.buttons.add(btnIce);
        this.buttons.add(btnDeath);
        this.buttons.add(btnOther);
        
        btnFire.action = new ImgButton.TouchAction() {
            @Override
            public void onTouch()
            {
                 selectSchool(Constants.MAGIC_SCHOOLS.FIRE);
            }
        };
        btnIce.action = new ImgButton.TouchAction() {
            @Override
            public void onTouch()
            {
                 selectSchool(Constants.MAGIC_SCHOOLS.ICE);
            }
        };
        btnDeath.action = new ImgButton.TouchAction() {
            @Override
            public void onTouch()
            {
                 selectSchool(Constants.MAGIC_SCHOOLS.DEATH);
            }
        };
        btnOther.action = new ImgButton.TouchAction() {
            @Override
            public void onTouch()
            {
                 selectSchool(Constants.MAGIC_SCHOOLS.OTHER);
            }
        };
        
        // Map button
        float buttonHeight = 42.666668f * GameConfig.msm * 1.5f;
        float buttonWidth = 170.66667f * GameConfig.msm * 1.4f;
        // The button's centre lies half its height below the dialog's bottom edge, so its top edge
        // touches the dialog.
        float buttonY = this.fy - this.fh / 2 - buttonHeight / 2.0f;
        btnMap = new ImgButton(this.fx + buttonWidth / 9.0f, buttonY, buttonWidth, buttonHeight);
        btnMap.text = WDUtils.getLocString(R.string.back);
        btnMap.fontSizeMultp = 0.5f;
        this.buttons.add(btnMap);
        
        btnMap.action = new ImgButton.TouchAction() {
            @Override
            public void onTouch()
            {
                 // Asks the screen manager to close this dialog. onDismiss then restores the
                 // banner ad when the map screen is active.
                 ScreenManager.instance.releaseDialog();
            }
        };
        
        // Placed at fixed fractions of the view, at 68% across and 21% up, and scaled to 60% of
        // btnMap's size.
        btnLearn = new ImgButton(Camera.viewWidth * 0.68f, Camera.viewHeight * 0.21f,
                buttonWidth * 0.6f, buttonHeight * 0.6f);
        btnLearn.text = WDUtils.getLocString(R.string.learn);
        btnLearn.fontSizeMultp = 0.4f;
        this.buttons.add(btnLearn);
        
        btnLearn.action = new ImgButton.TouchAction() {
            @Override
            public void onTouch()
            {
                // For the OTHER school's type-1 spell, the button first opens an external page
                // with a VIEW intent. Execution then continues into learnSpell like any other
                // spell.
                if(selectedSchool == Constants.MAGIC_SCHOOLS.OTHER && selectedSpell.type == 1)
                {
                    Intent viewIntent = new Intent("android.intent.action.VIEW",
                            Uri.parse("http://www.fanpage.example/gamepage"));
                    OpenGLActivity.instance.startActivity(viewIntent);
                }
                // Learn or upgrade the spell
                gpm.learnSpell(selectedSchool, selectedSpell.type, fullSpellInfo.orbsCost);
                // Re-select spell to re-evaluate button settings
                selectSpell(selectedSpell);
                // Refresh after orbs expended
                statsDisplay.refresh();
                
            }
        };
        
        // Snapshot of the hero's level and progress to the next level.
        levelNum = gpm.getHeroLevel();
        levelFill = gpm.getNextLevelPercent();
        
        // Start on the first school
        selectSchool(Constants.MAGIC_SCHOOLS.FIRE);
        
        resBtnFB = GLTextures.getInstance().findTexResource(R.drawable.btn_buy_orbs);
        resBtnFBP = GLTextures.getInstance().findTexResource(R.drawable.btn_buy_orbs_p);
    }

    
    // Rebuild spell buttons for the selected school
    
    public void prepareSpellButtons()
    {
        // Removing the old spell buttons from the shared list keeps touches from reaching buttons
        // of the previous school.
        if(spellBtns != null)
            this.buttons.removeAll(spellBtns);
        spellBtns = new ArrayList<SpellButton>();
        // One SpellButton per spell of the selected school, in list order, which is also the
        // left-to-right order on the sword. All sizes start at zero until drawSpellsLine places
        // them.
        ArrayList<BaseSpellInfo> spells = SpellInfoManager.getInstance().list(selectedSchool);
        for(BaseSpellInfo info : spells)
        {
            SpellButton btn = new SpellButton(0, 0, 0, 0);
            btn.setInfo(info);
            btn.dialog = this;
            spellBtns.add(btn);
        }
        this.buttons.addAll(spellBtns);
        // Forces the next drawSpellsLine to record fresh positions. Resetting overscroll to 0
        // there keeps the stored positions matching the untranslated drawing.
        preSetBtnPos = true;
        overscroll = 0.0f;
    }
    
    
    /**
     * Drawing order: the base dialog, then the stats strip, then the description panel and spell
     * line on top.
     */
    @Override
    public void doDrawContent(GL10 gl)
    {
        gl.glDisable(GL10.GL_LIGHTING);
        super.doDrawContent(gl);
        statsDisplay.draw(gl);
        drawSchoolContent(gl);
    }
    
    /**
     * Runs before each frame. It applies the pending selections so the whole frame draws one
     * consistent state.
     */
    @Override
    public void doBeforeDraw(GL10 gl)
    {
        super.doBeforeDraw(gl);
        if(copyFromNewSpell)
        {
            selectedSpell = newSelectedSpell;
            fullSpellInfo = newFullSpell;
            copyFromNewSpell = false;
        }
        if(copyFromNewSchool)
        {
            selectedSchool = newSelectedSchool;
            // The buttons must be rebuilt after selectedSchool is updated, because
            // prepareSpellButtons lists spells for selectedSchool.
            prepareSpellButtons();
            copyFromNewSchool = false;
            // Selects the school's type-1 spell. Since selectSpell only sets pending values again,
            // that spell is applied on the next frame.
            selectSpell(SpellInfoManager.getInstance().get(selectedSchool, 1));
        }
        // Runs after the copy, so the background tint already matches a newly applied school.
        prepareBgColor();
    }
    
    @Override
    public void doAfterDraw(GL10 gl)
    {
        super.doAfterDraw(gl);
        // Runs after drawing, so the new icons appear from the next frame.
        prepareMagicSchools(gl);
    }
    
    /**
     * Lays out the description panel at the bottom of the dialog and the spell line in the space
     * above it. It also tells the input controller where that line is.
     */
    private void drawSchoolContent(GL10 gl)
    {
        float descW = this.fw * 1.1f;
        // Example: fw 1000 gives a panel 1100 wide and 605 high. The panel is 10% wider than the
        // dialog.
        float descH = descW / 2.0f * 1.1f;
        
        float xPos = this.fx;
        // The panel's bottom edge sits 20*msm above the dialog's bottom edge.
        float yPos = this.fy - this.fh / 2 + descH / 2 + 20.0f * GameConfig.msm;
        
        float zPos = 0;
        
        GLDrawUtils.drawGameElement(gl, xPos, yPos, zPos, descW, descH, 0, resSpellDesc);
        
        if(selectedSpell != null)
        {
            drawSpellInfo(gl, xPos, yPos, descW, descH);
        }
        
        // Midway between the dialog's top edge and the panel's top edge; the spell line is drawn
        // there.
        float ay = (this.fy + this.fh / 2 + (descH / 2 + yPos)) / 2.0f;
        
        // Assign variables for use within input controler
        this.dialogIC.ah = this.fh - descH;
        this.dialogIC.ay = ay;
        
        drawSpellsLine(gl, ay);
    }
    
    /**
     * x, y, w and h describe the description panel. Everything is placed as fractions of its size,
     * relative to the spell icon at its upper left.
     */
    private void drawSpellInfo(GL10 gl, float x, float y, float w, float h)
    {
        // Draw selected spell icon
        float ix = x - w / 2.0f + w / 4.5f;
        float iy = y + h / 2 - h / 4.0f;
        // Normal spells use the small icon size. Ultimate spells and all spells of the OTHER
        // school use the larger one, matching the buttons on the sword.
        float size = (!selectedSpell.isUlti && selectedSchool != Constants.MAGIC_SCHOOLS.OTHER) ? SpellButton.SPELL_SIZE : SpellButton.SPELL_U_SIZE;
        GLDrawUtils.drawGameElement(gl, ix, iy, 0, size, size, 0, selectedSpell.icon);
        
        // Draw spell stats (dmg, mana etc etc)
        if(fullSpellInfo != null)
        {
            GLDrawConstants.setH2TextColor(gl);
            
            // Draw Damage
            if(selectedSchool != Constants.MAGIC_SCHOOLS.OTHER && fullSpellInfo.isDmgAvailable())
            {
                float textLX = ix + w / 8.0f;
                float textRX = ix + w / 8.0f + w / 7.0f;
                // Damage goes on the upper text row and mana on the lower, h/9 apart. Both rows
                // are nudged down by a fixed amount scaled by msm.
                float textY = iy + h / 18.0f - 0.2f * GameConfig.msm * 64 / 1.5f;
                FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.dmg), textLX, textY, 0.4f, false);
                FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.floatToString(fullSpellInfo.dmg), textRX, textY, 0.4f, true);
            }
            
            // Draw Mana cost
            if(selectedSchool != Constants.MAGIC_SCHOOLS.OTHER && fullSpellInfo.isManaCostAvailable())
            {
                float textLX = ix + w / 8.0f;
                float textRX = ix + w / 8.0f + w / 7.0f;
                float textY = iy - h / 18.0f - 0.2f * GameConfig.msm * 64 / 1.5f;
                FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.mana), textLX, textY, 0.4f, false);
                FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.floatToString(fullSpellInfo.manaCost), textRX, textY, 0.4f, true);
            }
            
            // Draw Orb cost
            if(fullSpellInfo.orbsCost > gpm.getOrbsCount())
                gl.glColor4f(1.0f, 0.0f, 0.0f, 1.0f);
            else
                GLDrawConstants.setH2TextColor(gl);
            
            // For the "en" locale the label starts w/7 to the right of the damage value column;
            // for other locales it starts only w/11 to the right. The value column stays fixed.
            float textLX = (WDUtils.getGameLocale().equals("en")) ? ix + w / 8.0f + w / 7.0f + w / 7.0f : ix + w / 8.0f + w / 7.0f + w / 11.0f;
            float textRX = ix + w / 8.0f + w / 7.0f + w / 7.0f + w / 6.0f;
            float textY = iy + h / 18.0f - 0.2f * GameConfig.msm * 64 / 1.5f;
            FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.orbs), textLX, textY, 0.4f, false);
            FontDrawer.getInstance().drawTextLeftX(gl, String.valueOf(fullSpellInfo.orbsCost), textRX, textY, 0.4f, true);
            
            // Draw Required level
            if(fullSpellInfo.reqLvl > gpm.getHeroLevel())
                gl.glColor4f(1.0f, 0.0f, 0.0f, 1.0f);
            else
                GLDrawConstants.setH2TextColor(gl);
            
            textLX = (WDUtils.getGameLocale().equals("en")) ? ix + w / 8.0f + w / 7.0f + w / 7.0f : ix + w / 8.0f + w / 7.0f + w / 11.0f;
            textRX = ix + w / 8.0f + w / 7.0f + w / 7.0f + w / 6.0f;
            textY = iy - h / 18.0f - 0.2f * GameConfig.msm * 64 / 1.5f;
            FontDrawer.getInstance().drawTextLeftX(gl, WDUtils.getLocString(R.string.req_lvl), textLX, textY, 0.4f, false);
            FontDrawer.getInstance().drawTextLeftX(gl, String.valueOf(fullSpellInfo.reqLvl), textRX, textY, 0.4f, true);
            
            GLDrawConstants.setH2TextColor(gl);
            
            // The multi-line description starts under the icon. Lines wrap at 70% of the panel
            // width.
            float descLX = ix - SpellButton.SPELL_SIZE * 0.9f / 2.0f;
            float descY = iy -SpellButton.SPELL_U_SIZE * 0.9f / 2.0f - 0.4f * GameConfig.msm * 64 / 1.5f;
            
            FontDrawer.getInstance().drawMultipleLinesLeftX(gl, fullSpellInfo.getFormatedDescription(), descLX, descY, w * 0.7f, 0.4f, false);
            
            // For learnt spells, up to two next-level lines are drawn near the panel's bottom.
            // When only the first exists, it gets a single position between the two.
            if(isUpgrade)
            {
                String nextLvlDesc1 = fullSpellInfo.getNextLvlDesc1();
                String nextLvlDesc2 = fullSpellInfo.getNextLvlDesc2();
                
                if(nextLvlDesc1 != null && nextLvlDesc2 != null)
                {
                    descY = y - h / 2 + h / 7.0f;
                    
                    FontDrawer.getInstance().drawMultipleLinesLeftX(gl, nextLvlDesc1, descLX, descY, w * 0.7f, 0.4f, false);
                    
                    descY =  y - h / 2 + h / 20.0f;
                    
                    FontDrawer.getInstance().drawMultipleLinesLeftX(gl, nextLvlDesc2, descLX, descY, w * 0.7f, 0.4f, false);
                }
                else if(nextLvlDesc1 != null)
                {
                    descY = y - h / 2 + h / 13.5f;
                    
                    FontDrawer.getInstance().drawMultipleLinesLeftX(gl, nextLvlDesc1, descLX, descY, w * 0.7f, 0.4f, false);
                }
            }
            
            // Restores the colour after the red/normal switches above, so later drawing is not
            // tinted.
            GLDrawConstants.restoreColor(gl);
        }
    }

    private GameTexResource resBtnFB;
    private GameTexResource resBtnFBP;
    
    // Draws spells line
    private void drawSpellsLine(GL10 gl, float y)
    {
        // The hilt is drawn one sword size in from the dialog's left edge.
        float x = fx - fw / 2.0f + SWORD_SIZE;
        gl.glPushMatrix();
        // The whole line is shifted by the current scroll. Button x values are kept in step
        // separately by fixSpellButtons.
        gl.glTranslatef(overscroll, 0, 0);

        // Clips the scrolled line to the dialog's area.
        enableScissorForDialog(gl);
        
        GLDrawUtils.drawGameElement(gl, x, y, 0, SpellButton.SPELL_SIZE, SWORD_SIZE, 0, resSword);
        
        // Draw sword blade
        float disabledSwordBladeSize = SpellButton.SPELL_SIZE * 2.0f + SpellButton.SPELL_U_SIZE * 3.f;
        
        if(selectedSchool == Constants.MAGIC_SCHOOLS.OTHER)
        {
            disabledSwordBladeSize = SpellButton.SPELL_U_SIZE * 8.0f * 0.95f;
        }
        
        // Centring the blade half a blade past the hilt's right edge makes the two pieces meet.
        GLDrawUtils.drawGameElement(gl, x + SWORD_SIZE / 2 + disabledSwordBladeSize / 2, y, 0,  disabledSwordBladeSize, SWORD_SIZE , 0, resSwordBlade);
        
        if(selectedSchool == Constants.MAGIC_SCHOOLS.OTHER)
        {
            x += SpellButton.SPELL_SIZE / 3.f;
        }
        
        int spellC = spellBtns.size();
        SpellButton lastSpell = null;
        // Each button moves x by half the previous button's width, then by its own full width for
        // normal spells or half its width for ultimate/OTHER ones. Example: two normal buttons of
        // width w have centres 1.5w apart, leaving a 0.5w gap. Two ultimates of width w touch.
        for(int i = 0; i < spellC; i++)
        {
            if(lastSpell != null)
            {
                x += lastSpell.w / 2;
            }
            lastSpell = spellBtns.get(i);
            if(!lastSpell.getInfo().isUlti && selectedSchool != Constants.MAGIC_SCHOOLS.OTHER)
            {
                x += lastSpell.w;    
            }
            else
            {
                x += lastSpell.w / 2;
            }
            
            // A level of 1 or more counts as learnt. Any lower level, including the -1 that
            // selectSpell treats as not learnt, draws the button greyed.
            if(GameProgressManager.getInstance().getSpellLevel(selectedSchool, lastSpell.getInfo().type) >= 1)
            {
                lastSpell.drawAsDiabled = false;
            }
            else
            {
                lastSpell.drawAsDiabled = true;
            }
                        
            lastSpell.drawAt(gl, x, y, selectedSpell == lastSpell.getInfo());
            // Positions are stored only on the first draw after a rebuild. Later scrolling updates
            // x through fixSpellButtons, because the drawn x never includes the glTranslatef
            // offset.
            if(preSetBtnPos)
            {
                lastSpell.x = x;
                lastSpell.y = y;
            }
        }
        preSetBtnPos = false;
        disableScissorForDialog(gl);
        gl.glPopMatrix();
    }
    
    
    /**
     * The selected school shows its big icon and the others their small ones. resClicked is set to
     * the same texture so pressing a tab does not change its look.
     */
    private void prepareMagicSchools(GL10 gl)
    {
        btnIce.resClicked = btnIce.res  = (selectedSchool == Constants.MAGIC_SCHOOLS.ICE) ? resSchoolIceBig : resSchoolIceSmall;
        btnFire.resClicked = btnFire.res = (selectedSchool == Constants.MAGIC_SCHOOLS.FIRE) ? resSchoolFireBig : resSchoolFireSmall;
        btnDeath.resClicked = btnDeath.res = (selectedSchool == Constants.MAGIC_SCHOOLS.DEATH) ? resSchoolDeathBig : resSchoolDeathSmall;
        btnOther.resClicked = btnOther.res = (selectedSchool == Constants.MAGIC_SCHOOLS.OTHER) ? resSchoolOtherBig : resSchoolOtherSmall;
    }
    
    private void prepareBgColor()
    {
        // Alpha is always 0.8. While selectedSchool is still -1 no case matches and the colour is
        // left as it was.
        switch(selectedSchool)
        {
            case Constants.MAGIC_SCHOOLS.FIRE:
            {
                setColor(87.0f / 255.0f, 14.0f / 255.0f, 28.0f / 255.0f, 0.8f);
                break;
            }
            case Constants.MAGIC_SCHOOLS.ICE:
            {
                setColor(47.0f / 255.0f, 69.0f / 255.0f, 116.0f / 255.0f, 0.8f);
                break;
            }
            case Constants.MAGIC_SCHOOLS.DEATH:
            {
                setColor(17.0f / 255.0f, 17.0f / 255.0f, 18.0f / 255.0f, 0.8f);
                break;
            }
            case Constants.MAGIC_SCHOOLS.OTHER:
            {
                setColor(49.0f / 255.0f, 78.0f / 255.0f, 21.0f / 255.0f, 0.8f);
                break;
            }
        }
    }

    @Override
    public void onShow()
    {
        // Builds the input controller with the dialog's x and width. Its y and height start at
        // zero and are filled in by every drawSchoolContent.
        dialogIC = new SkillsDialogBtnIC(this, this.fx, 0, this.fw, 0);
        InputController.instance.dialogController = dialogIC;
        // The controller gets this dialog's own list object, so buttons later added or removed by
        // prepareSpellButtons are seen by it.
        dialogIC.buttons = this.buttons;
        
        if(ScreenManager.instance.screen.name == "MAP")
            OpenGLActivity.instance.hideBannerAd();
        // Lets the help system show its skills-dialog hint if needed.
        HelpManager.getInstance().checkOrShowSkillsDialog();
    }
    
    // scrolling / positioning handling
    public void fixOverscroll()
    {
        if(overscroll < spellLineXTranslateMIN)
        {
            scroll(spellLineXTranslateMIN - overscroll);
        }
        if(overscroll > spellLineXTranslateMAX)
        {
            scroll(spellLineXTranslateMAX - overscroll);
        }
    }
    /**
     * Moves every stored button x by the same amount as the drawing offset, so stored positions
     * follow what is on screen.
     */
    public void fixSpellButtons(float scroll)
    {
        for(SpellButton btn : spellBtns)
        {
            btn.x += scroll;
        }
    }
    /**
     * Order matters: the buttons move before the clamp, so the clamp's correcting scroll shifts
     * them back by the same amount.
     */
    public void scroll(float scroll)
    {
        overscroll += scroll;
        fixSpellButtons(scroll);
        fixOverscroll();
    }
    
    // Selection of objects
    public void selectSpell(BaseSpellInfo info)
    {
        newSelectedSpell = info;
        int lvl = GameProgressManager.getInstance().getSpellLevel(selectedSchool, info.type);
        // -1 means the spell is not learnt. Its level-1 stats are shown and the button offers
        // learning. Otherwise the current level's stats are shown and the button offers an
        // upgrade.
        if(lvl == -1)
        {
            // Spell not learnt
            newFullSpell = SpellInfoManager.getInstance().getFullSpellInfo(info, 1);
            isUpgrade = false;
            btnLearn.text = WDUtils.getLocString(R.string.learn);
        }
        else
        {
            newFullSpell = SpellInfoManager.getInstance().getFullSpellInfo(info, lvl);
            btnLearn.text = WDUtils.getLocString(R.string.upgrade);
            isUpgrade = true;
        }
        // A learnt spell that cannot be upgraded hides the button and ignores touches. An unlearnt
        // spell always keeps it active.
        if(lvl != -1 && !newFullSpell.canBeUpgraded)
        {
            btnLearn.canBeTouched = false;
            btnLearn.canBeDrawnAutomatically = false;
        }
        else
        {
            btnLearn.canBeTouched = true;
            btnLearn.canBeDrawnAutomatically = true;
        }
        copyFromNewSpell = true;
        
        // The button is disabled, though still shown, when the orb cost exceeds the orbs owned or
        // the required level exceeds the hero's level. Example: cost 5 with 3 orbs disables it.
        btnLearn.isDisabled = (newFullSpell.orbsCost > gpm.getOrbsCount()) || (newFullSpell.reqLvl > gpm.getHeroLevel());
        
        float buttonWidth = 170.66667f * GameConfig.msm * 1.4f;
        
        // Only the OTHER school's type-1 spell gets its own label. Size, position and font are
        // reset to the constructor's values in both branches.
        if(selectedSchool == Constants.MAGIC_SCHOOLS.OTHER && newSelectedSpell.type == 1)
        {
            btnLearn.text = WDUtils.getLocString(R.string.like_on_fb);
        
            btnLearn.w = buttonWidth * 0.6f;
            btnLearn.x = Camera.viewWidth * 0.68f;
            btnLearn.fontSizeMultp = 0.4f;
        }
        else
        {
            btnLearn.w = buttonWidth * 0.6f;
            btnLearn.x = Camera.viewWidth * 0.68f;
            btnLearn.fontSizeMultp = 0.4f;
        }
        
        
    }

    /**
     * Re-selecting the current school does nothing. Otherwise the switch is stored for
     * doBeforeDraw, and the left scroll limit is set at once for the new school's blade length.
     */
    public void selectSchool(int schoolId)
    {
        if(selectedSchool != schoolId)
        {
            newSelectedSchool = schoolId;
            copyFromNewSchool = true;
            if(schoolId == Constants.MAGIC_SCHOOLS.OTHER)
            {
                spellLineXTranslateMIN = OTHER_SCROLL_MIN;
            }
            else
            {
                spellLineXTranslateMIN = DEFAULT_SCROLL_MIN;
            }
        }
    }
    
    @Override
    public void onDismiss()
    {
        super.onDismiss();
        // Puts back the banner ad that onShow hid while on the map screen.
        if(ScreenManager.instance.screen.name == "MAP")
            OpenGLActivity.instance.showBannerAd();
    }
    
}
