/*
 * Runs the game screen as a state machine: each paint call both advances and draws whichever
 * screen the int field state selects, and the key handlers only change fields that the next paint
 * acts on. During play, paint first ticks the countdown and resolves any pending camera or rifle
 * shot through checkShot and checkTileHits. It then draws the parallax layers, animals, obstacles
 * and hunters, moves animals, flyers and hunters, and finally applies the held direction to the
 * reticle and the scroll offsets. Each loading state releases every image through releaseImages
 * before fetching the next screen's resources. loadLevelAssets and resetLevel must both run before
 * play, because the scene and the scoring read the sprites, tile grids, hit arrays and sound
 * players they build. Screen changes and unlock progress go through shared fields of the owning
 * midlet; score runs across levels, while totalScore, bonusScore and bestScore are reset for each
 * level.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Game state is held in parallel int arrays rather than per-object records. Per-slot arrays such
 * as animalType, animalX, animalFrame, animalSpeed and animalFacing share one index, so resizing
 * one array of a group means resizing all of them.
 */
final class GameCanvas extends Canvas {

    /**
     * Owning midlet. Paint and the key handlers read its screen size, font, text painter, sound
     * flag, progress store and menu canvas, and they hand control back to the menu canvas through
     * its display.
     */
    private BigGameSafari2 midlet;
    private int screenWidth;
    private int screenHeight;
    /**
     * Points of the latest photo. Firing the camera clears it, checkTileHits sums it during the
     * capture paint, and it is then drawn under the snapshot and compared with bestScore.
     */
    private int shotScore;
    /**
     * Sum of this level's photo scores; only non-negative photo totals are added. resetLevel sets
     * it back to 0, and the score page shows it in state 6 or 46.
     */
    private int totalScore;
    /**
     * Points from downed hunters, 100 each, added by updateHunters when a hunter leaves state 41;
     * it is reset for each level.
     */
    private int bonusScore;
    /**
     * Running score across levels. checkTileHits and updateHunters add to it and resetLevel leaves
     * it alone; only the state 20 setup and the New Game menu item clear it. It is drawn in the
     * HUD and on the score page.
     */
    int score;
    /**
     * Play tick counter cycling 1..100. Multiples of 10 cost one unit of timeLeft, multiples of 3
     * step the animal animation, and even values show the arrows pointing at off-screen hunters.
     */
    private int frameCounter;
    private int level;
    /**
     * Screen selector read by paint and the key handlers: 0 play, 1 intro crosshair, 2 level map,
     * 3 briefing, 5 or 45 best photo, 6 or 46 scores, 44 or 66 closing text. States 20, 22, 23,
     * 24, 25 and 27 each run for one paint and then switch on to the next screen.
     */
    int state;
    /**
     * Level countdown starting at 99. It drops once every ten play paints, so a level lasts about
     * 990 paints, and reaching 0 ends the level as a success through state 25.
     */
    private int timeLeft;
    /**
     * Hits taken from hunters, one each time a hunter passes through state 10. The HUD bar loses 5
     * of its 50 pixels per point, and at 10 drawHud switches to state 27, the failure path.
     */
    private int damage;
    private int menuIndex;
    /**
     * When either paused or menuOpen is set, paint skips the whole state machine and draws only
     * the overlay. Timers, movement and spawning therefore freeze until both are cleared.
     */
    boolean paused;
    boolean menuOpen;
    private Image backgroundImage;
    private Image[] mapBoards;
    private Image panelImage;
    private Image lakeImage;
    private Image utilityImage;
    private Image snapshotImage;
    /**
     * Mutable screen-sized buffer made in loadLevelAssets. The capture paint renders the scene
     * into it so that cropImage can read its pixels, because a screen Graphics cannot be read
     * back.
     */
    private Image offscreen;
    /**
     * Copy of the best snapshot of the current level. releaseImages does not touch it, so states
     * 25 and 27 can still scale it into bestPhotoThumb; state 23 clears it before the next level.
     */
    private Image bestPhoto;
    private Image popupImage;
    private Image[] digitImages;
    /**
     * Best photo scaled to photoWidth by photoHeight for the best-photo screen; it is only built
     * when bestPhoto exists.
     */
    private Image bestPhotoThumb;
    private Image[] healthImages;
    private Image skyImage;
    private Image farBackground;
    private Image underbrushImage;
    private Image treeImage;
    private Image pointsImage;
    /**
     * Reticle image for each weapon index. Its half width and half height are the margins that
     * keep the reticle on screen and above groundLimitY.
     */
    private Image[] targetImages;
    private Image[] weaponImages;
    private Image[][] hunterFrames;
    private Image[] helpImages;
    private Image[] flashImages;
    private Image[] scoreImages;
    /**
     * Animal frames indexed [kind][frame], three kinds by four frames, from the level folder.
     * Frame 0 of each kind is also cut into that kind's hit tiles.
     */
    private Image[][] animals;
    /**
     * Frames of the flying creature, always loaded from the lv4 folder whatever the level; frame 0
     * is cut into flyerTiles.
     */
    private Image[] lv4animalFrames;
    private Image[] obstacleImages;
    /**
     * Per animal slot: -1 means the slot is empty and updateAnimals refills it; otherwise it holds
     * the kind 0..2, which picks both the frames and the hit tile grid A, B or C.
     */
    private int[] animalType;
    /**
     * World x of each animal's horizontal centre. Adding midScrollX gives the screen x, and the
     * animal is drawn bottom-centred on that point.
     */
    private int[] animalX;
    /**
     * Animation frame 0..3 for each slot, advanced on every third play paint.
     */
    private int[] animalFrame;
    /**
     * Pixels each slot moves per animation step: the three slots move 1, 2 and 3.
     */
    private int[] animalSpeed;
    /**
     * Heading for each slot: 4 walks left and is drawn mirrored, 6 walks right. The draw and
     * scoring code also accept 40 and 60 as the same two headings.
     */
    private int[] animalFacing;
    /**
     * Bottom-edge y of each animal slot, indexed [level-1][slot], before horizonOffset is
     * subtracted. For example, level 1 slot 0 stands at 250 - 110 = 140 on screen.
     */
    private int[][] animalY;
    /**
     * Tree x positions per level in middle-layer world coordinates. treesY holds the matching y
     * values, so each row must have the same length in both tables.
     */
    private int[][] treesX;
    private int[][] treesY;
    /**
     * Obstacles per level: obstacleTypes picks one of the three obstacle images loaded for that
     * level, and obstaclesX and obstacleY place it. The three tables must share row lengths, since
     * loadLevelAssets builds one sprite per entry.
     */
    private int[][] obstacleTypes;
    private int[][] obstaclesX;
    private int[][] obstacleY;
    /**
     * Per-level y of the background, far background and underbrush strips, each lowered by
     * horizonOffset when drawn. farBgY is read only for levels 3 and 4.
     */
    private int[] bgY;
    private int[] farBgY;
    private int[] underbrushY;
    /**
     * Lake y, drawn only on level 3.
     */
    private int lakeY;
    /**
     * Parallax offsets. midScrollX moves the main layer between -(worldWidth - screenWidth) and 0,
     * backgroundScrollX follows at a quarter of it and foregroundScrollX at double it. Foreground
     * coordinates such as hunterX therefore cover twice the scroll range.
     */
    private int backgroundScrollX;
    private int midScrollX;
    private int foregroundScrollX;
    // flyer states: 0 spawn, 42 up-left, 48 down-left, 62 up-right, 68 down-right
    private int[] flyerState;
    /**
     * Flyer top-left x in middle-layer world coordinates, 0..worldWidth-1 at spawn.
     */
    private int[] flyerX;
    /**
     * Flyer top-left y in screen coordinates; flyers do not scroll vertically and ignore
     * horizonOffset.
     */
    private int[] flyerY;
    /**
     * Pixels each flyer moves per paint on both axes; resetLevel sets every flyer to crossMoveStep
     * / 2, which is 5.
     */
    private int[] flyerSpeed;
    private int[] flyerFrame;
    // hunter states: -1 reset, 0 waiting, 1 aiming, 10 firing, 40/41 shot down
    private int[] hunterState;
    /**
     * Hunter facing: 4 is drawn mirrored, 6 unmirrored.
     */
    private int[] hunterDir;
    /**
     * Hunter sprite set, 0 or 1, chosen at random on each spawn.
     */
    private int[] hunterType;
    /**
     * Hunter centre x in foreground coordinates; adding foregroundScrollX gives the screen x.
     */
    private int[] hunterX;
    /**
     * Hunter timer. It counts down to the spawn while the hunter waits, then counts up to
     * spawnInterval while the hunter aims before each shot.
     */
    private int[] hunterTimer;
    /**
     * Per-level ground line that hunters stand on, before horizonOffset is subtracted.
     */
    private int[] hunterGroundY;
    /**
     * Base hunter period in paints. The spawn delay is spawnInterval / 2 plus a random part below
     * spawnInterval, and a newly spawned hunter aims for spawnInterval paints before its first
     * shot.
     */
    private int spawnInterval;
    /**
     * Horizontal bounds for the reticle and for the off-screen hunter arrows; the constructor sets
     * them to 0 and screenWidth.
     */
    private int minScrollX;
    private int maxScrollX;
    /**
     * Subtracted from every level y value at draw time, which shifts the whole scene up by 110
     * pixels.
     */
    private int horizonOffset;
    private Sprite[] obstacleSprites;
    private Sprite[][] hunterSprites;
    private Random rnd;
    /**
     * Order matters: the fire and soft-key handlers act on menuIndex 0 as Continue, 1 as New Game,
     * 2 as Main Menu and 3 as Exit.
     */
    private String[] menuItems;
    /**
     * 1 while the map shows the locked-level notice, mapBoards[9]; the next direction or fire key
     * only closes it.
     */
    private int dialogState;
    /**
     * Counts paints in which the intro crosshair sits at the screen centre. The first three
     * arrivals respawn it elsewhere, and later paints shrink it.
     */
    private int introCount;
    /**
     * Crosshair centre and half size, used by the intro and map screens.
     */
    private int crossX;
    private int crossY;
    private int crossRadius;
    /**
     * Quadrant 1..4 of the crosshair relative to its target. computeTargetDirection sets it, and
     * moveCrosshairToward reads it to pick the sign of each axis step.
     */
    private int targetDir;
    /**
     * Map screen step: 0 grow, 1 free choice, 2 travel to the chosen board, 3 shrink, 4 grow, 5 go
     * to the briefing.
     */
    private int phase;
    /**
     * Direction of the held key: 2 up, 4 left, 6 right, 8 down, or 0 for none. It is set on press,
     * cleared on release and applied once per paint.
     */
    private int moveDirection;
    /**
     * Highest shotScore of the level; a new photo must beat it strictly to replace bestPhoto.
     */
    private int bestScore;
    /**
     * 0 for the camera, 1 for the rifle. Key 0 toggles it, and it selects both the reticle image
     * and what the fire key does.
     */
    private int weaponIndex;
    /**
     * Reticle centre in screen coordinates.
     */
    private int playerX;
    private int playerY;
    /**
     * 1 while the popup for photographing a hunter is on screen; it blocks movement, firing and
     * weapon change.
     */
    private int popupVisible;
    /**
     * Paints the popup has been shown. The popup hides on the paint after this reaches 30, so it
     * lasts 31 play paints.
     */
    private int popupTimer;
    // 0 idle, 1 camera shot, 2 photo shown, 10/11 rifle shot
    private int shotState;
    /**
     * Progress of the bar under a shown photo, 0..10; the photo stays on screen until it passes
     * 10.
     */
    private int flashTimer;
    private int spareCounter;
    private int moveStep;
    private int spareOffset;
    /**
     * Lowest y that the reticle's bottom edge may reach.
     */
    private int groundLimitY;
    /**
     * Width of the middle layer's world in pixels; animals and flyers live in 0..worldWidth.
     */
    private int worldWidth;
    /**
     * Size and top-left position of the best-photo thumbnail on the best-photo screen.
     */
    private int photoWidth;
    private int photoHeight;
    private int photoX;
    private int photoY;
    /**
     * Largest crosshair half size. growCrosshair stops here, and the map's phase changes wait
     * until the radius reaches it.
     */
    private int crossMaxRadius;
    private int spareIndex;
    /**
     * Change in half size per paint when the crosshair grows or shrinks, giving the steps 30, 20,
     * 10, 0 and back up.
     */
    private int crossShrinkStep;
    /**
     * Crosshair step per paint on the intro and map screens; halved, it also gives the flyer
     * speed.
     */
    private int crossMoveStep;
    /**
     * Vertical reticle offset: -2 for the one paint between firing the rifle and resolving the
     * hit, 0 otherwise.
     */
    private int playerBob;
    /**
     * 1 x 1 sprite cut from chk.png and placed at the reticle centre; rifle hits test it pixel by
     * pixel against the hunter sprites.
     */
    private Sprite centerProbe;
    /**
     * 60 x 40 sprite cut from chk.png that stands for the photo frame. Tiles and hunters are
     * tested against it, and the snapshot is cropped to its size.
     */
    private Sprite reticleProbe;
    /**
     * Hit tiles of animal kinds 0, 1 and 2 and of the flyer, indexed [row][column];
     * loadLevelAssets cuts them from frame 0 of each kind.
     */
    private Sprite[][] zoneTilesA;
    private Sprite[][] zoneTilesB;
    private Sprite[][] zoneTilesC;
    private Sprite[][] flyerTiles;
    /**
     * Tile column widths and row heights per level. The widths give each grid's column count and
     * the heights its row count, and the tiles laid side by side cover the top-left part of frame
     * 0. For level 1 grid A, five 10-pixel columns and rows of 11, 11, 11, 11 and 9 pixels span 50
     * x 53 pixels.
     */
    private int[][] tileWidthsA;
    private int[][] tileWidthsB;
    private int[][] tileWidthsC;
    private int[] flyerTileWidths;
    private int[][] tileHeightsA;
    private int[][] tileHeightsB;
    private int[][] tileHeightsC;
    private int[] flyerTileHeights;
    /**
     * Points per tile, indexed [row][column], for grids A, B and C of each level; negative entries
     * lower the photo score. Each table has the row and column counts of its level's tile heights
     * and widths; for example, zoneAPointsL1 is 5 x 5 to match level 1 grid A.
     */
    private int[][] zoneAPointsL1;
    private int[][] zoneBPointsL1;
    private int[][] zoneCPointsL1;
    private int[][] zoneAPointsL2;
    private int[][] zoneBPointsL2;
    private int[][] zoneCPointsL2;
    private int[][] zoneAPointsL3;
    private int[][] zoneBPointsL3;
    private int[][] zoneCPointsL3;
    private int[][] zoneAPointsL4;
    private int[][] zoneBPointsL4;
    private int[][] zoneCPointsL4;
    /**
     * Flyer tile points: only row 3 scores, with 5, 40, 40, 15 and 0 across its five columns.
     */
    private int[][] flyerPoints;
    /**
     * Per-tile hit marks of the latest photo. resetLevel rebuilds them to the level's grid sizes,
     * and each check overwrites a tile's mark before scoring it.
     */
    private int[][] zoneHitA;
    private int[][] zoneHitB;
    private int[][] zoneHitC;
    private int[][] flyerHit;
    /**
     * MIDI players for the photo capture and the rifle shot. closeSounds closes them and their
     * streams before loadLevelAssets creates new ones.
     */
    private Player hitPlayer;
    private Player shootPlayer;
    private InputStream hitMidStream;
    private InputStream shootMidStream;
    private VolumeControl hitVolume;
    private VolumeControl shootVolume;

    /**
     * Fills the fixed level tables and copies the screen size from the midlet. Images and sounds
     * are not loaded here; that waits for loadLevelAssets and the loading states of paint.
     */
    public GameCanvas(BigGameSafari2 midlet) {
        // Three animal slots; their index also selects the column of animalY[level-1].
        this.animalType = new int[]{0, 0, 0};
        this.animalX = new int[]{0, 0, 0};
        this.animalFrame = new int[]{0, 0, 0};
        this.animalSpeed = new int[]{1, 2, 3};
        this.animalFacing = new int[]{0, 0, 0};
        this.animalY = new int[][]{
            {250, 255, 260},
            {260, 270, 275},
            {233, 243, 253},
            {220, 230, 240}
        };
        this.treesX = new int[][]{
            {80, 400},
            {-500},
            {236, 452, 488},
            {94, 194, 336, 432, 637}
        };
        this.treesY = new int[][]{
            {145, 145},
            {-500},
            {188, 186, 186},
            {111, 111, 111, 111, 111}
        };
        this.obstacleTypes = new int[][]{
            {2, 2, 1, 2, 0, 1},
            {0, 2, 0, 1, 2, 2},
            {1, 2, 0, 0},
            {1, 0, 0, 2, 2, 0}
        };
        this.obstaclesX = new int[][]{
            {65, 100, 263, 429, 468, 624},
            {125, 275, 396, 600, 605, 625},
            {0, 70, 330, 555},
            {65, 240, 435, 465, 500, 630}
        };
        this.obstacleY = new int[][]{
            {225, 225, 210, 225, 210, 210},
            {130, 235, 130, 180, 235, 233},
            {188, 110, 125, 120},
            {155, 115, 90, 200, 195, 95}
        };
        this.bgY = new int[]{204, 115, 108, 112};
        this.farBgY = new int[]{-500, -500, 215, 192};
        this.underbrushY = new int[]{225, 244, 230, 212};
        this.lakeY = 184;
        this.flyerState = new int[]{0, 0, 0, 0};
        this.hunterState = new int[]{0, 0};
        this.hunterGroundY = new int[]{295, 300, 285, 270};
        this.spawnInterval = 100;
        this.horizonOffset = 110;
        this.rnd = new Random();
        this.menuItems = new String[]{"Continue", "New Game", "Main Menu", "Exit"};
        this.spareCounter = 0;
        this.moveStep = 8;
        this.spareOffset = 0;
        this.groundLimitY = 140;
        this.worldWidth = 720;
        this.photoWidth = 117;
        this.photoHeight = 78;
        this.photoX = 5;
        this.photoY = 33;
        this.crossMaxRadius = 30;
        this.spareIndex = 0;
        this.crossShrinkStep = 10;
        this.crossMoveStep = 10;
        this.tileWidthsA = new int[][]{
            {10, 10, 10, 10, 10},
            {16, 16, 16, 16, 16, 13},
            {14, 14, 14, 14, 2},
            {18, 18, 18, 18, 6}
        };
        this.tileWidthsB = new int[][]{
            {8, 8, 8, 8, 3},
            {14, 14, 14, 14, 3},
            {8, 8, 8, 2},
            {17, 17, 17, 14}
        };
        this.tileWidthsC = new int[][]{
            {8, 8, 8, 8, 8, 4},
            {16, 16, 16, 16, 16, 13},
            {21, 21, 21, 20},
            {21, 21, 21, 5}
        };
        this.flyerTileWidths = new int[]{15, 15, 15, 15, 6};
        this.tileHeightsA = new int[][]{
            {11, 11, 11, 11, 9},
            {15, 15, 15, 13},
            {10, 10, 10, 4},
            {11, 11, 11, 6}
        };
        this.tileHeightsB = new int[][]{
            {9, 9, 9, 9, 3},
            {10, 10, 10, 4},
            {11, 11, 11, 4},
            {15, 15, 15, 15, 13}
        };
        this.tileHeightsC = new int[][]{
            {12, 12, 12, 12, 5},
            {15, 15, 15, 4},
            {22, 22, 22, 22, 18},
            {13, 13, 13, 5}
        };
        this.flyerTileHeights = new int[]{10, 10, 10, 10, 10};
        // Level 1 grid A: the middle rows score highest, up to 8 per tile. For example, a photo
        // that frames only the unobstructed tile [2][2] earns 8.
        this.zoneAPointsL1 = new int[][]{
            {2, 2, 2, 2, 2},
            {3, 4, 6, 4, 4},
            {6, 8, 8, 8, 8},
            {3, 4, 6, 4, 4},
            {2, 2, 2, 2, 2}
        };
        this.zoneBPointsL1 = new int[][]{
            {4, 4, 4, 4, 4},
            {6, 8, 8, 8, 8},
            {3, 4, 6, 4, 4},
            {3, 4, 6, 4, 4},
            {-2, -2, -2, -2, -2}
        };
        this.zoneCPointsL1 = new int[][]{
            {4, 4, 4, 4, 6, 4},
            {4, 4, 4, 4, 6, 4},
            {4, 4, 4, 4, 4, 4},
            {4, 4, 4, 4, 4, 4},
            {-2, -2, -2, -2, -2, -2}
        };
        this.zoneAPointsL2 = new int[][]{
            {-2, -1, 8, 12, 12, 0},
            {-2, -1, 8, 12, 12, 0},
            {-2, -1, 8, 10, 10, 8},
            {-2, -2, -2, -2, -2, -2}
        };
        this.zoneBPointsL2 = new int[][]{
            {6, 6, 10, 10, 8},
            {6, 6, 10, 10, 8},
            {2, 2, 2, 2, 2},
            {2, 2, 2, 2, 2}
        };
        this.zoneCPointsL2 = new int[][]{
            {-4, 5, 8, 8, 5, 0},
            {-4, 5, 8, 8, 10, 0},
            {-4, 5, 5, 5, 10, 8},
            {-4, 2, 2, 2, 2, 2}
        };
        this.zoneAPointsL3 = new int[][]{
            {4, 8, 8, 12, 8},
            {4, 8, 8, 12, 8},
            {2, 2, 2, 2, 2},
            {2, 2, 2, 2, 2}
        };
        this.zoneBPointsL3 = new int[][]{
            {7, 7, 10, 5},
            {7, 10, 7, 5},
            {5, 7, 5, 5},
            {5, 5, 5, 5}
        };
        // Level 3 grid C: row 2 costs 5 per tile, so a photo framing only that whole row totals
        // -20, which checkTileHits clamps to 0.
        this.zoneCPointsL3 = new int[][]{
            {-5, 16, 16, 20},
            {-5, 16, 16, 16},
            {-5, -5, -5, -5},
            {10, 10, 10, 0},
            {10, 10, 10, 0}
        };
        this.zoneAPointsL4 = new int[][]{
            {-2, 8, 8, 8, 10},
            {-2, 8, 8, 8, 10},
            {-2, 8, 8, 8, 8},
            {-2, -2, -2, -2, -2}
        };
        this.zoneBPointsL4 = new int[][]{
            {0, 0, 0, 0},
            {8, 8, 8, 8},
            {8, 8, 8, 8},
            {8, 8, 8, 8},
            {-2, -2, -2, -2}
        };
        this.zoneCPointsL4 = new int[][]{
            {8, 8, 10, 8},
            {8, 10, 8, 8},
            {8, 8, 8, 8},
            {-2, -2, -4, -4}
        };
        this.flyerPoints = new int[][]{
            {0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0},
            {5, 40, 40, 15, 0},
            {0, 0, 0, 0, 0}
        };
        this.midlet = midlet;
        // The screen size is read once here; the reticle bounds, scroll limits and layouts all
        // derive from it.
        this.screenWidth = midlet.screenWidth;
        this.screenHeight = midlet.screenHeight;
        this.minScrollX = 0;
        // The reticle may use the full screen width, from minScrollX 0 to maxScrollX screenWidth.
        this.maxScrollX = this.screenWidth;
    }

    /**
     * Calls release on the menu canvas and clears the pause flag. Sounds and level images are
     * rebuilt only when the canvas returns to play (state 0); every other state loads its own
     * images from paint.
     */
    public final void resume() {
        midlet.menuCanvas.release();
        if (this.state == 0) {
            this.loadLevelAssets();
        }
        this.paused = false;
    }

    /**
     * Drops every level image, sprite and sound reference so the next screen loads with that
     * memory freed. Sound players are closed first, so they are released and not only dropped.
     * bestPhoto is deliberately kept, because the result screens still show it.
     */
    public final void releaseImages() {
        try {
            this.closeSounds();
            this.pointsImage = null;
            this.healthImages = null;
            this.scoreImages = null;
            this.offscreen = null;
            this.flashImages = null;
            this.backgroundImage = null;
            this.bestPhotoThumb = null;
            this.mapBoards = null;
            this.panelImage = null;
            this.lakeImage = null;
            this.utilityImage = null;
            this.snapshotImage = null;
            this.offscreen = null;
            this.popupImage = null;
            this.digitImages = null;
            this.skyImage = null;
            this.farBackground = null;
            this.underbrushImage = null;
            this.treeImage = null;
            this.targetImages = null;
            this.weaponImages = null;
            this.hunterFrames = null;
            this.helpImages = null;
            this.animals = null;
            this.lv4animalFrames = null;
            this.obstacleImages = null;
            this.obstacleSprites = null;
            this.hunterSprites = null;
            this.centerProbe = null;
            this.reticleProbe = null;
            this.zoneTilesA = null;
            this.zoneTilesB = null;
            this.zoneTilesC = null;
            this.flyerTiles = null;
            this.hitPlayer = null;
            this.shootPlayer = null;
            this.hitMidStream = null;
            this.shootMidStream = null;
            // Requests a collection straight away so the dropped images can be reclaimed before
            // the next loads.
            System.gc();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Error in image loading").append(e).
                    toString());
            return;
        }
    }

    /**
     * The platform calls this each time the canvas is shown; it routes to resume.
     */
    public final void showNotify() {
        this.resume();
    }

    /**
     * Each call draws the current state and also advances it, so game speed follows the paint
     * rate. Loading states draw a LOADING line, then release and load images, and switch state
     * within the same call.
     */
    public final void paint(Graphics g) {
        g.setFont(midlet.font);
        // The state machine runs only when neither pause nor the in-game menu is active; otherwise
        // only the matching overlay is drawn, so nothing moves.
        if (!this.paused && !this.menuOpen) {
            switch (this.state) {
                case 0: {
                    // frameCounter cycles 1..100. Every tenth value costs one unit of timeLeft, so
                    // 99 units last about 990 paints.
                    if (this.frameCounter < 100) {
                        ++this.frameCounter;
                    } else {
                        this.frameCounter = 1;
                    }
                    if (this.frameCounter % 10 == 0) {
                        --this.timeLeft;
                        // Success: the finished level is recorded as unlocked (Math.max keeps any
                        // higher value) and saved before the result screens start at state 25.
                        if (this.timeLeft == 0) {
                            midlet.menuCanvas.unlockedLevel = Math.max(midlet.menuCanvas.unlockedLevel, this.level);
                            midlet.progressStore.save();
                            this.state = 25;
                        }
                    }
                    // Shots are resolved before drawing. A camera shot framing a hunter is
                    // cancelled here, so the switch below sees shotState 0 and no photo is taken;
                    // rifle hits move hunters to state 40.
                    this.checkShot();
                    // while a photo is taken the scene is rendered into the off-screen image
                    Graphics g2 = g;
                    // shotState selects the scene mode: 0 draws the live scene with the reticle, 1
                    // captures a photo, and 2 blanks the scene to black behind a shown photo.
                    switch (this.shotState) {
                        case 0: {
                            this.drawBackground(g2);
                            this.drawAnimals(g2);
                            this.drawForeground(g2);
                            g2.drawImage(this.targetImages[this.weaponIndex], this.playerX, this.playerY + this.playerBob, 3);
                            break;
                        }
                        case 1: {
                            // On the capture paint the screen shows plain white as a flash, while
                            // the scene is drawn into the off-screen buffer. g2 stays pointed at
                            // the buffer for the rest of this paint, so the HUD and the photo card
                            // also land there.
                            g2.setColor(255, 255, 255);
                            g2.fillRect(0, 0, this.screenWidth, this.screenHeight);
                            g2 = this.offscreen.getGraphics();
                            this.drawBackground(g2);
                            this.drawAnimals(g2);
                            // Scoring uses sprite positions rather than the pixels of this buffer,
                            // so its place in the draw order does not change the score.
                            this.checkTileHits();
                            this.drawForeground(g2);
                            // Crops the rectangle under the 60 x 40 probe centred on the reticle.
                            // For example, a reticle at (120, 80) gives the region from (90, 60)
                            // to (150, 100).
                            this.snapshotImage = this.cropImage(this.offscreen, this.playerX - this.reticleProbe.getWidth() / 2, this.playerY - this.reticleProbe.getHeight() / 2, this.reticleProbe.getWidth(), this.reticleProbe.getHeight());
                            // Only a strictly higher score replaces the best photo; the whole
                            // snapshot region is copied into bestPhoto.
                            if (this.shotScore > this.bestScore) {
                                this.bestScore = this.shotScore;
                                this.bestPhoto = Image.createImage(this.snapshotImage, 0, 0, this.snapshotImage.getWidth(), this.snapshotImage.getHeight(), 0);
                            }
                            // Puts the snapshot back and frames it with a two-pixel white border.
                            g2.drawImage(this.snapshotImage, this.playerX - this.reticleProbe.getWidth() / 2, this.playerY - this.reticleProbe.getHeight() / 2, 20);
                            g2.setColor(255, 255, 255);
                            g2.drawRect(this.playerX - this.reticleProbe.getWidth() / 2, this.playerY - this.reticleProbe.getHeight() / 2, this.reticleProbe.getWidth(), this.reticleProbe.getHeight());
                            g2.drawRect(this.playerX - this.reticleProbe.getWidth() / 2 + 1, this.playerY - this.reticleProbe.getHeight() / 2 + 1, this.reticleProbe.getWidth() - 2, this.reticleProbe.getHeight() - 2);
                            // Restarts the progress bar, plays the capture sound unless muted (a
                            // failed start is ignored), and moves on to showing the photo.
                            this.flashTimer = 0;
                            if (midlet.soundMuted == 0) {
                                try {
                                    this.hitPlayer.start();
                                } catch (Exception e) {
                                }
                            }
                            this.shotState = 2;
                            break;
                        }
                        case 2: {
                            g2.setColor(0, 0, 0);
                            g2.fillRect(0, 0, this.screenWidth, this.screenHeight);
                            break;
                        }
                    }
                    // The HUD is drawn in every shot mode, over whatever the scene switch
                    // produced.
                    this.drawHud(g2);
                    // The popup stays centred on screen for 31 paints, then hides and resets its
                    // timer.
                    if (this.popupVisible == 1) {
                        g2.drawImage(this.popupImage, this.screenWidth / 2, this.screenHeight / 2, 3);
                        if (this.popupTimer < 30) {
                            ++this.popupTimer;
                        } else {
                            this.popupVisible = 0;
                            this.popupTimer = 0;
                        }
                    }
                    // Shows the photo card: a white box 5 pixels around the snapshot, a black line
                    // at its right, the score under the photo, and a progress bar below. With the
                    // 40-pixel probe, the score sits at playerY + 22 and the bar at playerY + 45.
                    if (this.shotState == 2) {
                        g2.setColor(255, 255, 255);
                        g2.fillRect(this.playerX - this.reticleProbe.getWidth() / 2 - 5, this.playerY - this.reticleProbe.getHeight() / 2 - 5, this.reticleProbe.getWidth() + 10, this.reticleProbe.getHeight() + 5 + 4 + 16);
                        g2.drawImage(this.snapshotImage, this.playerX - this.reticleProbe.getWidth() / 2, this.playerY - this.reticleProbe.getHeight() / 2, 20);
                        g2.setColor(0, 0, 0);
                        g2.fillRect(this.playerX + this.reticleProbe.getWidth() / 2 + 2, this.playerY - this.reticleProbe.getHeight() / 2 - 2, 1, this.reticleProbe.getHeight() + 4);
                        GameCanvas.drawNumberCentered(g2, this.digitImages, this.shotScore, this.playerX, this.playerY + this.reticleProbe.getHeight() / 2 + 2, 11);
                        // The clip reveals flashImages[1] in proportion to flashTimer; at 5 of 10,
                        // half its width shows. flashImages[0] is then drawn over it one pixel up
                        // and to the left.
                        g2.setClip(this.screenWidth / 2 - this.flashImages[0].getWidth() / 2 + 1, this.playerY - this.reticleProbe.getHeight() / 2 - 5 + this.reticleProbe.getHeight() + 5 + 4 + 16 + 5 + 1, this.flashImages[1].getWidth() * this.flashTimer / 10, this.flashImages[1].getHeight());
                        g2.drawImage(this.flashImages[1], this.screenWidth / 2 - this.flashImages[0].getWidth() / 2 + 1, this.playerY - this.reticleProbe.getHeight() / 2 - 5 + this.reticleProbe.getHeight() + 5 + 4 + 16 + 5 + 1, 20);
                        g2.setClip(0, 0, this.screenWidth, this.screenHeight);
                        g2.drawImage(this.flashImages[0], this.screenWidth / 2 - this.flashImages[0].getWidth() / 2, this.playerY - this.reticleProbe.getHeight() / 2 - 5 + this.reticleProbe.getHeight() + 5 + 4 + 16 + 5, 20);
                        // The card also runs on the capture paint, where flashTimer goes from 0 to
                        // 1. It stays for eleven paints in all, and the paint that finds
                        // flashTimer at 10 returns to live play.
                        if (this.flashTimer < 10) {
                            ++this.flashTimer;
                        } else {
                            this.flashTimer = 0;
                            this.shotState = 0;
                        }
                    }
                    // World updates run after drawing, so each paint shows the state left by the
                    // previous one. They run in every shot mode, so animals keep moving while a
                    // photo is on screen.
                    this.updateAnimals();
                    this.updateFlyers();
                    this.updateHunters();
                    // Applies the held direction. Up and down move only the reticle; left and
                    // right move it, scroll the world, or both, as traced below.
                    switch (this.moveDirection) {
                        case 2: {
                            // Moving up stops with the reticle's top edge at y 0; a step that
                            // would pass it snaps to exactly half the reticle height.
                            if (this.playerY - this.targetImages[this.weaponIndex].getHeight() / 2 > 0 + this.moveStep) {
                                this.playerY -= this.moveStep;
                                break;
                            }
                            this.playerY = 0 + this.targetImages[this.weaponIndex].getHeight() / 2;
                            break;
                        }
                        case 4: {
                            // Moving left first walks the reticle back to the screen centre, then
                            // scrolls the world while the reticle stays centred. Only when the
                            // main layer reaches its left end (midScrollX 0) does the reticle move
                            // on toward the edge. One scroll step with moveStep 8 shifts the three
                            // layers by 8, 2 and 16 pixels.
                            if (this.playerX > this.screenWidth / 2 + this.moveStep) {
                                this.playerX -= this.moveStep;
                                break;
                            }
                            if (0 + this.midScrollX < 0 - this.moveStep) {
                                this.playerX = this.screenWidth / 2;
                                this.midScrollX += this.moveStep;
                                this.backgroundScrollX += this.moveStep / 4;
                                this.foregroundScrollX += this.moveStep << 1;
                                break;
                            }
                            // At the end, the other two offsets are recomputed from midScrollX so
                            // they stay at exactly a quarter and double of it.
                            this.midScrollX = 0;
                            this.backgroundScrollX = this.midScrollX / 4;
                            this.foregroundScrollX = this.midScrollX << 1;
                            if (this.playerX - this.targetImages[this.weaponIndex].getWidth() / 2 > this.minScrollX + this.moveStep) {
                                this.playerX -= this.moveStep;
                                break;
                            }
                            this.playerX = this.minScrollX + this.targetImages[this.weaponIndex].getWidth() / 2;
                            break;
                        }
                        case 6: {
                            // Moving right mirrors the left case: centre first, then scroll until
                            // midScrollX reaches -(worldWidth - screenWidth), then walk the
                            // reticle to maxScrollX.
                            if (this.playerX < this.screenWidth / 2 - this.moveStep) {
                                this.playerX += this.moveStep;
                                break;
                            }
                            if (0 + this.midScrollX > -(this.worldWidth - this.screenWidth) + this.moveStep) {
                                this.playerX = this.screenWidth / 2;
                                this.midScrollX -= this.moveStep;
                                this.backgroundScrollX -= this.moveStep / 4;
                                this.foregroundScrollX -= this.moveStep << 1;
                                break;
                            }
                            this.midScrollX = -(this.worldWidth - this.screenWidth);
                            this.backgroundScrollX = this.midScrollX / 4;
                            this.foregroundScrollX = this.midScrollX << 1;
                            if (this.playerX + this.targetImages[this.weaponIndex].getWidth() / 2 < this.maxScrollX - this.moveStep) {
                                this.playerX += this.moveStep;
                                break;
                            }
                            this.playerX = this.maxScrollX - this.targetImages[this.weaponIndex].getWidth() / 2;
                            break;
                        }
                        case 8: {
                            // Moving down stops with the reticle's bottom edge at groundLimitY.
                            if (this.playerY + this.targetImages[this.weaponIndex].getHeight() / 2 < this.groundLimitY - this.moveStep) {
                                this.playerY += this.moveStep;
                                break;
                            }
                            this.playerY = this.groundLimitY - this.targetImages[this.weaponIndex].getHeight() / 2;
                        }
                    }
                    break;
                }
                // Intro: a green crosshair slides from a random point to the screen centre over
                // the loaded background.
                case 1: {
                    g.drawImage(this.backgroundImage, 0, 0, 20);
                    g.setColor(0, 255, 0);
                    g.drawLine(0, this.crossY, this.screenWidth, this.crossY);
                    g.drawLine(this.crossX, 0, this.crossX, this.screenHeight);
                    g.drawRect(this.crossX - this.crossRadius, this.crossY - this.crossRadius, this.crossRadius << 1, this.crossRadius << 1);
                    // Each paint at the centre counts up introCount. The first three arrivals
                    // restart from a new random point; after that the crosshair shrinks 30, 20,
                    // 10, 0, and the paint that finds the radius at 0 moves to state 22.
                    if (this.crossY == this.screenHeight / 2 && this.crossX == this.screenWidth / 2) {
                        ++this.introCount;
                        if (this.crossRadius == 0) {
                            this.state = 22;
                        }
                        if (this.introCount < 4) {
                            this.spawnTarget();
                        } else {
                            this.shrinkCrosshair();
                        }
                    }
                    // Runs after the arrival check, so a crosshair that has just respawned starts
                    // moving on the same paint.
                    this.moveCrosshairToward(this.targetDir, this.screenWidth / 2, this.screenHeight / 2);
                    break;
                }
                // Map: the four level boards sit at the quadrant centres. Level 1 is top-left, 2
                // top-right, 3 bottom-right and 4 bottom-left, drawn from mapBoards 1, 2, 3 and 0.
                case 2: {
                    g.drawImage(this.backgroundImage, 0, 0, 20);
                    g.drawImage(this.mapBoards[1], this.screenWidth / 4, this.screenHeight / 4, 17);
                    g.drawImage(this.mapBoards[0], this.screenWidth / 4, this.screenHeight / 4 + this.screenHeight / 2, 17);
                    g.drawImage(this.mapBoards[2], this.screenWidth / 4 + this.screenWidth / 2, this.screenHeight / 4, 17);
                    g.drawImage(this.mapBoards[3], this.screenWidth / 4 + this.screenWidth / 2, this.screenHeight / 4 + this.screenHeight / 2, 17);
                    // Once the crosshair has grown (phase above 0), the board of the level under
                    // it gets its highlight, mapBoards 5, 6, 7 or 4.
                    if (this.phase > 0) {
                        switch (this.level) {
                            case 1: {
                                g.drawImage(this.mapBoards[5], this.screenWidth / 4, this.screenHeight / 4, 33);
                                break;
                            }
                            case 2: {
                                g.drawImage(this.mapBoards[6], this.screenWidth / 4 + this.screenWidth / 2, this.screenHeight / 4, 33);
                                // The lock board is drawn above the highlight while unlockedLevel
                                // is below level - 1, the same rule the fire handler uses to
                                // refuse a level. For example, level 3 stays locked until
                                // unlockedLevel reaches 2.
                                if (midlet.menuCanvas.unlockedLevel <= 0) {
                                    g.drawImage(this.mapBoards[8], this.screenWidth / 4 + this.screenWidth / 2, this.screenHeight / 4 - this.mapBoards[6].getHeight(), 17);
                                    break;
                                }
                                break;
                            }
                            case 3: {
                                g.drawImage(this.mapBoards[7], this.screenWidth / 4 + this.screenWidth / 2, this.screenHeight / 4 + this.screenHeight / 2, 33);
                                if (midlet.menuCanvas.unlockedLevel <= 1) {
                                    g.drawImage(this.mapBoards[8], this.screenWidth / 4 + this.screenWidth / 2, this.screenHeight / 4 + this.screenHeight / 2 - this.mapBoards[7].getHeight(), 17);
                                    break;
                                }
                                break;
                            }
                            case 4: {
                                g.drawImage(this.mapBoards[4], this.screenWidth / 4, this.screenHeight / 4 + this.screenHeight / 2, 33);
                                if (midlet.menuCanvas.unlockedLevel <= 2) {
                                    g.drawImage(this.mapBoards[8], this.screenWidth / 4 - this.mapBoards[4].getWidth() / 2, this.screenHeight / 4 + this.screenHeight / 2 - this.mapBoards[4].getHeight(), 17);
                                    break;
                                }
                                break;
                            }
                        }
                    }
                    g.setColor(0, 255, 0);
                    g.drawLine(0, this.crossY, this.screenWidth, this.crossY);
                    g.drawLine(this.crossX, 0, this.crossX, this.screenHeight);
                    g.drawRect(this.crossX - this.crossRadius, this.crossY - this.crossRadius, this.crossRadius << 1, this.crossRadius << 1);
                    // The locked-level notice is drawn over everything else until a key closes it.
                    if (this.dialogState == 1) {
                        g.drawImage(this.mapBoards[9], this.screenWidth / 2, this.screenHeight / 2, 3);
                    }
                    // Map phases run as: grow, free choice, travel to the board centre, shrink,
                    // grow again, then the briefing through state 23.
                    switch (this.phase) {
                        case 0: {
                            if (this.crossRadius == this.crossMaxRadius) {
                                this.phase = 1;
                            }
                            this.growCrosshair();
                            break;
                        }
                        case 1: {
                            // The chosen level follows the crosshair's quadrant; points on the
                            // centre lines count as left or top. A crosshair at the screen centre
                            // therefore selects level 1.
                            if (this.crossX <= this.screenWidth / 2) {
                                if (this.crossY <= this.screenHeight / 2) {
                                    this.level = 1;
                                } else {
                                    this.level = 4;
                                }
                            } else if (this.crossY <= this.screenHeight / 2) {
                                this.level = 2;
                            } else {
                                this.level = 3;
                            }
                            switch (this.moveDirection) {
                                case 2: {
                                    // Free movement keeps the crosshair at least one step plus
                                    // half the maximum radius from each edge. With steps of 10 and
                                    // radius 30, upward moves stop once crossY is 35 or less.
                                    if (this.crossY - this.crossMoveStep > 0 + this.crossMoveStep + this.crossMaxRadius / 2) {
                                        this.crossY -= this.crossMoveStep;
                                    }
                                    break;
                                }
                                case 4: {
                                    if (this.crossX - this.crossMoveStep > 0 + this.crossMoveStep + this.crossMaxRadius / 2) {
                                        this.crossX -= this.crossMoveStep;
                                    }
                                    break;
                                }
                                case 6: {
                                    if (this.crossX + this.crossMoveStep < this.screenWidth - this.crossMoveStep - this.crossMaxRadius / 2) {
                                        this.crossX += this.crossMoveStep;
                                    }
                                    break;
                                }
                                case 8: {
                                    if (this.crossY + this.crossMoveStep < this.screenHeight - this.crossMoveStep - this.crossMaxRadius / 2) {
                                        this.crossY += this.crossMoveStep;
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                        // Travel ends only when the crosshair sits exactly on the board centre;
                        // moveCrosshairToward snaps each axis there.
                        case 2: {
                            switch (this.level) {
                                case 1: {
                                    if (this.crossX == this.screenWidth / 4 && this.crossY == this.screenHeight / 4) {
                                        this.phase = 3;
                                    }
                                    this.moveCrosshairToward(this.targetDir, this.screenWidth / 4, this.screenHeight / 4);
                                    break;
                                }
                                case 2: {
                                    if (this.crossX == this.screenWidth / 4 + this.screenWidth / 2 && this.crossY == this.screenHeight / 4) {
                                        this.phase = 3;
                                    }
                                    this.moveCrosshairToward(this.targetDir, this.screenWidth / 4 + this.screenWidth / 2, this.screenHeight / 4);
                                    break;
                                }
                                case 3: {
                                    if (this.crossX == this.screenWidth / 4 + this.screenWidth / 2 && this.crossY == this.screenHeight / 4 + this.screenHeight / 2) {
                                        this.phase = 3;
                                    }
                                    this.moveCrosshairToward(this.targetDir, this.screenWidth / 4 + this.screenWidth / 2, this.screenHeight / 4 + this.screenHeight / 2);
                                    break;
                                }
                                case 4: {
                                    if (this.crossX == this.screenWidth / 4 && this.crossY == this.screenHeight / 4 + this.screenHeight / 2) {
                                        this.phase = 3;
                                    }
                                    this.moveCrosshairToward(this.targetDir, this.screenWidth / 4, this.screenHeight / 4 + this.screenHeight / 2);
                                    break;
                                }
                            }
                            break;
                        }
                        // Shrinks to 0, then grows back to full size; the paint after that
                        // switches to the briefing.
                        case 3: {
                            if (this.crossRadius == 0) {
                                this.phase = 4;
                            }
                            this.shrinkCrosshair();
                            break;
                        }
                        case 4: {
                            if (this.crossRadius == this.crossMaxRadius) {
                                this.phase = 5;
                            }
                            this.growCrosshair();
                            break;
                        }
                        case 5: {
                            this.state = 23;
                            break;
                        }
                    }
                    break;
                }
                // Briefing: paged mission text over the menu background, with the Next(#) hint in
                // a black bottom strip.
                case 3:
                    g.drawImage(this.backgroundImage, 0, 0, 20);
                    g.setColor(0, 0, 0);
                    g.fillRect(0, midlet.screenHeight - 15, midlet.screenWidth, 15);
                    midlet.textPainter.setStyle(1);
                    midlet.textPainter.drawText(g, "Next(#)", midlet.screenWidth - 5, midlet.screenHeight - 15 + 1, 24);
                    midlet.menuCanvas.drawPagedText(g, midlet.menuCanvas.messageLines, midlet.screenWidth / 2, 40, 9, 11, 2);
                    break;
                // Best-photo screen, also used after a failure (state 45). The thumbnail is drawn
                // only if a photo was taken; the best score is shown right-aligned before the
                // points image.
                case 5:
                case 45:
                    g.drawImage(this.utilityImage, 0, 0, 20);
                    midlet.textPainter.setStyle(2);
                    if (this.bestPhoto != null) {
                        g.drawImage(this.bestPhotoThumb, this.photoX, this.photoY, 20);
                    }
                    GameCanvas.drawNumberRight(g, this.digitImages, this.bestScore, midlet.screenWidth / 2 - 2, 130, 11);
                    g.drawImage(this.pointsImage, this.screenWidth / 2 + 2, 130, 20);
                    g.setColor(0, 0, 0);
                    g.fillRect(0, midlet.screenHeight - 15, midlet.screenWidth, 15);
                    midlet.textPainter.setStyle(1);
                    midlet.textPainter.drawText(g, "Next(#)", midlet.screenWidth - 5, midlet.screenHeight - 15 + 1, 24);
                    break;
                // Score page: this level's photo total, hunter bonus and running score, each
                // centred under its caption image.
                case 6:
                case 46:
                    g.drawImage(this.backgroundImage, 0, 0, 20);
                    g.drawImage(this.scoreImages[0], midlet.screenWidth / 2, 40, 17);
                    GameCanvas.drawNumberCentered(g, this.digitImages, this.totalScore, midlet.screenWidth / 2, 55, 11);
                    g.drawImage(this.scoreImages[1], midlet.screenWidth / 2, 75, 17);
                    GameCanvas.drawNumberCentered(g, this.digitImages, this.bonusScore, midlet.screenWidth / 2, 90, 11);
                    g.drawImage(this.scoreImages[2], midlet.screenWidth / 2, 110, 17);
                    GameCanvas.drawNumberCentered(g, this.digitImages, this.score, midlet.screenWidth / 2, 125, 11);
                    g.setColor(0, 0, 0);
                    g.fillRect(0, midlet.screenHeight - 15, midlet.screenWidth, 15);
                    midlet.textPainter.setStyle(1);
                    // After the last level or a failure, the page offers both submit and menu;
                    // otherwise it offers only Next.
                    if (this.level == 4 || this.state == 46) {
                        midlet.textPainter.drawText(g, "Submit(*)", 5, midlet.screenHeight - 15 + 1, 20);
                        midlet.textPainter.drawText(g, "Menu(#)", midlet.screenWidth - 5, midlet.screenHeight - 15 + 1, 24);
                        break;
                    } else {
                        midlet.textPainter.drawText(g, "Next(#)", midlet.screenWidth - 5, midlet.screenHeight - 15 + 1, 24);
                        break;
                    }
                // New game: the LOADING text is drawn on this paint, then the intro background is
                // loaded and the crosshair is reset to full size at a random start.
                case 20:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                    g.setColor(255, 255, 255);
                    g.drawString("LOADING...", midlet.screenWidth / 2, midlet.screenHeight / 2 - 15, 17);
                    this.releaseImages();
                    try {
                        this.backgroundImage = Image.createImage("/map/1.png");
                    } catch (Exception e) {
                        System.out.println(new StringBuffer().append("Error in image loading").append(e).
                                toString());
                    }
                    // Clears the running score here, at the start of a new game, and nowhere else
                    // in paint.
                    this.introCount = 0;
                    this.moveDirection = 0;
                    this.crossRadius = this.crossMaxRadius;
                    this.phase = 0;
                    this.score = 0;
                    this.spawnTarget();
                    this.state = 1;
                    break;
                // Loads the map background and all ten boards, then opens the map with no notice
                // shown. A failed load leaves the remaining boards unloaded.
                case 22:
                    try {
                        this.releaseImages();
                        this.backgroundImage = Image.createImage("/map/2.png");
                        this.mapBoards = new Image[10];
                        for (int i = 0; i < this.mapBoards.length; ++i) {
                            this.mapBoards[i] = Image.createImage(new StringBuffer().append("/map/board").
                                    append(i).append(".png").toString());
                        }
                    } catch (Exception e) {
                        System.out.println(new StringBuffer().append("Error in image loading").append(e).
                                toString());
                    }
                    this.dialogState = 0;
                    this.state = 2;
                    break;
                // Level briefing: clears the previous best photo, loads the menu background and
                // sets the mission text for the chosen level.
                case 23:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                    g.setColor(255, 255, 255);
                    g.drawString("LOADING...", midlet.screenWidth / 2, midlet.screenHeight / 2 - 15, 17);
                    this.bestPhoto = null;
                    this.releaseImages();
                    try {
                        this.backgroundImage = Image.createImage("/menubg.png");
                        switch (this.level) {
                            case 1: {
                                Image.createImage("/game/animal/lv4/3-1.png");
                                break;
                            }
                            case 2: {
                                Image.createImage("/game/animal/lv2/2-0.png");
                                break;
                            }
                            case 3: {
                                Image.createImage("/game/animal/snap.png");
                                break;
                            }
                            case 4: {
                                Image.createImage("/game/animal/lv4/2-0.png");
                                break;
                            }
                        }
                    } catch (Exception e) {
                        System.out.println(new StringBuffer().append("Error in image loading").append(e).
                                toString());
                    }
                    switch (this.level) {
                        case 1: {
                            midlet.menuCanvas.messageLines = new String[]{"Safari season", "has just started", "and we need", "photos for", "our magazine.", "Click a snap", "of a flying", "flamingo for", "our cover.", "Watch out", "for poachers,", "press 0 to", "switch your", "high powered", "rifle and take", "them down."};
                            break;
                        }
                        case 2: {
                            midlet.menuCanvas.messageLines = new String[]{"At the base", "of Mount", "Kilimanjaro live", "a herd of", "African Rhino.", "We need a head", "shot of the", "Rhino for our", "special issue on", "African wildlife.", "As always dispatch", "any poachers you", "come across."};
                            break;
                        }
                        case 3: {
                            midlet.menuCanvas.messageLines = new String[]{"Your mission is", "to take snaps of", "all the 'Big 5'", "animals in the", "park, the lion,", "giraffe, rhino,", "leopard and", "elephant. The best", "snap may make it", "to the cover of", "the 'International", "Geographic'."};
                            break;
                        }
                        case 4: {
                            midlet.menuCanvas.messageLines = new String[]{"A band of poachers", "have been sighted", "deep in the", "savannah It is", "rumoured that they", "are after precious", "ivory from the", "large herd of", "elephants resident", "there. Shoot the", "poachers with your", "rifle but also", "make sure that you", "take a photograph", "of a Zebra."};
                            break;
                        }
                    }
                    // Starts the text on its first page before the briefing screen draws.
                    midlet.menuCanvas.currentPage = 0;
                    this.state = 3;
                    break;
                // Level start. Order matters: images are freed before loadLevelAssets fills them
                // again, and resetLevel must come after level is set, since it sizes the hit grids
                // and flyer arrays from it.
                case 24:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                    g.setColor(255, 255, 255);
                    g.drawString("LOADING...", midlet.screenWidth / 2, midlet.screenHeight / 2 - 15, 17);
                    releaseImages();
                    loadLevelAssets();
                    resetLevel();
                    this.state = 0;
                    break;
                // End of level. State 25 is a success (time ran out) and 27 a failure (damage
                // reached 10); both load the result images and the digit set, which releaseImages
                // dropped.
                case 25:
                case 27:
                    releaseImages();
                    try {
                        this.backgroundImage = Image.createImage("/menubg.png");
                        this.utilityImage = Image.createImage("/game/bbg.png");
                        this.pointsImage = Image.createImage("/game/points.png");
                        this.digitImages = new Image[10];
                        this.scoreImages = new Image[3];
                        for (int i = 0; i < this.scoreImages.length; ++i) {
                            this.scoreImages[i] = Image.createImage(new StringBuffer().append("/scd").append(i).append(".png").toString());
                        }
                        for (int i = 0; i < this.digitImages.length; ++i) {
                            this.digitImages[i] = Image.createImage(new StringBuffer().append("/game/n/").append(i).append(".png").toString());
                        }
                        // The thumbnail is made only when a photo was taken during the level.
                        if (this.bestPhoto != null) {
                            this.bestPhotoThumb = this.resizeImage(this.bestPhoto, this.photoWidth, this.photoHeight);
                        }
                    } catch (Exception e) {
                        System.out.println(new StringBuffer().append("Error in image loading").append(e).
                                toString());
                    }
                    // A success before level 4 goes straight to the best-photo screen; after level
                    // 4 it shows the closing text (66) first. A failure shows its closing text
                    // (44).
                    switch (this.state) {
                        case 25: {
                            midlet.menuCanvas.messageLines = new String[]{"Your success", "has brought you", "international", "recognition and", "you have been", "awarded the", "fellowship of", "the International", "Geographic Society."};
                            if (this.level < 4) {
                                this.state = 5;
                                break;
                            }
                            this.state = 66;
                            break;
                        }
                        case 27: {
                            midlet.menuCanvas.messageLines = new String[]{"The poachers", "have got the", "better of you.", "Your assignment", "has been terminated."};
                            this.state = 44;
                            break;
                        }
                    }
                    break;
                // Closing text screens; Next(#) moves 44 to 45 and 66 to 5.
                case 44:
                case 66:
                    g.drawImage(this.backgroundImage, 0, 0, 20);
                    midlet.menuCanvas.drawPagedText(g, midlet.menuCanvas.messageLines, midlet.screenWidth / 2, 40, 11, 11, 2);
                    g.setColor(0, 0, 0);
                    g.fillRect(0, midlet.screenHeight - 15, midlet.screenWidth, 15);
                    midlet.textPainter.setStyle(1);
                    midlet.textPainter.drawText(g, "Next(#)", midlet.screenWidth - 5, midlet.screenHeight - 15 + 1, 24);
                    break;
                default:
                    break;
            }
        } else if (this.paused) {
            g.setColor(0, 0, 0);
            g.fillRect(0, this.screenHeight / 2 - 15, this.screenWidth, 30);
            g.setColor(255, 255, 255);
            g.drawString("PAUSED", this.screenWidth / 2, this.screenHeight / 2 - 15 + 8, 17);
        } else if (this.menuOpen) {
            g.setColor(0, 0, 0);
            g.fillRect(0, midlet.screenHeight - (this.menuItems.length * 15 + 10), 80, this.menuItems.length * 15 + 10);
            g.setColor(255, 255, 255);
            g.drawRect(0, midlet.screenHeight - (this.menuItems.length * 15 + 10), 80, this.menuItems.length * 15 + 10);
            for (int i = 0; i < this.menuItems.length; ++i) {
                if (i != this.menuIndex) {
                    midlet.textPainter.setStyle(1);
                } else {
                    midlet.textPainter.setStyle(0);
                }
                midlet.textPainter.drawText(g, this.menuItems[i], 5, midlet.screenHeight - (this.menuItems.length * 15 + 10) + i * 15 + 5, 20);
            }
        }
        g.setColor(0, 0, 0);
        g.fillRect(0, 160, 320, 200);
        g.fillRect(128, 0, 100, 200);
    }

    /**
     * Maps key presses to state changes only; nothing is drawn here except through repaint
     * requests. Direction keys set moveDirection, which paint applies, so movement continues while
     * the key is held until keyReleased clears it.
     */
    public final void keyPressed(int keyCode) {
        switch (this.getGameAction(keyCode)) {
            // Up in play starts upward movement; on the map it moves the crosshair or closes the
            // notice; in the briefing it turns back a page.
            case UP: {
                if (!this.paused && !this.menuOpen) {
                    switch (this.state) {
                        case 0: {
                            switch (this.popupVisible) {
                                case 0: {
                                    // Movement is refused while the hunter popup is visible or a
                                    // shot is still being processed.
                                    if (this.shotState == 0) {
                                        this.moveDirection = 2;
                                    }
                                }
                            }
                            break;
                        }
                        case 2: {
                            switch (this.dialogState) {
                                case 0: {
                                    this.moveDirection = 2;
                                    return;
                                }
                                case 1: {
                                    this.dialogState = 0;
                                    return;
                                }
                            }
                            break;
                        }
                        // Turns back a page by lowering the shared page index.
                        case 3: {
                            --midlet.menuCanvas.currentPage;
                        }
                    }
                    return;
                }
                // Menu selection wraps: up from item 0 goes to 0 + 3, the last item.
                if (this.menuOpen) {
                    this.menuIndex = this.menuIndex <= 0 ? this.menuIndex + (this.menuItems.length - 1) : this.menuIndex - 1;
                    return;
                }
                break;
            }
            // Left works like up: movement in play, crosshair or notice on the map.
            case LEFT: {
                if (!this.paused && !this.menuOpen) {
                    switch (this.state) {
                        case 0: {
                            switch (this.popupVisible) {
                                case 0: {
                                    if (this.shotState == 0) {
                                        this.moveDirection = 4;
                                    }
                                }
                            }
                            return;
                        }
                        case 2: {
                            switch (this.dialogState) {
                                case 0: {
                                    this.moveDirection = 4;
                                    return;
                                }
                                case 1: {
                                    this.dialogState = 0;
                                    return;
                                }
                            }
                            break;
                        }
                    }
                    return;
                }
                break;
            }
            // Right works like left.
            case RIGHT: {
                if (!this.paused && !this.menuOpen) {
                    switch (this.state) {
                        case 0: {
                            switch (this.popupVisible) {
                                case 0: {
                                    if (this.shotState == 0) {
                                        this.moveDirection = 6;
                                    }
                                }
                            }
                            return;
                        }
                        case 2: {
                            switch (this.dialogState) {
                                case 0: {
                                    this.moveDirection = 6;
                                    return;
                                }
                                case 1: {
                                    this.dialogState = 0;
                                    return;
                                }
                            }
                            break;
                        }
                    }
                    return;
                }
                break;
            }
            // Down works like up, but in the briefing it turns the page forward, and in the menu
            // it wraps from the last item back to 0.
            case DOWN: {
                if (!this.paused && !this.menuOpen) {
                    switch (this.state) {
                        case 0: {
                            switch (this.popupVisible) {
                                case 0: {
                                    if (this.shotState == 0) {
                                        this.moveDirection = 8;
                                    }
                                }
                            }
                            break;
                        }
                        case 2: {
                            switch (this.dialogState) {
                                case 0: {
                                    this.moveDirection = 8;
                                    return;
                                }
                                case 1: {
                                    this.dialogState = 0;
                                    return;
                                }
                            }
                            break;
                        }
                        case 3: {
                            ++midlet.menuCanvas.currentPage;
                        }
                    }
                    return;
                }
                if (this.menuOpen) {
                    this.menuIndex = this.menuIndex >= this.menuItems.length - 1 ? 0 : this.menuIndex + 1;
                    return;
                }
                break;
            }
            // Fire takes a photo or shoots in play, confirms the level choice on the map, and
            // starts the level from the briefing.
            case FIRE: {
                if (!this.paused && !this.menuOpen) {
                    switch (this.state) {
                        case 0: {
                            switch (this.popupVisible) {
                                case 0: {
                                    // The camera clears the last photo's score and bar and asks
                                    // for a capture; the rifle asks for a shot. paint and
                                    // checkShot carry out either one.
                                    if (this.shotState == 0) {
                                        switch (this.weaponIndex) {
                                            case 0: {
                                                this.flashTimer = 0;
                                                this.shotScore = 0;
                                                this.shotState = 1;
                                                return;
                                            }
                                            case 1: {
                                                this.shotState = 10;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        case 2: {
                            switch (this.dialogState) {
                                case 0: {
                                    switch (this.phase) {
                                        // Confirming is only possible during free choice (phase
                                        // 1); other phases ignore fire.
                                        case 1: {
                                            // A level can be entered once the level before it is
                                            // unlocked. For example, level 3 needs unlockedLevel
                                            // of at least 2; otherwise the locked notice opens.
                                            if (midlet.menuCanvas.unlockedLevel + 1 >= this.level) {
                                                switch (this.level) {
                                                    case 1: {
                                                        this.computeTargetDirection(this.screenWidth / 4, this.screenHeight / 4);
                                                        break;
                                                    }
                                                    case 2: {
                                                        this.computeTargetDirection(this.screenWidth / 4 + this.screenWidth / 2, this.screenHeight / 4);
                                                        break;
                                                    }
                                                    case 3: {
                                                        this.computeTargetDirection(this.screenWidth / 4 + this.screenWidth / 2, this.screenHeight / 4 + this.screenHeight / 2);
                                                        break;
                                                    }
                                                    case 4: {
                                                        this.computeTargetDirection(this.screenWidth / 4, this.screenHeight / 4 + this.screenHeight / 2);
                                                        break;
                                                    }
                                                }
                                                this.phase = 2;
                                                break;
                                            }
                                            this.dialogState = 1;
                                            return;
                                        }
                                        default: {
                                            return;
                                        }
                                    }
                                    break;
                                }
                                case 1: {
                                    this.dialogState = 0;
                                    return;
                                }
                            }
                            break;
                        }
                        // From the briefing, fire loads the level through state 24, the same as
                        // the pound key.
                        case 3: {
                            this.state = 24;
                            break;
                        }
                    }
                    return;
                }
                // Acts on the highlighted menu item: Continue closes the menu, New Game restarts
                // through state 20, Main Menu returns to the menu canvas, and Exit ends the
                // application.
                if (this.menuOpen) {
                    switch (this.menuIndex) {
                        case 0: {
                            this.menuOpen = false;
                            this.repaint();
                            return;
                        }
                        case 1: {
                            this.score = 0;
                            this.state = 20;
                            this.menuOpen = false;
                            return;
                        }
                        case 2: {
                            // The screen id is set before the menu canvas is shown.
                            BigGameSafari2.screenId = 15;
                            midlet.display.setCurrent(midlet.menuCanvas);
                            return;
                        }
                        case 3: {
                            midlet.destroyApp(false);
                            midlet.notifyDestroyed();
                        }
                        default: {
                            return;
                        }
                    }
                }
                break;
            }
            default: {
                // The star key and the listed key codes open or close the in-game menu during
                // play, and on the final score pages switch to the menu canvas with screen id 16,
                // next to the Submit(*) label.
                if (!(keyCode != -21 && keyCode != KEY_STAR && keyCode != 21 && keyCode != -6)) {
                    switch (this.state) {
                        case 0: {
                            // When the menu is closed this opens it on item 0; when it is open the
                            // same key acts on the highlighted item, as fire does.
                            if (!this.paused) {
                                if (!this.menuOpen) {
                                    this.menuIndex = 0;
                                    this.menuOpen = !this.menuOpen;
                                    this.repaint();
                                    break;
                                }
                                switch (this.menuIndex) {
                                    case 0: {
                                        this.menuOpen = false;
                                        this.repaint();
                                        break;
                                    }
                                    case 1: {
                                        this.score = 0;
                                        this.state = 20;
                                        this.menuOpen = false;
                                        break;
                                    }
                                    case 2: {
                                        BigGameSafari2.screenId = 15;
                                        midlet.display.setCurrent(midlet.menuCanvas);
                                        break;
                                    }
                                    case 3: {
                                        midlet.destroyApp(false);
                                        midlet.notifyDestroyed();
                                    }
                                }
                            }
                            break;
                        }
                        // On the normal score page, submit is available only after level 4.
                        case 6: {
                            if (this.level == 4) {
                                BigGameSafari2.screenId = 16;
                                midlet.display.setCurrent(midlet.menuCanvas);
                            }
                            break;
                        }
                        case 46: {
                            BigGameSafari2.screenId = 16;
                            midlet.display.setCurrent(midlet.menuCanvas);
                        }
                    }
                }
                // The pound key and the listed key codes toggle pause in play and step through the
                // result screens.
                if (keyCode == -22 || keyCode == KEY_POUND || keyCode == 22 || keyCode == -7) {
                    switch (this.state) {
                        case 0: {
                            if (this.menuOpen) break;
                            // Pause can't be toggled while the menu is open.
                            this.paused = !this.paused;
                            this.repaint();
                            break;
                        }
                        case 3: {
                            this.state = 24;
                            break;
                        }
                        case 5: {
                            this.state = 6;
                            break;
                        }
                        // After a level's scores: levels 1 to 3 advance to the next level's
                        // briefing, skipping the map; after level 4 it returns to the menu canvas
                        // with screen id 17.
                        case 6: {
                            if (this.level < 4) {
                                ++this.level;
                                this.state = 23;
                                break;
                            }
                            BigGameSafari2.screenId = 17;
                            midlet.display.setCurrent(midlet.menuCanvas);
                            break;
                        }
                        // The failure path runs 44 text, then 45 best photo, then 46 scores, then
                        // the menu canvas.
                        case 44: {
                            this.state = 45;
                            break;
                        }
                        case 45: {
                            this.state = 46;
                            break;
                        }
                        case 46: {
                            BigGameSafari2.screenId = 17;
                            midlet.display.setCurrent(midlet.menuCanvas);
                            break;
                        }
                        case 66: {
                            this.state = 5;
                            break;
                        }
                    }
                }
                switch (keyCode) {
                    case KEY_NUM0: {
                        // key 0 switches between camera and rifle
                        if (!this.paused && !this.menuOpen) {
                            switch (this.state) {
                                case 0: {
                                    switch (this.popupVisible) {
                                        case 0: {
                                            switch (this.weaponIndex) {
                                                case 0: {
                                                    this.weaponIndex = 1;
                                                    return;
                                                }
                                                case 1: {
                                                    this.weaponIndex = 0;
                                                    // Switching back to the camera re-clamps the reticle
                                                    // to the camera image's size. Movement limits come
                                                    // from the current reticle image, so a position
                                                    // valid for the rifle image may lie outside the
                                                    // camera's bounds.
                                                    if (this.playerY - this.targetImages[0].getHeight() / 2 < 0) {
                                                        this.playerY = 0 + this.targetImages[0].getHeight() / 2;
                                                    }
                                                    if (this.playerY + this.targetImages[0].getHeight() / 2 > this.groundLimitY) {
                                                        this.playerY = this.groundLimitY - this.targetImages[0].getHeight() / 2;
                                                    }
                                                    if (this.playerX - this.targetImages[0].getWidth() / 2 < this.minScrollX) {
                                                        this.playerX = this.minScrollX + this.targetImages[0].getWidth() / 2;
                                                    }
                                                    if (this.playerX + this.targetImages[0].getWidth() / 2 > this.maxScrollX) {
                                                        this.playerX = this.maxScrollX - this.targetImages[0].getWidth() / 2;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
        return;
    }

    /**
     * Releasing any direction key stops movement in play (unless the popup is up) and on the map.
     */
    public final void keyReleased(int keyCode) {
        switch (this.getGameAction(keyCode)) {
            case UP:
            case LEFT:
            case RIGHT:
            case DOWN: {
                if (!this.paused && !this.menuOpen) {
                    switch (this.state) {
                        case 0: {
                            switch (this.popupVisible) {
                                case 0: {
                                    this.moveDirection = 0;
                                }
                            }
                            break;
                        }
                        case 2: {
                            this.moveDirection = 0;
                            break;
                        }
                    }
                    return;
                }
                break;
            }
        }
        return;
    }

    // draws the image mirrored, honouring the anchor flags
    private static void drawAnchoredImage(Graphics g, Image img, int x, int y, int anchor, int spacing) {
        // Sprite.setPosition places the top-left corner, so the anchor flags are turned into
        // offsets first. For example, BOTTOM|HCENTER (33) with a 40 x 20 image at (100, 200) puts
        // the top-left at (80, 180). A new Sprite is built on every call.
        int offsetX = 0;
        int offsetY = 0;
        if ((anchor & Graphics.RIGHT) != 0) {
            offsetX = -img.getWidth();
        } else if ((anchor & Graphics.HCENTER) != 0) {
            offsetX = -(img.getWidth() >> 1);
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            offsetY = -img.getHeight();
        } else if ((anchor & Graphics.VCENTER) != 0) {
            offsetY = -(img.getHeight() >> 1);
        }
        Sprite spriteImage = new Sprite(img);
        spriteImage.setTransform(Sprite.TRANS_MIRROR);
        spriteImage.setPosition(x + offsetX, y + offsetY);
        spriteImage.paint(g);
    }

    // closes the level's sound players and their streams before they are dropped or replaced
    private void closeSounds() {
        // The four closes run in order inside one try. On the first call the players are still
        // null, so the exception is swallowed and the rest is skipped.
        try {
            this.hitPlayer.close();
            this.hitMidStream.close();
            this.shootPlayer.close();
            this.shootMidStream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Builds everything play needs for the current level: sound players, HUD images, per-level
     * scenery, hunter and obstacle sprites, the two probe sprites and the hit tile grids. level
     * must be set before the call, since every per-level path and table is indexed by it.
     */
    private void loadLevelAssets() {
        try {
            this.closeSounds();
            // Each sound is opened from its resource stream, prefetched and realized; both volumes
            // come from the menu setting times 20. For example, a setting of 3 gives level 60 on
            // the 0..100 scale.
            this.hitMidStream = this.getClass().getResourceAsStream("/hit.mid");
            this.hitPlayer = Manager.createPlayer(this.hitMidStream, "audio/midi");
            this.hitPlayer.prefetch();
            this.hitPlayer.realize();
            this.shootMidStream = this.getClass().getResourceAsStream("/shoot.mid");
            this.shootPlayer = Manager.createPlayer(this.shootMidStream, "audio/midi");
            this.shootPlayer.prefetch();
            this.shootPlayer.realize();
            this.hitVolume = (VolumeControl) this.hitPlayer.getControl("VolumeControl");
            this.shootVolume = (VolumeControl) this.shootPlayer.getControl("VolumeControl");
            this.hitVolume.setLevel(midlet.menuCanvas.volume * 20);
            this.shootVolume.setLevel(midlet.menuCanvas.volume * 20);
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Error in sound loading").append(e).
                    toString());
        }
        // All images load inside one try, so a missing resource aborts the rest of the loading and
        // only prints the error.
        try {
            // The off-screen buffer is screen-sized so the capture paint can draw the whole scene
            // into it.
            this.offscreen = Image.createImage(this.screenWidth, this.screenHeight);
            this.panelImage = Image.createImage("/game/panel.png");
            this.popupImage = Image.createImage("/game/popup.png");
            this.pointsImage = Image.createImage("/game/points.png");
            this.obstacleImages = new Image[3];
            this.targetImages = new Image[2];
            this.weaponImages = new Image[2];
            this.helpImages = new Image[2];
            this.flashImages = new Image[2];
            this.healthImages = new Image[2];
            for (int i = 0; i < this.flashImages.length; ++i) {
                this.flashImages[i] = Image.createImage(new StringBuffer().append("/game/flash").append(i).append(".png").toString());
            }
            for (int i = 0; i < this.healthImages.length; ++i) {
                this.healthImages[i] = Image.createImage(new StringBuffer().append("/game/health").append(i).append(".png").toString());
            }
            for (int i = 0; i < this.helpImages.length; ++i) {
                this.helpImages[i] = Image.createImage(new StringBuffer().append("/game/help").append(i).append(".png").toString());
            }
            for (int i = 0; i < this.targetImages.length; ++i) {
                this.targetImages[i] = Image.createImage(new StringBuffer().append("/game/target").append(i).append(".png").toString());
                this.weaponImages[i] = Image.createImage(new StringBuffer().append("/game/weapon").append(i).append(".png").toString());
            }
            // Sky, background and underbrush come from the folder of the current level, such as
            // /game/lv2/.
            this.skyImage = Image.createImage(new StringBuffer().append("/game/lv").append(this.level).append("/sky.png").toString());
            this.backgroundImage = Image.createImage(new StringBuffer().append("/game/lv").append(this.level).append("/bg.png").toString());
            this.underbrushImage = Image.createImage(new StringBuffer().append("/game/lv").append(this.level).append("/underbrush.png").toString());
            this.hunterFrames = new Image[2][4];
            this.hunterSprites = new Sprite[2][4];
            for (int i = 0; i < this.hunterFrames.length; ++i) {
                for (int j = 0; j < this.hunterFrames[i].length; ++j) {
                    // Hunter frames are numbered from 1 in their file names, so frame j is read
                    // from hunterI-(j+1).png.
                    this.hunterFrames[i][j] = Image.createImage(new StringBuffer().append("/game/hunter/hunter").append(i).append("-").append(j + 1).append(".png").toString());
                    this.hunterSprites[i][j] = new Sprite(this.hunterFrames[i][j]);
                }
            }
            // Only the sprites are kept; the frame array is dropped once each frame is wrapped.
            this.hunterFrames = null;
            System.gc();
            this.lv4animalFrames = new Image[4];
            for (int i = 0; i < this.lv4animalFrames.length; ++i) {
                this.lv4animalFrames[i] = Image.createImage(new StringBuffer().append("/game/animal/lv4/3-").append(i).append(".png").toString());
            }
            this.utilityImage = Image.createImage("/game/chk.png");
            // Both probes are cut from the top-left corner of chk.png: a 1 x 1 pixel for the rifle
            // and a 60 x 40 frame for the camera.
            Image pixel = Image.createImage(this.utilityImage, 0, 0, 1, 1, 0);
            Image frame = Image.createImage(this.utilityImage, 0, 0, 60, 40, 0);
            this.reticleProbe = new Sprite(frame);
            this.centerProbe = new Sprite(pixel);
            System.gc();
            this.digitImages = new Image[10];
            for (int i = 0; i < this.digitImages.length; ++i) {
                this.digitImages[i] = Image.createImage(new StringBuffer().append("/game/n/").append(i).append(".png").toString());
            }
            // Each level picks its own tree and three obstacle images; only levels 3 and 4 load a
            // far background, and only level 3 loads the lake.
            switch (this.level) {
                case 1: {
                    this.animals = new Image[3][4];
                    this.treeImage = Image.createImage("/game/thing/tree3.png");
                    this.obstacleImages[0] = Image.createImage("/game/thing/stone0.png");
                    this.obstacleImages[1] = Image.createImage("/game/thing/stone1.png");
                    this.obstacleImages[2] = Image.createImage("/game/thing/tree2.png");
                    break;
                }
                case 2: {
                    this.animals = new Image[3][4];
                    this.treeImage = Image.createImage("/game/thing/tree2.png");
                    this.obstacleImages[0] = Image.createImage("/game/thing/tree0.png");
                    this.obstacleImages[1] = Image.createImage("/game/thing/tree3.png");
                    this.obstacleImages[2] = Image.createImage("/game/thing/tree2.png");
                    break;
                }
                case 3: {
                    this.animals = new Image[3][4];
                    this.treeImage = Image.createImage("/game/thing/tree2.png");
                    this.obstacleImages[0] = Image.createImage("/game/thing/tree0.png");
                    this.obstacleImages[1] = Image.createImage("/game/thing/tree3.png");
                    this.obstacleImages[2] = Image.createImage("/game/thing/tree4.png");
                    this.farBackground = Image.createImage("/game/lv3/bg2.png");
                    this.lakeImage = Image.createImage("/game/lv3/lake.png");
                    break;
                }
                case 4: {
                    this.animals = new Image[3][4];
                    this.treeImage = Image.createImage("/game/thing/tree1.png");
                    this.obstacleImages[0] = Image.createImage("/game/thing/tree0.png");
                    this.obstacleImages[1] = Image.createImage("/game/thing/tree5.png");
                    this.obstacleImages[2] = Image.createImage("/game/thing/tree2.png");
                    this.farBackground = Image.createImage("/game/lv4/bg2.png");
                    break;
                }
            }
            // One obstacle sprite per entry of the level's obstacle row; its type selects which of
            // the three images it wraps.
            this.obstacleSprites = new Sprite[this.obstacleTypes[this.level - 1].length];
            for (int i = 0; i < this.obstacleSprites.length; ++i) {
                this.obstacleSprites[i] = new Sprite(this.obstacleImages[this.obstacleTypes[this.level - 1][i]]);
            }
            this.obstacleImages = null;
            System.gc();
            // Animal frames are read as /game/animal/lvL/K-F.png, kind K and frame F.
            for (int i = 0; i < this.animals.length; ++i) {
                for (int j = 0; j < this.animals[i].length; ++j) {
                    this.animals[i][j] = Image.createImage(new StringBuffer().append("/game/animal/lv").append(this.level).append("/").append(i).append("-").append(j).append(".png").toString());
                }
            }
            // each animal image is cut into tiles that carry their own hit points
            int xA = 0;
            // The cursors walk frame 0 left to right and top to bottom: x advances by each column
            // width and resets after the last column, y advances by each row height.
            int xB = 0;
            int xC = 0;
            int xFlyer = 0;
            int yA = 0;
            int yB = 0;
            int yC = 0;
            int yFlyer = 0;
            // Grid sizes come from the level's height and width arrays; resetLevel sizes the hit
            // arrays the same way.
            this.zoneTilesA = new Sprite[this.tileHeightsA[this.level - 1].length][this.tileWidthsA[this.level - 1].length];
            this.zoneTilesB = new Sprite[this.tileHeightsB[this.level - 1].length][this.tileWidthsB[this.level - 1].length];
            this.zoneTilesC = new Sprite[this.tileHeightsC[this.level - 1].length][this.tileWidthsC[this.level - 1].length];
            this.flyerTiles = new Sprite[this.flyerTileHeights.length][this.flyerTileWidths.length];
            for (int i = 0; i < this.tileHeightsA[this.level - 1].length; ++i) {
                for (int j = 0; j < this.tileWidthsA[this.level - 1].length; ++j) {
                    // Cuts tile [i][j] from frame 0. For level 1 grid A, tile [1][3] starts at x
                    // 30 (three 10-pixel columns) and y 11 (one 11-pixel row) and is 10 x 11
                    // pixels.
                    Image tile = Image.createImage(this.animals[0][0], xA + 0, yA + 0, this.tileWidthsA[this.level - 1][j], this.tileHeightsA[this.level - 1][i], 0);
                    xA += this.tileWidthsA[this.level - 1][j];
                    if (j == this.tileWidthsA[this.level - 1].length - 1) {
                        xA = 0;
                    }
                    this.zoneTilesA[i][j] = new Sprite(tile);
                    System.gc();
                }
                yA += this.tileHeightsA[this.level - 1][i];
            }
            for (int i = 0; i < this.tileHeightsB[this.level - 1].length; ++i) {
                for (int j = 0; j < this.tileWidthsB[this.level - 1].length; ++j) {
                    Image tile = Image.createImage(this.animals[1][0], xB + 0, yB + 0, this.tileWidthsB[this.level - 1][j], this.tileHeightsB[this.level - 1][i], 0);
                    xB += this.tileWidthsB[this.level - 1][j];
                    if (j == this.tileWidthsB[this.level - 1].length - 1) {
                        xB = 0;
                    }
                    this.zoneTilesB[i][j] = new Sprite(tile);
                    System.gc();
                }
                yB += this.tileHeightsB[this.level - 1][i];
            }
            for (int i = 0; i < this.tileHeightsC[this.level - 1].length; ++i) {
                for (int j = 0; j < this.tileWidthsC[this.level - 1].length; ++j) {
                    Image tile = Image.createImage(this.animals[2][0], xC + 0, yC + 0, this.tileWidthsC[this.level - 1][j], this.tileHeightsC[this.level - 1][i], 0);
                    xC += this.tileWidthsC[this.level - 1][j];
                    if (j == this.tileWidthsC[this.level - 1].length - 1) {
                        xC = 0;
                    }
                    this.zoneTilesC[i][j] = new Sprite(tile);
                    System.gc();
                }
                yC += this.tileHeightsC[this.level - 1][i];
            }
            // The flyer grid is the same for all levels: five 10-pixel rows and columns of 15, 15,
            // 15, 15 and 6 pixels, covering 66 x 50 pixels of frame 0.
            for (int i = 0; i < this.flyerTileHeights.length; ++i) {
                for (int j = 0; j < this.flyerTileWidths.length; ++j) {
                    Image tile = Image.createImage(this.lv4animalFrames[0], xFlyer + 0, yFlyer + 0, this.flyerTileWidths[j], this.flyerTileHeights[i], 0);
                    xFlyer += this.flyerTileWidths[j];
                    if (j == this.flyerTileWidths.length - 1) {
                        xFlyer = 0;
                    }
                    this.flyerTiles[i][j] = new Sprite(tile);
                    System.gc();
                }
                yFlyer += this.flyerTileHeights[i];
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Error in image loading").append(e).
                    toString());
        }
    }

    /**
     * Nearest-neighbour scaling: each target pixel takes the source pixel at the proportional
     * position. For example, scaling 60 pixels wide to 117, target x 100 reads source x 100 * 60 /
     * 117 = 51.
     */
    private Image resizeImage(Image srcImg, int wid, int hgt) {
        int srcW = srcImg.getWidth();
        int srcH = srcImg.getHeight();
        int[] dstPixels = new int[wid * hgt];
        int[] srcPixels = GameCanvas.getPixels(srcImg);
        for (int y = 0; y < hgt; ++y) {
            for (int x = 0; x < wid; ++x) {
                // The row index is divided before it is multiplied by srcW, so it always lands on
                // the start of a whole source row. For example, scaling 40 rows to 78, target row
                // 50 reads source row 25.
                dstPixels[x + y * wid] = srcPixels[x * srcW / wid + y * srcH / hgt * srcW];
            }
        }
        return GameCanvas.createImageFromPixels(dstPixels, wid, hgt);
    }

    /**
     * Steps the half size down by crossShrinkStep without going below 0: 30, 20, 10, then 0.
     */
    private void shrinkCrosshair() {
        if (this.crossRadius - this.crossShrinkStep > 0) {
            this.crossRadius -= this.crossShrinkStep;
        } else {
            this.crossRadius = 0;
        }
    }

    /**
     * Steps the half size up by crossShrinkStep without passing crossMaxRadius: 0, 10, 20, then
     * 30.
     */
    private void growCrosshair() {
        if (this.crossRadius + this.crossShrinkStep < this.crossMaxRadius) {
            this.crossRadius += this.crossShrinkStep;
        } else {
            this.crossRadius = this.crossMaxRadius;
        }
    }

    /**
     * Places the crosshair at random with its whole square on screen: y is radius plus |rnd %
     * (height - 2 * radius)|. With height 200 and radius 30 that gives 30..169. It then aims the
     * crosshair at the screen centre.
     */
    private void spawnTarget() {
        this.crossY = this.crossRadius + Math.abs(this.rnd.nextInt() % (this.screenHeight - (this.crossRadius << 1)));
        this.crossX = this.crossRadius + Math.abs(this.rnd.nextInt() % (this.screenWidth - (this.crossRadius << 1)));
        this.computeTargetDirection(this.screenWidth / 2, this.screenHeight / 2);
    }

    /**
     * Quadrant of the crosshair relative to (centerX, centerY): 1 left and above, 2 left and
     * below, 3 right and above, 4 right and below. Ties count as left or above.
     */
    private void computeTargetDirection(int centerX, int centerY) {
        if (this.crossX <= centerX) {
            if (this.crossY <= centerY) {
                this.targetDir = 1;
            } else {
                this.targetDir = 2;
            }
        } else if (this.crossY <= centerY) {
            this.targetDir = 3;
        } else {
            this.targetDir = 4;
        }
    }

    /**
     * Moves both axes one step toward (tx, ty) in the signs of the quadrant. An axis within one
     * step snaps exactly onto the target, which is why callers can test arrival with ==. For
     * example, x 85 toward 120 with step 10 goes 95, 105, 115, then 120.
     */
    private void moveCrosshairToward(int dir, int tx, int ty) {
        switch (dir) {
            case 1: {
                if (this.crossX + this.crossMoveStep < tx) {
                    this.crossX += this.crossMoveStep;
                } else {
                    this.crossX = tx;
                }
                if (this.crossY + this.crossMoveStep < ty) {
                    this.crossY += this.crossMoveStep;
                } else {
                    this.crossY = ty;
                }
                break;
            }
            case 2: {
                if (this.crossX + this.crossMoveStep < tx) {
                    this.crossX += this.crossMoveStep;
                } else {
                    this.crossX = tx;
                }
                if (this.crossY - this.crossMoveStep > ty) {
                    this.crossY -= this.crossMoveStep;
                } else {
                    this.crossY = ty;
                }
                break;
            }
            case 4: {
                if (this.crossX - this.crossMoveStep > tx) {
                    this.crossX -= this.crossMoveStep;
                } else {
                    this.crossX = tx;
                }
                if (this.crossY - this.crossMoveStep > ty) {
                    this.crossY -= this.crossMoveStep;
                } else {
                    this.crossY = ty;
                }
                break;
            }
            case 3: {
                if (this.crossX - this.crossMoveStep > tx) {
                    this.crossX -= this.crossMoveStep;
                } else {
                    this.crossX = tx;
                }
                if (this.crossY + this.crossMoveStep < ty) {
                    this.crossY += this.crossMoveStep;
                } else {
                    this.crossY = ty;
                }
                break;
            }
        }
    }

    /**
     * Draws the layers behind the animals: sky, two background copies at a quarter of the scroll,
     * the lake on level 3, four far-background copies on levels 3 and 4, then the trees on the
     * main layer.
     */
    private void drawBackground(Graphics g) {
        g.drawImage(this.skyImage, 0, 0, 20);
        for (int i = 0; i < 2; ++i) {
            // A copy is drawn only when its horizontal span overlaps 0..screenWidth.
            if (0 + i * this.backgroundImage.getWidth() + this.backgroundScrollX <= this.screenWidth && 0 + i * this.backgroundImage.getWidth() + this.backgroundScrollX + this.backgroundImage.getWidth() >= 0) {
                g.drawImage(this.backgroundImage, 0 + i * this.backgroundImage.getWidth() + this.backgroundScrollX, this.bgY[this.level - 1] - this.horizonOffset, 20);
            }
        }
        if (this.level == 3) {
            g.drawImage(this.lakeImage, 0 + this.backgroundScrollX, this.lakeY - this.horizonOffset, 20);
        }
        if (this.level > 2) {
            for (int i = 0; i < 4; ++i) {
                if (0 + i * this.farBackground.getWidth() + this.midScrollX <= this.screenWidth && 0 + i * this.farBackground.getWidth() + this.midScrollX + this.farBackground.getWidth() >= 0) {
                    g.drawImage(this.farBackground, 0 + i * this.farBackground.getWidth() + this.midScrollX, this.farBgY[this.level - 1] - this.horizonOffset, 20);
                }
            }
        }
        // Trees scroll with the main layer and are culled the same way.
        for (int i = 0; i < this.treesX[this.level - 1].length; ++i) {
            if (this.treesX[this.level - 1][i] + this.midScrollX <= this.screenWidth && this.treesX[this.level - 1][i] + this.midScrollX + this.treeImage.getWidth() >= 0) {
                g.drawImage(this.treeImage, this.treesX[this.level - 1][i] + this.midScrollX, this.treesY[this.level - 1][i] - this.horizonOffset, 20);
            }
        }
    }

    /**
     * Draws the walking animals bottom-centred at their world x plus midScrollX, then the flyers
     * at their top-left points. Left-moving ones are drawn mirrored.
     */
    private void drawAnimals(Graphics g) {
        for (int i = 0; i < this.animalType.length; ++i) {
            // Empty slots, and animals whose half-width span lies entirely off screen, are
            // skipped.
            if (this.animalType[i] < 0 || this.animalX[i] + this.midScrollX + this.animals[this.animalType[i]][this.animalFrame[i]].getWidth() / 2 < 0 || this.animalX[i] + this.midScrollX - this.animals[this.animalType[i]][this.animalFrame[i]].getWidth() / 2 > this.screenWidth) continue;
            switch (this.animalFacing[i]) {
                case 4:
                case 40: {
                    GameCanvas.drawAnchoredImage(g, this.animals[this.animalType[i]][this.animalFrame[i]], this.animalX[i] + this.midScrollX, this.animalY[this.level - 1][i] - this.horizonOffset, 33, 2);
                    break;
                }
                case 6:
                case 60: {
                    g.drawImage(this.animals[this.animalType[i]][this.animalFrame[i]], this.animalX[i] + this.midScrollX, this.animalY[this.level - 1][i] - this.horizonOffset, 33);
                }
            }
        }
        // Flyers in state 0 pass the cull but match no case, so they are not drawn until they
        // spawn.
        for (int i = 0; i < this.flyerState.length; ++i) {
            if (this.flyerX[i] + this.midScrollX + this.lv4animalFrames[this.flyerFrame[i]].getWidth() < 0 || this.flyerX[i] + this.midScrollX > this.screenWidth || this.flyerY[i] + this.lv4animalFrames[this.flyerFrame[i]].getHeight() < 0 || this.flyerY[i] > this.screenHeight) continue;
            switch (this.flyerState[i]) {
                case 42:
                case 48: {
                    GameCanvas.drawAnchoredImage(g, this.lv4animalFrames[this.flyerFrame[i]], this.flyerX[i] + this.midScrollX, this.flyerY[i], 20, 2);
                    break;
                }
                case 62:
                case 68: {
                    g.drawImage(this.lv4animalFrames[this.flyerFrame[i]], this.flyerX[i] + this.midScrollX, this.flyerY[i], 20);
                }
            }
        }
    }

    /**
     * Draws the layers in front of the animals: obstacles on the main layer, five underbrush
     * copies at double scroll, then the hunters on the foreground layer.
     */
    private void drawForeground(Graphics g) {
        for (int i = 0; i < this.obstacleTypes[this.level - 1].length; ++i) {
            // Obstacles are positioned before the cull; checkTileHits places them again the same
            // way when it scores.
            this.obstacleSprites[i].setPosition(this.obstaclesX[this.level - 1][i] + this.midScrollX, this.obstacleY[this.level - 1][i] - this.horizonOffset);
            if (this.obstaclesX[this.level - 1][i] + this.midScrollX > this.screenWidth || this.obstaclesX[this.level - 1][i] + this.midScrollX + this.obstacleSprites[i].getWidth() < 0) continue;
            this.obstacleSprites[i].paint(g);
        }
        for (int i = 0; i < 5; ++i) {
            if (0 + i * this.underbrushImage.getWidth() + this.foregroundScrollX > this.screenWidth || 0 + i * this.underbrushImage.getWidth() + this.foregroundScrollX + this.underbrushImage.getWidth() < 0) continue;
            g.drawImage(this.underbrushImage, 0 + i * this.underbrushImage.getWidth() + this.foregroundScrollX, this.underbrushY[this.level - 1] - this.horizonOffset, 20);
        }
        // Hunters are culled against the width of their last frame and drawn with their feet on
        // the level's ground line. States -1 and 0 match no case, so a hunter is not drawn while
        // it waits to spawn.
        for (int i = 0; i < this.hunterState.length; ++i) {
            if (this.hunterX[i] + this.foregroundScrollX - this.hunterSprites[this.hunterType[i]][3].getWidth() / 2 > this.screenWidth || this.hunterX[i] + this.foregroundScrollX + this.hunterSprites[this.hunterType[i]][3].getWidth() / 2 < 0) continue;
            switch (this.hunterState[i]) {
                // Aiming uses frame 0, left edge at the centre minus half of frame 0's width.
                case 1: {
                    switch (this.hunterDir[i]) {
                        case 4: {
                            this.hunterSprites[this.hunterType[i]][0].setTransform(Sprite.TRANS_MIRROR);
                            this.hunterSprites[this.hunterType[i]][0].setPosition(this.hunterX[i] + this.foregroundScrollX - this.hunterSprites[this.hunterType[i]][0].getWidth() / 2, this.hunterGroundY[this.level - 1] - this.horizonOffset - this.hunterSprites[this.hunterType[i]][0].getHeight());
                            break;
                        }
                        case 6: {
                            this.hunterSprites[this.hunterType[i]][0].setTransform(Sprite.TRANS_NONE);
                            this.hunterSprites[this.hunterType[i]][0].setPosition(this.hunterX[i] + this.foregroundScrollX - this.hunterSprites[this.hunterType[i]][0].getWidth() / 2, this.hunterGroundY[this.level - 1] - this.horizonOffset - this.hunterSprites[this.hunterType[i]][0].getHeight());
                        }
                    }
                    this.hunterSprites[this.hunterType[i]][0].paint(g);
                    break;
                }
                // Firing uses frame 1, aligned with frame 0's right edge when facing left and with
                // its left edge when facing right.
                case 10: {
                    switch (this.hunterDir[i]) {
                        case 4: {
                            this.hunterSprites[this.hunterType[i]][1].setTransform(Sprite.TRANS_MIRROR);
                            this.hunterSprites[this.hunterType[i]][1].setPosition(this.hunterX[i] + this.foregroundScrollX + this.hunterSprites[this.hunterType[i]][0].getWidth() / 2 - this.hunterSprites[this.hunterType[i]][1].getWidth(), this.hunterGroundY[this.level - 1] - this.horizonOffset - this.hunterSprites[this.hunterType[i]][1].getHeight());
                            break;
                        }
                        case 6: {
                            this.hunterSprites[this.hunterType[i]][1].setTransform(Sprite.TRANS_NONE);
                            this.hunterSprites[this.hunterType[i]][1].setPosition(this.hunterX[i] + this.foregroundScrollX - this.hunterSprites[this.hunterType[i]][0].getWidth() / 2, this.hunterGroundY[this.level - 1] - this.horizonOffset - this.hunterSprites[this.hunterType[i]][1].getHeight());
                        }
                    }
                    this.hunterSprites[this.hunterType[i]][1].paint(g);
                    break;
                }
                // The two falling frames, 2 and 3, are centred on one of frame 0's edges and share
                // frame 0's top, so each shows for one paint.
                case 40: {
                    switch (this.hunterDir[i]) {
                        case 4: {
                            this.hunterSprites[this.hunterType[i]][2].setTransform(Sprite.TRANS_MIRROR);
                            this.hunterSprites[this.hunterType[i]][2].setPosition(this.hunterX[i] + this.foregroundScrollX + this.hunterSprites[this.hunterType[i]][0].getWidth() / 2 - this.hunterSprites[this.hunterType[i]][2].getWidth() / 2, this.hunterGroundY[this.level - 1] - this.horizonOffset - this.hunterSprites[this.hunterType[i]][0].getHeight());
                            break;
                        }
                        case 6: {
                            this.hunterSprites[this.hunterType[i]][2].setTransform(Sprite.TRANS_NONE);
                            this.hunterSprites[this.hunterType[i]][2].setPosition(this.hunterX[i] + this.foregroundScrollX - this.hunterSprites[this.hunterType[i]][0].getWidth() / 2 - this.hunterSprites[this.hunterType[i]][2].getWidth() / 2, this.hunterGroundY[this.level - 1] - this.horizonOffset - this.hunterSprites[this.hunterType[i]][0].getHeight());
                        }
                    }
                    this.hunterSprites[this.hunterType[i]][2].paint(g);
                    break;
                }
                case 41: {
                    switch (this.hunterDir[i]) {
                        case 4: {
                            this.hunterSprites[this.hunterType[i]][3].setTransform(Sprite.TRANS_MIRROR);
                            this.hunterSprites[this.hunterType[i]][3].setPosition(this.hunterX[i] + this.foregroundScrollX + this.hunterSprites[this.hunterType[i]][0].getWidth() / 2 - this.hunterSprites[this.hunterType[i]][3].getWidth() / 2, this.hunterGroundY[this.level - 1] - this.horizonOffset - this.hunterSprites[this.hunterType[i]][0].getHeight());
                            break;
                        }
                        case 6: {
                            this.hunterSprites[this.hunterType[i]][3].setTransform(Sprite.TRANS_NONE);
                            this.hunterSprites[this.hunterType[i]][3].setPosition(this.hunterX[i] + this.foregroundScrollX - this.hunterSprites[this.hunterType[i]][0].getWidth() / 2 - this.hunterSprites[this.hunterType[i]][3].getWidth() / 2, this.hunterGroundY[this.level - 1] - this.horizonOffset - this.hunterSprites[this.hunterType[i]][0].getHeight());
                        }
                    }
                    this.hunterSprites[this.hunterType[i]][3].paint(g);
                }
            }
        }
    }

    /**
     * Draws the bottom panel, score, countdown, weapon icon and health bar, triggers the failure
     * state, and blinks arrows toward hunters that are off screen.
     */
    private void drawHud(Graphics g) {
        g.drawImage(this.panelImage, 0, this.screenHeight, 36);
        // Digits sit at y 277 - 110 - 22 = 145, left-aligned from x 5 with an 11-pixel pitch;
        // scores from 0 to 999999999 are drawn, and anything else shows nothing.
        int digitY = 277 - this.horizonOffset - 22;
        int digitX = 5;
        int value = this.score;
        if (value >= 0 && value <= 9) {
            g.drawImage(this.digitImages[value], digitX, digitY, 20);
        } else if (value >= 10 && value <= 99) {
            int digit1 = value / 10;
            int digit0 = value - digit1 * 10;
            g.drawImage(this.digitImages[digit1], digitX, digitY, 20);
            g.drawImage(this.digitImages[digit0], digitX + 11, digitY, 20);
        } else if (value >= 100 && value <= 999) {
            int digit2 = value / 100;
            int rest = value - digit2 * 100;
            int digit1 = rest / 10;
            int digit0 = rest - digit1 * 10;
            g.drawImage(this.digitImages[digit2], digitX, digitY, 20);
            g.drawImage(this.digitImages[digit1], digitX + 11, digitY, 20);
            g.drawImage(this.digitImages[digit0], digitX + 22, digitY, 20);
        } else if (value >= 1000 && value <= 9999) {
            // Splits the value into digits by subtracting the higher places. For example, 4072
            // gives 4, then 0 from 72, then 7, then 4072 - 70 - 0 - 4000 = 2.
            int digit3 = value / 1000;
            int rest = value - digit3 * 1000;
            int digit2 = rest / 100;
            rest = value - digit3 * 1000 - digit2 * 100;
            int digit1 = rest / 10;
            int digit0 = value - digit1 * 10 - digit2 * 100 - digit3 * 1000;
            g.drawImage(this.digitImages[digit3], digitX, digitY, 20);
            g.drawImage(this.digitImages[digit2], digitX + 11, digitY, 20);
            g.drawImage(this.digitImages[digit1], digitX + 22, digitY, 20);
            g.drawImage(this.digitImages[digit0], digitX + 33, digitY, 20);
        } else if (value >= 10000 && value <= 99999) {
            int digit4 = value / 10000;
            int rest = value - digit4 * 10000;
            int digit3 = rest / 1000;
            rest = value - digit4 * 10000 - digit3 * 1000;
            int digit2 = rest / 100;
            rest = value - digit4 * 10000 - digit3 * 1000 - digit2 * 100;
            int digit1 = rest / 10;
            int digit0 = value - digit1 * 10 - digit2 * 100 - digit3 * 1000 - digit4 * 10000;
            g.drawImage(this.digitImages[digit4], digitX, digitY, 20);
            g.drawImage(this.digitImages[digit3], digitX + 11, digitY, 20);
            g.drawImage(this.digitImages[digit2], digitX + 22, digitY, 20);
            g.drawImage(this.digitImages[digit1], digitX + 33, digitY, 20);
            g.drawImage(this.digitImages[digit0], digitX + 44, digitY, 20);
        } else if (value >= 100000 && value <= 999999) {
            int digit5 = value / 100000;
            int rest = value - digit5 * 100000;
            int digit4 = rest / 10000;
            rest = value - digit5 * 100000 - digit4 * 10000;
            int digit3 = rest / 1000;
            rest = value - digit5 * 100000 - digit4 * 10000 - digit3 * 1000;
            int digit2 = rest / 100;
            rest = value - digit5 * 100000 - digit4 * 10000 - digit3 * 1000 - digit2 * 100;
            int digit1 = rest / 10;
            int digit0 = value - digit5 * 100000 - digit4 * 10000 - digit3 * 1000 - digit2 * 100 - digit1 * 10;
            g.drawImage(this.digitImages[digit5], digitX, digitY, 20);
            g.drawImage(this.digitImages[digit4], digitX + 11, digitY, 20);
            g.drawImage(this.digitImages[digit3], digitX + 22, digitY, 20);
            g.drawImage(this.digitImages[digit2], digitX + 33, digitY, 20);
            g.drawImage(this.digitImages[digit1], digitX + 44, digitY, 20);
            g.drawImage(this.digitImages[digit0], digitX + 55, digitY, 20);
        } else if (value >= 1000000 && value <= 9999999) {
            int digit6 = value / 1000000;
            int rest = value - digit6 * 1000000;
            int digit5 = rest / 100000;
            rest = value - digit6 * 1000000 - digit5 * 100000;
            int digit4 = rest / 10000;
            rest = value - digit6 * 1000000 - digit5 * 100000 - digit4 * 10000;
            int digit3 = rest / 1000;
            rest = value - digit6 * 1000000 - digit5 * 100000 - digit4 * 10000 - digit3 * 1000;
            int digit2 = rest / 100;
            rest = value - digit6 * 1000000 - digit5 * 100000 - digit4 * 10000 - digit3 * 1000 - digit2 * 100;
            int digit1 = rest / 10;
            int digit0 = value - digit6 * 1000000 - digit5 * 100000 - digit4 * 10000 - digit3 * 1000 - digit2 * 100 - digit1 * 10;
            g.drawImage(this.digitImages[digit6], digitX, digitY, 20);
            g.drawImage(this.digitImages[digit5], digitX + 11, digitY, 20);
            g.drawImage(this.digitImages[digit4], digitX + 22, digitY, 20);
            g.drawImage(this.digitImages[digit3], digitX + 33, digitY, 20);
            g.drawImage(this.digitImages[digit2], digitX + 44, digitY, 20);
            g.drawImage(this.digitImages[digit1], digitX + 55, digitY, 20);
            g.drawImage(this.digitImages[digit0], digitX + 66, digitY, 20);
        } else if (value >= 10000000 && value <= 99999999) {
            int digit7 = value / 10000000;
            int rest = value - digit7 * 10000000;
            int digit6 = rest / 1000000;
            rest = value - digit7 * 10000000 - digit6 * 1000000;
            int digit5 = rest / 100000;
            rest = value - digit7 * 10000000 - digit6 * 1000000 - digit5 * 100000;
            int digit4 = rest / 10000;
            rest = value - digit7 * 10000000 - digit6 * 1000000 - digit5 * 100000 - digit4 * 10000;
            int digit3 = rest / 1000;
            rest = value - digit7 * 10000000 - digit6 * 1000000 - digit5 * 100000 - digit4 * 10000 - digit3 * 1000;
            int digit2 = rest / 100;
            rest = value - digit7 * 10000000 - digit6 * 1000000 - digit5 * 100000 - digit4 * 10000 - digit3 * 1000 - digit2 * 100;
            int digit1 = rest / 10;
            int digit0 = value - digit7 * 10000000 - digit6 * 1000000 - digit5 * 100000 - digit4 * 10000 - digit3 * 1000 - digit2 * 100 - digit1 * 10;
            g.drawImage(this.digitImages[digit7], digitX, digitY, 20);
            g.drawImage(this.digitImages[digit6], digitX + 11, digitY, 20);
            g.drawImage(this.digitImages[digit5], digitX + 22, digitY, 20);
            g.drawImage(this.digitImages[digit4], digitX + 33, digitY, 20);
            g.drawImage(this.digitImages[digit3], digitX + 44, digitY, 20);
            g.drawImage(this.digitImages[digit2], digitX + 55, digitY, 20);
            g.drawImage(this.digitImages[digit1], digitX + 66, digitY, 20);
            g.drawImage(this.digitImages[digit0], digitX + 77, digitY, 20);
        } else if (value >= 100000000 && value <= 999999999) {
            int digit8 = value / 100000000;
            int rest = value - digit8 * 100000000;
            int digit7 = rest / 10000000;
            rest = value - digit8 * 100000000 - digit7 * 10000000;
            int digit6 = rest / 1000000;
            rest = value - digit8 * 100000000 - digit7 * 10000000 - digit6 * 1000000;
            int digit5 = rest / 100000;
            rest = value - digit8 * 100000000 - digit7 * 10000000 - digit6 * 1000000 - digit5 * 100000;
            int digit4 = rest / 10000;
            rest = value - digit8 * 100000000 - digit7 * 10000000 - digit6 * 1000000 - digit5 * 100000 - digit4 * 10000;
            int digit3 = rest / 1000;
            rest = value - digit8 * 100000000 - digit7 * 10000000 - digit6 * 1000000 - digit5 * 100000 - digit4 * 10000 - digit3 * 1000;
            int digit2 = rest / 100;
            rest = value - digit8 * 100000000 - digit7 * 10000000 - digit6 * 1000000 - digit5 * 100000 - digit4 * 10000 - digit3 * 1000 - digit2 * 100;
            int digit1 = rest / 10;
            int digit0 = value - digit8 * 100000000 - digit7 * 10000000 - digit6 * 1000000 - digit5 * 100000 - digit4 * 10000 - digit3 * 1000 - digit2 * 100 - digit1 * 10;
            g.drawImage(this.digitImages[digit8], digitX, digitY, 20);
            g.drawImage(this.digitImages[digit7], digitX + 11, digitY, 20);
            g.drawImage(this.digitImages[digit6], digitX + 22, digitY, 20);
            g.drawImage(this.digitImages[digit5], digitX + 33, digitY, 20);
            g.drawImage(this.digitImages[digit4], digitX + 44, digitY, 20);
            g.drawImage(this.digitImages[digit3], digitX + 55, digitY, 20);
            g.drawImage(this.digitImages[digit2], digitX + 66, digitY, 20);
            g.drawImage(this.digitImages[digit1], digitX + 77, digitY, 20);
            g.drawImage(this.digitImages[digit0], digitX + 88, digitY, 20);
        }
        // The countdown is drawn right-aligned 5 pixels from the right edge and never exceeds 99.
        GameCanvas.drawNumberRight(g, this.digitImages, this.timeLeft, this.screenWidth - 5, 277 - this.horizonOffset - 22, 11);
        // The current weapon's icon is centred in the bottom panel.
        g.drawImage(this.weaponImages[this.weaponIndex], this.screenWidth / 2, this.screenHeight - this.panelImage.getHeight() / 2, 3);
        g.drawImage(this.healthImages[1], 5, 5, 20);
        g.setColor(255, 255, 255);
        // Health bar: a white 50 x 10 box, with red over it 50 - damage * 5 pixels wide and a
        // black outline. For example, damage 4 leaves 30 red pixels.
        g.fillRect(5 + this.healthImages[0].getWidth() + 5, 5 + this.healthImages[0].getHeight() - 10 - 2, 50, 10);
        g.setColor(255, 0, 0);
        g.fillRect(5 + this.healthImages[0].getWidth() + 5, 5 + this.healthImages[0].getHeight() - 10 - 2, 50 - this.damage * 5, 10);
        g.setColor(0, 0, 0);
        g.drawRect(5 + this.healthImages[0].getWidth() + 5, 5 + this.healthImages[0].getHeight() - 10 - 2, 50, 10);
        // The failure state is set while drawing, so it takes effect on the next paint.
        if (this.damage >= 10) {
            this.state = 27;
        }
        // blinking arrows point at hunters outside the screen
        if (this.frameCounter % 2 == 0) {
            // Only aiming or firing hunters get an arrow. The left arrow sits at minScrollX; the
            // right one is drawn mirrored and right-aligned at maxScrollX, with the second image
            // beside it.
            for (int i = 0; i < this.hunterState.length; ++i) {
                if (this.hunterState[i] != 1 && this.hunterState[i] != 10) continue;
                if (this.hunterX[i] + this.foregroundScrollX < this.minScrollX) {
                    g.drawImage(this.helpImages[1], this.minScrollX, this.healthImages[0].getHeight() + 5, 20);
                    g.drawImage(this.helpImages[0], this.minScrollX + this.helpImages[1].getWidth(), this.healthImages[0].getHeight() + 5, 20);
                }
                if (this.hunterX[i] + this.foregroundScrollX <= this.maxScrollX) continue;
                GameCanvas.drawAnchoredImage(g, this.helpImages[1], this.maxScrollX, this.healthImages[0].getHeight() + 5, 24, 2);
                g.drawImage(this.helpImages[0], this.maxScrollX - this.helpImages[1].getWidth(), this.healthImages[0].getHeight() + 5, 24);
            }
        }
    }

    /**
     * Moves live animals and respawns empty slots in the same pass, so a slot is never empty
     * across a paint.
     */
    private void updateAnimals() {
        for (int i = 0; i < this.animalType.length; ++i) {
            if (this.animalType[i] >= 0) {
                switch (this.animalFacing[i]) {
                    case 4: {
                        // Animals act only on every third paint. The frame advances first, then
                        // the animal moves by its speed, so slot 2 averages one pixel per paint.
                        if (this.frameCounter % 3 != 0) break;
                        if (this.animalFrame[i] < 3) {
                            ++this.animalFrame[i];
                        } else {
                            this.animalFrame[i] = 0;
                        }
                        // A left walker is removed once its centre plus half width is at or below
                        // 0, that is, when it is fully past the world's left end.
                        if (this.animalX[i] + this.animals[this.animalType[i]][this.animalFrame[i]].getWidth() / 2 > 0) {
                            this.animalX[i] -= this.animalSpeed[i];
                            break;
                        }
                        this.animalType[i] = -1;
                        break;
                    }
                    case 6: {
                        if (this.frameCounter % 3 != 0) break;
                        if (this.animalFrame[i] < 3) {
                            ++this.animalFrame[i];
                        } else {
                            this.animalFrame[i] = 0;
                        }
                        // A right walker is removed once its centre minus half width reaches
                        // worldWidth.
                        if (this.animalX[i] - this.animals[this.animalType[i]][this.animalFrame[i]].getWidth() / 2 < this.worldWidth) {
                            this.animalX[i] += this.animalSpeed[i];
                            break;
                        }
                        this.animalType[i] = -1;
                    }
                }
                continue;
            }
            // Refills the slot: facing is 4 + 0 or 4 + 2, and kind is 0..2. Math.abs is needed
            // because % keeps the sign of a negative random int.
            this.animalFrame[i] = 0;
            this.animalFacing[i] = 4 + (Math.abs(this.rnd.nextInt() % 2) << 1);
            int kind = Math.abs(this.rnd.nextInt() % 3);
            switch (this.animalFacing[i]) {
                case 4: {
                    // The animal starts just outside the world on the side it walks in from, one
                    // frame width beyond the edge.
                    this.animalX[i] = this.worldWidth + this.animals[kind][0].getWidth();
                    break;
                }
                case 6: {
                    this.animalX[i] = 0 - this.animals[kind][0].getWidth();
                }
            }
            this.animalType[i] = kind;
        }
    }

    /**
     * Advances each hunter through its states: -1 draws a delay, 0 counts down and spawns, 1 aims,
     * 10 fires for one paint, 40 and 41 fall for one paint each.
     */
    private void updateHunters() {
        for (int i = 0; i < this.hunterState.length; ++i) {
            switch (this.hunterState[i]) {
                case -1: {
                    // The delay is spawnInterval / 2 plus 0..spawnInterval-1, which is 50..149
                    // paints with the default of 100.
                    this.hunterTimer[i] = this.spawnInterval / 2 + Math.abs(this.rnd.nextInt() % this.spawnInterval);
                    this.hunterState[i] = 0;
                    break;
                }
                case 0: {
                    if (this.hunterTimer[i] > 0) {
                        --this.hunterTimer[i];
                        break;
                    }
                    // After the delay, facing and sprite set are chosen on every try, even if the
                    // spawn below is refused.
                    int facing = Math.abs(this.rnd.nextInt() % 2);
                    this.hunterType[i] = Math.abs(this.rnd.nextInt() % 2);
                    switch (i) {
                        case 0: {
                            // Slot 0 spawns fully to the left of the view, and only when more than
                            // one screen of foreground lies there. With a 240-pixel screen and
                            // foregroundScrollX of -480, its x falls in half a frame width up to
                            // just under 480 minus half a frame width.
                            if (0 - this.foregroundScrollX > 0 + this.screenWidth) {
                                this.hunterX[i] = this.minScrollX + this.hunterSprites[this.hunterType[i]][0].getWidth() / 2 + Math.abs(this.rnd.nextInt() % (0 - this.foregroundScrollX - this.hunterSprites[this.hunterType[i]][0].getWidth() / 2 - (this.minScrollX + this.hunterSprites[this.hunterType[i]][0].getWidth() / 2)));
                                this.hunterDir[i] = 4 + (facing << 1);
                                this.hunterState[i] = 1;
                            }
                            break;
                        }
                        case 1: {
                            // Slot 1 spawns fully to the right of the view, up to the foreground's
                            // right end at 2 * (worldWidth - screenWidth) + maxScrollX; with a
                            // 240-pixel screen that end is 1200. It is refused when that region is
                            // narrower than one screen. A refused hunter stays at timer 0 and
                            // retries every paint.
                            if (0 - this.foregroundScrollX >= (this.worldWidth - this.screenWidth << 1) - this.screenWidth) break;
                            this.hunterX[i] = 0 - this.foregroundScrollX + this.screenWidth + this.hunterSprites[this.hunterType[i]][0].getWidth() / 2 + Math.abs(this.rnd.nextInt() % ((this.worldWidth - this.screenWidth << 1) + this.maxScrollX - this.hunterSprites[this.hunterType[i]][0].getWidth() / 2 - (0 - this.foregroundScrollX + this.screenWidth + this.hunterSprites[this.hunterType[i]][0].getWidth() / 2)));
                            this.hunterDir[i] = 4 + (facing << 1);
                            this.hunterState[i] = 1;
                        }
                    }
                    break;
                }
                case 1: {
                    // A newly spawned hunter starts aiming with its timer at 0, so it fires after
                    // spawnInterval paints.
                    if (this.hunterTimer[i] < this.spawnInterval) {
                        ++this.hunterTimer[i];
                        break;
                    }
                    this.hunterState[i] = 10;
                    break;
                }
                // Each shot costs one damage. The timer restarts halfway, so later shots come
                // every spawnInterval / 2 paints.
                case 10: {
                    this.hunterState[i] = 1;
                    ++this.damage;
                    this.hunterTimer[i] = this.spawnInterval / 2;
                    break;
                }
                // A downed hunter spends one paint in each falling frame, then pays 100 to both
                // the bonus and the running score and goes back to drawing a new delay.
                case 40: {
                    this.hunterState[i] = 41;
                    break;
                }
                case 41: {
                    this.bonusScore += 100;
                    this.score += 100;
                    this.hunterState[i] = -1;
                    break;
                }
            }
        }
    }

    /**
     * Flyers move diagonally every paint; leaving the world horizontally or the screen vertically
     * sends them back to state 0, where the next update respawns them.
     */
    private void updateFlyers() {
        for (int i = 0; i < this.flyerState.length; ++i) {
            switch (this.flyerState[i]) {
                case 0: {
                    // Spawning picks a random frame and a random world x, then one of four
                    // diagonals, starting at the bottom edge for upward flights or just above the
                    // top edge for downward ones.
                    this.flyerFrame[i] = Math.abs(this.rnd.nextInt() % 4);
                    this.flyerX[i] = Math.abs(this.rnd.nextInt() % this.worldWidth);
                    switch (Math.abs(this.rnd.nextInt() % 4)) {
                        case 0: {
                            this.flyerY[i] = this.screenHeight;
                            this.flyerState[i] = 42;
                            break;
                        }
                        case 1: {
                            this.flyerY[i] = 0 - this.lv4animalFrames[0].getHeight();
                            this.flyerState[i] = 48;
                            break;
                        }
                        case 2: {
                            this.flyerY[i] = this.screenHeight;
                            this.flyerState[i] = 62;
                            break;
                        }
                        case 3: {
                            this.flyerY[i] = 0 - this.lv4animalFrames[0].getHeight();
                            this.flyerState[i] = 68;
                        }
                    }
                    break;
                }
                // States 42 and 48 move left, 62 and 68 move right; 42 and 62 rise, 48 and 68
                // fall. The frame advances on every paint, not every third.
                case 42: {
                    if (this.flyerFrame[i] < 3) {
                        ++this.flyerFrame[i];
                    } else {
                        this.flyerFrame[i] = 0;
                    }
                    // The x and y checks are independent, so a flyer that leaves sideways still
                    // moves once vertically on that paint before respawning.
                    if (this.flyerX[i] + this.lv4animalFrames[this.flyerFrame[i]].getWidth() > 0) {
                        this.flyerX[i] -= this.flyerSpeed[i];
                    } else {
                        this.flyerState[i] = 0;
                    }
                    if (this.flyerY[i] + this.lv4animalFrames[this.flyerFrame[i]].getHeight() > 0) {
                        this.flyerY[i] -= this.flyerSpeed[i];
                        break;
                    }
                    this.flyerState[i] = 0;
                    break;
                }
                case 48: {
                    if (this.flyerFrame[i] < 3) {
                        ++this.flyerFrame[i];
                    } else {
                        this.flyerFrame[i] = 0;
                    }
                    if (this.flyerX[i] + this.lv4animalFrames[this.flyerFrame[i]].getWidth() > 0) {
                        this.flyerX[i] -= this.flyerSpeed[i];
                    } else {
                        this.flyerState[i] = 0;
                    }
                    if (this.flyerY[i] < this.screenHeight) {
                        this.flyerY[i] += this.flyerSpeed[i];
                        break;
                    }
                    this.flyerState[i] = 0;
                    break;
                }
                case 62: {
                    if (this.flyerFrame[i] < 3) {
                        ++this.flyerFrame[i];
                    } else {
                        this.flyerFrame[i] = 0;
                    }
                    if (this.flyerX[i] < this.worldWidth) {
                        this.flyerX[i] += this.flyerSpeed[i];
                    } else {
                        this.flyerState[i] = 0;
                    }
                    if (this.flyerY[i] + this.lv4animalFrames[this.flyerFrame[i]].getHeight() > 0) {
                        this.flyerY[i] -= this.flyerSpeed[i];
                        break;
                    }
                    this.flyerState[i] = 0;
                    break;
                }
                case 68: {
                    if (this.flyerFrame[i] < 3) {
                        ++this.flyerFrame[i];
                    } else {
                        this.flyerFrame[i] = 0;
                    }
                    if (this.flyerX[i] < this.worldWidth) {
                        this.flyerX[i] += this.flyerSpeed[i];
                    } else {
                        this.flyerState[i] = 0;
                    }
                    if (this.flyerY[i] < this.screenHeight) {
                        this.flyerY[i] += this.flyerSpeed[i];
                        break;
                    }
                    this.flyerState[i] = 0;
                }
            }
        }
    }

    /**
     * Per-level reset run after loadLevelAssets: timer, damage, reticle, scroll and per-level
     * scores. The running score is kept.
     */
    private void resetLevel() {
        this.timeLeft = 99;
        this.bestScore = 0;
        this.damage = 0;
        this.frameCounter = 1;
        this.moveDirection = 0;
        this.weaponIndex = 0;
        this.popupVisible = 0;
        this.playerBob = 0;
        this.flashTimer = 0;
        this.totalScore = 0;
        this.bonusScore = 0;
        this.shotScore = 0;
        this.playerX = this.screenWidth / 2;
        this.playerY = this.screenHeight / 2;
        this.popupTimer = 0;
        // Starts the view at the middle of the world. With a 240-pixel screen, midScrollX is -(360
        // - 120) = -240, backgroundScrollX -60 and foregroundScrollX -480.
        this.midScrollX = -(this.worldWidth / 2 - this.screenWidth / 2);
        this.backgroundScrollX = this.midScrollX / 4;
        this.foregroundScrollX = this.midScrollX << 1;
        // Animals start anywhere inside the world with random facing, kind and frame, instead of
        // entering from an edge.
        for (int i = 0; i < this.animalType.length; ++i) {
            this.animalFrame[i] = Math.abs(this.rnd.nextInt() % 4);
            this.animalFacing[i] = 4 + (Math.abs(this.rnd.nextInt() % 2) << 1);
            this.animalType[i] = Math.abs(this.rnd.nextInt() % 3);
            this.animalX[i] = Math.abs(this.rnd.nextInt() % this.worldWidth);
        }
        // Levels 1 and 2 run two flyers, levels 3 and 4 run four; the per-flyer arrays are then
        // sized to match.
        switch (this.level) {
            case 1: {
                this.flyerState = new int[2];
                this.spawnInterval = 100;
                break;
            }
            case 2: {
                this.flyerState = new int[2];
                this.spawnInterval = 100;
                break;
            }
            case 3: {
                this.flyerState = new int[4];
                this.spawnInterval = 100;
                break;
            }
            case 4: {
                this.flyerState = new int[4];
                this.spawnInterval = 100;
                break;
            }
        }
        this.flyerX = new int[this.flyerState.length];
        this.flyerY = new int[this.flyerState.length];
        this.flyerSpeed = new int[this.flyerState.length];
        this.flyerFrame = new int[this.flyerState.length];
        for (int i = 0; i < this.flyerState.length; ++i) {
            this.flyerState[i] = 0;
            // Every flyer starts in state 0, so it spawns on the first play update.
            this.flyerSpeed[i] = this.crossMoveStep / 2;
        }
        this.hunterX = new int[this.hunterState.length];
        this.hunterTimer = new int[this.hunterState.length];
        this.hunterDir = new int[this.hunterState.length];
        this.hunterType = new int[this.hunterState.length];
        // Hunters start at -1 so they draw a spawn delay on the first update.
        for (int i = 0; i < this.hunterState.length; ++i) {
            this.hunterState[i] = -1;
        }
        // The hit grids take the level's tile grid sizes, which the scoring tables also match.
        this.zoneHitA = new int[this.tileHeightsA[this.level - 1].length][this.tileWidthsA[this.level - 1].length];
        this.zoneHitB = new int[this.tileHeightsB[this.level - 1].length][this.tileWidthsB[this.level - 1].length];
        this.zoneHitC = new int[this.tileHeightsC[this.level - 1].length][this.tileWidthsC[this.level - 1].length];
        this.flyerHit = new int[this.flyerTileHeights.length][this.flyerTileWidths.length];
    }

    /**
     * Resolves shots before the scene is drawn. A camera capture is cancelled if the photo frame
     * touches an aiming or firing hunter; a rifle shot plays its sound and recoils on one paint,
     * then tests the reticle centre on the next.
     */
    private void checkShot() {
        switch (this.shotState) {
            case 1: {
                // a photo of a hunter is refused with the popup
                for (int i = 0; i < this.hunterState.length; ++i) {
                    // Only aiming (1) or firing (10) hunters on screen are tested, each positioned
                    // exactly as drawForeground places it.
                    if (this.hunterState[i] != 1 && this.hunterState[i] != 10 || this.hunterX[i] + this.foregroundScrollX - this.hunterSprites[this.hunterType[i]][1].getWidth() / 2 > this.screenWidth || this.hunterX[i] + this.foregroundScrollX + this.hunterSprites[this.hunterType[i]][0].getWidth() / 2 < 0) continue;
                    switch (this.hunterState[i]) {
                        case 1: {
                            switch (this.hunterDir[i]) {
                                case 4: {
                                    this.hunterSprites[this.hunterType[i]][0].setTransform(Sprite.TRANS_MIRROR);
                                    this.hunterSprites[this.hunterType[i]][0].setPosition(this.hunterX[i] + this.foregroundScrollX - this.hunterSprites[this.hunterType[i]][0].getWidth() / 2, this.hunterGroundY[this.level - 1] - this.horizonOffset - this.hunterSprites[this.hunterType[i]][0].getHeight());
                                    break;
                                }
                                case 6: {
                                    this.hunterSprites[this.hunterType[i]][0].setTransform(Sprite.TRANS_NONE);
                                    this.hunterSprites[this.hunterType[i]][0].setPosition(this.hunterX[i] + this.foregroundScrollX - this.hunterSprites[this.hunterType[i]][0].getWidth() / 2, this.hunterGroundY[this.level - 1] - this.horizonOffset - this.hunterSprites[this.hunterType[i]][0].getHeight());
                                }
                            }
                            // The 60 x 40 frame is centred on the reticle and tested pixel by
                            // pixel against the hunter; any hit shows the popup and drops the
                            // capture back to shotState 0.
                            this.reticleProbe.setPosition(this.playerX - this.reticleProbe.getWidth() / 2, this.playerY - this.reticleProbe.getHeight() / 2);
                            if (!this.hunterSprites[this.hunterType[i]][0].collidesWith(this.reticleProbe, true)) break;
                            this.popupVisible = 1;
                            this.shotState = 0;
                            break;
                        }
                        case 10: {
                            switch (this.hunterDir[i]) {
                                case 4: {
                                    this.hunterSprites[this.hunterType[i]][1].setTransform(Sprite.TRANS_MIRROR);
                                    this.hunterSprites[this.hunterType[i]][1].setPosition(this.hunterX[i] + this.foregroundScrollX + this.hunterSprites[this.hunterType[i]][0].getWidth() / 2 - this.hunterSprites[this.hunterType[i]][1].getWidth(), this.hunterGroundY[this.level - 1] - this.horizonOffset - this.hunterSprites[this.hunterType[i]][1].getHeight());
                                    break;
                                }
                                case 6: {
                                    this.hunterSprites[this.hunterType[i]][1].setTransform(Sprite.TRANS_NONE);
                                    this.hunterSprites[this.hunterType[i]][1].setPosition(this.hunterX[i] + this.foregroundScrollX - this.hunterSprites[this.hunterType[i]][0].getWidth() / 2, this.hunterGroundY[this.level - 1] - this.horizonOffset - this.hunterSprites[this.hunterType[i]][1].getHeight());
                                }
                            }
                            this.reticleProbe.setPosition(this.playerX - this.reticleProbe.getWidth() / 2, this.playerY - this.reticleProbe.getHeight() / 2);
                            if (!this.hunterSprites[this.hunterType[i]][1].collidesWith(this.reticleProbe, true)) break;
                            this.popupVisible = 1;
                            this.shotState = 0;
                        }
                    }
                }
                break;
            }
            // The shot paint plays the rifle sound unless muted and lifts the reticle 2 pixels;
            // the hit is tested on the next paint.
            case 10: {
                if (midlet.soundMuted == 0) {
                    try {
                        this.shootPlayer.start();
                    } catch (Exception e) {}
                }
                this.playerBob = -2;
                this.shotState = 11;
                break;
            }
            // A hunter whose opaque pixels meet the 1 x 1 centre probe goes down (state 40). Every
            // visible hunter is tested, so one shot can drop two that overlap.
            case 11: {
                for (int i = 0; i < this.hunterState.length; ++i) {
                    if (this.hunterState[i] != 1 && this.hunterState[i] != 10 || this.hunterX[i] + this.foregroundScrollX - this.hunterSprites[this.hunterType[i]][1].getWidth() / 2 > this.screenWidth || this.hunterX[i] + this.foregroundScrollX + this.hunterSprites[this.hunterType[i]][0].getWidth() / 2 < 0) continue;
                    switch (this.hunterState[i]) {
                        case 1: {
                            switch (this.hunterDir[i]) {
                                case 4: {
                                    this.hunterSprites[this.hunterType[i]][0].setTransform(Sprite.TRANS_MIRROR);
                                    this.hunterSprites[this.hunterType[i]][0].setPosition(this.hunterX[i] + this.foregroundScrollX - this.hunterSprites[this.hunterType[i]][0].getWidth() / 2, this.hunterGroundY[this.level - 1] - this.horizonOffset - this.hunterSprites[this.hunterType[i]][0].getHeight());
                                    break;
                                }
                                case 6: {
                                    this.hunterSprites[this.hunterType[i]][0].setTransform(Sprite.TRANS_NONE);
                                    this.hunterSprites[this.hunterType[i]][0].setPosition(this.hunterX[i] + this.foregroundScrollX - this.hunterSprites[this.hunterType[i]][0].getWidth() / 2, this.hunterGroundY[this.level - 1] - this.horizonOffset - this.hunterSprites[this.hunterType[i]][0].getHeight());
                                }
                            }
                            this.centerProbe.setPosition(this.playerX, this.playerY);
                            if (!this.hunterSprites[this.hunterType[i]][0].collidesWith(this.centerProbe, true)) break;
                            this.hunterState[i] = 40;
                            break;
                        }
                        case 10: {
                            switch (this.hunterDir[i]) {
                                case 4: {
                                    this.hunterSprites[this.hunterType[i]][1].setTransform(Sprite.TRANS_MIRROR);
                                    this.hunterSprites[this.hunterType[i]][1].setPosition(this.hunterX[i] + this.foregroundScrollX + this.hunterSprites[this.hunterType[i]][0].getWidth() / 2 - this.hunterSprites[this.hunterType[i]][1].getWidth(), this.hunterGroundY[this.level - 1] - this.horizonOffset - this.hunterSprites[this.hunterType[i]][1].getHeight());
                                    break;
                                }
                                case 6: {
                                    this.hunterSprites[this.hunterType[i]][1].setTransform(Sprite.TRANS_NONE);
                                    this.hunterSprites[this.hunterType[i]][1].setPosition(this.hunterX[i] + this.foregroundScrollX - this.hunterSprites[this.hunterType[i]][0].getWidth() / 2, this.hunterGroundY[this.level - 1] - this.horizonOffset - this.hunterSprites[this.hunterType[i]][1].getHeight());
                                }
                            }
                            this.centerProbe.setPosition(this.playerX, this.playerY);
                            if (!this.hunterSprites[this.hunterType[i]][1].collidesWith(this.centerProbe, true)) break;
                            this.hunterState[i] = 40;
                        }
                    }
                }
                // The recoil ends and the rifle is ready again after this single test paint.
                this.playerBob = 0;
                this.shotState = 0;
            }
        }
    }

    // scores the photo: every animal tile inside the frame and not hidden by an obstacle adds its points
    private void checkTileHits() {
        // The frame probe is centred on the reticle once; every tile test below compares against
        // it.
        this.reticleProbe.setPosition(this.playerX - this.reticleProbe.getWidth() / 2, this.playerY - this.reticleProbe.getHeight() / 2);
        for (int i = 0; i < this.animalType.length; ++i) {
            // Only live animals with part of their span on screen are scored.
            if (this.animalType[i] < 0 || this.animalX[i] + this.midScrollX + this.animals[this.animalType[i]][this.animalFrame[i]].getWidth() / 2 < 0 || this.animalX[i] + this.midScrollX - this.animals[this.animalType[i]][this.animalFrame[i]].getWidth() / 2 > this.screenWidth) continue;
            // tileX and tileY lay the grid from the top-left of frame 0's bottom-centred box, so
            // the hit geometry follows frame 0 whatever frame is showing.
            int tileX = 0;
            int tileY = 0;
            switch (this.animalType[i]) {
                case 0: {
                    // A left-facing animal uses mirrored tiles with its columns laid out last to
                    // first. For level 1 grid B, the 3-pixel column 4 sits at offset 0 and column
                    // 0 at offset 27.
                    switch (this.animalFacing[i]) {
                        case 4:
                        case 40: {
                            for (int j = 0; j < this.tileHeightsA[this.level - 1].length; ++j) {
                                for (int k = this.tileWidthsA[this.level - 1].length - 1; k > -1; --k) {
                                    this.zoneTilesA[j][k].setTransform(Sprite.TRANS_MIRROR);
                                    this.zoneTilesA[j][k].setPosition(this.animalX[i] + this.midScrollX - this.animals[this.animalType[i]][0].getWidth() / 2 + tileX, this.animalY[this.level - 1][i] - this.horizonOffset - this.animals[this.animalType[i]][0].getHeight() + tileY);
                                    // Tiles count by bounding box against the frame, so even one
                                    // overlapping pixel marks the tile as framed.
                                    if (this.zoneTilesA[j][k].collidesWith(this.reticleProbe, false)) {
                                        this.zoneHitA[j][k] = 1;
                                        // A framed tile is cancelled by any on-screen obstacle
                                        // whose opaque pixels overlap it.
                                        for (int l = 0; l < this.obstacleTypes[this.level - 1].length; ++l) {
                                            this.obstacleSprites[l].setPosition(this.obstaclesX[this.level - 1][l] + this.midScrollX, this.obstacleY[this.level - 1][l] - this.horizonOffset);
                                            if (this.obstaclesX[this.level - 1][l] + this.midScrollX > this.screenWidth || this.obstaclesX[this.level - 1][l] + this.midScrollX + this.obstacleSprites[l].getWidth() < 0) continue;
                                            if (!this.zoneTilesA[j][k].collidesWith(this.obstacleSprites[l], true)) {
                                                continue;
                                            }
                                            this.zoneHitA[j][k] = 0;
                                        }
                                    } else {
                                        this.zoneHitA[j][k] = 0;
                                    }
                                    // Points for a framed, unhidden tile come from the current
                                    // level's table for this grid.
                                    if (this.zoneHitA[j][k] == 1) {
                                        switch (this.level) {
                                            case 1: {
                                                this.shotScore += this.zoneAPointsL1[j][k];
                                                break;
                                            }
                                            case 2: {
                                                this.shotScore += this.zoneAPointsL2[j][k];
                                                break;
                                            }
                                            case 3: {
                                                this.shotScore += this.zoneAPointsL3[j][k];
                                                break;
                                            }
                                            case 4: {
                                                this.shotScore += this.zoneAPointsL4[j][k];
                                                break;
                                            }
                                        }
                                    }
                                    // In the reversed walk, the x cursor resets after column 0,
                                    // which is the last one visited in each row.
                                    tileX += this.tileWidthsA[this.level - 1][k];
                                    if (k != 0) continue;
                                    tileX = 0;
                                }
                                tileY += this.tileHeightsA[this.level - 1][j];
                            }
                            break;
                        }
                        case 6:
                        case 60: {
                            // A right-facing animal uses unmirrored tiles laid out first to last,
                            // with the cursor reset after the last column.
                            for (int j = 0; j < this.tileHeightsA[this.level - 1].length; ++j) {
                                for (int k = 0; k < this.tileWidthsA[this.level - 1].length; ++k) {
                                    this.zoneTilesA[j][k].setTransform(Sprite.TRANS_NONE);
                                    this.zoneTilesA[j][k].setPosition(this.animalX[i] + this.midScrollX - this.animals[this.animalType[i]][0].getWidth() / 2 + tileX, this.animalY[this.level - 1][i] - this.horizonOffset - this.animals[this.animalType[i]][0].getHeight() + tileY);
                                    if (this.zoneTilesA[j][k].collidesWith(this.reticleProbe, false)) {
                                        this.zoneHitA[j][k] = 1;
                                        for (int l = 0; l < this.obstacleTypes[this.level - 1].length; ++l) {
                                            this.obstacleSprites[l].setPosition(this.obstaclesX[this.level - 1][l] + this.midScrollX, this.obstacleY[this.level - 1][l] - this.horizonOffset);
                                            if (this.obstaclesX[this.level - 1][l] + this.midScrollX > this.screenWidth || this.obstaclesX[this.level - 1][l] + this.midScrollX + this.obstacleSprites[l].getWidth() < 0) continue;
                                            if (!this.zoneTilesA[j][k].collidesWith(this.obstacleSprites[l], true)) {
                                                continue;
                                            }
                                            this.zoneHitA[j][k] = 0;
                                        }
                                    } else {
                                        this.zoneHitA[j][k] = 0;
                                    }
                                    if (this.zoneHitA[j][k] == 1) {
                                        switch (this.level) {
                                            case 1: {
                                                this.shotScore += this.zoneAPointsL1[j][k];
                                                break;
                                            }
                                            case 2: {
                                                this.shotScore += this.zoneAPointsL2[j][k];
                                                break;
                                            }
                                            case 3: {
                                                this.shotScore += this.zoneAPointsL3[j][k];
                                                break;
                                            }
                                            case 4: {
                                                this.shotScore += this.zoneAPointsL4[j][k];
                                                break;
                                            }
                                        }
                                    }
                                    tileX += this.tileWidthsA[this.level - 1][k];
                                    if (k != this.tileWidthsA[this.level - 1].length - 1) continue;
                                    tileX = 0;
                                }
                                tileY += this.tileHeightsA[this.level - 1][j];
                            }
                        }
                    }
                    break;
                }
                // Kind 1 is scored the same way with grid B and its tables.
                case 1: {
                    switch (this.animalFacing[i]) {
                        case 4:
                        case 40: {
                            for (int j = 0; j < this.tileHeightsB[this.level - 1].length; ++j) {
                                for (int k = this.tileWidthsB[this.level - 1].length - 1; k > -1; --k) {
                                    this.zoneTilesB[j][k].setTransform(Sprite.TRANS_MIRROR);
                                    this.zoneTilesB[j][k].setPosition(this.animalX[i] + this.midScrollX - this.animals[this.animalType[i]][0].getWidth() / 2 + tileX, this.animalY[this.level - 1][i] - this.horizonOffset - this.animals[this.animalType[i]][0].getHeight() + tileY);
                                    if (this.zoneTilesB[j][k].collidesWith(this.reticleProbe, false)) {
                                        this.zoneHitB[j][k] = 1;
                                        for (int l = 0; l < this.obstacleTypes[this.level - 1].length; ++l) {
                                            this.obstacleSprites[l].setPosition(this.obstaclesX[this.level - 1][l] + this.midScrollX, this.obstacleY[this.level - 1][l] - this.horizonOffset);
                                            if (this.obstaclesX[this.level - 1][l] + this.midScrollX > this.screenWidth || this.obstaclesX[this.level - 1][l] + this.midScrollX + this.obstacleSprites[l].getWidth() < 0) continue;
                                            if (!this.zoneTilesB[j][k].collidesWith(this.obstacleSprites[l], true)) {
                                                continue;
                                            }
                                            this.zoneHitB[j][k] = 0;
                                        }
                                    } else {
                                        this.zoneHitB[j][k] = 0;
                                    }
                                    if (this.zoneHitB[j][k] == 1) {
                                        switch (this.level) {
                                            case 1: {
                                                this.shotScore += this.zoneBPointsL1[j][k];
                                                break;
                                            }
                                            case 2: {
                                                this.shotScore += this.zoneBPointsL2[j][k];
                                                break;
                                            }
                                            case 3: {
                                                this.shotScore += this.zoneBPointsL3[j][k];
                                                break;
                                            }
                                            case 4: {
                                                this.shotScore += this.zoneBPointsL4[j][k];
                                                break;
                                            }
                                        }
                                    }
                                    tileX += this.tileWidthsB[this.level - 1][k];
                                    if (k != 0) continue;
                                    tileX = 0;
                                }
                                tileY += this.tileHeightsB[this.level - 1][j];
                            }
                            break;
                        }
                        case 6:
                        case 60: {
                            for (int j = 0; j < this.tileHeightsB[this.level - 1].length; ++j) {
                                for (int k = 0; k < this.tileWidthsB[this.level - 1].length; ++k) {
                                    this.zoneTilesB[j][k].setTransform(Sprite.TRANS_NONE);
                                    this.zoneTilesB[j][k].setPosition(this.animalX[i] + this.midScrollX - this.animals[this.animalType[i]][0].getWidth() / 2 + tileX, this.animalY[this.level - 1][i] - this.horizonOffset - this.animals[this.animalType[i]][0].getHeight() + tileY);
                                    if (this.zoneTilesB[j][k].collidesWith(this.reticleProbe, false)) {
                                        this.zoneHitB[j][k] = 1;
                                        for (int l = 0; l < this.obstacleTypes[this.level - 1].length; ++l) {
                                            this.obstacleSprites[l].setPosition(this.obstaclesX[this.level - 1][l] + this.midScrollX, this.obstacleY[this.level - 1][l] - this.horizonOffset);
                                            if (this.obstaclesX[this.level - 1][l] + this.midScrollX > this.screenWidth || this.obstaclesX[this.level - 1][l] + this.midScrollX + this.obstacleSprites[l].getWidth() < 0) continue;
                                            if (!this.zoneTilesB[j][k].collidesWith(this.obstacleSprites[l], true)) {
                                                continue;
                                            }
                                            this.zoneHitB[j][k] = 0;
                                        }
                                    } else {
                                        this.zoneHitB[j][k] = 0;
                                    }
                                    if (this.zoneHitB[j][k] == 1) {
                                        switch (this.level) {
                                            case 1: {
                                                this.shotScore += this.zoneBPointsL1[j][k];
                                                break;
                                            }
                                            case 2: {
                                                this.shotScore += this.zoneBPointsL2[j][k];
                                                break;
                                            }
                                            case 3: {
                                                this.shotScore += this.zoneBPointsL3[j][k];
                                                break;
                                            }
                                            case 4: {
                                                this.shotScore += this.zoneBPointsL4[j][k];
                                                break;
                                            }
                                        }
                                    }
                                    tileX += this.tileWidthsB[this.level - 1][k];
                                    if (k != this.tileWidthsB[this.level - 1].length - 1) continue;
                                    tileX = 0;
                                }
                                tileY += this.tileHeightsB[this.level - 1][j];
                            }
                        }
                    }
                    break;
                }
                // Kind 2 is scored the same way with grid C and its tables.
                case 2: {
                    switch (this.animalFacing[i]) {
                        case 4:
                        case 40: {
                            for (int j = 0; j < this.tileHeightsC[this.level - 1].length; ++j) {
                                for (int k = this.tileWidthsC[this.level - 1].length - 1; k > -1; --k) {
                                    this.zoneTilesC[j][k].setTransform(Sprite.TRANS_MIRROR);
                                    this.zoneTilesC[j][k].setPosition(this.animalX[i] + this.midScrollX - this.animals[this.animalType[i]][0].getWidth() / 2 + tileX, this.animalY[this.level - 1][i] - this.horizonOffset - this.animals[this.animalType[i]][0].getHeight() + tileY);
                                    if (this.zoneTilesC[j][k].collidesWith(this.reticleProbe, false)) {
                                        this.zoneHitC[j][k] = 1;
                                        for (int l = 0; l < this.obstacleTypes[this.level - 1].length; ++l) {
                                            this.obstacleSprites[l].setPosition(this.obstaclesX[this.level - 1][l] + this.midScrollX, this.obstacleY[this.level - 1][l] - this.horizonOffset);
                                            if (this.obstaclesX[this.level - 1][l] + this.midScrollX > this.screenWidth || this.obstaclesX[this.level - 1][l] + this.midScrollX + this.obstacleSprites[l].getWidth() < 0) continue;
                                            if (!this.zoneTilesC[j][k].collidesWith(this.obstacleSprites[l], true)) {
                                                continue;
                                            }
                                            this.zoneHitC[j][k] = 0;
                                        }
                                    } else {
                                        this.zoneHitC[j][k] = 0;
                                    }
                                    if (this.zoneHitC[j][k] == 1) {
                                        switch (this.level) {
                                            case 1: {
                                                this.shotScore += this.zoneCPointsL1[j][k];
                                                break;
                                            }
                                            case 2: {
                                                this.shotScore += this.zoneCPointsL2[j][k];
                                                break;
                                            }
                                            case 3: {
                                                this.shotScore += this.zoneCPointsL3[j][k];
                                                break;
                                            }
                                            case 4: {
                                                this.shotScore += this.zoneCPointsL4[j][k];
                                                break;
                                            }
                                        }
                                    }
                                    tileX += this.tileWidthsC[this.level - 1][k];
                                    if (k != 0) continue;
                                    tileX = 0;
                                }
                                tileY += this.tileHeightsC[this.level - 1][j];
                            }
                            break;
                        }
                        case 6:
                        case 60: {
                            for (int j = 0; j < this.tileHeightsC[this.level - 1].length; ++j) {
                                for (int k = 0; k < this.tileWidthsC[this.level - 1].length; ++k) {
                                    this.zoneTilesC[j][k].setTransform(Sprite.TRANS_NONE);
                                    this.zoneTilesC[j][k].setPosition(this.animalX[i] + this.midScrollX - this.animals[this.animalType[i]][0].getWidth() / 2 + tileX, this.animalY[this.level - 1][i] - this.horizonOffset - this.animals[this.animalType[i]][0].getHeight() + tileY);
                                    if (this.zoneTilesC[j][k].collidesWith(this.reticleProbe, false)) {
                                        this.zoneHitC[j][k] = 1;
                                        for (int l = 0; l < this.obstacleTypes[this.level - 1].length; ++l) {
                                            this.obstacleSprites[l].setPosition(this.obstaclesX[this.level - 1][l] + this.midScrollX, this.obstacleY[this.level - 1][l] - this.horizonOffset);
                                            if (this.obstaclesX[this.level - 1][l] + this.midScrollX > this.screenWidth || this.obstaclesX[this.level - 1][l] + this.midScrollX + this.obstacleSprites[l].getWidth() < 0) continue;
                                            if (!this.zoneTilesC[j][k].collidesWith(this.obstacleSprites[l], true)) {
                                                continue;
                                            }
                                            this.zoneHitC[j][k] = 0;
                                        }
                                    } else {
                                        this.zoneHitC[j][k] = 0;
                                    }
                                    if (this.zoneHitC[j][k] == 1) {
                                        switch (this.level) {
                                            case 1: {
                                                this.shotScore += this.zoneCPointsL1[j][k];
                                                break;
                                            }
                                            case 2: {
                                                this.shotScore += this.zoneCPointsL2[j][k];
                                                break;
                                            }
                                            case 3: {
                                                this.shotScore += this.zoneCPointsL3[j][k];
                                                break;
                                            }
                                            case 4: {
                                                this.shotScore += this.zoneCPointsL4[j][k];
                                                break;
                                            }
                                        }
                                    }
                                    tileX += this.tileWidthsC[this.level - 1][k];
                                    if (k != this.tileWidthsC[this.level - 1].length - 1) continue;
                                    tileX = 0;
                                }
                                tileY += this.tileHeightsC[this.level - 1][j];
                            }
                        }
                    }
                    break;
                }
            }
        }
        // Flyers on screen are scored from their top-left point without horizonOffset.
        for (int i = 0; i < this.flyerState.length; ++i) {
            if (this.flyerX[i] + this.midScrollX + this.lv4animalFrames[this.flyerFrame[i]].getWidth() < 0 || this.flyerX[i] + this.midScrollX > this.screenWidth || this.flyerY[i] + this.lv4animalFrames[this.flyerFrame[i]].getHeight() < 0 || this.flyerY[i] > this.screenHeight) continue;
            int tileX = 0;
            int tileY = 0;
            // Left-moving flyers (42, 48) use mirrored tiles walked first to last; right-moving
            // ones (62, 68) use unmirrored tiles walked last to first, so their last column sits
            // at offset 0.
            switch (this.flyerState[i]) {
                case 42:
                case 48: {
                    for (int j = 0; j < this.flyerTileHeights.length; ++j) {
                        for (int k = 0; k < this.flyerTileWidths.length; ++k) {
                            this.flyerTiles[j][k].setTransform(Sprite.TRANS_MIRROR);
                            this.flyerTiles[j][k].setPosition(this.flyerX[i] + this.midScrollX + tileX, this.flyerY[i] + tileY);
                            if (this.flyerTiles[j][k].collidesWith(this.reticleProbe, false)) {
                                this.flyerHit[j][k] = 1;
                                for (int l = 0; l < this.obstacleTypes[this.level - 1].length; ++l) {
                                    this.obstacleSprites[l].setPosition(this.obstaclesX[this.level - 1][l] + this.midScrollX, this.obstacleY[this.level - 1][l] - this.horizonOffset);
                                    if (this.obstaclesX[this.level - 1][l] + this.midScrollX > this.screenWidth || this.obstaclesX[this.level - 1][l] + this.midScrollX + this.obstacleSprites[l].getWidth() < 0) continue;
                                    if (!this.flyerTiles[j][k].collidesWith(this.obstacleSprites[l], true)) {
                                        continue;
                                    }
                                    this.flyerHit[j][k] = 0;
                                }
                            } else {
                                this.flyerHit[j][k] = 0;
                            }
                            if (this.flyerHit[j][k] == 1) {
                                switch (this.level) {
                                    case 1: {
                                        this.shotScore += this.flyerPoints[j][k];
                                        break;
                                    }
                                    case 2: {
                                        this.shotScore += this.flyerPoints[j][k];
                                        break;
                                    }
                                    case 3: {
                                        this.shotScore += this.flyerPoints[j][k];
                                        break;
                                    }
                                    case 4: {
                                        this.shotScore += this.flyerPoints[j][k];
                                        break;
                                    }
                                }
                            }
                            tileX += this.flyerTileWidths[k];
                            if (k != this.flyerTileWidths.length - 1) continue;
                            tileX = 0;
                        }
                        tileY += this.flyerTileHeights[j];
                    }
                    break;
                }
                case 62:
                case 68: {
                    for (int j = 0; j < this.flyerTileHeights.length; ++j) {
                        for (int k = this.flyerTileWidths.length - 1; k > -1; --k) {
                            this.flyerTiles[j][k].setTransform(Sprite.TRANS_NONE);
                            this.flyerTiles[j][k].setPosition(this.flyerX[i] + this.midScrollX + tileX, this.flyerY[i] + tileY);
                            if (this.flyerTiles[j][k].collidesWith(this.reticleProbe, false)) {
                                this.flyerHit[j][k] = 1;
                                for (int l = 0; l < this.obstacleTypes[this.level - 1].length; ++l) {
                                    this.obstacleSprites[l].setPosition(this.obstaclesX[this.level - 1][l] + this.midScrollX, this.obstacleY[this.level - 1][l] - this.horizonOffset);
                                    if (this.obstaclesX[this.level - 1][l] + this.midScrollX > this.screenWidth || this.obstaclesX[this.level - 1][l] + this.midScrollX + this.obstacleSprites[l].getWidth() < 0) continue;
                                    if (!this.flyerTiles[j][k].collidesWith(this.obstacleSprites[l], true)) {
                                        continue;
                                    }
                                    this.flyerHit[j][k] = 0;
                                }
                            } else {
                                this.flyerHit[j][k] = 0;
                            }
                            if (this.flyerHit[j][k] == 1) {
                                switch (this.level) {
                                    case 1: {
                                        this.shotScore += this.flyerPoints[j][k];
                                        break;
                                    }
                                    case 2: {
                                        this.shotScore += this.flyerPoints[j][k];
                                        break;
                                    }
                                    case 3: {
                                        this.shotScore += this.flyerPoints[j][k];
                                        break;
                                    }
                                    case 4: {
                                        this.shotScore += this.flyerPoints[j][k];
                                        break;
                                    }
                                }
                            }
                            tileX += this.flyerTileWidths[k];
                            if (k != 0) continue;
                            tileX = 0;
                        }
                        tileY += this.flyerTileHeights[j];
                    }
                    break;
                }
            }
        }
        // A negative photo total counts as 0 and adds nothing; otherwise it is added to both the
        // level total and the running score.
        if (this.shotScore < 0) {
            this.shotScore = 0;
        } else {
            this.totalScore += this.shotScore;
            this.score += this.shotScore;
        }
    }

    /**
     * Reads all pixels as ARGB ints in row order, w per row.
     */
    private static int[] getPixels(Image img) {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] pixels = new int[w * h];
        img.getRGB(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    /**
     * Copies the nw x nh rectangle at (x, y) in row order into a new array. Entries left unfilled
     * stay 0, which createRGBImage with alpha reads as fully transparent.
     */
    private Image cropImage(Image src, int x, int y, int nw, int nh) {
        int idx = 0;
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = GameCanvas.getPixels(src);
        int[] newPixels = new int[nw * nh];
        // Rows and columns outside the rectangle are skipped, so idx advances only for copied
        // pixels.
        for (int i = 0; i < h; ++i) {
            if (i < y || i >= nh + y) continue;
            for (int j = 0; j < w; ++j) {
                if (j < x || j >= nw + x) continue;
                newPixels[idx] = pixels[i * w + j];
                ++idx;
            }
        }
        return GameCanvas.createImageFromPixels(newPixels, nw, nh);
    }

    /**
     * Builds an immutable image from ARGB ints with alpha kept, so transparent pixels stay
     * transparent.
     */
    private static Image createImageFromPixels(int[] pixels, int w, int h) {
        return Image.createRGBImage(pixels, w, h, true);
    }

    /**
     * Draws one to three digits right-aligned at rightX with an 11-pixel pitch; values outside
     * 0..999 draw nothing.
     */
    private static void drawNumberRight(Graphics g, Image[] digitImages, int value, int rightX, int y, int spacing) {
        if (value >= 0 && value <= 9) {
            g.drawImage(digitImages[value], rightX, y, 24);
            return;
        }
        if (value >= 10 && value <= 99) {
            int d1 = value / 10;
            int d0 = value - d1 * 10;
            g.drawImage(digitImages[d1], rightX - 11, y, 24);
            g.drawImage(digitImages[d0], rightX, y, 24);
            return;
        }
        if (value >= 100 && value <= 999) {
            int d2 = value / 100;
            int r = value - d2 * 100;
            int d1 = r / 10;
            int d0 = r - d1 * 10;
            g.drawImage(digitImages[d2], rightX - 22, y, 24);
            g.drawImage(digitImages[d1], rightX - 11, y, 24);
            g.drawImage(digitImages[d0], rightX, y, 24);
        }
    }

    /**
     * Centres up to nine digits on centerX: odd counts put the middle digit on the centre at an
     * 11-pixel pitch, even counts split 5 pixels either side of it. Negative values draw nothing.
     */
    private static void drawNumberCentered(Graphics g, Image[] digitImages, int value, int centerX, int y, int spacing) {
        if (value >= 0 && value <= 9) {
            g.drawImage(digitImages[value], centerX, y, 17);
            return;
        }
        if (value >= 10 && value <= 99) {
            int d1 = value / 10;
            int d0 = value - d1 * 10;
            // Two digits sit at centerX - 5 and centerX + 5. For example, 42 centred at 120 draws
            // 4 at 115 and 2 at 125.
            int left = centerX - 5;
            g.drawImage(digitImages[d1], left, y, 17);
            g.drawImage(digitImages[d0], left + 10, y, 17);
            return;
        }
        if (value >= 100 && value <= 999) {
            int d2 = value / 100;
            int r = value - d2 * 100;
            int d1 = r / 10;
            int d0 = r - d1 * 10;
            g.drawImage(digitImages[d2], centerX - 11, y, 17);
            g.drawImage(digitImages[d1], centerX, y, 17);
            g.drawImage(digitImages[d0], centerX + 11, y, 17);
            return;
        }
        // Four digits sit at -16, -5, +5 and +16 from the centre.
        if (value >= 1000 && value <= 9999) {
            int d3 = value / 1000;
            int r = value - d3 * 1000;
            int d2 = r / 100;
            r = value - d3 * 1000 - d2 * 100;
            int d1 = r / 10;
            int d0 = value - d1 * 10 - d2 * 100 - d3 * 1000;
            g.drawImage(digitImages[d3], centerX - 5 - 11, y, 17);
            g.drawImage(digitImages[d2], centerX - 5, y, 17);
            g.drawImage(digitImages[d1], centerX + 5, y, 17);
            g.drawImage(digitImages[d0], centerX + 5 + 11, y, 17);
            return;
        }
        if (value >= 10000 && value <= 99999) {
            int d4 = value / 10000;
            int r = value - d4 * 10000;
            int d3 = r / 1000;
            r = value - d4 * 10000 - d3 * 1000;
            int d2 = r / 100;
            r = value - d4 * 10000 - d3 * 1000 - d2 * 100;
            int d1 = r / 10;
            int d0 = value - d1 * 10 - d2 * 100 - d3 * 1000 - d4 * 10000;
            g.drawImage(digitImages[d4], centerX - 22, y, 17);
            g.drawImage(digitImages[d3], centerX - 11, y, 17);
            g.drawImage(digitImages[d2], centerX, y, 17);
            g.drawImage(digitImages[d1], centerX + 11, y, 17);
            g.drawImage(digitImages[d0], centerX + 22, y, 17);
            return;
        }
        if (value >= 100000 && value <= 999999) {
            int d5 = value / 100000;
            int r = value - d5 * 100000;
            int d4 = r / 10000;
            r = value - d5 * 100000 - d4 * 10000;
            int d3 = r / 1000;
            r = value - d5 * 100000 - d4 * 10000 - d3 * 1000;
            int d2 = r / 100;
            r = value - d5 * 100000 - d4 * 10000 - d3 * 1000 - d2 * 100;
            int d1 = r / 10;
            int d0 = value - d5 * 100000 - d4 * 10000 - d3 * 1000 - d2 * 100 - d1 * 10;
            g.drawImage(digitImages[d5], centerX - 5 - 22, y, 17);
            g.drawImage(digitImages[d4], centerX - 5 - 11, y, 17);
            g.drawImage(digitImages[d3], centerX - 5, y, 17);
            g.drawImage(digitImages[d2], centerX + 5, y, 17);
            g.drawImage(digitImages[d1], centerX + 5 + 11, y, 17);
            g.drawImage(digitImages[d0], centerX + 5 + 22, y, 17);
            return;
        }
        if (value >= 1000000 && value <= 9999999) {
            int d6 = value / 1000000;
            int r = value - d6 * 1000000;
            int d5 = r / 100000;
            r = value - d6 * 1000000 - d5 * 100000;
            int d4 = r / 10000;
            r = value - d6 * 1000000 - d5 * 100000 - d4 * 10000;
            int d3 = r / 1000;
            r = value - d6 * 1000000 - d5 * 100000 - d4 * 10000 - d3 * 1000;
            int d2 = r / 100;
            r = value - d6 * 1000000 - d5 * 100000 - d4 * 10000 - d3 * 1000 - d2 * 100;
            int d1 = r / 10;
            int d0 = value - d6 * 1000000 - d5 * 100000 - d4 * 10000 - d3 * 1000 - d2 * 100 - d1 * 10;
            g.drawImage(digitImages[d6], centerX - 33, y, 17);
            g.drawImage(digitImages[d5], centerX - 22, y, 17);
            g.drawImage(digitImages[d4], centerX - 11, y, 17);
            g.drawImage(digitImages[d3], centerX, y, 17);
            g.drawImage(digitImages[d2], centerX + 11, y, 17);
            g.drawImage(digitImages[d1], centerX + 22, y, 17);
            g.drawImage(digitImages[d0], centerX + 33, y, 17);
            return;
        }
        // Eight-digit values, 10000000 to 99999999, extend the even layout out to -38 and +38.
        if (!(value < 10000000 || value > 99999999)) {
            int d7 = value / 10000000;
            int r = value - d7 * 10000000;
            int d6 = r / 1000000;
            r = value - d7 * 10000000 - d6 * 1000000;
            int d5 = r / 100000;
            r = value - d7 * 10000000 - d6 * 1000000 - d5 * 100000;
            int d4 = r / 10000;
            r = value - d7 * 10000000 - d6 * 1000000 - d5 * 100000 - d4 * 10000;
            int d3 = r / 1000;
            r = value - d7 * 10000000 - d6 * 1000000 - d5 * 100000 - d4 * 10000 - d3 * 1000;
            int d2 = r / 100;
            r = value - d7 * 10000000 - d6 * 1000000 - d5 * 100000 - d4 * 10000 - d3 * 1000 - d2 * 100;
            int d1 = r / 10;
            int d0 = value - d7 * 10000000 - d6 * 1000000 - d5 * 100000 - d4 * 10000 - d3 * 1000 - d2 * 100 - d1 * 10;
            g.drawImage(digitImages[d7], centerX - 5 - 33, y, 17);
            g.drawImage(digitImages[d6], centerX - 5 - 22, y, 17);
            g.drawImage(digitImages[d5], centerX - 5 - 11, y, 17);
            g.drawImage(digitImages[d4], centerX - 5, y, 17);
            g.drawImage(digitImages[d3], centerX + 5, y, 17);
            g.drawImage(digitImages[d2], centerX + 5 + 11, y, 17);
            g.drawImage(digitImages[d1], centerX + 5 + 22, y, 17);
            g.drawImage(digitImages[d0], centerX + 5 + 33, y, 17);
            return;
        }
        if (value >= 100000000 && value <= 999999999) {
            int d8 = value / 100000000;
            int r = value - d8 * 100000000;
            int d7 = r / 10000000;
            r = value - d8 * 100000000 - d7 * 10000000;
            int d6 = r / 1000000;
            r = value - d8 * 100000000 - d7 * 10000000 - d6 * 1000000;
            int d5 = r / 100000;
            r = value - d8 * 100000000 - d7 * 10000000 - d6 * 1000000 - d5 * 100000;
            int d4 = r / 10000;
            r = value - d8 * 100000000 - d7 * 10000000 - d6 * 1000000 - d5 * 100000 - d4 * 10000;
            int d3 = r / 1000;
            r = value - d8 * 100000000 - d7 * 10000000 - d6 * 1000000 - d5 * 100000 - d4 * 10000 - d3 * 1000;
            int d2 = r / 100;
            r = value - d8 * 100000000 - d7 * 10000000 - d6 * 1000000 - d5 * 100000 - d4 * 10000 - d3 * 1000 - d2 * 100;
            int d1 = r / 10;
            int d0 = value - d8 * 100000000 - d7 * 10000000 - d6 * 1000000 - d5 * 100000 - d4 * 10000 - d3 * 1000 - d2 * 100 - d1 * 10;
            g.drawImage(digitImages[d8], centerX - 44, y, 17);
            g.drawImage(digitImages[d7], centerX - 33, y, 17);
            g.drawImage(digitImages[d6], centerX - 22, y, 17);
            g.drawImage(digitImages[d5], centerX - 11, y, 17);
            g.drawImage(digitImages[d4], centerX, y, 17);
            g.drawImage(digitImages[d3], centerX + 11, y, 17);
            g.drawImage(digitImages[d2], centerX + 22, y, 17);
            g.drawImage(digitImages[d1], centerX + 33, y, 17);
            g.drawImage(digitImages[d0], centerX + 44, y, 17);
        }
    }
}
