/*
 * Runs the first smoothie step: the player picks one item from each of six ingredient categories
 * on a two-page horizontal strip, then starts the blender. A tap on a category button reaches
 * onClick. Ice and yogurt go straight into the blender; the other four categories refill the
 * shared MilkShakeApplication.texList with their icons and open a grid overlay, whose taps land in
 * onItemClick, which uses lastTag to know the category. Each added ingredient is kept in
 * mapGenerateSprite and counted, and after six adds the mix button plays frame animations and,
 * when the juice one ends, nextStep hands over to the decoration layer. reset undoes the adds,
 * while End, destory and the pause/resume pair release or control textures and sounds.
 */
package com.zalranex.android_make_smoothies.step_layers;

import android.util.Log;

import com.zalranex.android_make_smoothies.HomeActivity;
import com.zalranex.android_make_smoothies.MilkShakeApplication;
import com.zalranex.android_make_smoothies.R;
import com.zalranex.android_make_smoothies.layers.DecorationLayer;
import com.zalranex.android_make_smoothies.layers.ShopLayer;
import com.zenlerix.framework.Ad.AdSpritePositionManager;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.Music;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.layers.BaseOperateLayer;
import com.zenlerix.framework.layers.StepLayer;
import com.zenlerix.framework.scene.ShopScene;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.widget.MKGridView;
import com.zenlerix.framework.widget.MKScrollView;
import com.zenlerix.framework.widget.MKSimpleAdapter;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.Repeat;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as the click listener of its own grid view, so grid taps come back through onItemClick.
 */
public class Step01 extends StepLayer implements MKScrollView.MKOnViewItemClick {

    /**
     * Category tags 1 to 6 serve as button tags, listPro and mapGenerateSprite keys and onClick
     * arguments; tags 1 to 3 sit on the first strip page and 4 to 6 on the second, which the page
     * filter in onClick relies on.
     */
    private static final int TAG_FRUIT = 5;

    private static final int TAG_YOGURT = 4;

    private static final int TAG_JUICE = 3;

    private static final int TAG_ICECREAM = 2;

    private static final int TAG_ICE = 1;
    private static final int TAG_VEGETABLE = 6;

    /**
     * Kept outside 1 to 6 so onClick can let it past the page filter by name.
     */
    private static final int TAG_MIX = 9;

    /**
     * 搅拌机
     */
    private MKSprite spriteBlender;

    /**
     * 食材选择列表层
     */
    private BaseLayer topLayer = new BaseLayer() {
    };

    /**
     * banner
     */
    private MKSprite spriteBanner;

    /**
     * 缓冲容器
     */
    private ArrayList<Texture2D> cacheList = new ArrayList<Texture2D>();

    /**
     * 已添加的食材数量
     */
    private int addedCount = 0;

    /**
     * isGoingToShop lets destory keep the mixing music while the shop scene is shown; isMixing
     * makes pause and resume touch that music only once mixing has started.
     */
    private boolean isGoingToShop = false, isMixing = false;

    /**
     * Filled only by the mix branch of onClick; End removes their textures.
     */
    private Texture2D[] frameAnimationJuice, frameAnimationFruit,
            frameAnimationVeg;

    /**
     * 所有路径的父路径
     */
    public String iconlistPath = "images/ingredients/iconlist/",
            bigIconlistPath = "images/ingredients/iconBig/",
            mixPath = "images/ingredients/mix/";

    /**
     * The enabled state of btnRight doubles as the page marker: enabled means the first page is
     * showing.
     */
    Button btnLeft;

    Button btnRight;

    /**
     * Holds all six category buttons side by side; the arrows slide it by 459 units to switch
     * pages.
     */
    Sprite proNode;

    ScrollableLayer layer;

    /**
     * 所有项目
     */
    Map<Integer, Button> listPro = new HashMap<Integer, Button>();

    /**
     * Indexed by juice grid position: the same index picks the icon, the cup image, the mix frames
     * and the final decoration image.
     */
    public String juiceName[] = {"apple", "chocolate", "grape", "lemon",
            "milk", "orange", "tomato", "watermelon"};

    private MKSimpleAdapter adapter;

    /**
     * Last tag passed through onClick's filter; onItemClick uses it to tell which category a grid
     * position belongs to, and onClick uses it to restore the previous button's plain icon.
     */
    int lastTag = -1;
    private Button mBtnReset;

    /**
     * nextStep indexes juiceName with it, so it must be a valid juice position by then.
     */
    int yourChoice = -1;// 选择的果汁类型

    /**
     * Keyed by category tag; for ice cream, juice, fruit and vegetable the sprite's own tag holds
     * the chosen grid position, which the mix branch turns into frame file names.
     */
    Map<Integer, Sprite> mapGenerateSprite = new HashMap<Integer, Sprite>();

    private Button spriteMixBtn;

    private MKGridView gridView;

    /** 声音预加载 */
    private Sound soundSelect = mAudio.newSound("audio/select.mp3"),
            soundAdd = mAudio.newSound("audio/add.mp3"),
            soundAddMilk = mAudio.newSound("audio/add_liquid.mp3"),
            soundReset = mAudio.newSound("audio/reset.mp3");
    /**
     * These field initializers run after the StepLayer constructor returns, so mAudio must already
     * be set there. The mixing track is Music because it loops during mixing; End disposes only
     * the four Sounds and leaves it to destory.
     */
    private Music soundMixing = mAudio.newMusic("audio/mixing.mp3");

    /**
     * 添加食材按钮
     */
    public void generatePro(String path, int pro, int x) {
        // The selector calls onClick(int) with pro as its one argument, so each button reports its
        // own category tag.
        Button btn = generateButtonWithParameter(path, this, "onClick(int)",
                pro, x, 1.0f);
        btn.setAnchor(0, 0);
        btn.setTag(pro);
        // Created on the first call and reused, so all six buttons share one parent that the
        // arrows can move.
        if (proNode == null)
            proNode = Sprite.make(Texture2D
                    .make("images/ui/transparent.png"));
        proNode.addChild(btn);
        listPro.put(pro, btn);
    }

    /**
     * Builds a button with only a normal-state sprite whose click calls functionName on node with
     * obj as the single argument; x and y are positions in the parent.
     */
    public Button generateButtonWithParameter(String path, Node node,
                                              String functionName, Object obj, float x, float y) {
        Button btn = Button.make(Sprite.make(Texture2D.make(path)), null, null,
                null, new TargetSelector(node, functionName, new Object[]{obj}));
        btn.autoRelease();
        btn.setPosition(x, y);
        return btn;
    }

    /**
     * initSprite runs after the field initializers, so cacheList, topLayer and the sounds exist
     * when it uses them.
     */
    public Step01(BaseOperateLayer mOperateParent) {
        super(mOperateParent);
        initSprite();
    }

    /**
     * Builds every node once: the blender with its mix button, banner, reset and arrow buttons,
     * the category strip and the hidden grid overlay. Z orders put the strip (12) over the banner
     * (10) and the overlay (9) over the blender, buttons and ingredients.
     */
    private void initSprite() {
        labelCancel = Label.make(context.getString(R.string.cancel));
        labelOk = Label.make(context.getString(R.string.define));
        spriteBlender = new MKSprite(mTextureManagerUtil.createTexture(
                "images/ingredients/mixer.png", cacheList));
        spriteBlender.setPosition(265, 410);

        addChild(spriteBlender, 5);

        /** 按钮创建开始 */

        spriteMixBtn = Button.make(new MKSprite(mTextureManagerUtil
                        .createTexture("images/ingredients/btn_do_mixing.png",
                                cacheList)), null, null, null,
                new TargetSelector(this, "onClick(int)",
                        new Object[]{TAG_MIX}));

        // Disabled until countAdded sees six ingredients; its position is relative to the blender
        // because it is the blender's child.
        spriteMixBtn.setEnabled(false);
        spriteMixBtn.setPosition(107.5f, 70);
        spriteBlender.addChild(spriteMixBtn);

        /**
         * 制作banner
         */
        Texture2D tex = mTextureManagerUtil.createTexture(
                "images/homeUI/ui02_banner.png", null);
        spriteBanner = new MKSprite(tex);
        spriteBanner.setAnchor(0.5f, 1);
        spriteBanner.setPosition(BaseApplication.BASE_WIDTH / 2, 800);
        addChild(spriteBanner, 10);

        /**
         * 重置按钮
         */
        mBtnReset = Button.make(Sprite.make(Texture2D
                        .make("images/ui/ui02_btn_reset.png")),
                null,
                Sprite.make(Texture2D.make("images/ui/ui02_btn_reset.png")),
                null, this, "onReset");

        mBtnReset.setAnchor(1, 0);
        mBtnReset.setPosition(BaseApplication.BASE_WIDTH - 5, 100);
        mBtnReset.setTouchPriority(Integer.MAX_VALUE);
        addChild(mBtnReset, 5);

        btnLeft = Button.make(Sprite.make(Texture2D
                        .make("images/homeUI/ui02_btn_back.png")), null, null, null,
                this, "onLeftClick");
        // The strip starts on its first page, so the left arrow starts dimmed and disabled while
        // the right one is live.
        btnLeft.setAlpha(100);
        btnLeft.setEnabled(false);
        btnLeft.setAnchor(0, 0.5f);
        btnLeft.setPosition(10, 400);
        addChild(btnLeft, 5);

        btnRight = Button.make(Sprite.make(Texture2D
                        .make("images/homeUI/ui02_btn_next.png")), null, null, null,
                this, "onRightClick");
        btnRight.setAnchor(0, 0.5f);
        btnRight.setPosition(410, 400);
        addChild(btnRight, 5);

        /** 按钮创建结束 */

        layer = ScrollableLayer.make();
        layer.setContentSize(480, 125);
        layer.setAnchor(0, 0);
        layer.setPosition(45, 675);
        layer.setHorizontal(true);
        addChild(layer, 12);

        // Buttons land at x = 5, 153, 306, 459, 612 and 765; the second page starts exactly one
        // arrow shift of 459 further on.
        generatePro("images/ingredients/ui02_ice.png", TAG_ICE, 5);
        generatePro("images/ingredients/ui02_icecream.png", TAG_ICECREAM, 5 + 148);
        generatePro("images/ingredients/ui02_juice.png", TAG_JUICE, 5 + 148 + 153);
        generatePro("images/ingredients/ui02_nancus.png", TAG_YOGURT, 5
                + 148 + 306);
        generatePro("images/ingredients/ui02_fruit.png", TAG_FRUIT, 5 + 148 + 459);
        generatePro("images/ingredients/ui02_vegetables.png", TAG_VEGETABLE, 5
                + 148 + 612);

        layer.addChild(proNode);

        /** 初始化图层 topLayer */
        addChild(topLayer, 9);
        // The adapter starts with whatever texList holds; each grid category tap in onClick
        // refills that list and calls changeContent, so the grid shows one category at a time.
        adapter = new MKSimpleAdapter(MilkShakeApplication.texList,
                mTextureManagerUtil.createTexture(
                        "images/homeUI/ui02_lock.png", cacheList),
                Texture2D.make("images/ui/ui02_unit_bg.png"),
                (Texture2D) null);

        MKSprite gridViewBg = new MKSprite(mTextureManagerUtil.createTexture(
                "images/ui/bantouming_shu.png", cacheList));

        gridViewBg.setAnchor(0, 0.5f);
        // Integer arithmetic: 480 / 4 + 480 / 2 is 120 + 240, so the backdrop's vertical centre
        // sits at 360.
        gridViewBg.setPosition(0, 480 / 4 + 480 / 2);

        gridView = new MKGridView();
        gridView.setRelativeAnchorPoint(true);
        gridView.setVertical(true);
        gridView.setSize(480, 665);
        gridView.setSpace(15);
        gridView.setH_space(15);
        gridView.setColumn(4);
        gridView.setAnchor(.5f, 1);
        gridView.setPosition(240, 665);
        gridView.setBottomMargin(100);
        gridView.setAdapter(adapter);
        gridView.setOnVewItemClick(this);

        topLayer.addChild(gridViewBg);
        topLayer.addChild(gridView, 1);
        // Hidden until a category with a choice grid is tapped.
        topLayer.setVisible(false);

        setPosition(0, 15);
    }

    /**
     * 左边点击事件
     */
    public void onLeftClick() {
        // Slides the strip right by one page over 0.3 s. The left arrow goes off at once and the
        // right one comes back only after 0.5 s, so both are off while the strip moves and a
        // second tap cannot shift it twice.
        proNode.runAction((Action) MoveBy.make(0.3f, 459, 0)
                .autoRelease());
        btnLeft.setAlpha(100);
        btnLeft.setEnabled(false);

        // Until enableRight runs, btnRight stays disabled, so onClick's page filter still treats
        // the second page as showing and rejects tags 1 to 3.
        scheduleOnce(new TargetSelector(this, "enableRight", null), 0.5f);

    }

    /**
     * Scheduled once from onLeftClick; making the right arrow live also switches the onClick
     * filter to the first page.
     */
    public void enableRight() {
        btnRight.setAlpha(255);
        btnRight.setEnabled(true);
    }

    /**
     * Scheduled once from onRightClick; onClick reads only btnRight's state, so this affects the
     * arrow alone.
     */
    public void enableLeft() {
        btnLeft.setAlpha(255);
        btnLeft.setEnabled(true);
    }

    /**
     * 右边点击事件
     */
    public void onRightClick() {
        // Mirror of onLeftClick: slides the strip 459 units left, so the buttons at 459, 612 and
        // 765 land at 0, 153 and 306.
        proNode.runAction((Action) MoveBy.make(0.3f, -459, 0)
                .autoRelease());
        btnRight.setAlpha(100);
        btnRight.setEnabled(false);

        scheduleOnce(new TargetSelector(this, "enableLeft", null), 0.5f);
    }

    /**
     * 重置原来的步骤
     */
    public void onReset() {
        // Only shows the confirm dialog tagged DIALOG_RESET; it clears nothing itself.
        getDialog(context.getString(R.string.reset_title),
                context.getString(R.string.reset_message),
                DIALOG_RESET).show(true);
    }

    /**
     * Undoes every add: hides the ingredient sprites and removes their textures, empties the map,
     * puts the plain icon back on each used category button and re-enables all six, then disables
     * mixing again since addedCount is back to 0.
     */
    @Override
    public void reset() {
        HomeActivity.playSound(soundReset, 1);
        addedCount = 0;
        for (Map.Entry<Integer, Sprite> entry : mapGenerateSprite.entrySet()) {
            entry.getValue().setVisible(false);
            TextureManager
                    .getInstance().removeTexture(
                    entry.getValue().getTexture(),
                    false);
        }
        mapGenerateSprite.clear();
        Iterator<Map.Entry<Integer, Button>> itor = listPro.entrySet()
                .iterator();
        while (itor.hasNext()) {
            Map.Entry<Integer, Button> entry =
                    itor.next();
            // A disabled button is one whose ingredient was added, so it still shows the
            // highlighted _h icon; getMyIconPath gives the plain file name to put back.
            if (!entry.getValue().isEnabled()) {
                entry.getValue().setTexture(
                        Texture2D.make("images/ingredients/"
                                + getMyIconPath(entry.getValue().getTag())), null,
                        null, null);
            }
            entry.getValue().setEnabled(true);
        }


        removeChild(10, true);
        removeChild(11, true);

        spriteMixBtn.setEnabled(false);
    }

    /**
     * The threshold of 6 matches the six categories: each add disables its category button, and
     * the mix branch of onClick reads a sprite for every category.
     */
    private void countAdded() {
        addedCount++;
        if (addedCount >= 6) {
            spriteMixBtn.setEnabled(true);
        }
    }

    /**
     * Maps a category tag to its plain strip icon under images/ingredients/; any other tag yields
     * an empty name, so the caller's path is just the folder.
     */
    public String getMyIconPath(int tag) {

        String myName = "";
        switch (tag) {
            case TAG_ICE:
                myName = "ui02_ice.png";
                break;
            case TAG_ICECREAM:
                myName = "ui02_icecream.png";
                break;
            case TAG_JUICE:
                myName = "ui02_juice.png";
                break;
            case TAG_YOGURT:
                myName = "ui02_nancus.png";
                break;
            case TAG_FRUIT:
                myName = "ui02_fruit.png";
                break;
            case TAG_VEGETABLE:
                myName = "ui02_vegetables.png";
            // TAG_VEGETABLE has no break, but it falls only into an empty default, so the result is
            // the same.
            default:
                break;
        }
        return myName;
    }

    /**
     * Strip taps are accepted only for the page showing: with btnRight enabled (first page) tags 1
     * to 3, otherwise 4 to 6. Example: after onRightClick btnRight is disabled, so tag 2 is
     * ignored and tag 5 passes.
     */
    public void onClick(int tag) {
        // 只响应当前页面显示的按钮; the mix button is on the blender, off the strip
        if (tag == TAG_MIX || (btnRight.isEnabled() ? tag <= 3 : tag > 3)) {
            // With the overlay open, tapping the same category again closes it and restores its
            // plain icon without reloading the grid; tapping another category restores the
            // previous button's icon and then goes on to load the new one.
            if (lastTag != -1) {
                if (topLayer.isVisible() && lastTag == tag) {
                    topLayer.setVisible(false);
                    listPro.get(tag).setTexture(
                            Texture2D.make("images/ingredients/"
                                    + getMyIconPath(tag)), null, null, null);
                    return;
                } else if (topLayer.isVisible() && lastTag != tag) {
                    listPro.get(lastTag).setTexture(
                            Texture2D.make("images/ingredients/"
                                    + getMyIconPath(lastTag)), null, null, null);
                }
            }
            switch (tag) {
                case TAG_ICE: {

                    HomeActivity.playSound(soundSelect, 1);
                    MKSprite ice_in_machine = new MKSprite(
                            mTextureManagerUtil.createTexture(
                                    "images/ingredients/ice_incup.png", cacheList));
                    ice_in_machine.setPosition(245, 400);

                    // Ice needs no choice, so it is placed in the blender and counted at once.
                    addChild(ice_in_machine, 3);
                    countAdded();
                    listPro.get(TAG_ICE).setTexture(
                            Texture2D.make("images/ingredients/ui02_ice_h.png"),
                            null, null, null);
                    listPro.get(TAG_ICE).setEnabled(false);
                    mapGenerateSprite.put(tag, ice_in_machine);
                    topLayer.setVisible(false);
                    break;
                }
                case TAG_YOGURT:

                    HomeActivity.playSound(soundSelect, 1);
                    MKSprite yogurt = new MKSprite(
                            mTextureManagerUtil.createTexture(
                                    "images/ingredients/yogourt_incup.png",
                                    cacheList));
                    yogurt.setPosition(235, 400);
                    addChild(yogurt, 3);
                    countAdded();
                    listPro.get(TAG_YOGURT).setTexture(
                            Texture2D.make("images/ingredients/ui02_nancus_h.png"),
                            null, null, null);
                    listPro.get(TAG_YOGURT).setEnabled(false);

                    mapGenerateSprite.put(tag, yogurt);
                    topLayer.setVisible(false);
                    break;

                // Releases the textures of the previous grid contents before reloading; the button
                // stays enabled here, so ice cream counts only once onItemClick adds an item.
                case TAG_ICECREAM:

                    /**
                     * 将原来生成的Texture 移除
                     */
                    recycle(MilkShakeApplication.texList, false);

                    // 清空结合

                    MilkShakeApplication.texList.clear();

                    // Loads icon_icecream0.png to icon_icecream9.png, so grid positions 0 to 9
                    // match these indices.
                    for (int i = 0; i < 10; i++) {
                        MilkShakeApplication.texList.add(Texture2D.make(iconlistPath
                                + "icon_icecream" + i + ".png"));
                    }

                    // The same InAppBilling category is checked with isFree in onItemClick before
                    // an item is added.
                    adapter.changeContent(MilkShakeApplication.texList, InAppBilling.getCategory("icecream"));
                    HomeActivity.playSound(soundSelect, 1);
                    topLayer.setVisible(true);

                    listPro.get(tag).setTexture(
                            Texture2D.make("images/ingredients/ui02_icecream_h.png"),
                            null, null, null);

                    break;
                case TAG_JUICE:

                    /**
                     * 将原来生成的Texture 移除
                     */
                    recycle(MilkShakeApplication.texList, false);
                    // 清空结合
                    MilkShakeApplication.texList.clear();
                    // File names join name and index, e.g. index 5 gives orange_juice5.png, so the
                    // order of juiceName has to match the icon files.
                    for (int i = 0; i < juiceName.length; i++) {
                        MilkShakeApplication.texList.add(Texture2D.make(iconlistPath
                                + juiceName[i] + "_juice" + i + ".png"));
                    }
                    adapter.changeContent(MilkShakeApplication.texList, InAppBilling.getCategory("juice"));
                    HomeActivity.playSound(soundSelect, 1);
                    topLayer.setVisible(true);

                    listPro.get(tag).setTexture(
                            Texture2D.make("images/ingredients/ui02_juice_h.png"),
                            null, null, null);

                    break;
                case TAG_FRUIT:

                    /**
                     * 将原来生成的Texture 移除
                     */
                    recycle(MilkShakeApplication.texList, false);
                    MilkShakeApplication.texList.clear();
                    // Fruit icons are numbered from 1: grid position 0 loads fruit_(1).png and
                    // position 19 loads fruit_(20).png.
                    for (int i = 0; i < 20; i++) {
                        MilkShakeApplication.texList.add(Texture2D.make(iconlistPath
                                + "fruit_(" + (i + 1) + ")" + ".png"));
                    }
                    adapter.changeContent(MilkShakeApplication.texList, InAppBilling.getCategory("fruit"));
                    HomeActivity.playSound(soundSelect, 1);
                    topLayer.setVisible(true);

                    listPro.get(tag).setTexture(
                            Texture2D.make("images/ingredients/ui02_fruit_h.png"),
                            null, null, null);

                    break;
                case TAG_VEGETABLE:
                    /**
                     * 将原来生成的Texture 移除
                     */
                    recycle(MilkShakeApplication.texList, false);
                    MilkShakeApplication.texList.clear();
                    // Nine vegetable icons, vegeta_ (1).png to vegeta_ (9).png, with a space
                    // before the bracket, unlike the fruit icons.
                    for (int i = 0; i < 9; i++) {
                        MilkShakeApplication.texList.add(Texture2D.make(iconlistPath
                                + "vegeta_ (" + (i + 1) + ").png"));
                    }
                    adapter.changeContent(MilkShakeApplication.texList, InAppBilling.getCategory("vegetables"));
                    HomeActivity.playSound(soundSelect, 1);
                    topLayer.setVisible(true);

                    listPro.get(tag).setTexture(
                            Texture2D.make("images/ingredients/ui02_vegetables_h.png"),
                            null, null, null);
                    break;

                // Starts mixing: loops the mixing music, locks the mix and reset buttons, hides
                // the added ingredients and plays frame animations in the blender chosen by the
                // grid positions stored in the sprites' tags.
                case TAG_MIX:

                    isMixing = true;

                    BaseActivity.playMusic(soundMixing, true,
                            HomeActivity.soundVolume);
                    removeChild(10, true);

                    spriteMixBtn.setEnabled(false);
                    mBtnReset.setEnabled(false);
                    mBtnReset.setAlpha(150);
                    // The ingredient sprites are hidden rather than removed. reset() and End()
                    // rely on mapGenerateSprite still holding them.
                    mapGenerateSprite.get(TAG_ICE).setVisible(false);
                    mapGenerateSprite.get(TAG_YOGURT).setVisible(false);
                    mapGenerateSprite.get(TAG_ICECREAM).setVisible(false);
                    mapGenerateSprite.get(TAG_FRUIT).setVisible(false);
                    mapGenerateSprite.get(TAG_VEGETABLE).setVisible(false);

                    // Fruit frames come three per item: position p uses fruit (3p+1) to fruit
                    // (3p+3). Example: position 2 loads fruit (7), fruit (8) and fruit (9).
                    int myTag1 = mapGenerateSprite.get(TAG_FRUIT).getTag();
                    System.out.println("myTag1=" + myTag1);
                    frameAnimationFruit = new Texture2D[3];
                    for (int i = 0; i < frameAnimationFruit.length; i++) {
                        frameAnimationFruit[i] = Texture2D.make(mixPath
                                + "fruit ("
                                + (myTag1 * 3 + 1 + i)
                                + ")" + ".png");
                    }

                    Sprite sprite1 = Sprite.make(frameAnimationFruit[0]);

                    // Three frames at 0.2 s repeated 5 times run about 3 s.
                    Animation anim = new Animation(1, 0.2f, frameAnimationFruit);

                    final Animate anima = (Animate) Animate.make(anim).autoRelease();

                    final Repeat repeat = (Repeat) Repeat
                            .make(anima,
                                    5).autoRelease();

                    sprite1.setPosition(265, 410);
                    sprite1.runAction(repeat);
                    addChild(sprite1, 4);

                    // The juice sprite was not hidden above; it is moved into the blender and
                    // animated itself, with frames name_mix0 to name_mix4, e.g. grape_mix0.png for
                    // position 2.
                    int myTag2 = mapGenerateSprite.get(TAG_JUICE).getTag();

                    frameAnimationJuice = new Texture2D[5];

                    for (int i = 0; i < frameAnimationJuice.length; i++) {
                        frameAnimationJuice[i] = Texture2D.make(mixPath
                                + juiceName[myTag2] + "_mix" + i + ".png");
                    }

                    // Five frames at 0.2 s repeated 5 times last about 5 s, longer than the 3 s
                    // fruit and vegetable loops.
                    Animation anim2 = new Animation(1, 0.2f, frameAnimationJuice);

                    final Animate anima2 = (Animate) Animate.make(anim2).autoRelease();

                    final Repeat repeat2 = (Repeat) Repeat
                            .make(anima2,
                                    5).autoRelease();

                    mapGenerateSprite.get(TAG_JUICE).setPosition(265, 410);

                    // Vegetable frames follow the fruit scheme: position p uses veg (3p+1) to veg
                    // (3p+3).
                    int myTag3 = mapGenerateSprite.get(TAG_VEGETABLE).getTag();

                    frameAnimationVeg = new Texture2D[3];

                    for (int i = 0; i < frameAnimationVeg.length; i++) {
                        frameAnimationVeg[i] = Texture2D.make(mixPath
                                + "veg ("
                                + (myTag3 * 3 + 1 + i)
                                + ")" + ".png");
                        System.out.println("path="+mixPath + "fruit ("
                                + (myTag1 * 3 + 1)+i + ")" + ".png");
                    }

                    final Sprite sprite3 = Sprite.make(frameAnimationVeg[0]);


                    addChild(sprite3, 4);

                    Animation anim3 = new Animation(1, 0.2f, frameAnimationVeg);

                    final Animate anima3 = (Animate) Animate.make(anim3).autoRelease();

                    final Repeat repeat3 = (Repeat) Repeat
                            .make(anima3,
                                    5).autoRelease();

                    sprite3.setPosition(265, 410);

                    sprite3.runAction(repeat3);

                    // Only the fruit loop has a callback; its end hides both the fruit and
                    // vegetable sprites, whose loops have the same 3 s length.
                    repeat.setCallback(new Action.Callback() {

                        @Override
                        public void onUpdate(int arg0, float arg1) {
                        }

                        @Override
                        public void onStop(int arg0) {
                            sprite3.setVisible(false);
                            sprite1.setVisible(false);
                        }

                        @Override
                        public void onStart(int arg0) {
                        }
                    });

                    // nextStep runs only after the longer juice animation finishes. It uses
                    // yourChoice, which is set when a juice is added.
                    CallFunc nextStepCall = CallFunc.make(this, "nextStep");
                    mapGenerateSprite.get(TAG_JUICE).runAction(
                            Sequence.make(repeat2, nextStepCall));

                    break;
                default:
                    break;
            }
            // Recorded even for TAG_MIX; onItemClick does nothing for a tag outside its four grid
            // cases.
            lastTag = tag;
        }
    }

    /**
     * yourChoice stays -1 until a juice is chosen. This method must therefore only be reached from
     * the mix sequence, after a juice has been added.
     */
    public void nextStep() {
        // Example: yourChoice 5 gives images/deco/orange_done.png; the decoration layer is handed
        // over before the parent's btnClick.
        OperateEndToDecoration(new DecorationLayer(
                "images/deco/" + juiceName[yourChoice] + "_done.png"));
        mOperateParent.btnClick();
    }

    /**
     * Releases what this step loaded: cached textures, the current grid icons and the mix frames,
     * then drops the ad sprite registrations, frees the four Sounds and removes all children.
     * soundMixing is left for destory.
     */
    @Override
    public void End() {
        mTextureManagerUtil.recycle(cacheList, false);
        recycle(MilkShakeApplication.texList, false);
        for (Texture2D texture2d : frameAnimationFruit) {
            if (texture2d != null)
                TextureManager.getInstance().removeTexture(texture2d, false);
        }
        for (Texture2D texture2d : frameAnimationJuice) {
            if (texture2d != null)
                TextureManager.getInstance().removeTexture(texture2d, false);
        }
        for (Texture2D texture2d : frameAnimationVeg) {
            if (texture2d != null)
                TextureManager.getInstance().removeTexture(texture2d, false);
        }
        for (Texture2D texture2d :
                frameAnimationJuice) {
            if (texture2d != null)
                TextureManager.getInstance().removeTexture(texture2d, false);
        }
        cacheList = null;
        AdSpritePositionManager.getInstance().removAdSprite(mBtnReset);
        AdSpritePositionManager.getInstance().removAdSprite(spriteBanner);
        soundAdd.dispose();
        soundAddMilk.dispose();
        soundSelect.dispose();
        soundReset.dispose();
        removeAllChildren(true);// 移除所有子节点
    }

    /**
     * Handles a grid tap for the category in lastTag. A free item is placed in the blender as a
     * sprite tagged with its grid position, stored in mapGenerateSprite, and its category button
     * is disabled; a locked one opens the shop and puts back the plain icon, adding nothing.
     */
    @Override
    public void onItemClick(int position, Button convertView) {

        HomeActivity.playSound(soundAdd, 1);
        topLayer.setVisible(false);
        String path = "";

        switch (lastTag) {
            case TAG_ICECREAM:
                //检测是否有权限
                if (InAppBilling.getCategory("icecream").isFree(position)) {
                    // Big ice cream images are zero-based, e.g. position 3 gives icecream3.png.
                    path = bigIconlistPath + "icecream" + position + ".png";

                    MKSprite newSprite = new MKSprite(Texture2D.make(path));
                    newSprite.setPosition(245, 402);
                    addChild(newSprite, 3);
                    newSprite.setTag(position);

                    mapGenerateSprite.put(lastTag, newSprite);

                    listPro.get(lastTag).setEnabled(false);
                } else {
                    gotoShop();
                    listPro.get(lastTag).setTexture(
                            mTextureManagerUtil.createTexture(
                                    "images/ingredients/ui02_icecream.png",
                                    cacheList), null, null, null);
                }

                break;
            case TAG_JUICE:
                //检测是否有权限
                if (InAppBilling.getCategory("juice").isFree(position)) {


                    // Example: position 0 gives apple_juice0_cup.png. yourChoice is set only in
                    // this branch, so nextStep depends on it having run.
                    path = bigIconlistPath + juiceName[position] + "_juice"
                    + position + "_cup.png";

                    MKSprite newSprite = new MKSprite(Texture2D.make(path));
                    newSprite.setPosition(265, 410);

                    // Z order 2 puts the juice cup behind ice, yogurt and ice cream at 3 and fruit
                    // and vegetable at 4.
                    addChild(newSprite, 2);
                    yourChoice = position;

                    newSprite.setTag(position);
                    mapGenerateSprite.put(lastTag, newSprite);

                    listPro.get(lastTag).setEnabled(false);
                } else {
                    //购物
                    gotoShop();
                    listPro.get(lastTag).setTexture(
                            mTextureManagerUtil.createTexture(
                                    "images/ingredients/ui02_juice.png",
                                    cacheList), null, null, null);
                }

                break;

            case TAG_FRUIT:
                //检测是否有权限
                if (InAppBilling.getCategory("fruit").isFree(position)) {

                    // Big fruit images are one-based like the icons: position 0 gives fruit_
                    // (1).png.
                    path = bigIconlistPath + "fruit_ (" + (position + 1) + ")"
                            + ".png";

                    MKSprite newSprite = new MKSprite(Texture2D.make(path));

                    newSprite.setPosition(210, 550);
                    addChild(newSprite, 4);
                    newSprite.setTag(position);

                    mapGenerateSprite.put(lastTag, newSprite);

                    listPro.get(lastTag).setEnabled(false);
                } else {
                    //购物
                    gotoShop();
                    listPro.get(lastTag).setTexture(
                            mTextureManagerUtil.createTexture(
                                    "images/ingredients/ui02_fruit.png",
                                    cacheList), null, null, null);

                }
                break;
            case TAG_VEGETABLE:
                //检测是否有权限
                if (InAppBilling.getCategory("vegetables").isFree(position)) {

                    // Big vegetable images use the prefix vege_ while the icons use vegeta_;
                    // position 0 gives vege_ (1).png.
                    path = bigIconlistPath + "vege_ (" + (position + 1) + ")"
                            + ".png";

                    MKSprite newSprite = new MKSprite(Texture2D.make(path));

                    newSprite.setPosition(210, 550);
                    addChild(newSprite, 4);
                    newSprite.setTag(position);

                    mapGenerateSprite.put(lastTag, newSprite);

                    listPro.get(lastTag).setEnabled(false);
                } else {
                    //购物
                    gotoShop();
                    listPro.get(lastTag).setTexture(
                            mTextureManagerUtil.createTexture(
                                    "images/ingredients/ui02_vegetables.png",
                                    cacheList), null, null, null);

                }
                break;
            default:
                break;
        }
        // path is still empty when the item was locked or lastTag is not a grid category, and the
        // check below relies on that to skip counting.
        Log.i("Step01", "item path =" + path);

        // 只有真正添加了食材才计数
        if (!path.isEmpty()) {
            countAdded();
        }
    }

    /**
     * 转商店
     */
    private void gotoShop() {
        // Set before the scene change so destory, if it runs while leaving for the shop, keeps the
        // mixing music; jOnEnter clears it on return.
        isGoingToShop = true;
        ShopScene shopScene = new ShopScene(new ShopLayer());
        BaseActivity.changeScene(shopScene);
    }

    /**
     * 回收纹理
     *
     * @param cacheList
     */
    private void recycle(ArrayList<Texture2D> cacheList, boolean permanentDelete) {
        // A null list is skipped; a failing removal is logged only when DEBUG_INFO is on, and the
        // loop carries on with the next texture. permanentDelete goes straight to removeTexture.
        if (cacheList != null) {
            final TextureManager textureManager = TextureManager.getInstance();

            for (Texture2D tex : cacheList) {
                try {
                    textureManager.removeTexture(tex, permanentDelete);
                } catch (Exception e) {
                    if (BaseApplication.DEBUG_INFO) {
                        Log.e("recycle", e.toString());
                    }
                }
            }
        }
    }

    @Override
    public void pause() {
        // Pauses the mixing music only once mixing has begun, since before that it was never
        // started.
        if (isMixing)
            soundMixing.pause();

        super.pause();
    }

    @Override
    public void resume(boolean isResumed) {
        // Restarts the looping track only if pause left it paused.
        if (isMixing && soundMixing.isPause()) {
            HomeActivity.playMusic(soundMixing, true, HomeActivity.soundVolume);
        }

        super.resume(isResumed);
    }

    @Override
    public void jOnEnter() {
        // Entering this layer, including on return from the shop, clears the flag so a later
        // destory disposes the music.
        isGoingToShop = false;
        super.jOnEnter();
    }

    @Override
    protected void destory() {
        // When leaving for the shop the music is kept; otherwise it is stopped if playing and then
        // disposed.
        if (!isGoingToShop) {
            if (soundMixing.isPlaying()) {
                soundMixing.stop();
            }

            soundMixing.dispose();
        }
        super.destory();
    }
}
