/*
 * Loads PNG images from the jar's /res tree into public static fields that the canvases draw from,
 * with one loader method per screen. Every path except gametitle.png is built from themeDirs[0],
 * so all themed images come from one folder. Five loaders check a static flag and skip all work
 * once it is set, while loadSetImages has no flag and rereads its files on every call. unloadAll
 * drops the references and clears the flags, so the next loader call reads the files again. An
 * IOException in a loader is printed and leaves that loader's flag false, so the images set before
 * the failure stay and the next call retries all of them.
 */
package com.syrelio;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class AssetLoader {
    // 资源加载状态标记，避免重复加载
    private static boolean menuLoaded = false;        // 主菜单图资源是否已加载
    private static boolean levelSelectLoaded = false; // 选关界面图资源是否已加载
    private static boolean gameLoaded = false;        // 游戏内界面图资源是否已加载
    private static boolean popLoaded = false;         // 弹出框图资源是否已加载
    /**
     * Every loader reads only index 0, so changing this one string moves all themed paths to
     * another folder at once.
     */
    private static String[] themeDirs = {"theme/wood"};// 主题文件夹样式数组
    /**
     * The lines of this text are separated by \n characters inside the literal.
     */
    public static String aboutText = "\u6e38\u620f\u5173\u4e8e\n\u8fc7\u4e94\u5173\u65a9\u516d\u5c06\n\u793a\u4f8b\u5de5\u4f5c\u5ba4\u8363\u8a89\u51fa\u54c1\n\u5ba2\u670d\u7535\u8bdd:\n010-55501234\n\u5ba2\u670d\u90ae\u7bb1:\nsupport@studio.example";
    /// 游戏帮助信息
    public static String helpText = "\n\u6e38\u620f\u5e2e\u52a9\n\u672c\u6e38\u620f\u5171\u5206\u4e3a\u4e94\u4e2a\u5173\u5361,90\u4e2a\u56de\u5408.\n\u73a9\u6cd5:\u60f3\u5c3d\u529e\u6cd5\u5c06\u5173\u7fbd\u65b9\u5757\u79fb\u51fa\u754c\u9762\u53f3\u90e8\u7684\u7f3a\u53e3,\u7528\u89e6\u6478\u7b14\u6309\u4f4f\u65b9\u5757\u4e0a\u4e0b\u5de6\u53f3\u79fb\u52a8\u65b9\u5757.\u975e\u89e6\u6478\u5c4f\u624b\u673a\u6309\u4eba\u7269\u65b9\u5757\u4e0a\u6570\u5b57\u952e\u6309\u4e0b\u624b\u673a\u5bf9\u5e94\u952e\u9009\u62e9\u4eba\u7269,\u4e2d\u95f4\u952e\u9009\u62e9\u5173\u7fbd(\u9ed8\u8ba4\u5df2\u9009\u4e2d\u5173\u7fbd\u65b9\u5757),\u518d\u6309\u4e0a\u4e0b\u5de6\u53f3\u952e\u79fb\u52a8.";


    public static Image backgroundImage;  // 菜单背景
    public static Image gameTitleImage;   // 游戏主标题图
    public static Image lightImage;       // light 图
    public static Image shadeImage;       // shade 图
    public static Image titleImage;       // 标题栏背景
    public static Image titleHighlightImage; // title1 图
    public static Image focusImage;       // focus 图
    public static Image[] setImages;      // 设置界面背景图数组
    public static Image[] menuImages;     // 主菜单文字图
    public static Image completeImage;    // 关卡完成标记
    public static Image[] numberImages;   // 各种数字图
    public static Image[] rectImages;     // 方块图
    public static Image[] highRectImages; // 方块图 rect16..20
    public static Image[] midRectImages;  // 方块图 rect11..15
    public static Image mainImage;        // 主界面图
    /**
     * Set from background.png by both loadPopImages and loadBackImages. unloadAll does not clear
     * this field.
     */
    public static Image stageBackground;

    public static Image selectImage;      // 关卡背景框
    public static Image useImage; 
    public static Image timeImage;
    public static Image secondImage;
    public static Image confirmImage;
    public static Image backImage;
    /**
     * resetLoadFlags never clears this flag; unloadAll does, as it drops backImage, so the next
     * loadBackImages reads the files again.
     */
    private static boolean backLoaded = false;
    public static Image backgroundAlt;
    public static Image stageImage;
    public static Image right0Image;
    public static Image[] popImages;

    // 重置资源加载标记，恢复初始状态（允许重新加载资源）
    public static void resetLoadFlags() {
        menuLoaded = false;        // 重置菜单资源加载标记
        levelSelectLoaded = false; // 重置选关资源加载标记
        gameLoaded = false;        // 重置游戏资源加载标记
        popLoaded = false;         // 重置弹出窗口资源加载标记
    }

    /**
     * Each slot is set to null before the array itself is dropped, so any other reference to the
     * same array object also sees empty slots. The method ends with resetLoadFlags, so every
     * flagged loader reads its files again on its next call.
     */
    public static void unloadAll() {
        // 将不再需要的图像数组与图片引用置为 null，帮助 GC 回收（可减少内存占用）
        if (rectImages != null) {
            for (int i = 0; i < rectImages.length; i++) {
                rectImages[i] = null;
            }
        }
        mainImage = null;
        useImage = null;
        timeImage = null;
        secondImage = null;
        rectImages = null;

        if (numberImages != null) {
            for (int i = 0; i < numberImages.length; i++) {
                numberImages[i] = null;
            }
        }
        numberImages = null;

        if (popImages != null) {
            for (int i = 0; i < popImages.length; i++) {
                popImages[i] = null;
            }
            popImages = null;
        }

        if (backgroundAlt != null) {
            backgroundAlt = null;
        }
        backgroundImage = null;
        gameTitleImage = null;
        lightImage = null;
        shadeImage = null;

        focusImage = null;
        completeImage = null;
        confirmImage = null;
        backImage = null;
        backLoaded = false;

        if (menuImages != null) {
            for (int i = 0; i < menuImages.length; i++) {
                menuImages[i] = null;
            }
            menuImages = null;
        }

        if (highRectImages != null) {
            for (int i = 0; i < highRectImages.length; i++) {
                highRectImages[i] = null;
            }
            highRectImages = null;
        }
        resetLoadFlags();
    }

    // 加载弹出窗口、背景、设置等图资源（已做重复加载保护）
    public static void loadPopImages() {
        try {
            // If any createImage call outside the set loop throws, control jumps to the outer
            // catch with popLoaded still false and popImages partly filled. The next call then
            // allocates a fresh array and starts over.
            if (!popLoaded) {
                // 弹出框图像数组（5 张）
                popImages = new Image[5];
                // 关卡背景图
                String stageBgPath = "/res/" + themeDirs[0] + "/background.png";
                stageBackground = Image.createImage(stageBgPath);
                // 标题背景
                String titlePath = "/res/" + themeDirs[0] + "/title" + ".png";
                titleImage = Image.createImage(titlePath);
                // title1 图
                String titleHighlightPath = "/res/" + themeDirs[0] + "/title1" + ".png";
                titleHighlightImage = Image.createImage(titleHighlightPath);
                // 设置页背景图集合（4 张）
                int setCount = 4;
                setImages = new Image[setCount];
                // 设置页 alternate 背景（与 stageBackground 同一文件）
                String bgAltPath = "/res/" + themeDirs[0] + "/background.png";
                backgroundAlt = Image.createImage(bgAltPath);
                // 加载每张设置背景图，容错处理（单张失败不影响其他张）
                for (int i = 0; i < setImages.length; i++) {
                    try {
                        String setPath = "/res/" + themeDirs[0] + "/set" + i + ".png";
                        setImages[i] = Image.createImage(setPath);
                    } catch (Exception e) {
                        // 单张设置图加载失败不抛致命错误，保持其他图继续加载
                    }
                }
                // 加载弹窗图像（pop0..pop4）
                for (int i = 0; i < popImages.length; i++) {
                    // The pop images have no inner try, so one missing file aborts the rest of
                    // this loader.
                    String popDigitPath = "/res/" + themeDirs[0] + "/pop" + i + ".png";
                    popImages[i] = Image.createImage(popDigitPath);
                }
                // 弹框选择样式图（加载后未保存）
                Image.createImage("/res/" + themeDirs[0] + "/popselect.png");
                // 标记为已加载
                popLoaded = true;
            }
        } catch (IOException e) {
            // 若出现 IO 异常则打印堆栈
            e.printStackTrace();
        }
    }

    // 加载后退按钮及相关背景资源（保护重复加载）
    public static void loadBackImages() {
        try {
            // This loader also reloads the title images and stageBackground, replacing any objects
            // that other loaders set. backLoaded becomes true only after all four files load.
            if (!backLoaded) {
                // title 背景、title1
                String titlePath = "/res/" + themeDirs[0] + "/title" + ".png";
                titleImage = Image.createImage(titlePath);
                String titleHighlightPath = "/res/" + themeDirs[0] + "/title1" + ".png";
                titleHighlightImage = Image.createImage(titleHighlightPath);
                // 关卡背景
                String stageBgPath = "/res/" + themeDirs[0] + "/background.png";
                stageBackground = Image.createImage(stageBgPath);
                // 后退按钮图片
                backImage = Image.createImage("/res/" + themeDirs[0] + "/back.png");
                backLoaded = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 加载游戏内界面所需图像（方块、主界面图等）
    public static void loadGameImages() {
        try {
            if (!gameLoaded) {
                // title 相关
                String titlePath = "/res/" + themeDirs[0] + "/title" + ".png";
                titleImage = Image.createImage(titlePath);
                String titleHighlightPath = "/res/" + themeDirs[0] + "/title1" + ".png";
                titleHighlightImage = Image.createImage(titleHighlightPath);
                // 方块图数组（11 张）
                rectImages = new Image[11];
                for (int i = 0; i < rectImages.length; i++) {
                    String rectPath = "/res/" + themeDirs[0] + "/rect" + i + ".png";
                    rectImages[i] = Image.createImage(rectPath);
                }
                // 主界面图
                String mainPath = "/res/" + themeDirs[0] + "/main.png";
                mainImage = Image.createImage(mainPath);
                // 加载若干图，但未保存到静态字段
                String perPath = "/res/" + themeDirs[0] + "/per.png";
                // These results are discarded, but a missing per.png or level.png still throws and
                // leaves gameLoaded false.
                Image.createImage(perPath);
                String levelPath = "/res/" + themeDirs[0] + "/level.png";
                Image.createImage(levelPath);
                // 用时、时间、秒等小图
                useImage = Image.createImage("/res/" + themeDirs[0] + "/use.png");
                timeImage = Image.createImage("/res/" + themeDirs[0] + "/time.png");
                secondImage = Image.createImage("/res/" + themeDirs[0] + "/second.png");
                gameLoaded = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 加载关卡选择页面需要的图像（UI 与数字资源）
    public static void loadLevelSelectImages() {
        try {
            if (!levelSelectLoaded) {
                // title 相关
                String titlePath = "/res/" + themeDirs[0] + "/title" + ".png";
                titleImage = Image.createImage(titlePath);
                String titleHighlightPath = "/res/" + themeDirs[0] + "/title1" + ".png";
                titleHighlightImage = Image.createImage(titleHighlightPath);
                // 各类 UI 图
                selectImage = Image.createImage("/res/" + themeDirs[0] + "/select.png");
                Image.createImage("/res/" + themeDirs[0] + "/stage.png");
                confirmImage = Image.createImage("/res/" + themeDirs[0] + "/confirm.png");
                Image.createImage("/res/" + themeDirs[0] + "/numselect.png");
                stageImage = Image.createImage("/res/" + themeDirs[0] + "/guan.png");

                // 加载 13 张数字图像到 numberImages 数组（0..12）
                numberImages = new Image[13];
                for (int i = 0; i < numberImages.length; i++) {
                    String numPath = "/res/" + themeDirs[0] + "/num" + i + ".png";
                    numberImages[i] = Image.createImage(numPath);
                }
                levelSelectLoaded = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 加载设置界面所需图片（设置背景等）
    public static void loadSetImages() {
        // There is no load flag here, so each call rereads the title images and replaces setImages
        // and backgroundAlt with new objects. A set image that fails to load leaves its slot null,
        // so code that draws setImages has to allow null entries.
        try {
            // title 相关
            String titlePath = "/res/" + themeDirs[0] + "/title" + ".png";
            titleImage = Image.createImage(titlePath);
            String titleHighlightPath = "/res/" + themeDirs[0] + "/title1" + ".png";
            titleHighlightImage = Image.createImage(titleHighlightPath);
            // 设置背景图集合
            int setCount = 4;
            setImages = new Image[setCount];
            String bgAltPath = "/res/" + themeDirs[0] + "/background.png";
            backgroundAlt = Image.createImage(bgAltPath);
            // 安全加载每张设置图
            for (int i = 0; i < setImages.length; i++) {
                try {
                    String setPath = "/res/" + themeDirs[0] + "/set" + i + ".png";
                    setImages[i] = Image.createImage(setPath);
                } catch (Exception e) {
                    // 跳过错误，继续加载其余图
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 加载主菜单相关的大量 UI 图并设置加载标记
    public static void loadMenuImages() {
        try {
            if (!menuLoaded) {
                // 标题与背景等主样式
                String titlePath = "/res/" + themeDirs[0] + "/title" + ".png";
                titleImage = Image.createImage(titlePath);
                String titleHighlightPath = "/res/" + themeDirs[0] + "/title1" + ".png";
                titleHighlightImage = Image.createImage(titleHighlightPath);
                mainImage = Image.createImage("/res/" + themeDirs[0] + "/main.png");
                backgroundImage = Image.createImage("/res/" + themeDirs[0] + "/background.png");
                // This is the one image read straight from /res rather than from the theme folder.
                gameTitleImage = Image.createImage("/res/gametitle.png");

                // 菜单光、阴影、焦点等 UI 图片
                lightImage = Image.createImage("/res/" + themeDirs[0] + "/light.png");
                right0Image = Image.createImage("/res/" + themeDirs[0] + "/right0.png");
                shadeImage = Image.createImage("/res/" + themeDirs[0] + "/shade.png");
                focusImage = Image.createImage("/res/" + themeDirs[0] + "/focus.png");
                completeImage = Image.createImage("/res/" + themeDirs[0] + "/complete.png");
                confirmImage = Image.createImage("/res/" + themeDirs[0] + "/confirm.png");
                backImage = Image.createImage("/res/" + themeDirs[0] + "/back.png");
                Image.createImage("/res/" + themeDirs[0] + "/enter.png");

                // 菜单文字图（6 项），做容错加载
                menuImages = new Image[6];
                // A menu image that fails to load leaves its slot null while the other five still
                // load. An outer IOException can come only from the files before or after this
                // loop.
                for (int i = 0; i < menuImages.length; i++) {
                    try {
                        String menuImgPath = "/res/" + themeDirs[0] + "/menu" + i + ".png";
                        menuImages[i] = Image.createImage(menuImgPath);
                    } catch (Exception e) {
                        // 单张菜单图加载失败时不影响其他
                    }
                }

                // 加载两个范围的方块图集合（rect16..20, rect11..15）
                highRectImages = new Image[5];
                midRectImages = new Image[5];
                for (int i = 0; i < highRectImages.length; i++) {
                    String highRectPath = "/res/" + themeDirs[0] + "/rect" + (16 + i) + ".png";
                    highRectImages[i] = Image.createImage(highRectPath);
                }
                for (int i = 0; i < midRectImages.length; i++) {
                    String midRectPath = "/res/" + themeDirs[0] + "/rect" + (11 + i) + ".png";
                    midRectImages[i] = Image.createImage(midRectPath);
                }

                // 标记菜单资源已加载
                menuLoaded = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
